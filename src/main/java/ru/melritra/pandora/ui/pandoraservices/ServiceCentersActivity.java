/*
 * Shows service centers as map markers and opens a details dialog when a marker is selected.
 * onCreate shows a non-cancelable progress dialog. initToolbar finds the map fragment, installs
 * the marker listener, then loads the centers, adds a marker for each center with coordinates and
 * dismisses the progress dialog when the list arrives. onErrorShown and onDestroy also dismiss the
 * dialog, and onDestroy cancels the loader.
 */
package ru.melritra.pandora.ui.pandoraservices;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.Iterator;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.model.domains.types.ServiceCenter;
import ru.melritra.pandora.ui.fragments.MapControl;
import ru.melritra.pandora.ui.fragments.MapFragment_;

import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import unnamed.ServiceCentersLoader;

public class ServiceCentersActivity
  extends BaseActivity
{
  private MapFragment_ mapFragment;
  private ProgressDialog progressDialog;
  ServiceCentersLoader serviceCenterPresenter;
  
  public ServiceCentersActivity() {}
  
  @Override
  public void initToolbar()
  {
    super.initToolbar();
    // The fragment is looked up once and reused if initToolbar runs again.
    if (this.mapFragment == null) {
      this.mapFragment = ((MapFragment_)getSupportFragmentManager().findFragmentById(2131296868));
    }
    this.mapFragment.setListener(new MapControl.MapListener()
    {
      @Override
      public void onMapReady() {}
      
      @Override
      public void onMarkerSelected(int id)
      {
        // Marker selection scans the current user's service centers for the first one with a
        // matching id; if none matches, no dialog opens.
        ServiceCenter center = null;
        Iterator<ServiceCenter> iterator = ServiceCentersActivity.this.runtimeStorage.getCurrentUser().getServiceCenters().iterator();
        while (iterator.hasNext())
        {
          ServiceCenter candidate = iterator.next();
          if (candidate.getId().equals(id))
          {
            center = candidate;
            break;
          }
        }
        if (center == null) {
          return;
        }
        DialogPlusBuilder dialogBuilder = DialogPlus.newDialog(ServiceCentersActivity.this);
        dialogBuilder.setContentHolder(new ViewHolder(2131493153));
        dialogBuilder.setPadding(10, 20, 10, 20);
        DialogPlus dialog = dialogBuilder.create();
        TextView typeView = (TextView)dialog.getHolderView().findViewById(2131297299);
        TextView addressView = (TextView)dialog.getHolderView().findViewById(2131296370);
        TextView phoneView = (TextView)dialog.getHolderView().findViewById(2131296990);
        TextView websiteView = (TextView)dialog.getHolderView().findViewById(2131297332);
        typeView.setText(center.getType());
        addressView.setText(center.getAddress());
        phoneView.setText(center.getPhone());
        // 8 is View.GONE, so the website view starts hidden; 0 below is View.VISIBLE.
        websiteView.setVisibility(8);
        // the website line is shown as a clickable link only when present
        if (!TextUtils.isEmpty(center.getWebsite()))
        {
          // htmlEncode escapes the value before it goes into the anchor markup, so a value like
          // a&b becomes a&amp;b and a quote cannot end the href attribute. LinkMovementMethod then
          // makes the link respond to taps.
          String website = TextUtils.htmlEncode(center.getWebsite());
          websiteView.setText(Html.fromHtml(String.format("<a href=\"%s\">%s</a>", website, website)));
          websiteView.setMovementMethod(LinkMovementMethod.getInstance());
          websiteView.setVisibility(0);
        }
        dialog.show();
      }
    });
    this.progressDialog.show();
    // The loader is called with a null parameter. Its callback dismisses the progress dialog and
    // adds markers from the returned list.
    this.serviceCenterPresenter.load(null, list -> {
      ServiceCentersActivity.this.progressDialog.dismiss();
      for (ServiceCenter center : list)
      {
        // Centers missing either coordinate get no marker. X is used as latitude and Y as
        // longitude, and each marker is keyed by the center's id, the same value onMarkerSelected
        // matches.
        if ((center.getX() != null) && (center.getY() != null)) {
          ServiceCentersActivity.this.mapFragment.addIconMarker(center.getId().intValue(), null, null, new LatLng(center.getX().doubleValue(), center.getY().doubleValue()), false, Float.valueOf(0.0F), true);
        }
      }
    });
  }
  
  /**
   * The progress dialog is not cancelable, so an error must dismiss it here or it would stay over
   * the screen.
   */
  @Override
  public void onErrorShown()
  {
    this.progressDialog.dismiss();
  }
  
  void openServiceCentersList()
  {
    startActivity(ServiceCentersListActivity_.intentBuilder(this).get());
  }
  
  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    PandoraApplication.getAppComponent().inject(this);
    // setCancelable(false) means the back key cannot dismiss the dialog; only the load callback,
    // onErrorShown or onDestroy do.
    this.progressDialog = new ProgressDialog(this);
    this.progressDialog.setMessage(getString(2131821379));
    this.progressDialog.setCancelable(false);
    this.progressDialog.show();
  }
  
  @Override
  public void onDestroy()
  {
    // Cancels the loader and dismisses the dialog so that no showing dialog outlives the activity
    // window.
    super.onDestroy();
    this.serviceCenterPresenter.cancel();
    this.progressDialog.dismiss();
  }
}
