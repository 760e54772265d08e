/*
 * Reports presses and releases of an image button to a PressListener by watching its own touch
 * events. ACTION_DOWN calls onPress with the touched view, while ACTION_UP and ACTION_CANCEL both
 * call onRelease, so a cancelled gesture still ends in a release call. Returning false leaves the
 * event unconsumed, so the button's normal click handling still runs.
 */
package ru.melritra.pandora.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

public class PandoraTimeoutImageButton extends AppCompatImageButton
                                       implements View.OnTouchListener {

    private PressListener listener;

    public PandoraTimeoutImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The button registers itself as its own touch listener, so another setOnTouchListener
        // call would replace this handling.
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null)
                    listener.onPress(v);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (listener != null)
                    listener.onRelease();
                break;
        }
        return false;
    }

    public void setListener(PressListener listener) {
        this.listener = listener;
    }

    public interface PressListener {
        void onPress(View button);
        void onRelease();
    }
}
