/*
 * Starts an activity, lets the main looper run, and dumps each screen as text on standard output
 * and as a PNG. launch chooses the first intent, show builds and reports each activity, settle
 * advances the looper between steps, and report with printTexts produce the output. All screens in
 * a run share one StubServer started for the class.
 */
package ru.melritra.pandora;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stub.server.StubServer;

/**
 * Starts the app against the stand-in server (stubs/server): the Application, then the manifest's
 * launcher activity (or -Dlaunch.activity=class), optionally clicks a view (-Dlaunch.click=id, e.g.
 * 0x7f090150), then follows the activities started meanwhile (up to three). For each screen it prints the visible texts
 * and writes target/screenshots/Activity.png. Its name does not end in Test, so the normal run skips
 * it: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.startForApp();
    }

    @AfterClass
    public static void stopServer() throws IOException {
        server.stop();
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // The host is a phone with Bluetooth LE, which the login screen's device and watch buttons need.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        String name = System.getProperty("launch.activity");
        // An empty launch.activity counts as unset. Otherwise it must be a fully qualified
        // activity class, resolved in the app's own package.
        Intent intent = name == null || name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        Activity activity = show(intent);
        String click = System.getProperty("launch.click");
        if (click != null && !click.isEmpty()) {
            // Integer.decode accepts a 0x-prefixed hex id as well as a decimal one.
            View view = activity.findViewById(Integer.decode(click));
            // This prints false when no view has the id and also when performClick finds no click
            // listener.
            System.out.println("Click " + click + ": " + (view != null && view.performClick()));
            settle();
            report(activity);
        }
        // getNextStartedActivity removes each intent it returns, so every hop sees the next
        // started activity. At most three follow-on screens are shown.
        for (int hop = 0; hop < 3 && (intent = shadowOf(app).getNextStartedActivity()) != null; hop++) {
            show(intent);
        }
    }

    private static Activity show(Intent intent) throws Exception {
        // The intent must name an Activity subclass, or asSubclass throws ClassCastException. An
        // intent without a component fails here too.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        report(activity);
        return activity;
    }

    /** Runs the main looper while background calls to the stand-in server come back. */
    private static void settle() throws InterruptedException {
        // Thirty rounds of 100 ms give background calls about three seconds. Each idle runs
        // whatever they have posted to the main thread by then.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    private static void report(Activity activity) throws IOException {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        printTexts(decor);
        File png = new File("target/screenshots/" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        // The bitmap takes the decor view's laid-out size. With 360 by 640 dp at xhdpi, that is
        // about 720 by 1280 pixels. NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown also checks ancestors, so returning here skips a hidden view's whole subtree.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Ids are printed in hex, ready for launch.click. A view without an id prints as
            // 0xffffffff.
            String line = "0x" + Integer.toHexString(view.getId()) + " " + view.getClass().getSimpleName() + ": \"" + text.getText() + "\"";
            System.out.println(text.getHint() == null ? line : line + " hint \"" + text.getHint() + "\"");
        } else if (view.isClickable() && view.getId() != View.NO_ID) {
            CharSequence description = view.getContentDescription();
            System.out.println("0x" + Integer.toHexString(view.getId()) + " " + view.getClass().getSimpleName()
                    + (description == null ? "" : ": \"" + description + "\"") + " (clickable)");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
