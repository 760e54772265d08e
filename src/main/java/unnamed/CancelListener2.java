/*
 * Contract with a single no-argument hook that is invoked on cancellation.
 */
package unnamed;

public interface CancelListener2 {
    void onCanceled();
}
