package ru.melritra.pandora.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.melritra.pandora.TestSession.bluetoothHost;
import static ru.melritra.pandora.TestSession.login;
import static ru.melritra.pandora.TestSession.settle;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import ru.melritra.pandora.R;
import ru.melritra.pandora.bt.BluetoothControlService;
import ru.melritra.pandora.model.domains.types.DeviceBluetoothContext;
import ru.melritra.pandora.ui.bt.BluetoothControlSettingsActivity_;
import stub.bt.AlarmModule;
import stub.server.StubServer;
import unnamed.AppSession;
import unnamed.DevicesInteractor;
import unnamed.MenuEntry;

/** Job F4: the moto data screen of a moto unit linked over Bluetooth, read from and written to its settings table. */
@RunWith(RobolectricTestRunner.class)
public class MotoSettingsJobsTest {
    private StubServer server;
    private AlarmModule module;
    private ServiceController<BluetoothControlService> service;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        bluetoothHost();
        server = StubServer.startForApp();
        module = new AlarmModule();
    }

    @After
    public void tearDown() throws IOException {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        server.stop();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        screens.add(screen);
        return screen.setup().get();
    }

    private static Intent forDevice201(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("ru.melritra.pandora.DEVICE_ID_EXTRA", 201L);
    }

    @Test
    public void motoDataSwitchIsReadFromTheModuleAndWrittenToIt() throws Exception {
        module.model = "DX46 Moto";
        module.settings[5] = 1;
        login("driver", "driver-pass");
        boolean[] done = new boolean[1];
        new DevicesInteractor(null).execute(null, devices -> done[0] = true, null);
        settle(() -> done[0]);
        DeviceBluetoothContext context = new DeviceBluetoothContext(module.device, null);
        context.setDev_id(201);
        AppSession.getInstance().getDeviceStorage().putBluetoothContext(201L, context);
        service = Robolectric.buildService(BluetoothControlService.class).create();
        BluetoothControlSettingsActivity_ link = open(BluetoothControlSettingsActivity_.class,
                forDevice201(BluetoothControlSettingsActivity_.class));
        module.confirmPairing();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        settle(() -> service.get().isConnected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        settle(() -> "DX46 Moto".equals(((TextView) link.findViewById(R.id.model)).getText().toString()));

        SystemSettingsActivity_ menu = open(SystemSettingsActivity_.class, forDevice201(SystemSettingsActivity_.class));
        ListView list = menu.findViewById(R.id.listView);
        settle(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) instanceof MenuEntry
                && ((MenuEntry) list.getAdapter().getItem(0)).getTitle() == R.string.connection_data);
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DataSettingsMotoActivity_.class.getName(), next.getComponent().getClassName());
        DataSettingsMotoActivity_ moto = open(DataSettingsMotoActivity_.class, next);
        SwitchCompat beSent = moto.findViewById(R.id.btBeSentSwitch);
        assertTrue(beSent.isChecked());

        ((View) beSent.getParent()).performClick();
        assertFalse(beSent.isChecked());
        shadowOf(moto).clickMenuItem(R.id.menu_device_settings_save);
        settle(() -> module.settingsWrites == 1);
        assertEquals(0, module.settings[5]);
        assertEquals(60, module.settings[1]);
    }
}
