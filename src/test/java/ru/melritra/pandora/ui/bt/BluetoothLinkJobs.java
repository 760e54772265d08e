package ru.melritra.pandora.ui.bt;

import static org.robolectric.Shadows.shadowOf;
import static ru.melritra.pandora.TestSession.login;
import static ru.melritra.pandora.TestSession.settle;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import ru.melritra.pandora.R;
import ru.melritra.pandora.StubServerRule;
import ru.melritra.pandora.TestSession;
import ru.melritra.pandora.bt.BluetoothControlService;
import ru.melritra.pandora.model.domains.types.Device;
import ru.melritra.pandora.model.domains.types.DeviceBluetoothContext;
import ru.melritra.pandora.services.DeviceService;
import ru.melritra.pandora.ui.settings.SystemSettingsActivity_;
import stub.bt.AlarmModule;
import unnamed.AppSession;
import unnamed.EventBus;

/** What the Bluetooth job tests share: the stand-in server and module, the link service, and the screens they open. */
public abstract class BluetoothLinkJobs {
    @Rule
    public final StubServerRule server = new StubServerRule();
    protected AlarmModule module;
    protected ServiceController<BluetoothControlService> service;
    protected ServiceController<DeviceService> commands;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        // Bluetooth on with its permissions, and no screens of earlier test classes left on the shared event bus.
        ReflectionHelpers.<Map<?, ?>>getField(EventBus.getInstance(), "handlersByType").clear();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        module = new AlarmModule();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        if (commands != null) {
            commands.destroy();
        }
        if (service != null) {
            service.destroy();
        }
    }

    /** The system runs the link service that the screens start. */
    protected void startService() {
        service = Robolectric.buildService(BluetoothControlService.class).create();
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return start(type, intent).get();
    }

    /** Opens a screen and hands back its controller, for a test that moves it through its life. */
    protected <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        screens.add(screen);
        return screen.setup();
    }

    protected static Intent forDevice201(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("ru.melritra.pandora.DEVICE_ID_EXTRA", 201L);
    }

    /** Device 201 with the module linked to it, as choosing a stored module leaves it (job H2). */
    protected static Device linkModule(AlarmModule module) throws InterruptedException {
        login("driver", "driver-pass");
        TestSession.loadDevices();
        DeviceBluetoothContext context = new DeviceBluetoothContext(module.device, null);
        context.setDev_id(201);
        AppSession.getInstance().getDeviceStorage().putBluetoothContext(201L, context);
        return AppSession.getInstance().getDeviceStorage().getDevice(201L);
    }

    /** The bond the app asked for is made, and the link comes up. */
    protected void pair() throws InterruptedException {
        module.confirmPairing();
        wait(3000);
        settle(() -> service.get().isConnected());
    }

    /**
     * Device 201's settings menu after its Bluetooth controls screen has linked the module and shown
     * the model it reports (the settings table is read over the link by then).
     */
    protected ListView openLinkedSettingsMenu(String model) throws InterruptedException {
        linkModule(module);
        startService();
        BluetoothControlSettingsActivity_ link = open(BluetoothControlSettingsActivity_.class,
                forDevice201(BluetoothControlSettingsActivity_.class));
        pair();
        wait(5000);
        settle(() -> model.equals(((TextView) link.findViewById(R.id.model)).getText().toString()));
        return open(SystemSettingsActivity_.class, forDevice201(SystemSettingsActivity_.class)).findViewById(R.id.listView);
    }

    /** Lets the main looper's clock run on, for the link's delayed steps. */
    protected static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
