package unnamed;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * An operation that operates on a GoogleApiClient and returns a pending result
 * carrying a Status object.
 */
public interface ApiStatusOperation {

    /**
     * The Status arrives through the PendingResult, not from this call directly.
     */
    PendingResult<Status> requestStatus(GoogleApiClient api);
}
