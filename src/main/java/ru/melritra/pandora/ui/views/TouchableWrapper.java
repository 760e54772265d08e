/*
 * Tells a listener when a touch starts or moves anywhere inside this layout, before the children
 * see the event, and then dispatches it normally. Any exception thrown by the listener or by the
 * normal dispatch is passed to ErrorLogger, and the event is then reported as not consumed.
 */
package ru.melritra.pandora.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import unnamed.ErrorLogger;

public class TouchableWrapper extends LinearLayout {

    private TouchActionListener actionListener;

    public TouchableWrapper(Context context) {
        super(context);
    }

    public TouchableWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (actionListener != null) {
                // Only ACTION_DOWN and ACTION_MOVE are reported; up, cancel and other actions
                // reach the children without a callback.
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        actionListener.onTouchDown();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        actionListener.onTouchMove();
                        break;
                }
            }
            // The result tells the parent whether the superclass dispatch consumed the event.
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            ErrorLogger.log(e, null);
        }
        // Returning false after an exception marks the event as unconsumed, and for ACTION_DOWN
        // that stops the rest of the gesture from reaching this view.
        return false;
    }

    public void setActionListener(TouchActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface TouchActionListener {
        void onTouchMove();
        void onTouchDown();
    }
}
