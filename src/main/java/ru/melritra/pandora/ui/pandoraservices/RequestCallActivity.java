/*
 * Call-back request form. It prefills name, email and phone from the current user, switches
 * between a free-text comment and a set of question checkboxes, and submits the entries through a
 * use case. On success it disables the submit button. The comment, bundleId and isQuestions fields
 * and all view fields are filled by RequestCallActivity_ before initToolbar runs.
 */
package ru.melritra.pandora.ui.pandoraservices;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.material.textfield.TextInputLayout;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.interactor.impl.params.sputnik.PostBackCallParam;
import ru.melritra.pandora.model.domains.types.Contact;

import unnamed.PostBackCallUseCase;

public class RequestCallActivity
  extends BaseActivity
{
  String comment;
  Integer bundleId;
  boolean isQuestions;
  AppCompatCheckBox firstCheckBox;
  AppCompatCheckBox secondCheckBox;
  AppCompatCheckBox thirdCheckBox;
  TextInputLayout commentLayout;
  EditText commentInput;
  EditText emailInput;
  EditText extraInput;
  LinearLayout checkboxContainer;
  EditText nameInput;
  EditText phoneInput;
  PostBackCallUseCase presenter;
  TextView submitButton;
  
  public RequestCallActivity() {}
  
  @Override
  public void initToolbar()
  {
    super.initToolbar();
    this.nameInput.setText(this.runtimeStorage.getCurrentUser().getName());
    String email = null;
    String phone = null;
    // the first contact of each type is used
    for (Contact contact : this.runtimeStorage.getCurrentUser().getContacts())
    {
      // A contact of type 3 fills the phone field and one of type 1 fills the email field. When
      // none matches, setText(null) leaves that field empty.
      if ((contact.getType().intValue() == 3) && (phone == null)) {
        phone = contact.getValue();
      }
      if ((contact.getType().intValue() == 1) && (email == null)) {
        email = contact.getValue();
      }
    }
    this.emailInput.setText(email);
    this.phoneInput.setText(phone);
    this.commentInput.setText(this.comment);
    // 0 and 8 are View.VISIBLE and View.GONE. Question mode shows the checkboxes and hides the
    // comment field; otherwise it is the reverse.
    this.commentLayout.setVisibility(!this.isQuestions ? 0 : 8);
    this.checkboxContainer.setVisibility(!this.isQuestions ? 8 : 0);
  }
  
  public void submitRequest()
  {
    StringBuilder builder = new StringBuilder();
    // Checked boxes' texts are joined with no separator, so first and third checked give the
    // first's text directly followed by the third's. With none checked an empty string is sent,
    // and commentInput is ignored in this mode.
    if (this.isQuestions)
    {
      if (this.firstCheckBox.isChecked()) {
        builder.append(this.firstCheckBox.getText().toString());
      }
      if (this.secondCheckBox.isChecked()) {
        builder.append(this.secondCheckBox.getText().toString());
      }
      if (this.thirdCheckBox.isChecked()) {
        builder.append(this.thirdCheckBox.getText().toString());
      }
    }
    else
    {
      builder.append(this.commentInput.getText().toString());
    }
    // bundleId is passed unchanged, so it is null when the launch intent carried no bundle id
    // extra.
    this.presenter.execute(new PostBackCallParam(this.bundleId, this.nameInput.getText().toString(), this.emailInput.getText().toString(), this.phoneInput.getText().toString(), this.extraInput.getText().toString(), builder.toString()), result -> showSuccess());
  }
  
  public void showSuccess()
  {
    showSnackbar(getString(2131821397));
    // Disabling the button and dimming it to 20% opacity prevents a second submission from this
    // screen.
    this.submitButton.setEnabled(false);
    this.submitButton.setAlpha(0.2F);
  }
  
  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    PandoraApplication.getAppComponent().inject(this);
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Cancels the use case that submitRequest started with execute.
    this.presenter.cancel();
  }
}
