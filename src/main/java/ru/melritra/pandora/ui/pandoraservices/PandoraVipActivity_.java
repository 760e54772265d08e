/*
 * Opens the VIP service screen. It reads its launch extras into inherited fields, inflates its
 * layout, binds the views and the buy-period, contact, call and info click handlers, then hands
 * off to initToolbar. onCreate swaps in this activity's own OnViewChangedNotifier and registers
 * the activity on it. It reads the extras before super.onCreate so the parent already sees them,
 * restores the previous notifier, and only then calls setContentView. Every setContentView
 * overload fires viewInjector, which calls onViewChanged to look up views through
 * internalFindViewById. Bus events arrive through annotated overrides that forward to the parent,
 * and VipActivityBuilder builds the launch intent for this class.
 */
package ru.melritra.pandora.ui.pandoraservices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

import ru.melritra.pandora.otto.events.global.ErrorEvent;
import ru.melritra.pandora.otto.events.global.ErrorToken;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceCreated;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceDestroyed;
import ru.melritra.pandora.otto.events.pandora.SettingsNotSaved;
import ru.melritra.pandora.otto.events.pandora.SettingsSaved;

import unnamed.ActivityIntentBuilder;
import com.squareup.otto.Subscribe;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PandoraVipActivity_
  extends PandoraVipActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * The three keys are the same strings that readExtras tests literally, so changing a constant
   * without changing the matching literal would leave that extra unread.
   */
  public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
  public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
  public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
  
  public PandoraVipActivity_()
  {
    new HashMap<>();
  }
  
  /**
   * Builds the launch intent from the fragment's host activity. Fragment.getActivity() is null for
   * a detached fragment, so call this only while the fragment is attached.
   */
  public static VipActivityBuilder builder(Fragment fragment)
  {
    return new VipActivityBuilder(fragment);
  }
  
  /**
   * Registers this activity with whichever notifier is current, which onCreate has just set to
   * viewInjector, so later notifyViewChanged calls reach onViewChanged. The bundle argument is not
   * read here.
   */
  private void injectState(Bundle bundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readExtras();
  }
  
  /**
   * Copies only the extras that are present: a missing key leaves the field's existing value, and
   * a null extras bundle changes nothing. Called from injectState and again from setIntent.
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
        // The device id must have been put as a Long serializable; any other type fails this cast.
        this.deviceId = ((Long)extras.getSerializable("ru.melritra.pandora.DEVICE_ID_EXTRA"));
      }
    }
  }
  
  /**
   * Gives onViewChanged a plain findViewById through the HasViews interface, returning null when
   * the current content has no view with that id.
   */
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  /**
   * Fields get whatever internalFindViewById returns, which may be null if the layout lacks an id.
   * Click listeners are attached only to views that were found. initToolbar runs last so it sees
   * every bound field.
   */
  @Override
  public void onViewChanged(HasViews viewFinder)
  {
    this.toolbar = ((Toolbar)viewFinder.internalFindViewById(2131297255));
    this.inactiveContainer = ((ConstraintLayout)viewFinder.internalFindViewById(2131296808));
    this.activeContainer = ((LinearLayout)viewFinder.internalFindViewById(2131296811));
    this.buyButton = ((LinearLayout)viewFinder.internalFindViewById(2131296483));
    this.daysLeftView = ((TextView)viewFinder.internalFindViewById(2131296988));
    this.smsLeftView = ((TextView)viewFinder.internalFindViewById(2131297146));
    this.balanceView = ((TextView)viewFinder.internalFindViewById(2131296989));
    this.resumeView = ((TextView)viewFinder.internalFindViewById(2131297147));
    this.statusView = ((TextView)viewFinder.internalFindViewById(2131297187));
    this.price3MonthView = ((TextView)viewFinder.internalFindViewById(2131296569));
    this.price6MonthView = ((TextView)viewFinder.internalFindViewById(2131296570));
    this.priceYearView = ((TextView)viewFinder.internalFindViewById(2131296571));
    this.savings6MonthView = ((TextView)viewFinder.internalFindViewById(2131297029));
    this.savingsYearView = ((TextView)viewFinder.internalFindViewById(2131297030));
    // These six views are looked up only to attach click handlers and are not kept in fields.
    View buy3MonthView = viewFinder.internalFindViewById(2131296360);
    View buy6MonthView = viewFinder.internalFindViewById(2131296361);
    View buyYearView = viewFinder.internalFindViewById(2131296367);
    View contactView = viewFinder.internalFindViewById(2131297202);
    View callView = viewFinder.internalFindViewById(2131296972);
    View infoView = viewFinder.internalFindViewById(2131296594);
    if (buy3MonthView != null) {
      buy3MonthView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          PandoraVipActivity_.this.buy3MonthPeriod();
        }
      });
    }
    if (buy6MonthView != null) {
      buy6MonthView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          PandoraVipActivity_.this.buy6MonthPeriod();
        }
      });
    }
    if (buyYearView != null) {
      buyYearView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          PandoraVipActivity_.this.buyYearPeriod();
        }
      });
    }
    if (contactView != null) {
      contactView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          PandoraVipActivity_.this.showContactDialog();
        }
      });
    }
    if (callView != null) {
      callView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          PandoraVipActivity_.this.showCallDialog();
        }
      });
    }
    if (infoView != null) {
      infoView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          PandoraVipActivity_.this.openInfoPage();
        }
      });
    }
    initToolbar();
  }
  
  /**
   * Order matters here. The listener must be registered while viewInjector is current, the extras
   * are read before the parent's onCreate runs, and the previous notifier is restored before
   * inflation. setContentView then notifies viewInjector directly, so onViewChanged and
   * initToolbar run only after super.onCreate has returned.
   */
  @Override
  public void onCreate(Bundle bundle)
  {
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    injectState(bundle);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    setContentView(2131492948);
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
   * Each setContentView overload notifies after the content is set. A later call therefore
   * re-binds every field, re-attaches the click handlers and runs initToolbar again.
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
   * Re-reads extras from the new intent; keys that the new intent lacks keep the values from the
   * earlier intent.
   */
  @Override
  public void setIntent(Intent intent)
  {
    super.setIntent(intent);
    readExtras();
  }
  
  /**
   * Intent builder targeting this class. Both constructors pass a Context and this class to
   * ActivityIntentBuilder.
   */
  public static class VipActivityBuilder
    extends ActivityIntentBuilder<VipActivityBuilder>
  {
    public VipActivityBuilder(Context context)
    {
      super(context, PandoraVipActivity_.class);
    }
    
    public VipActivityBuilder(Fragment fragment)
    {
      super(fragment.getActivity(), PandoraVipActivity_.class);
    }
  }
}
