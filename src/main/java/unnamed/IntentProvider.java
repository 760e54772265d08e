package unnamed;

import android.content.Intent;

/**
 * Anything that gives an Intent ready to start.
 */
public interface IntentProvider {

    Intent get();
}
