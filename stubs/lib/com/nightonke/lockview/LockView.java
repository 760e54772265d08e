/*
 * Stand-in for the LockView PIN pad library, which no registry serves. A title, a row of dots for
 * the digits entered, a digit keypad with a delete key and a right-hand button. When as many digits
 * as the password length have been entered, the listener hears b(password) if they match the
 * correct password and c(password) if not; a(input) follows every key.
 */
package com.nightonke.lockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LockView extends LinearLayout {

    /** Listener: a = input changed, b = correct password entered, c = wrong password entered. */
    public interface b {
        void a(String password);

        void b(String password);

        void c(String password);
    }

    private final TextView titleView;
    private final TextView dotsView;
    private final Button rightButton;
    private final StringBuilder input = new StringBuilder();
    private int passwordLength = 4;
    private String correctPassword = "";
    private b listener;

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
        if (listener != null) listener.a(entered);
        if (entered.length() == passwordLength) {
            input.setLength(0);
            update();
            if (listener != null) {
                if (entered.equals(correctPassword)) listener.b(entered);
                else listener.c(entered);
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

    public void setType(c type, boolean clearOnChange) {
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

    public void setOnPasswordInputListener(b listener) {
        this.listener = listener;
    }
}
