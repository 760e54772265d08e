package ru.melritra.pandora.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.melritra.pandora.R;
import ru.melritra.pandora.interactor.impl.params.user.LoginParam;
import ru.melritra.pandora.services.DeviceService;
import ru.melritra.pandora.ui.MainActivity_;
import stub.server.StubServer;
import unnamed.AppSession;
import unnamed.DevicesInteractor;
import unnamed.LoginInteractor;
import unnamed.TokenInteractor;

/** Job C2: the alarm control tab sends a command from the control pad and shows the new state. */
@RunWith(RobolectricTestRunner.class)
public class ControlJobsTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.startForApp();
    }

    @AfterClass
    public static void stopServer() throws IOException {
        server.stop();
    }

    private static void settle(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void holdingDisarmSendsItAndShowsTheCarUnlocked() throws Exception {
        RuntimeEnvironment.getApplication();
        boolean[] done = new boolean[1];
        new TokenInteractor(null).execute(null, token -> new LoginInteractor(null).execute(
                new LoginParam("driver", "driver-pass", false, true), user -> new DevicesInteractor(null).execute(null,
                        devices -> done[0] = true, null), null), null);
        settle(() -> done[0]);
        AppSession session = AppSession.getInstance();
        settle(() -> session.getDeviceStorage().getDevice(201L) != null);

        Robolectric.buildService(DeviceService.class).create();
        settle(() -> session.getCommandController() != null
                && session.getDeviceStorage().getDevice(201L).existLastStatus());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class)
                .putExtra("ru.melritra.pandora.DEVICE_ID_EXTRA", 201L);
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class, intent).setup().get();

        ImageView arm = activity.findViewById(R.id.topRightButton);
        assertEquals(themeDrawable(activity, 2130969454), shadowOf(arm.getDrawable()).getCreatedFromResId());

        // hold the disarm button (top left) for the pad's 1 s
        View disarm = activity.findViewById(R.id.topLeftButton);
        settle(disarm::isEnabled);
        long now = SystemClock.uptimeMillis();
        disarm.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        // the server ran it and its new state (unlocked) came back over the websocket to the pad
        settle(() -> !session.getDeviceStorage().getDevice(201L).getLastStatus().getAlarmStatusState().isB_locked());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(themeDrawable(activity, 2130969453), shadowOf(arm.getDrawable()).getCreatedFromResId());
    }

    private static int themeDrawable(Activity activity, int attr) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }
}
