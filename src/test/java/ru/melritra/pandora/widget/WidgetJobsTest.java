/*
 * Tests home-screen widgets through the path a launcher takes. Each test signs in, and addWidget
 * has Robolectric's widget host create a widget, set its minimum height, and run the configuration
 * screen to pick Sedan or Van. Results are read from the view the host last rendered for the
 * widget id, often by polling until a text or a state icon's drawable id appears. The two
 * singletons cleared before each test hold the data session and the refresh schedule that the
 * widgets share. scheduledRefresh fires the repeating alarm by hand, so a test controls when
 * widgets update.
 */
package ru.melritra.pandora.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.melritra.pandora.TestSession.settle;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.StubServerRule;
import ru.melritra.pandora.TestSession;
import ru.melritra.pandora.ui.LoginActivity_;
import ru.melritra.pandora.widget.ui.ButtonWidget;
import ru.melritra.pandora.widget.ui.IconWidget;
import ru.melritra.pandora.widget.ui.MapWidget;
import ru.melritra.pandora.widget.ui.SingleMapWidget;
import ru.melritra.pandora.widget.ui.SingleWidget;
import ru.melritra.pandora.widget.ui.WebastoWidget;
import ru.melritra.pandora.widget.ui.WidgetConfigureActivity_;
import unnamed.AlarmDataStore;

/** Jobs J1-J9: home-screen widgets added through their configuration screen, refreshed, and sending commands. */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {
    @Rule
    public final StubServerRule server = new StubServerRule();
    /**
     * The test application, used to reach system services and to read the activities started.
     */
    private Application app;
    /**
     * Robolectric's widget host, which creates widgets and renders their current views.
     */
    private ShadowAppWidgetManager host;

    /** The app signed in to a fresh stand-in with its devices loaded, as when the user adds a widget; the widgets' singletons start afresh. */
    @Before
    public void signIn() throws InterruptedException {
        // Both singletons are cleared first, so a session or schedule left by an earlier test
        // cannot leak into this one.
        ReflectionHelpers.setStaticField(AlarmDataStore.class, "instance", null);
        ReflectionHelpers.setStaticField(WidgetUpdateScheduler.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
        host = shadowOf(AppWidgetManager.getInstance(app));
        TestSession.login("driver", "driver-pass");
        TestSession.loadDevices();
    }

    /** The home screen binds a widget and opens its configuration screen, where the user picks a device (0 Sedan, 1 Van) and applies. */
    private int addWidget(Class<? extends AppWidgetProvider> kind, int layout, int minHeight, int device) throws InterruptedException {
        // The widget is created with its starting layout before any configuration, as a launcher
        // does.
        int id = host.createWidget(kind, layout);
        Bundle options = new Bundle();
        // minHeight goes in as the widget's option; the map test passes 200, against the usual
        // 110, for the tall map widget that gets the address header.
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, minHeight);
        AppWidgetManager.getInstance(app).updateAppWidgetOptions(id, options);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, WidgetConfigureActivity_.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        Activity screen = Robolectric.buildActivity(WidgetConfigureActivity_.class, configure).setup().get();
        // The device field is clicked again on each poll until a dialog opens, since the device
        // list may still be loading when the screen appears.
        settle(() -> {
            screen.findViewById(R.id.deviceName).performClick();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog;
        });
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog devices = (AlertDialog) ShadowDialog.getLatestDialog();
        // device indexes the dialog's list, where 0 is Sedan and 1 is Van.
        shadowOf(devices.getListView()).performItemClick(device);
        devices.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.findViewById(R.id.apply).performClick();
        // RESULT_OK tells the host that the configuration was accepted.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Clears the recorded dialogs, so later reads of the latest dialog cannot return this one.
        ShadowDialog.reset();
        return id;
    }

    private View widget(int id) {
        // Returns the view as the host last rendered it, so each call sees the latest update.
        return host.getViewFor(id);
    }

    private static String text(View widget, int viewId) {
        return String.valueOf(((TextView) widget.findViewById(viewId)).getText());
    }

    private static int icon(View widget, int viewId) {
        Drawable drawable = ((ImageView) widget.findViewById(viewId)).getDrawable();
        // 0 stands for no picture and never equals a drawable id, so waits on an icon keep polling
        // until one is set.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    /** Runs the widgets' repeating refresh (every two minutes) once, as the alarm does. */
    private void scheduledRefresh() {
        // Checks that the refresh alarm repeats every 2 × 60 × 1000 = 120000 ms, then fires it
        // once by hand.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm refresh = alarms.peekNextScheduledAlarm();
        assertEquals(2 * 60 * 1000, refresh.getIntervalMs());
        alarms.fireAlarm(refresh);
    }

    @Test
    public void configuredWidgetsShowChosenDevice() throws Exception {
        // kind, layout the host starts with, view with the device name, view with its state, icon of Van's state
        Object[][] kinds = {
                {IconWidget.class, R.layout.widget_fragment_icon, R.id.tvDeviceName, R.id.ivStatus, R.drawable.ic_signal_cellular_4_bar_grey_600_24dp},
                {SingleWidget.class, R.layout.widget_fragment_single, R.id.deviceNameView, R.id.lockIcon, R.drawable.th_icon_lock_secure},
                {MapWidget.class, R.layout.widget_fragment_map, R.id.deviceNameView, R.id.lockIcon, R.drawable.th_icon_lock_secure},
                {SingleMapWidget.class, R.layout.widget_fragment_single_map, R.id.deviceNameView, R.id.lockIcon, R.drawable.th_icon_lock_secure},
                {ButtonWidget.class, R.layout.widget_fragment_button, R.id.tvDeviceName, R.id.ivState, R.drawable.ic_power_settings_new_grey_600_24dp},
                {WebastoWidget.class, R.layout.widget_fragment_webasto, R.id.tvDeviceName, R.id.ivState, R.drawable.ic_mode_heat},
        };
        int[] ids = new int[kinds.length];
        for (int i = 0; i < kinds.length; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends AppWidgetProvider> kind = (Class<? extends AppWidgetProvider>) kinds[i][0];
            // Every kind is added for Van, index 1, at the usual 110 height.
            ids[i] = addWidget(kind, (Integer) kinds[i][1], 110, 1);
        }
        // the first widget's session lets each later one's onUpdate load the devices' state, which reaches all
        for (int i = 0; i < kinds.length; i++) {
            int id = ids[i], stateView = (Integer) kinds[i][3], state = (Integer) kinds[i][4];
            // Waits per widget for Van's state icon, then checks the name, with the widget kind as
            // the failure message.
            settle(() -> icon(widget(id), stateView) == state);
            assertEquals(kinds[i][0].toString(), "Van", text(widget(id), (Integer) kinds[i][2]));
        }
    }

    @Test
    public void iconWidgetTapOpensItsOwnDevice() throws Exception {
        // Van is the device last opened in the app, as the device list remembers it; the icon widget is for Sedan
        PandoraApplication.getRuntimeStorage().getSettings().setSelectedDeviceId(202L);
        // Sedan, index 0, is device 201, and Van is 202, so the intent below must carry 201 and
        // not the remembered 202.
        int id = addWidget(IconWidget.class, R.layout.widget_fragment_icon, 110, 0);
        settle(() -> "Sedan".equals(text(widget(id), R.id.tvDeviceName)));
        widget(id).findViewById(R.id.ivDeviceIcon).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The tap goes through the login screen, which gets the widget's device id as an extra.
        assertEquals(LoginActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals(201L, started.getLongExtra("ru.melritra.pandora.DEVICE_ID_EXTRA", 0));
    }

    @Test
    public void mapWidgetsShowMapAndAddress() throws Exception {
        // with a status widget for Van already there, a tall map widget for Sedan gets the address header and the single
        // map widget for Van always shows the address
        addWidget(SingleWidget.class, R.layout.widget_fragment_single, 110, 1);
        // The map widget is tall (200) for Sedan and the single map widget has the usual height
        // for Van; streets[i] belongs to ids[i].
        int[] ids = {addWidget(MapWidget.class, R.layout.widget_fragment_map, 200, 0),
                addWidget(SingleMapWidget.class, R.layout.widget_fragment_single_map, 110, 1)};
        String[] streets = {"Pyatnitskaya", "Tverskaya"};
        for (int i = 0; i < ids.length; i++) {
            int id = ids[i];
            // A bitmap map and a non-empty address must both appear before any checks run.
            settle(() -> ((ImageView) widget(id).findViewById(R.id.mapView)).getDrawable() instanceof BitmapDrawable
                    && !text(widget(id), R.id.mapWidgetAddress).isEmpty());
            // the stand-in's map of the device's point, and its nearest street with a house number
            assertEquals(450, ((BitmapDrawable) ((ImageView) widget(id).findViewById(R.id.mapView)).getDrawable()).getBitmap().getWidth());
            // The address may first show the no-address text, so the test waits until a real one
            // replaces it.
            settle(() -> !text(widget(id), R.id.mapWidgetAddress).equals(app.getString(R.string.txtNoAddress)));
            // The address must read as street, comma, space and digits, such as "Tverskaya, 12";
            // the actual text is the failure message.
            assertTrue(text(widget(id), R.id.mapWidgetAddress), text(widget(id), R.id.mapWidgetAddress).matches(streets[i] + ", \\d+"));
        }
    }

    @Test
    public void secondTapOnButtonSendsCommand() throws Exception {
        // kind, layout, button icon before, after: engine start (4) and heater on (21)
        Object[][] buttons = {
                {ButtonWidget.class, R.layout.widget_fragment_button, R.drawable.ic_power_settings_new_grey_600_24dp, R.drawable.ic_power_settings_new_black_24dp},
                {WebastoWidget.class, R.layout.widget_fragment_webasto, R.drawable.ic_mode_heat, R.drawable.ic_mode_heat_active},
        };
        int[] ids = new int[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends AppWidgetProvider> kind = (Class<? extends AppWidgetProvider>) buttons[i][0];
            ids[i] = addWidget(kind, (Integer) buttons[i][1], 110, 1);
        }
        for (int i = 0; i < buttons.length; i++) {
            int id = ids[i], before = (Integer) buttons[i][2], after = (Integer) buttons[i][3];
            // The first tap only warns: the frequency toast appears and the state icon stays as it
            // was.
            settle(() -> icon(widget(id), R.id.ivState) == before);
            widget(id).findViewById(R.id.ivState).performClick();
            // Runs queued main-thread work so the toast has been shown before its text is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(app.getString(R.string.msg_command_frequency), ShadowToast.getTextOfLatestToast());
            // nothing is sent: the button shows no waiting spinner and keeps its state
            assertEquals(View.GONE, widget(id).findViewById(R.id.pbLoading).getVisibility());
            assertEquals(before, icon(widget(id), R.id.ivState));
            widget(id).findViewById(R.id.ivState).performClick();
            // The second tap sends the command; the icon switches to its active form and the send
            // toast shows.
            settle(() -> icon(widget(id), R.id.ivState) == after);
            assertEquals(app.getString(R.string.msg_command_send), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void scheduledRefreshUpdatesWidgets() throws Exception {
        // Van's button widget; Van is device 202, the id the command below is sent to.
        int id = addWidget(ButtonWidget.class, R.layout.widget_fragment_button, 110, 1);
        scheduledRefresh();
        settle(() -> icon(widget(id), R.id.ivState) == R.drawable.ic_power_settings_new_grey_600_24dp);
        // the engine is started from elsewhere; the widget learns it at the next refresh
        AlarmDataStore.getInstance(app).getApi().getService()
                .sendDeviceCommand(AlarmDataStore.getInstance(app).getSession().getToken(), 202L, 4).blockingFirst();
        // Read right away, the icon is still the idle one; the widget changes only when the next
        // refresh runs.
        assertEquals(R.drawable.ic_power_settings_new_grey_600_24dp, icon(widget(id), R.id.ivState));
        scheduledRefresh();
        settle(() -> icon(widget(id), R.id.ivState) == R.drawable.ic_power_settings_new_black_24dp);
    }

}
