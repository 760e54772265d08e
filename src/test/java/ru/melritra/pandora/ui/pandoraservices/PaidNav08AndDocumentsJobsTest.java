/*
 * Covers the NAV-08 tariff comparison and purchase, the NAV-08 status screen and the sending of
 * documents, each opened through the services rows that PaidServicesJobsTest's openServices and
 * start provide. dialog() runs the main looper and returns the latest AlertDialog; text() reads a
 * TextView by id. The documents test reuses the photo picking from PaidFormFlowsJobsTest, then
 * checks the upload recorded by the stub server.
 */
package ru.melritra.pandora.ui.pandoraservices;

import static ru.melritra.pandora.TestSession.settle;
import static ru.melritra.pandora.ui.pandoraservices.PaidServicesJobsTest.openServices;
import static ru.melritra.pandora.ui.pandoraservices.PaidServicesJobsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import ru.melritra.pandora.R;
import ru.melritra.pandora.StubServerRule;
import ru.melritra.pandora.ui.pandoraservices.nav08.PandoraNavActivity_;

/** Jobs G12, G13 and G15: the NAV-08 tariffs and their purchase, the NAV-08 tariff status, sending documents. */
@RunWith(RobolectricTestRunner.class)
public class PaidNav08AndDocumentsJobsTest {
    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Running the looper first makes a dialog posted by a click handler visible; the cast fails
     * the test if it is not an AppCompat AlertDialog.
     */
    private static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Throws if the id is missing or is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void nav08TariffsShowTheirPricesAndBuyingShowsTheRefusal() throws Exception {
        // the Sedan has no NAV-08 tariff: its row opens the comparison
        Activity compare = start(openServices(201)[2]);
        RecyclerView table = compare.findViewById(R.id.recyclerView);
        // A holder of view type 2 is built straight from the adapter, not bound or attached, and
        // its button with the album library's left id is tapped.
        table.getAdapter().createViewHolder(table, 2).itemView.findViewById(com.yanzhenjie.album.R.id.left).performClick();
        AlertDialog periods = dialog();
        ListView list = periods.getListView();
        // The first two rows of the period dialog, compared as their toString text.
        assertEquals(List.of("150 RUB / month", "1500 RUB / year"),
                List.of(list.getAdapter().getItem(0).toString(), list.getAdapter().getItem(1).toString()));
        shadowOf(list).performItemClick(0);
        periods.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until a newer dialog than the period list is showing, which is the reply to the
        // purchase.
        settle(() -> dialog() != periods && dialog().isShowing());
        String message = ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
        // The message is also the assertion's text, so a failure shows what was displayed.
        assertTrue(message, message.contains("not paid"));
    }

    @Test
    public void nav08TariffStatusShowsItsStatus() throws Exception {
        // the stand-in's Van has the NAV-08 tariff active
        Activity status = start(openServices(202)[2]);
        // For the Van the same row opens the status screen rather than the comparison.
        assertEquals(PandoraNavActivity_.class, status.getClass());
        assertEquals(List.of("active", "20 days", "5"),
                List.of(text(status, R.id.statusView), text(status, R.id.daysLeftView), text(status, R.id.smsLeftView)));
    }

    @Test
    public void sendDocumentsReachesTheStandInWithItsFiles() throws Exception {
        Activity documents = start(openServices(201)[7]);
        // A real JPEG handed over through the Album picker callback.
        PaidFormFlowsJobsTest.pick(documents, R.id.photo_view);
        // the picture is compressed in the background, behind the progress dialog, before it can be sent
        ProgressDialog compressing = ReflectionHelpers.getField(documents, "progressDialog");
        // Checked straight after the pick, before the background work can end.
        assertTrue(compressing.isShowing());
        settle(() -> !compressing.isShowing());
        documents.findViewById(R.id.footer_view).performClick();
        // Confirms the send dialog shown by the footer tap.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> !server.get().uploads().isEmpty());
        Map<String, Object> upload = server.get().uploads().get(0);
        assertEquals("/fastdocsend.php", upload.get("path"));
        // The upload has one file, under the part name file_1.
        assertEquals(List.of("file_1"), List.copyOf(((Map<?, ?>) upload.get("files")).keySet()));
        // The system id sent is the Sedan's id, 201, the same one passed to openServices.
        assertEquals("201", ((Map<?, ?>) upload.get("fields")).get("text_system_id"));
    }
}
