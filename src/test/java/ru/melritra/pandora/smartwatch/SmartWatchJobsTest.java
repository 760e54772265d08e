/*
 * Drives the app's smart-watch features end to end under Robolectric, with the Watch shadows
 * playing the watch on the Bluetooth side and StubServerRule giving each test its own server.
 * setUp signs in as the demo account and loads its devices, so car 101 exists in the session
 * before any test runs. Most tests then call linked, which saves a paired address, starts
 * SmartWatchRWService and gives the link five seconds of looper time to come up; the others drive
 * the settings screens directly. Results are read back from the Watch's recorded frames and from
 * Robolectric's shadow SMS manager, notification manager and started-service queue.
 */
package ru.melritra.pandora.smartwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.melritra.pandora.TestSession.settle;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.StubServerRule;
import ru.melritra.pandora.TestSession;
import ru.melritra.pandora.services.DeviceService;
import ru.melritra.pandora.services.NotificationService;
import ru.melritra.pandora.ui.settings.AppNotificationsActivity_;
import ru.melritra.pandora.ui.smartwatch.SmartWatchDevicesActivity_;
import ru.melritra.pandora.ui.smartwatch.SmartWatchSettingsActivity_;
import stub.watch.Watch;
import unnamed.AppSession;
import unnamed.SmartWatchSettings;

/**
 * Jobs I1-I5, K1, M6: the smart watch settings, pairing, calls, SOS, forwarded notifications, watch keys and
 * restart after boot, with the stand-in watch (stub.watch.Watch) on the other end of the Bluetooth link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Watch.Device.class, Watch.Gatt.class, Watch.GattServer.class})
public class SmartWatchJobsTest {
    private static final String ADDRESS = "00:11:22:33:44:55";
    // Car id that must be among the demo account's devices, because linked looks it up in device
    // storage after loadDevices has filled it.
    private static final long DEVICE = 101L;

    // JUnit requires a @Rule field to be public; the alarm-key tests read the last command the
    // server received for DEVICE from it.
    @Rule
    public final StubServerRule server = new StubServerRule();
    // Set again in each setUp, so every test works on its own application instance.
    private Application app;
    private Watch watch;
    private ServiceController<SmartWatchRWService> service;
    // Only screens opened through open are collected here; tests that build a screen directly
    // close it themselves.
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Declared before sign-in, so every later package-manager check in the test sees Bluetooth
        // LE support.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // the phone has one SIM for texts (the host has no SMS service to ask for the preferred one)
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
        // Signs in and loads the device list so that DEVICE can be found in device storage when
        // linked runs.
        TestSession.login("demo", "password");
        TestSession.loadDevices();
        // A new watch for each test; its name is the text the scan list and the settings title are
        // expected to show.
        watch = new Watch(ADDRESS, "Stand-in watch");
    }

    @After
    public void tearDown() {
        // Each screen goes through pause, stop and destroy in lifecycle order; the service is
        // destroyed only if startService built it.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        if (service != null) service.destroy();
    }

    /** Opens a screen as startActivity would; it is closed after the test. */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs create, start and resume, so the screen is fully visible before the test
        // touches it.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        // The controller stays in screens for tearDown; only the activity is handed back.
        return controller.get();
    }

    /** Runs the main looper on for this many seconds of its clock (the link's delays are 1-1.6 s). */
    private static void advance(int seconds) {
        // Unlike idle, idleFor moves the looper's clock forward, so messages the link posts with a
        // delay actually run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Starts the watch service the way startService would and lets it link up with the saved watch. */
    private void startService() {
        // Pops the oldest started-service intent; if nothing has called startService yet this is
        // null and the next line fails.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SmartWatchRWService.class.getName(), started.getComponent().getClassName());
        // The service is built with the very intent that started it, so it sees the same extras,
        // and is given start id 1.
        service = Robolectric.buildService(SmartWatchRWService.class, started).create().startCommand(0, 1);
        advance(5);
    }

    /** Car 101 chosen and a watch paired before: its address is saved with the settings, and the service is linked to it. */
    private void linked(SmartWatchSettings settings) {
        // The order matters: the car and the saved address must both be in place before
        // startIfConfigured, otherwise no service intent is queued and startService fails.
        AppSession session = PandoraApplication.getAppSession();
        session.getSettings().setSelectedDeviceId(DEVICE);
        session.getDeviceStorage().setCurrentDevice(session.getDeviceStorage().getDevice(DEVICE));
        // save persists the address, so the service and fresh SmartWatchSettings objects read the
        // same values as the session.
        settings.setAddress(ADDRESS);
        settings.save();
        SmartWatchRWService.startIfConfigured(app);
        startService();
    }

    @Test
    public void settingsScreenAsksForPermissionsAndSaves() {
        // Built without open because the test destroys it itself: the saved values are checked
        // only after destroy.
        ActivityController<SmartWatchSettingsActivity_> screen = Robolectric.buildActivity(SmartWatchSettingsActivity_.class).setup();
        SmartWatchSettingsActivity_ activity = screen.get();

        // The click is expected to ask for all three permissions at once, in this order, as a
        // single activity-for-result intent.
        activity.findViewById(R.id.contactsSwitch).performClick();
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS),
                Arrays.asList(ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        // Robolectric does not grant permissions on a request, so they are granted first and the
        // result is then delivered by hand.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS);
        // new int[3] gives three zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent(ask)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[3]));
        // The contacts row is expected to appear only once the permission result has come back.
        assertTrue(activity.findViewById(R.id.contactsRow).isShown());

        ((EditText) activity.findViewById(R.id.primaryInput)).setText("Busy, will call back");
        activity.findViewById(R.id.sosSwitch).performClick();
        screen.pause().stop().destroy();

        // A fresh SmartWatchSettings reads what was stored, not the session's in-memory copy, so
        // this proves the screen saved on destroy.
        SmartWatchSettings saved = new SmartWatchSettings();
        assertTrue(saved.isContactsEnabled());
        assertTrue(saved.isSosEnabled());
        // The text typed into the primary input is expected back as the auto-reply message.
        assertEquals("Busy, will call back", saved.getAutoReplyMessage());
    }

    @Test
    public void scanFindsTheWatchAndPairsIt() {
        // Location is granted before the screen opens; the test expects the title click to lead
        // straight to the device picker.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent open = new Intent(app, SmartWatchSettingsActivity_.class).putExtra(SmartWatchSettingsActivity_.DEVICE_ID_EXTRA, DEVICE);
        SmartWatchSettingsActivity_ settings = open(SmartWatchSettingsActivity_.class, open);
        // Opening the settings screen with a car id is what queued SmartWatchRWService, which
        // startService asserts.
        startService();

        settings.findViewById(R.id.titleView).performClick();
        // The picker is launched for a result; the same intent is used to open it, so it carries
        // whatever the settings screen put in.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        SmartWatchDevicesActivity_ devices = open(SmartWatchDevicesActivity_.class, pick);
        // Advertising starts only after the picker is open, so its scan sees exactly this one
        // watch.
        watch.advertise();
        ListView list = devices.findViewById(R.id.deviceList);
        assertEquals(1, list.getAdapter().getCount());
        // Builds the row view with no view to reuse, to read its title.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Stand-in watch", ((TextView) row.findViewById(R.id.title)).getText().toString());

        list.performItemClick(row, 0, 0);
        // Five seconds of looper time for pairing, after which the picker must have finished with
        // RESULT_OK.
        advance(5);

        assertTrue(devices.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(devices).getResultCode());
        // Robolectric does not route the result back by itself, so it is delivered to the settings
        // screen by hand with an empty intent.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals("Stand-in watch", ((TextView) settings.findViewById(R.id.titleView)).getText().toString());
        assertTrue(settings.findViewById(R.id.watchAddressView).isShown());
        // The paired address is read back from storage, not from the screen.
        assertEquals(ADDRESS, new SmartWatchSettings().getAddress());
    }

    @Test
    public void incomingCallReachesTheWatchAndRejectingItSendsTheAutoReply() {
        // Phone state is granted and contacts enabled before linked saves the settings, so the
        // running service sees both.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SmartWatchSettings settings = PandoraApplication.getAppSession().getWatchSettings();
        settings.setContactsEnabled(true);
        settings.setPrimaryText("Busy, will call back");
        linked(settings);

        // A ringing broadcast carrying the caller's number; one second of looper time delivers it
        // across the link.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+70000000077"));
        advance(1);
        // The first field of the frame the watch recorded under 0x50 must be the caller's number.
        assertEquals("+70000000077", watch.notification(0x50).get(0));

        // The press this test treats as rejecting the call.
        watch.press(1, 1);
        advance(1);
        // The reply may be split into parts, so they are joined before comparing with the saved
        // primary text.
        ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("+70000000077", sms.getDestinationAddress());
        assertEquals("Busy, will call back", String.join("", sms.getParts()));
        // the phone ends the rejected call
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        // Lets the service handle the idle state before tearDown; nothing is asserted here.
        advance(1);
    }

    @Test
    public void sosSendsTheTextWithTheLocation() {
        // Only fine location is granted, and GPS holds a last-known fix stamped with the current
        // time.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(55.75);
        here.setLongitude(37.62);
        // The fix carries the current time so it counts as a recent location.
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        SmartWatchSettings settings = PandoraApplication.getAppSession().getWatchSettings();
        settings.setSosEnabled(true);
        settings.setSecondaryText("Help me");
        // The SOS number is added to the session's list before linked saves it.
        settings.getSosNumbers().add("+70000000088");
        linked(settings);

        watch.press(7, 0);
        // One second of looper time lets the SOS press turn into a sent text.
        advance(1);

        ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("+70000000088", sms.getDestinationAddress());
        // Expected text: the secondary text, a period, the localized word for location, a colon
        // and a map link ending with latitude,longitude as 55.75,37.62.
        assertEquals("Help me." + app.getString(R.string.location) + ":http://maps.google.com/maps?saddr=55.75,37.62",
                String.join("", sms.getParts()));
    }

    @Test
    public void notificationOfAChosenAppIsForwardedAndOfAnotherIsNot() throws Exception {
        // Both packages are made launchable so they can appear in the notification-app list.
        installApp("org.example.messenger");
        installApp("org.example.game");
        ActivityController<AppNotificationsActivity_> choose = Robolectric.buildActivity(AppNotificationsActivity_.class).setup();
        ListView apps = choose.get().findViewById(R.id.appList);
        // Rows are TextViews showing the package name; only the messenger row is clicked, which
        // chooses it.
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            View row = apps.getAdapter().getView(i, null, apps);
            if ("org.example.messenger".contentEquals(((TextView) row).getText())) row.performClick();
        }
        // Closing the screen before linked, so the choice is saved before the service starts.
        choose.pause().stop().destroy();
        SmartWatchSettings settings = PandoraApplication.getAppSession().getWatchSettings();
        settings.setNotificationsEnabled(true);
        linked(settings);
        // The listener is created but never bound by the system; notifications are fed to it by
        // direct calls.
        NotificationService listener = Robolectric.buildService(NotificationService.class).create().get();

        listener.onNotificationPosted(posted("org.example.game", "Level up"));
        advance(1);
        // For an app that was not chosen, the watch must have recorded no 0x53 frame at all.
        assertNull(watch.notification(0x53));

        listener.onNotificationPosted(posted("org.example.messenger", "See you at six"));
        advance(1);
        // A forwarded frame carries the package, the notification title and its text, in that
        // order.
        assertEquals(Arrays.asList("org.example.messenger", "Anna", "See you at six"), watch.notification(0x53));
    }

    @Test
    public void watchAlarmKeySendsTheCarCommand() throws Exception {
        // The car's device service must reach CONNECTED before the key press, otherwise the
        // command could not reach the server.
        linked(PandoraApplication.getAppSession().getWatchSettings());
        // the app's device service is running and linked to the server, as while the app is in use
        ServiceController<DeviceService> device = Robolectric.buildService(DeviceService.class).create();
        try {
            // The cast to Object makes String.valueOf pick its Object overload for the untyped
            // reflective result, which then compares by its string form.
            settle(() -> "CONNECTED".equals(String.valueOf((Object) ReflectionHelpers.getField(device.get(), "connectionState"))));

            watch.pressAlarm(4);
            // The alarm key is expected to start DeviceService; that intent is then fed into the
            // running controller.
            Intent command = shadowOf(app).getNextStartedService();
            assertEquals(DeviceService.class.getName(), command.getComponent().getClassName());
            device.withIntent(command).startCommand(0, 1);
            // settle polls for up to about ten seconds until the server has seen command 4 for car
            // 101.
            settle(() -> Integer.valueOf(4).equals(server.get().lastCommand(DEVICE)));
        } finally {
            // Destroyed in finally so that a timeout does not leave the device service running
            // into the next test.
            device.destroy();
        }
    }

    @Test
    public void watchBatteryAndFindFramesShowOnThePhone() {
        linked(PandoraApplication.getAppSession().getWatchSettings());
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        // The assertions follow the frames with no looper advance, so the notifications are
        // expected to be posted straight away.
        watch.reportBattery(85);
        // A battery level of 85 is expected as the localized battery word followed by (85%), in
        // notification 2.
        assertEquals(app.getString(R.string.battery) + "(85%)",
                notifications.getNotification(2).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        watch.findPhone();
        // The find-phone frame is expected to post notification 3, titled with the find-smartwatch
        // string.
        assertEquals(app.getString(R.string.find_smartwatch),
                notifications.getNotification(3).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void afterBootTheServiceStartsAgainOnlyWhenConfigured() throws Exception {
        // Nothing is saved yet, so after boot no service may be started; idle delivers the
        // broadcast first.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        // paired with car 101 before the restart; after boot no screen has opened a car yet
        PandoraApplication.getAppSession().getSettings().setSelectedDeviceId(DEVICE);
        // Only the selected car id and the address are set here, not the current device, unlike
        // linked.
        SmartWatchSettings settings = PandoraApplication.getAppSession().getWatchSettings();
        settings.setAddress(ADDRESS);
        settings.save();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // The boot broadcast must now have queued SmartWatchRWService, which startService picks up
        // and links.
        startService();

        // the service has linked up with the watch: its alarm key runs the command on car 101 and the result comes back
        watch.pressAlarm(4);
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(DeviceService.class.getName(), command.getComponent().getClassName());
        // Here the command intent is given when the service is built, and startCommand runs only
        // after CONNECTED.
        ServiceController<DeviceService> device = Robolectric.buildService(DeviceService.class, command).create();
        try {
            settle(() -> "CONNECTED".equals(String.valueOf((Object) ReflectionHelpers.getField(device.get(), "connectionState"))));
            device.startCommand(0, 1);
            settle(() -> Integer.valueOf(4).equals(server.get().lastCommand(DEVICE)));
            // The last wait is for the service to leave the foreground once the command has
            // finished.
            settle(() -> shadowOf(device.get()).isForegroundStopped());
        } finally {
            device.destroy();
        }
    }

    // Registers a main activity with a MAIN/LAUNCHER filter, so the package looks like a
    // launchable app.
    private void installApp(String packageName) throws Exception {
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    // Builds a posted notification with the given package as both package and op package, id 1, no
    // tag, uid 10001 and the current user.
    private static StatusBarNotification posted(String packageName, String text) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "chat")
                .setContentTitle("Anna").setContentText(text).build();
        return new StatusBarNotification(packageName, packageName, 1, null, 10001, 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis());
    }
}
