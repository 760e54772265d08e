/*
 * Stand-in for the LockView PIN pad library, which no registry serves. A title, a row of dots for
 * the digits entered, a digit keypad with a delete key and a right-hand button. When as many digits
 * as the password length have been entered, the listener hears correct(password) if they match
 * the correct password and incorrect(password) if not; input(input) follows every key.
 */
package com.nightonke.lockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LockView extends LinearLayout {

    /** Hears every key, and then whether the full password entered was the correct one. */
    public interface OnPasswordInputListener {
        void input(String password);

        void correct(String password);

        void incorrect(String password);
    }

    private final TextView titleView;
    private final TextView dotsView;
    private final Button rightButton;
    private final StringBuilder input = new StringBuilder();
    private int passwordLength = 4;
    private String correctPassword = "";
    private OnPasswordInputListener listener;

    public LockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(context);
        titleView.setTextSize(20);
        addView(titleView);
        dotsView = new TextView(context);
        dotsView.setTextSize(28);
        addView(dotsView);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", null, "0", "⌫"};
        LinearLayout row = null;
        Button right = null;
        for (int i = 0; i < keys.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            Button key = new Button(context);
            String k = keys[i];
            if (k == null) {
                right = key;
            } else {
                key.setText(k);
                key.setOnClickListener(v -> press(k));
            }
            row.addView(key);
        }
        rightButton = right;
        update();
    }

    private void press(String key) {
        if ("⌫".equals(key)) {
            if (input.length() > 0) input.deleteCharAt(input.length() - 1);
        } else if (input.length() < passwordLength) {
            input.append(key);
        }
        update();
        String entered = input.toString();
        if (listener != null) listener.input(entered);
        if (entered.length() == passwordLength) {
            input.setLength(0);
            update();
            if (listener != null) {
                if (entered.equals(correctPassword)) listener.correct(entered);
                else listener.incorrect(entered);
            }
        }
    }

    private void update() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < passwordLength; i++) dots.append(i < input.length() ? '●' : '○');
        dotsView.setText(dots);
    }

    public void setPasswordLength(int length) {
        passwordLength = length;
        update();
    }

    public void setCorrectPassword(String password) {
        correctPassword = password;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setType(Password type, boolean clearOnChange) {
        input.setLength(0);
        update();
    }

    public void setRightButton(String text) {
        rightButton.setText(text);
        rightButton.setOnClickListener(v -> {
            input.setLength(0);
            update();
        });
    }

    public void setOnPasswordInputListener(OnPasswordInputListener listener) {
        this.listener = listener;
    }
}
