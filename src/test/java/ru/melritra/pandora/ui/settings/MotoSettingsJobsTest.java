/*
 * Exercises a moto unit's data screen over a simulated Bluetooth link. The test seeds slot 5 of
 * the linked module's settings table, opens the settings menu and follows its first entry to the
 * moto data screen. It then flips the send switch and saves. The switch must mirror slot 5 when
 * the screen opens, and the save must write the table back to the module exactly once, with slot 5
 * cleared.
 */
package ru.melritra.pandora.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.melritra.pandora.TestSession.settle;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.melritra.pandora.R;
import ru.melritra.pandora.ui.bt.BluetoothLinkJobs;
import unnamed.MenuEntry;

/** Job F4: the moto data screen of a moto unit linked over Bluetooth, read from and written to its settings table. */
@RunWith(RobolectricTestRunner.class)
public class MotoSettingsJobsTest extends BluetoothLinkJobs {
    @Test
    public void motoDataSwitchIsReadFromTheModuleAndWrittenToIt() throws Exception {
        module.model = "DX46 Moto";
        // Slot 5 set to 1 is what the send switch is expected to show as checked.
        module.settings[5] = 1;
        ListView list = openLinkedSettingsMenu("DX46 Moto");
        // The menu fills in asynchronously, so the test waits until row 0 is a menu entry titled
        // with the data string before it clicks.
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
        // Exactly one write is expected; the asserts below then read the table as it was written.
        settle(() -> module.settingsWrites == 1);
        assertEquals(0, module.settings[5]);
        // The saved table also carries 60 in slot 1.
        assertEquals(60, module.settings[1]);
    }
}
