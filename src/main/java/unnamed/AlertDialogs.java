/*
 * Takes settings from a fluent builder and callback interfaces and maps them onto one AppCompat
 * AlertDialog made at build time. The constructor copies the builder's choices into the platform
 * dialog and installs the list handlers. It keeps the builder, so the handlers read callbacks and
 * flags from it at click time. Button handlers are attached only once the dialog is shown,
 * replacing the platform handlers, so dismissal is decided here. The selected list position is the
 * one value that changes after construction: item clicks write it and the positive button reads
 * it.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Material-Dialogs style dialog over the AppCompat AlertDialog. The builder takes the Material
 * Dialogs names and the AlertDialog-style names used by the screens. Button presses run the
 * callbacks and then dismiss, unless auto dismiss is off. A single-choice callback gets the
 * selection when the positive button is pressed, or on the click itself when there is no positive
 * button. An input dialog without positive text gets an OK button, which delivers the input.
 */
public class AlertDialogs {

    /**
     * Receives the pressed button as a DialogInterface.BUTTON_ constant; only the positive and
     * negative buttons reach these callbacks.
     */
    public interface ButtonCallback {
        void onClick(AlertDialogs dialog, int which);
    }

    public interface ListCallback {
        /**
         * itemView arrives as null, because the platform list click reports only a position.
         */
        void onSelection(AlertDialogs dialog, View itemView, int position, CharSequence text);
    }

    public interface SingleChoiceCallback {
        /**
         * which is the row index, and itemView is null here as for ListCallback.
         */
        boolean onSelection(AlertDialogs dialog, View itemView, int which, CharSequence text);
    }

    public interface InputCallback {
        /**
         * Receives the field's current text at the moment of the positive press.
         */
        void onInput(AlertDialogs dialog, CharSequence input);
    }

    /**
     * Called when the positive button is pressed.
     */
    public interface Callback {
        void onDialogAction(AlertDialogs dialog);
    }

    /**
     * Kept for the dialog's lifetime, because callbacks and autoDismiss are read from it at each
     * click. Builder changes made after build still reach those click handlers, though not texts
     * already applied to the platform dialog.
     */
    private final Builder builder;
    private final AlertDialog dialog;
    /**
     * Holds the inflated custom layout or the input field, whichever was set as the dialog view
     * last.
     */
    private View customView;
    private EditText inputField;
    /**
     * Starts at the builder's index, where -1 means none, and is overwritten on each item click.
     */
    private int selectedIndex;

    AlertDialogs(Builder builder) {
        this.builder = builder;
        selectedIndex = builder.selectedIndex;
        AlertDialog.Builder target = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setMessage(builder.content)
                .setCancelable(builder.cancelable);
        if (builder.customViewId != 0) {
            // Inflating without a parent drops the layout root's own layout params.
            customView = LayoutInflater.from(builder.context).inflate(builder.customViewId, null);
            target.setView(customView);
        }
        // Runs after the custom layout step, so with both set the input field replaces the layout
        // as the dialog view and as customView.
        if (builder.inputCallback != null) {
            inputField = new EditText(builder.context);
            inputField.setHint(builder.inputHint);
            inputField.setText(builder.inputPrefill);
            if (builder.inputType != 0) inputField.setInputType(builder.inputType);
            customView = inputField;
            target.setView(inputField);
        }
        if (builder.items != null) {
            CharSequence[] items = builder.items.toArray(new CharSequence[0]);
            if (builder.singleChoice != null) {
                // The platform checks selectedIndex when the list first appears; -1 leaves every
                // row unchecked.
                target.setSingleChoiceItems(items, selectedIndex, (d, which) -> onItemClick(which));
            } else {
                // With a plain list the platform closes the dialog on an item click by itself,
                // whatever autoDismiss says.
                target.setItems(items, (d, which) -> onItemClick(which));
            }
        }
        CharSequence positive = builder.positiveText;
        // An input dialog needs some button to deliver its text, so it gets the platform OK label
        // when no positive text was given.
        if (positive == null && builder.inputCallback != null) positive = builder.context.getText(android.R.string.ok);
        // The listeners are null here because the real handlers are attached in the show listener
        // below.
        if (positive != null) target.setPositiveButton(positive, null);
        if (builder.negativeText != null) target.setNegativeButton(builder.negativeText, null);
        dialog = target.create();
        // getButton yields the button views only after the dialog has been shown. Setting their
        // click listeners then replaces the platform handler, which would otherwise dismiss on
        // every press.
        dialog.setOnShowListener(d -> {
            bindButton(DialogInterface.BUTTON_POSITIVE);
            bindButton(DialogInterface.BUTTON_NEGATIVE);
        });
    }

    private void bindButton(int which) {
        Button button = dialog.getButton(which);
        // A button with no text was never added, so getButton returns null and that button is
        // skipped.
        if (button != null) button.setOnClickListener(v -> onButtonClick(which));
    }

    /**
     * A positive press runs, in order, the plain callback, onPositive, the single-choice callback
     * (only when a row is selected) and the input callback. A negative press runs only onNegative.
     * Dismissal comes last, so a callback that throws skips the later callbacks and leaves the
     * dialog open. Example: a single-choice list set up at index 2 with no row tapped delivers
     * position 2 and its text on the positive press.
     */
    private void onButtonClick(int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (builder.callback != null) builder.callback.onDialogAction(this);
            if (builder.onPositive != null) builder.onPositive.onClick(this, which);
            if (builder.singleChoice != null && selectedIndex >= 0) {
                builder.singleChoice.onSelection(this, null, selectedIndex, builder.items.get(selectedIndex));
            }
            if (builder.inputCallback != null) builder.inputCallback.onInput(this, inputField.getText());
        } else if (builder.onNegative != null) {
            builder.onNegative.onClick(this, which);
        }
        // With autoDismiss off the dialog stays open after either button, and a callback can check
        // its input and call dismiss itself.
        if (builder.autoDismiss) dismiss();
    }

    /**
     * Records the position first, so getSelectedIndex and a later positive press both see it.
     * Without a single-choice callback the list callback gets the click. With one, the click is
     * delivered at once only when no positive text was set. That test reads the builder's
     * positiveText, so the OK button added for input dialogs does not count. Otherwise the choice
     * waits for the positive button.
     */
    private void onItemClick(int which) {
        selectedIndex = which;
        if (builder.singleChoice == null) {
            if (builder.listCallback != null) builder.listCallback.onSelection(this, null, which, builder.items.get(which));
        } else if (builder.positiveText == null) {
            builder.singleChoice.onSelection(this, null, which, builder.items.get(which));
            if (builder.autoDismiss) dismiss();
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Returns the same view as getContentView; null when neither a custom layout nor an input was
     * set.
     */
    public View getCustomView() {
        return customView;
    }

    public View getContentView() {
        return customView;
    }

    /**
     * Null unless an input callback was given.
     */
    public EditText getInputField() {
        return inputField;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Only collects settings; nothing reaches the platform until build. Each build makes a new
     * dialog from the current settings, so one builder can produce several. Resource ids are
     * turned into text through the builder's context at the moment they are passed.
     */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private ButtonCallback onPositive;
        private ButtonCallback onNegative;
        private Callback callback;
        private List<CharSequence> items;
        /**
         * The default of -1 means no row starts selected.
         */
        private int selectedIndex = -1;
        private SingleChoiceCallback singleChoice;
        private ListCallback listCallback;
        private InputCallback inputCallback;
        private CharSequence inputHint;
        private CharSequence inputPrefill;
        private int inputType;
        private int customViewId;
        /**
         * Both default to true: the dialog can be cancelled, and a button press closes it.
         */
        private boolean cancelable = true;
        private boolean autoDismiss = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder title(int titleId) {
            return title(context.getText(titleId));
        }

        public Builder titleRes(int titleId) {
            return title(titleId);
        }

        public Builder setTitle(CharSequence title) {
            return title(title);
        }

        public Builder setTitle(int titleId) {
            return title(titleId);
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int contentId) {
            return content(context.getText(contentId));
        }

        public Builder setMessage(CharSequence content) {
            return content(content);
        }

        public Builder setMessage(int contentId) {
            return content(contentId);
        }

        /**
         * Buttons take resource ids only. The text is fetched now, so an unknown id throws here
         * rather than when the dialog is shown.
         */
        public Builder positiveText(int textId) {
            positiveText = context.getText(textId);
            return this;
        }

        public Builder setPositiveText(int textId) {
            return positiveText(textId);
        }

        /**
         * This overload sets only the label; the setPositiveButton that takes a ButtonCallback
         * sets only the handler, so a labelled button with a handler needs both calls.
         */
        public Builder setPositiveButton(int textId) {
            return positiveText(textId);
        }

        public Builder setPositiveButtonText(int textId) {
            return positiveText(textId);
        }

        public Builder negativeText(int textId) {
            negativeText = context.getText(textId);
            return this;
        }

        public Builder setNegativeText(int textId) {
            return negativeText(textId);
        }

        public Builder setNegativeButton(int textId) {
            return negativeText(textId);
        }

        public Builder setNegativeButtonText(int textId) {
            return negativeText(textId);
        }

        public Builder onPositive(ButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder setPositiveListener(ButtonCallback callback) {
            return onPositive(callback);
        }

        public Builder setOnPositive(ButtonCallback callback) {
            return onPositive(callback);
        }

        public Builder setPositiveButton(ButtonCallback callback) {
            return onPositive(callback);
        }

        public Builder onNegative(ButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public Builder setNegativeListener(ButtonCallback callback) {
            return onNegative(callback);
        }

        public Builder setOnNegative(ButtonCallback callback) {
            return onNegative(callback);
        }

        public Builder callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder items(CharSequence... items) {
            // Arrays.asList keeps a fixed-size view over the caller's array, so later writes to
            // that array show through. The collection overload copies instead.
            this.items = Arrays.asList(items);
            return this;
        }

        public Builder items(Collection<? extends CharSequence> items) {
            this.items = new ArrayList<>(items);
            return this;
        }

        public Builder setItems(CharSequence... items) {
            return items(items);
        }

        public Builder setItems(Collection<? extends CharSequence> items) {
            return items(items);
        }

        public Builder itemList(Collection<? extends CharSequence> items) {
            return items(items);
        }

        /**
         * Replaces any earlier single-choice setup; the rows themselves come from items. Once this
         * is set, list clicks go to this callback and listCallback is no longer called.
         */
        public Builder itemsCallbackSingleChoice(int selectedIndex, SingleChoiceCallback callback) {
            this.selectedIndex = selectedIndex;
            singleChoice = callback;
            return this;
        }

        public Builder singleChoice(int selectedIndex, SingleChoiceCallback callback) {
            return itemsCallbackSingleChoice(selectedIndex, callback);
        }

        public Builder setSingleChoice(int selectedIndex, SingleChoiceCallback callback) {
            return itemsCallbackSingleChoice(selectedIndex, callback);
        }

        public Builder setSingleChoiceItems(int selectedIndex, SingleChoiceCallback callback) {
            return itemsCallbackSingleChoice(selectedIndex, callback);
        }

        public Builder setItemClickListener(int selectedIndex, SingleChoiceCallback callback) {
            return itemsCallbackSingleChoice(selectedIndex, callback);
        }

        /**
         * Despite its name, this is one more single-choice alias and does not touch the buttons.
         */
        public Builder setButton(int selectedIndex, SingleChoiceCallback callback) {
            return itemsCallbackSingleChoice(selectedIndex, callback);
        }

        /**
         * Called only while no single-choice callback is set.
         */
        public Builder itemsCallback(ListCallback callback) {
            listCallback = callback;
            return this;
        }

        public Builder setItemsCallback(ListCallback callback) {
            return itemsCallback(callback);
        }

        public Builder setOnItemClickListener(ListCallback callback) {
            return itemsCallback(callback);
        }

        /**
         * A non-null callback is what adds the input field; a hint and prefill alone show nothing.
         */
        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            inputHint = hint;
            inputPrefill = prefill;
            inputCallback = callback;
            return this;
        }

        /**
         * The default of 0 keeps the EditText's own input type.
         */
        public Builder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        /**
         * The layout is inflated when the dialog is built; it is not wrapped in a scroll view.
         */
        public Builder customView(int layoutId, boolean wrapInScrollView) {
            customViewId = layoutId;
            return this;
        }

        public Builder setCustomView(int layoutId, boolean wrapInScrollView) {
            return customView(layoutId, wrapInScrollView);
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            return cancelable(cancelable);
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public AlertDialogs build() {
            return new AlertDialogs(this);
        }

        /**
         * Builds without showing. show below builds a new dialog on each call and then shows it.
         */
        public AlertDialogs create() {
            return build();
        }

        public AlertDialogs show() {
            AlertDialogs dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
