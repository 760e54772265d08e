/*
 * Launches the call-back request form. It reads its extras, including the comment text, bundle id
 * and question-mode flag, into RequestCallActivity's fields, inflates the layout, binds every view
 * field and wires the submit button to submitRequest. onCreate registers this activity on its own
 * OnViewChangedNotifier and reads the extras before super.onCreate, which runs the app-component
 * injection. It then restores the previous notifier and inflates; inflation triggers
 * onViewChanged, which ends in initToolbar. Every setContentView overload re-fires that binding,
 * and bus events reach the parent's handlers through annotated forwarding overrides.
 */
package ru.melritra.pandora.ui.pandoraservices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import ru.melritra.pandora.otto.events.global.ErrorEvent;
import ru.melritra.pandora.otto.events.global.ErrorToken;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceCreated;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceDestroyed;
import ru.melritra.pandora.otto.events.pandora.SettingsNotSaved;
import ru.melritra.pandora.otto.events.pandora.SettingsSaved;

import com.squareup.otto.Subscribe;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RequestCallActivity_
  extends RequestCallActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Senders should use these constants: each equals the literal that readExtras checks, and
   * IS_QUESTIONS_EXTRA's value does not follow its constant name.
   */
  public static final String BUNDLE_ID_EXTRA = "ru.melritra.pandora.BUNDLE_ID_EXTRA";
  public static final String COMMENT_EXTRA = "ru.melritra.pandora.COMMENT_EXTRA";
  public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
  public static final String IS_QUESTIONS_EXTRA = "ru.melritra.pandora.IS_PANDORA_SPUTNIK_QUESTIONS_EXTRA";
  public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
  public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
  
  public RequestCallActivity_()
  {
    new HashMap<>();
  }
  
  /**
   * Registers this activity on the notifier that onCreate has just made current; the bundle
   * argument is not read.
   */
  private void injectState(Bundle bundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readExtras();
  }
  
  /**
   * Only present keys overwrite fields. Absent keys or a null extras bundle leave the current
   * values, so isQuestions stays false on a fresh instance.
   */
  private void readExtras()
  {
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      if (extras.containsKey("ru.melritra.pandora.SELECTED_MENU_EXTRA")) {
        this.selectedMenu = extras.getInt("ru.melritra.pandora.SELECTED_MENU_EXTRA");
      }
      if (extras.containsKey("ru.melritra.pandora.NEED_EXIT_EXTRA")) {
        this.needExit = extras.getBoolean("ru.melritra.pandora.NEED_EXIT_EXTRA");
      }
      if (extras.containsKey("ru.melritra.pandora.DEVICE_ID_EXTRA")) {
        // The device id and the bundle id must have been stored as Long and Integer serializables
        // respectively; another type fails the cast.
        this.deviceId = ((Long)extras.getSerializable("ru.melritra.pandora.DEVICE_ID_EXTRA"));
      }
      if (extras.containsKey("ru.melritra.pandora.COMMENT_EXTRA")) {
        // initToolbar later copies comment into commentInput. A missing extra leaves comment null,
        // which shows as empty text.
        this.comment = extras.getString("ru.melritra.pandora.COMMENT_EXTRA");
      }
      if (extras.containsKey("ru.melritra.pandora.BUNDLE_ID_EXTRA")) {
        this.bundleId = ((Integer)extras.getSerializable("ru.melritra.pandora.BUNDLE_ID_EXTRA"));
      }
      if (extras.containsKey("ru.melritra.pandora.IS_PANDORA_SPUTNIK_QUESTIONS_EXTRA")) {
        this.isQuestions = extras.getBoolean("ru.melritra.pandora.IS_PANDORA_SPUTNIK_QUESTIONS_EXTRA");
      }
    }
  }
  
  /**
   * Lets onViewChanged look up views through the HasViews interface; returns null when the current
   * content lacks the id.
   */
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  /**
   * Only submitButton gets a listener, and only when it is found. initToolbar and submitRequest
   * use the other fields without null checks, so the layout must contain every id bound here.
   */
  @Override
  public void onViewChanged(HasViews viewFinder)
  {
    this.toolbar = ((Toolbar)viewFinder.internalFindViewById(2131297255));
    this.nameInput = ((EditText)viewFinder.internalFindViewById(2131296940));
    this.emailInput = ((EditText)viewFinder.internalFindViewById(2131296990));
    this.phoneInput = ((EditText)viewFinder.internalFindViewById(2131296667));
    this.extraInput = ((EditText)viewFinder.internalFindViewById(2131297089));
    this.commentInput = ((EditText)viewFinder.internalFindViewById(2131296548));
    this.submitButton = ((TextView)viewFinder.internalFindViewById(2131296630));
    this.commentLayout = ((TextInputLayout)viewFinder.internalFindViewById(2131296549));
    this.checkboxContainer = ((LinearLayout)viewFinder.internalFindViewById(2131297040));
    this.firstCheckBox = ((AppCompatCheckBox)viewFinder.internalFindViewById(2131297037));
    this.secondCheckBox = ((AppCompatCheckBox)viewFinder.internalFindViewById(2131297038));
    this.thirdCheckBox = ((AppCompatCheckBox)viewFinder.internalFindViewById(2131297039));
    if (this.submitButton != null) {
      this.submitButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          RequestCallActivity_.this.submitRequest();
        }
      });
    }
    // initToolbar runs after all fields are bound, since it writes into the inputs and toggles the
    // two containers.
    initToolbar();
  }
  
  /**
   * Extras are read before super.onCreate, so comment, bundleId and isQuestions are set before the
   * parent's injection runs. setContentView comes after the previous notifier is restored but
   * still reaches this activity, because it notifies viewInjector directly. As a result
   * initToolbar runs only after super.onCreate, including its app-component injection, has
   * finished.
   */
  @Override
  public void onCreate(Bundle bundle)
  {
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    injectState(bundle);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    setContentView(2131492955);
  }
  
  @Override
  @Subscribe
  public void onDeviceServiceCreated(DeviceServiceCreated created)
  {
    super.onDeviceServiceCreated(created);
  }
  
  @Override
  @Subscribe
  public void onDeviceServiceDestroyed(DeviceServiceDestroyed destroyed)
  {
    super.onDeviceServiceDestroyed(destroyed);
  }
  
  @Override
  @Subscribe
  public void onErrorEvent(ErrorEvent event)
  {
    super.onErrorEvent(event);
  }
  
  @Override
  @Subscribe
  public void onErrorTokenEvent(ErrorToken token)
  {
    super.onErrorTokenEvent(token);
  }
  
  @Override
  @Subscribe
  public void onNeedTryAgain(NeedTryAgain again)
  {
    super.onNeedTryAgain(again);
  }
  
  @Override
  @Subscribe
  public void onSettingsNotSaved(SettingsNotSaved notSaved)
  {
    super.onSettingsNotSaved(notSaved);
  }
  
  @Override
  @Subscribe
  public void onSettingsSaved(SettingsSaved saved)
  {
    super.onSettingsSaved(saved);
  }
  
  /**
   * Every overload notifies after setting the content. Any later setContentView therefore re-binds
   * all fields, re-adds the submit listener and reruns initToolbar, which refills the inputs from
   * the user and the comment extra.
   */
  @Override
  public void setContentView(int layoutResId)
  {
    super.setContentView(layoutResId);
    this.viewInjector.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.viewInjector.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.viewInjector.notifyViewChanged(this);
  }
  
  /**
   * Picks up extras from a replacement intent, and keys it lacks keep their earlier values. The
   * form is not refilled until initToolbar runs again.
   */
  @Override
  public void setIntent(Intent intent)
  {
    super.setIntent(intent);
    readExtras();
  }
}
