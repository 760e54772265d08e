/*
 * Binds the PIN screen's fingerprint icon and lock view once its layout is set, then calls
 * setupLock. onCreate registers this activity on its own notifier before the parent's onCreate,
 * restores the previous notifier, and only then sets the layout. Because of that order, setupLock
 * runs after the parent has loaded the settings it reads. It reads no intent extras.
 */
package ru.melritra.pandora.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.nightonke.lockview.LockView;

import java.util.HashMap;

import unnamed.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PinActivity_
    extends PinActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public PinActivity_() {
        new HashMap<>();
    }

    /**
     * Returns a Builder for intents that start this screen.
     */
    public static PinActivity_ .Builder intent(Context context) {
        return new PinActivity_ .Builder(context);
    }

    private void initInjector(Bundle savedInstanceState) {
        // Attaches this activity to the notifier that onCreate has just made current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Both views must be present in the layout, since setupLock uses them directly.
        fingerprintIcon = (ImageView) finder.internalFindViewById(ru.melritra.pandora.R.id.fingerprintIcon);
        lockView = (LockView) finder.internalFindViewById(ru.melritra.pandora.R.id.lockView);
        setupLock();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing viewInjector first ensures the registration goes to it; the old notifier is
        // put back after super.onCreate.
        OnViewChangedNotifier oldInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(oldInjector);
        setContentView(ru.melritra.pandora.R.layout.activity_pin);
    }

    /**
     * Every setContentView overload triggers onViewChanged and therefore setupLock.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    public static class Builder
        extends ActivityIntentBuilder<PinActivity_.Builder>
    {


        public Builder(Context context) {
            super(context, ru.melritra.pandora.ui.PinActivity_ .class);
        }

        public Builder(Fragment fragment) {
            // Uses the fragment's host activity as the launch context.
            super(fragment.getActivity(), ru.melritra.pandora.ui.PinActivity_ .class);
        }

    }

}
