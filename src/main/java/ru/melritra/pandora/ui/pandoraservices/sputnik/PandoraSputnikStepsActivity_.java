/*
 * Completes the steps screen. It reads launch extras into base fields, and once the layout is set
 * it binds the toolbar and attaches openCompareTariff to the view with id R.id.start. onCreate
 * switches to its own notifier, registers and reads extras, runs base creation, restores the
 * previous notifier and then sets the layout. Setting the layout goes through the setContentView
 * override, which fires view binding. Event-bus handlers forward unchanged to the base, and a
 * nested builder creates intents for this class.
 */
package ru.melritra.pandora.ui.pandoraservices.sputnik;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.yanzhenjie.album.R;

import java.util.HashMap;
import java.util.Map;

import ru.melritra.pandora.otto.events.global.ErrorEvent;
import ru.melritra.pandora.otto.events.global.ErrorToken;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceCreated;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceDestroyed;
import ru.melritra.pandora.otto.events.pandora.SettingsNotSaved;
import ru.melritra.pandora.otto.events.pandora.SettingsSaved;

import unnamed.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import com.squareup.otto.Subscribe;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("MissingPermission")
public final class PandoraSputnikStepsActivity_ extends PandoraSputnikStepsActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Keys the builder can set; readExtras matches them as literal strings.
   */
  public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
  public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
  public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
  /**
   * Fired by each setContentView overload so that onViewChanged runs on the new content.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public PandoraSputnikStepsActivity_()
  {
    Map<String, View> localMap = new HashMap();
  }

  /**
   * Returns a builder whose intents start this subclass rather than the base class.
   */
  public static StepsActivityBuilder intentFor(Context context)
  {
    return new StepsActivityBuilder(context);
  }

  private void initInjection(Bundle savedInstanceState)
  {
    // Lands on injector because onCreate made it the current notifier just before.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readExtras();
  }

  private void readExtras()
  {
    // With no extras all fields stay untouched; each key is copied only when present.
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null)
    {
      if (extras_.containsKey("ru.melritra.pandora.SELECTED_MENU_EXTRA")) {
        this.selectedMenu = extras_.getInt("ru.melritra.pandora.SELECTED_MENU_EXTRA");
      }
      if (extras_.containsKey("ru.melritra.pandora.NEED_EXIT_EXTRA")) {
        this.needExit = extras_.getBoolean("ru.melritra.pandora.NEED_EXIT_EXTRA");
      }
      if (extras_.containsKey("ru.melritra.pandora.DEVICE_ID_EXTRA")) {
        // Cast from Serializable, so a non-Long value under this key throws ClassCastException.
        this.deviceId = ((Long)extras_.getSerializable("ru.melritra.pandora.DEVICE_ID_EXTRA"));
      }
    }
  }

  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }

  public void onViewChanged(HasViews finder)
  {
    this.toolbar = ((Toolbar)finder.internalFindViewById(2131297255));
    View view;
    // Looked up through the imported R class. If the layout has no view with that id the result is
    // null and no click listener is set.
    view = finder.internalFindViewById(R.id.start);
    if (view != null)
    {
      view.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          PandoraSputnikStepsActivity_.this.openCompareTariff();
        }
      });
    }
  }

  public void onCreate(Bundle savedInstanceState)
  {
    // Keeps the replaced notifier so it can be restored once base creation is done.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.injector);

    initInjection(savedInstanceState);
    // Base onCreate sets the theme and pin flags, then runs BaseActivity creation.
    super.onCreate(savedInstanceState);

    OnViewChangedNotifier.replaceNotifier(previousInjector);

    // The override below fires injector after inflating, so binding happens even though the
    // previous notifier is already restored.
    setContentView(2131492946);
  }

  /**
   * Forwarding handlers for the event bus; each calls the base method unchanged.
   */
  @Subscribe
  public void onDeviceServiceCreated(DeviceServiceCreated deviceServiceCreated)
  {
    super.onDeviceServiceCreated(deviceServiceCreated);
  }

  @Subscribe
  public void onDeviceServiceDestroyed(DeviceServiceDestroyed deviceServiceDestroyed)
  {
    super.onDeviceServiceDestroyed(deviceServiceDestroyed);
  }

  @Subscribe
  public void onErrorEvent(ErrorEvent errorEvent)
  {
    super.onErrorEvent(errorEvent);
  }

  @Subscribe
  public void onErrorTokenEvent(ErrorToken token) { super.onErrorTokenEvent(token); }

  @Subscribe
  public void onNeedTryAgain(NeedTryAgain needTryAgain)
  {
    super.onNeedTryAgain(needTryAgain);
  }

  @Subscribe
  public void onSettingsNotSaved(SettingsNotSaved settingsNotSaved)
  {
    super.onSettingsNotSaved(settingsNotSaved);
  }

  @Subscribe
  public void onSettingsSaved(SettingsSaved settingsSaved)
  {
    super.onSettingsSaved(settingsSaved);
  }

  public void setContentView(int layoutResID)
  {
    // Views are bound only after the content is set, so onViewChanged finds the inflated layout.
    super.setContentView(layoutResID);
    this.injector.notifyViewChanged(this);
  }

  public void setContentView(View view)
  {
    super.setContentView(view);
    this.injector.notifyViewChanged(this);
  }

  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.injector.notifyViewChanged(this);
  }

  public void setIntent(Intent newIntent)
  {
    super.setIntent(newIntent);
    // Re-reads extras so fields follow the replacement intent; keys absent from it keep their old
    // values.
    readExtras();
  }

  /**
   * Intent builder for this subclass. The Fragment constructor takes the fragment's host activity
   * as the context.
   */
  public static class StepsActivityBuilder extends ActivityIntentBuilder<StepsActivityBuilder>
  {
    public StepsActivityBuilder(Context context)
    {
      super(context, PandoraSputnikStepsActivity_.class);
    }

    public StepsActivityBuilder(Fragment fragment)
    {
      super(fragment.getActivity(), PandoraSputnikStepsActivity_.class);
    }
  }
}
