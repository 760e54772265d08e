/*
 * Rejects a null button with a NullPointerException, then returns RxBinding's checkedChanges
 * observable for that button.
 */
package unnamed;

import android.widget.CompoundButton;

import rx.Observable;

public final class RxCompoundButton {
    private RxCompoundButton() {
        throw new AssertionError("No instances.");
    }

    public static Observable<Boolean> checkedChanges(CompoundButton view) {
        Preconditions.requireNonNull(view, "view == null");
        return com.jakewharton.rxbinding.widget.RxCompoundButton.checkedChanges(view);
    }
}
