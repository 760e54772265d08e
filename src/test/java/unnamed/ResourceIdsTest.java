/*
 * Checks that every static int field of four id-holding classes names its own resource. Each
 * field's value is looked up in the app's resources, and the entry name found there must equal the
 * field name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import org.robolectric.RuntimeEnvironment;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The code's hard-coded resource ids must name the same resources in the app's compiled resources. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceIdsTest {

    @Test
    public void numericIdsResolveToTheirNames() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> c : new Class<?>[] {LayoutIds.class, DimenResources.class, CardViewDefaults.class, NotificationDrawables.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == int.class && Modifier.isStatic(f.getModifiers())) {
                    // Fields may be private, so setAccessible lets their values be read; an id
                    // with no resource makes getResourceEntryName throw, which fails the test.
                    f.setAccessible(true);
                    assertEquals(c.getSimpleName() + "." + f.getName(), f.getName(), res.getResourceEntryName(f.getInt(null)));
                }
            }
        }
    }
}
