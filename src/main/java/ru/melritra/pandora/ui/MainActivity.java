/*
 * Hosts the screen for one selected device, built around a navigation drawer whose items either
 * swap a fragment into the content container or launch another activity or a browser. Once views
 * are bound, initToolbar inflates the drawer header, sets up menu visibility and the drawer
 * toggle, and selects the item at selectedMenu, which shows the first fragment. updateHeader then
 * fills the header and requests fresh device data. onResume reconciles Bluetooth control and
 * starts the device service if it is absent, while onDestroy stops the monitors and services. Bus
 * events can open the current track or start a Bluetooth connection; rootFragmentShown and
 * trackShown gate back navigation and auto-opening of the track.
 */
package ru.melritra.pandora.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import org.osmdroid.library.R;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.BaseFragment;
import ru.melritra.pandora.GlideHelper;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.otto.events.bt.BleDisconnected;
import ru.melritra.pandora.otto.events.bt.BluetoothControlServiceCreated;
import ru.melritra.pandora.otto.events.global.MenuClosed;
import ru.melritra.pandora.otto.events.global.MenuOpened;
import ru.melritra.pandora.otto.events.global.MenuOpening;
import ru.melritra.pandora.otto.events.pandora.DeviceModeChanged;
import ru.melritra.pandora.services.DeviceService;
import ru.melritra.pandora.ui.device.DevicesActivity_;
import ru.melritra.pandora.ui.fragments.BoundDeviceFragment;
import ru.melritra.pandora.ui.fragments.ControlFragment;
import ru.melritra.pandora.ui.fragments.EventFeedFragmentInjected;
import ru.melritra.pandora.ui.fragments.ExtraSettingsFragment;
import ru.melritra.pandora.ui.fragments.HelpFragmentInjected;
import ru.melritra.pandora.ui.fragments.ServicesFragmentWithViews;
import ru.melritra.pandora.ui.history.CurrentTrackActivity_;
import ru.melritra.pandora.ui.pandoraservices.ServiceCentersActivity_;

import unnamed.BusProvider;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.ConnectMode;
import unnamed.ConnectionMonitor;
import com.squareup.otto.Subscribe;
import unnamed.MovementState;
import unnamed.NetworkUtils;
import unnamed.RegionUtils;
import unnamed.TrackShownListener;
import unnamed.TrackingMonitor;

/**
 * onNavigationItemSelected serves both as the drawer callback and as the method called directly
 * for the initial selection, a new intent and back navigation. onTrackShown only sets trackShown.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, TrackShownListener {

    protected DrawerLayout drawerLayout;

    private ActionBarDrawerToggle drawerToggle;

    protected NavigationView navigationView;

    /**
     * Holds the item whose content is currently shown, so tapping it again only closes the drawer.
     * onNewIntent resets it to null to force the content to reload.
     */
    private MenuItem selectedItem;

    /**
     * Inflated in initToolbar before initNavigationDrawer and updateHeader run. updateHeader looks
     * up the image and name views inside it, so it must exist first.
     */
    private View headerView;

    // Если это стартовый фрагмент, то второй бэк закрывает приложение
    private boolean rootFragmentShown;

    // Было ли перенаправление в текущий трек
    private boolean trackShown;

    /**
     * Looked up again on every updateHeader call. It stays null if the header layout has no such
     * view, and the name update is then skipped.
     */
    protected TextView headerNameView;

    // Мониторинг подключения и трекинга в сервисе
    ConnectionMonitor connectionMonitor;

    /**
     * Stopped together with connectionMonitor in onDestroy.
     */
    TrackingMonitor trackingMonitor;

    /**
     * Reads device flags, so the device must already be resolved (initToolbar checks
     * ensureDeviceSelected first). It ends by selecting the item at selectedMenu, which puts the
     * first fragment on screen.
     */
    private void initNavigationDrawer() {

        // This is the item that onNavigationItemSelected maps to the services fragment. It is
        // visible only when the device is not Bluetooth-only and the region check passes.
        navigationView.getMenu().findItem(2131297121).setVisible(!device.isOnlyBluetoothControl() && RegionUtils.isHomeRegion(getApplicationContext()));
        // This is the item that launches the service centres activity; it is hidden for
        // Bluetooth-only devices.
        navigationView.getMenu().findItem(2131297119).setVisible(!device.isOnlyBluetoothControl());

        // Фикс текста в меню для брелоков
        if (!device.isAlarm()) {
            navigationView.getMenu().getItem(0).setTitle(2131821478);
        }

        navigationView.setNavigationItemSelectedListener(this);

        // ActionBarDrawerToggle должен синхронизировать разворот меню
        // с иконкой приложения в Action Bar
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        // Aligns the toggle icon with the drawer's current open or closed state right away, rather
        // than waiting for the first drawer movement.
        drawerToggle.syncState();

        // selectedMenu is a position in the menu, not an item id; for example, 0 selects the first
        // item.
        if (navigationView.getMenu() != null && navigationView.getMenu().getItem(selectedMenu) != null) {
            onNavigationItemSelected(navigationView.getMenu().getItem(selectedMenu));
        }

        // Слушатель скрытия/показа полоски навигации
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                BusProvider.getInstance().post(new MenuOpened());
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                //если меню начинают открываться
                if (newState == DrawerLayout.STATE_DRAGGING || newState == DrawerLayout.STATE_SETTLING) {
                    if (!drawerLayout.isDrawerOpen(Gravity.START))
                        BusProvider.getInstance().post(new MenuOpening());
                    // Иначе это закрывание
                }
                // Если меню полностью закрылось
                if (newState == DrawerLayout.STATE_IDLE) {
                    // IDLE with the drawer neither open nor partly visible means it is fully
                    // closed. IDLE after opening posts nothing here, because onDrawerOpened has
                    // already posted MenuOpened.
                    if (!drawerLayout.isDrawerOpen(Gravity.START) && !drawerLayout.isDrawerVisible(Gravity.START))
                        BusProvider.getInstance().post(new MenuClosed());
                }
            }
        });
    }

    /**
     * Called from initToolbar and onNewIntent. It refreshes the header and subtitle from the
     * current device, may auto-open the track, and asks the interactor and the device service for
     * fresh data.
     */
    protected void updateHeader() {

        // Posted to the main looper, so the no-network snackbar runs after the current UI work.
        // The isFinishing check skips it if the activity is closing by then.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isFinishing()) return;

            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                showSnackbar(getString(2131821242));
            }

        });

        toolbar.setSubtitle(device.getName());

        View headerImage = headerView.findViewById(2131296419);
        headerNameView = (TextView) headerView.findViewById(2131296608);

        if (headerImage != null) {
            headerImage.setVisibility(device.isOnlyBluetoothControl() ? View.GONE : View.VISIBLE);
        }

        // Загрузка фото, если устройство не bluetooh
        if (!device.isOnlyBluetoothControl()) {
            // For "default" no load starts; the image view shows the placeholder instead.
            if (!"default".equals(device.getPhoto())) {
                // The photo name becomes the file name with a .jpg extension, and the result goes
                // through ServerAddress.of; for example, photo "abc" yields an address ending in
                // avatars/abc.jpg.
                String url = ru.melritra.pandora.retrofit.ServerAddress.of(String.format("https://portal.vendor.example/images/avatars/%s.jpg", device.getPhoto()));
                // The placeholder shows while loading and stays if the load fails.
                // DiskCacheStrategy.ALL caches both the source and the resized image.
                GlideHelper.withActivity(this).load(url).placeholder(2131231198).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) headerImage);
            } else {
                // Clears any pending Glide load on this view first, so an earlier request for
                // another device cannot replace the placeholder after it is set.
                GlideHelper.withActivity(this).clear(headerImage);
                ((ImageView) headerImage).setImageResource(2131231198);
            }
        }

        if (headerNameView != null)
            headerNameView.setText(device.getName());

        // Any stored movement state other than STAYING, with the auto-open preference on, opens
        // the track on every header update. Unlike onDeviceModeChanged, this path does not check
        // trackShown.
        if (runtimeStorage.getDeviceStates().getMovementState(device.getId()) != MovementState.STAYING && runtimeStorage.getPreferences().isAutoOpenTrack()) {
            openCurrentTrack();
        }

        if (!device.isOnlyBluetoothControl()) {
            // Bluetooth-only devices are never loaded over the network.
            interactor.loadDevice(device.getId());
        }

        // The device service may not exist yet, because onResume starts it only after this first
        // header update.
        if (runtimeStorage.getDeviceService() != null) {
            runtimeStorage.getDeviceService().refresh();
        }
    }

    private void openCurrentTrack() {
        startActivity(CurrentTrackActivity_.intent(this).build());
    }

    @Override
    public void onTrackShown() {
        trackShown = true;
    }

    /**
     * Reuses the running instance for another device or menu. Clearing selectedItem makes the item
     * at selectedMenu reload even if it matches the current one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!ensureDeviceSelected()) {
            return;
        }
        updateHeader();
        selectedItem = null;
        onNavigationItemSelected(navigationView.getMenu().getItem(selectedMenu));
    }

    /**
     * Runs from MainActivity_.onViewChanged once the toolbar, navigation view and drawer fields
     * are bound. The header must be inflated before initNavigationDrawer and updateHeader use it.
     */
    @Override
    public void initToolbar() {
        super.initToolbar();
        if (!ensureDeviceSelected()) {
            return;
        }
        headerView = navigationView.inflateHeaderView(2131493088);
        initNavigationDrawer();
        updateHeader();
    }

    /**
     * The first back press closes an open drawer. After that, a root screen finishes the activity,
     * and any other screen returns to the first menu item.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return;
        }
        // Если это стартовый фрагмент, то второй бэк закрывает приложение
        if (rootFragmentShown) {
            finish();
        } else { // Вернуть в корень
            onNavigationItemSelected(navigationView.getMenu().getItem(0));
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Returning true keeps the tapped item highlighted even though nothing is replaced.
        if (menuItem.equals(selectedItem)) {
            // Если пункт меню уже выбран, то просто сворачиваем это меню
            drawerLayout.closeDrawers();
            return true;
        }
        // Просто сворачиваем
        drawerLayout.closeDrawers();
        // Opens the device list as a new activity. The current fragment, selectedItem and
        // rootFragmentShown are left as they were.
        if (menuItem.getItemId() == 2131296613) {
            Intent mainActivityIntent = DevicesActivity_.intent(this).build();
            mainActivityIntent.putExtra("ru.melritra.pandora.NEED_EXIT_EXTRA", false);
            startActivity(mainActivityIntent);
            return true;
        }
        // Cleared before the switch. Only the first case and the two cases that launch another
        // screen set it back to true.
        rootFragmentShown = false;

        BaseFragment fragment = null;

        switch (menuItem.getItemId()) {
            // This root entry shows a different fragment depending on device.isAlarm. A back press
            // while it is shown finishes the activity.
            case 2131296565:
                // Фиксы текстов для брелоков
                if (!device.isAlarm()) {
                    fragment = BoundDeviceFragment.builder().build();
                } else {
                    fragment = ControlFragment.alertUser().build();
                }
                rootFragmentShown = true;
                break;
            case 2131297121:
                fragment = ServicesFragmentWithViews.builder().build();
                break;
            case 2131296781:
                fragment = ExtraSettingsFragment.builder().build();
                break;
            case 2131296776:
                fragment = EventFeedFragmentInjected.builder().build();
                break;
            // Launches an activity instead of replacing the fragment, but marks the screen as
            // root, so a back press after returning finishes the activity.
            case 2131297119:
                rootFragmentShown = true;
                startActivity(ServiceCentersActivity_.intentBuilder(this).build());
                return true;
            case 2131297122:
                fragment = HelpFragmentInjected.builder().build();
                break;
            case 2131296946:
                rootFragmentShown = true;
                // The region picks which news page opens in an external viewer through
                // ACTION_VIEW. The current fragment stays in place.
                String url = "http://company-ru.example/news/";
                if (!RegionUtils.isHomeRegion(getApplicationContext())) {
                    url = "http://company-intl.example/news";
                }
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
                return true;
            default:
                break;
        }
        // Вставляем фрагмент
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(2131296564, fragment);
        transaction.commit();
        // Forces the replacement to run now, so the new fragment exists before the checked state,
        // the title and selectedItem are updated.
        getSupportFragmentManager().executePendingTransactions();
        menuItem.setChecked(true);
        getSupportActionBar().setTitle(menuItem.getTitle().toString());
        // Remembered so that tapping the same item again only closes the drawer.
        selectedItem = menuItem;
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set, and dependencies injected, before super.onCreate, so the base class sees them
        // during its own setup.
        useAltTheme = true;

        PandoraApplication.getAppComponent().inject(this);
        super.onCreate(savedInstanceState);

        if (!ensureDeviceSelected()) {
            return;
        }
    }

    /**
     * Releases everything this screen starts: both monitors, the device service started in
     * onResume, and the Bluetooth binding.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        connectionMonitor.stop();
        trackingMonitor.stop();
        DeviceService.stopDeviceService(this.getApplicationContext());
        unbindBluetoothService();
    }

    /**
     * Bluetooth work runs only for devices with Bluetooth control that are not currently reached
     * over the network. The device service is checked on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Если есть смысл проверять подключение
        if (device != null && device.hasBluetoothControl()) {
            // Если на связи по интернету, то не запускаем ничего, ибо не нужно
            if (runtimeStorage.getDeviceStates().getConnectMode(device.getId()) != ConnectMode.NETWORK) {
                // Если в хранилище содержится сервис для работы с bluetooth
                if (runtimeStorage.getBluetoothService() != null) {
                    // Переподключаемся, если смартфон "переехал" с одной машины на другую
                    String currentAddress = null;

                    if (runtimeStorage.getBluetoothService().getConnectedDevice() != null)
                        currentAddress = runtimeStorage.getBluetoothService().getConnectedDevice().getAddress();

                    // If the phone is connected to a different address, it disconnects first. For
                    // example, with the phone connected to A and the device set to B, it
                    // disconnects, and the next step connects to B because B's context is not
                    // connected.
                    if (currentAddress != null && device.getBluetoothAddress() != null && !currentAddress.equals(device.getBluetoothAddress())) {
                        runtimeStorage.getBluetoothService().disconnect();
                    }

                    // Если не подключено, то подключаемся
                    if (!device.getBluetoothContext().isConnected()) {
                        runtimeStorage.getBluetoothService().connect(device.getBluetoothContext());
                    }
                }
                // Подключаем сервис Bluetooth управления устройством
                else {
                    // Without a service, it binds one; the connection then happens in
                    // OnBluetoothControlServiceCreated once the service is created.
                    bindBluetoothService();
                }
            }
        }

        // Запускаем сервис устройства, если он ещё не создан
        if (runtimeStorage.getDeviceService() == null) {
            // Started only when storage holds no service, so repeated resumes do not start a
            // second one.
            DeviceService.startDeviceService(this.getApplicationContext());
        }
    }

    @Subscribe
    public void onDeviceModeChanged(DeviceModeChanged event) {
        // Auto-opens the track only for this device, only while a root screen is shown, only when
        // the new mode is not STAYING with the preference on, and only until onTrackShown has set
        // trackShown.
        if (device.getId() == event.getDevId() &&
                rootFragmentShown &&
                event.getMode() != MovementState.STAYING &&
                runtimeStorage.getPreferences().isAutoOpenTrack() &&
                !trackShown) {
            openCurrentTrack();
        }
    }

    /**
     * Completes the binding started in onResume: once the service is in storage, it connects to
     * this device if the device is not already connected.
     */
    @Subscribe
    public void OnBluetoothControlServiceCreated(BluetoothControlServiceCreated event) {
        // Если в хранилище содержится сервис для работы с bluetooth
        if (runtimeStorage.getBluetoothService() != null) {
            // Если не подключено, то подключаемся
            if (!device.getBluetoothContext().isConnected()) {
                runtimeStorage.getBluetoothService().connect(device.getBluetoothContext());
            }
        }
    }

    @Subscribe
    public void OnBleDisconnected(BleDisconnected event) {
        // Events with no BLE context, or for another device id, are dropped.
        if ((event.getDeviceBleContext() == null) || (event.getDeviceBleContext().getDev_id() != device.getId())) {
            return;
        }
    }

}
