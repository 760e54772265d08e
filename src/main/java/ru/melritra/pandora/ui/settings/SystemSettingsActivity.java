/*
 * Lists the settings screens offered for the selected device, choosing entries from its type,
 * model and feature flags, and from whether settings came from the server or from a complete
 * Bluetooth table. initToolbar runs once the views exist. It attaches the adapter, a click
 * handler, an optional footer with device and app details, and a pull-to-refresh handler, then
 * builds the menu and asks the device for settings over the connection. A DevicesSettingsReceived
 * event rebuilds the menu and clears the busy indicators. adapter and progressDialog are created
 * in onCreate and must exist before initToolbar runs.
 */
package ru.melritra.pandora.ui.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.otto.events.pandora.DevicesSettingsReceived;
import ru.melritra.pandora.ui.nav08.Nav08CoordinatesSettingsActivity_;
import ru.melritra.pandora.ui.nav08.Nav08MainSettingsActivity_;
import ru.melritra.pandora.ui.nav08.Nav08PhonesSettingsActivity_;
import ru.melritra.pandora.ui.nav08.Nav08TrackingSettingsActivity_;

import unnamed.DeviceCommand;
import unnamed.DeviceSettings2;
import unnamed.SettingsManager;
import unnamed.MenuListAdapter;
import unnamed.MenuEntry;
import unnamed.IconResolver;
import com.squareup.otto.Subscribe;

public class SystemSettingsActivity
        extends BaseActivity
{

    protected ListView listView;
    protected SwipeRefreshLayout refreshLayout;
    /**
     * Filled by the inject call in onCreate, used on pull-to-refresh to reload settings and
     * released in onDestroy.
     */
    SettingsManager settingsManager;
    private MenuListAdapter adapter;
    /**
     * Shown while settings are requested over Bluetooth; dismissed on a Bluetooth settings event,
     * on a shown error, or in onDestroy.
     */
    private ProgressDialog progressDialog;

    /**
     * With force, the cached settings for the device's Bluetooth address are dropped first, so a
     * refresh cannot reuse stale values.
     */
    private void requestDeviceUpdate(final boolean force)
    {
        if (force)
        {
            runtimeStorage.getDeviceStorage().putSettings(device.getBluetoothAddress(), (DeviceSettings2) null);
        }

        // Settings are read over Bluetooth until the settings table is complete
        if (runtimeStorage.getConnection() != null && device.isViaBluetooth() && (device.getSettingsTable() == null || device.getSettingsTable() != null && !device.getSettingsTable().isComplete()))
        {
            runtimeStorage.getConnection().send(new DeviceCommand((byte) 34));
            progressDialog.show();
            // The swipe spinner is stopped because the modal progress dialog now shows the wait.
            refreshLayout.setRefreshing(false);
        }

    }

    /**
     * Inflated with no parent, since ListView.addFooterView attaches it.
     */
    private View createFooterView()
    {
        final View footer = getLayoutInflater().inflate(R.layout.settings_header, null);
        ((TextView) footer.findViewById(R.id.settings_header_id)).setText(String.valueOf(device.getId()));
        // An empty or null phone leaves the phone field as the layout defines it.
        if (!TextUtils.isEmpty(device.getPhone()))
        {
            ((TextView) footer.findViewById(R.id.settings_header_phone)).setText(device.getPhone());
        }
        ((TextView) footer.findViewById(R.id.settings_header_firmware)).setText(device.getFirmware());
        // Shows the app version as name and code, for example "2.1 (57)"; if the package lookup
        // throws, the version field keeps its inflated text.
        try
        {
            final PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            ((TextView) footer.findViewById(R.id.settings_header_version)).setText(String.format("%s (%d)", pInfo.versionName, pInfo.versionCode));
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return footer;
    }

    /**
     * Clears and refills the adapter from current state and notifies once at the end, so it can be
     * called again after any settings change.
     */
    private void rebuildMenu()
    {
        adapter.clear();
        if ("nav8".equals(device.getType()))
        {
            // Nav8 devices get entries only once their settings are cached under the device id;
            // until then the list stays empty.
            if (runtimeStorage.getDeviceStorage().getNav8Settings().containsKey(device.getId()))
            {
                adapter.add(new MenuEntry(IconResolver.resolve(R.attr.mainSettingsNav08, this), R.string.settings_main, null, Nav08MainSettingsActivity_.builder(this).build()));
                adapter.add(new MenuEntry(IconResolver.resolve(R.attr.phoneSettingsNav08, this), R.string.settings_phones, null, Nav08PhonesSettingsActivity_.createIntent(this).build()));
                adapter.add(new MenuEntry(IconResolver.resolve(R.attr.coordinateSettingsNav08, this), R.string.settings_coordinates, null, Nav08CoordinatesSettingsActivity_.builder(this).build()));
                if (device.getModel().equals("NAV-08_v3"))
                {
                    adapter.add(new MenuEntry(IconResolver.resolve(R.attr.coordinateSettingsNav08, this), R.string.tracking_settings, null, Nav08TrackingSettingsActivity_.createIntent(this).build()));
                }
            }
        }
        else
        {
            // Connection and notification screens need server-side alarm settings and a device
            // that is not connected over Bluetooth.
            if (runtimeStorage.getDeviceStorage().getAlarmSettings().containsKey(device.getId()) && !device.isBluetoothConnected())
            {
                if (device.getFeatures().isConnection())
                {
                    adapter.add(new MenuEntry(IconResolver.resolve(R.attr.dataSettings, this), R.string.connection_data,
                            null, DataSettingsActivity_.createIntentBuilder(this)
                            .build()));
                }
                if (device.getFeatures().isNotification())
                {
                    adapter.add(new MenuEntry(IconResolver.resolve(R.attr.notificationSettings, this),
                            R.string.notification, null, NotificationSettingsActivity_.createIntentBuilder(this)
                            .build()));
                }
            }

            // Both flags test isViaBluetooth, so at most one can be true. For example, a Bluetooth
            // device with a complete table gives isBTLoaded true and hasSettingsFromServer false.
            final boolean isBTLoaded = device.isViaBluetooth() && device.getSettingsTable() != null && device.getSettingsTable().isComplete();
            final boolean hasSettingsFromServer = !device.isViaBluetooth() && runtimeStorage.getDeviceStorage().getAlarmSettings().containsKey(device.getId());

            // The model is lowercased before matching, so a model string such as "DX46 Moto X"
            // becomes "dx46 moto x", which contains "dx46 moto".
            if (isBTLoaded && runtimeStorage.getDeviceModel() != null
                    && (runtimeStorage.getDeviceModel().toLowerCase().contains("dx46 moto") || runtimeStorage.getDeviceModel().toLowerCase().contains("dx47 moto")))
            {

                adapter.add(new MenuEntry(IconResolver.resolve(R.attr.dataSettings, this), R.string.connection_data, null,
                        DataSettingsMotoActivity_.builder(this)
                                .build()));
            }


            // Sensor, heater and engine entries depend only on feature flags once settings exist
            // from either source.
            if (isBTLoaded || hasSettingsFromServer)
            {
                if (device.getFeatures().isSensors())
                {
                    adapter.add(new MenuEntry(IconResolver.resolve(R.attr.sensorSettings, this), R.string.sensor_settings, null, SensorSettingsActivity_.builderFor(this)
                            .build()));
                }
                if (device.getFeatures().isHeater())
                {
                    adapter.add(new MenuEntry(IconResolver.resolve(R.attr.webastoSettings, this), R.string.heater_settings, null, WebastoSettingsActivity_.builder(this)
                            .build()));
                }
                if (device.getFeatures().isAutostart())
                {
                    adapter.add(new MenuEntry(IconResolver.resolve(R.attr.securitySettings, this), R.string.engine_settings, null, EngineSettingsActivity_.builder(this)
                            .build()));
                }
            }
            // Hands-free settings are offered only when the Bluetooth table is complete.
            if (isBTLoaded)
            {
                adapter.add(new MenuEntry(IconResolver.resolve(R.attr.generalControl, this), R.string.handsfree_settings, null, HandsFreeSettingsActivity_.createIntentBuilder(this)
                        .build()));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns early without an adapter or handlers when no device is selected.
     */
    @Override
    public void initToolbar()
    {
        if (!ensureDeviceSelected())
        {
            return;
        }
        listView.setAdapter(adapter);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            refreshLayout.setRefreshing(false);
            // A click past the menu items is the footer: dial the device phone
            if (position >= adapter.getCount() && !TextUtils.isEmpty(device.getPhone()))
            {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + device.getPhone()));
                startActivity(callIntent);
                return;
            }
            // A footer click with no phone number does nothing.
            if (position >= adapter.getCount())
            {
                return;
            }
            // Entries built with a null intent are shown but open nothing.
            final Intent intent = adapter.getItem(position).getIntent();
            if (intent != null)
            {
                startActivity(intent);
            }
        });
        // Devices controlled only over Bluetooth get no footer, so every list position is then a
        // menu item.
        if (!device.isOnlyBluetoothControl())
        {
            listView.addFooterView(createFooterView());
        }

        // Outside Bluetooth-only control, cached nav8 settings are dropped and reloaded, so nav8
        // entries vanish at rebuildMenu until the next settings event rebuilds them. The Bluetooth
        // request is then forced.
        refreshLayout.setOnRefreshListener(() -> {
            if (!device.isOnlyBluetoothControl())
            {
                runtimeStorage.getDeviceStorage().getNav8Settings().remove(device.getId());
                settingsManager.load(device.getId());
            }
            rebuildMenu();
            requestDeviceUpdate(true);
        });
        // The first build uses whatever settings are already cached, and the request is not forced
        // so an existing table is kept.
        rebuildMenu();
        requestDeviceUpdate(false);
        // Sent whenever a connection exists, regardless of the transport and table checks in
        // requestDeviceUpdate.
        if (runtimeStorage.getConnection() != null)
        {
            runtimeStorage.getConnection().send(new DeviceCommand((byte) 34));
        }
    }

    @Override
    public void onErrorShown()
    {
        super.onErrorShown();
        // Skips the view and dialog calls once the activity is finishing.
        if (isFinishing())
        {
            return;
        }
        refreshLayout.setRefreshing(false);
        progressDialog.dismiss();
    }

    /**
     * The adapter and dialog are made after super.onCreate; the generated subclass sets its layout
     * only after this returns, so initToolbar finds them.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        adapter = new MenuListAdapter(SystemSettingsActivity.this);
        PandoraApplication.getAppComponent().inject(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        settingsManager.release();
        progressDialog.dismiss();
    }

    /**
     * The dialog is dismissed only for Bluetooth results, matching requestDeviceUpdate, which is
     * the only place it is shown.
     */
    @Subscribe
    public void onDevicesSettingsReceived(final DevicesSettingsReceived event)
    {
        rebuildMenu();
        refreshLayout.setRefreshing(false);
        if (event.isViaBT())
        {
            progressDialog.dismiss();
        }
    }
}
