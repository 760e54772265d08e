package ru.melritra.pandora.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.nightonke.lockview.LockView;

import java.util.HashMap;

import unnamed.ActivityIntentBuilder;
import unnamed.Injectable;
import unnamed.ViewFinder;
import unnamed.ViewInjector;

/**
 * Adds view binding to PinActivity. It reads no extras and declares no event subscriptions.
 */
public final class PinActivity_
    extends PinActivity
    implements ViewFinder, Injectable
{

    private final ViewInjector viewInjector = new ViewInjector();

    public PinActivity_() {
        new HashMap<>();
    }

    public static PinActivity_ .Builder intent(Context context) {
        return new PinActivity_ .Builder(context);
    }

    /**
     * Unlike the other screens, no intent extras are read here.
     */
    private void initInjector(Bundle savedInstanceState) {
        ViewInjector.register(this);
    }

    @Override
    public<T extends View> T findView(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewsReady(ViewFinder finder) {
        fingerprintIcon = (ImageView) finder.findView(ru.melritra.pandora.R.id.fingerprintIcon);
        lockView = (LockView) finder.findView(ru.melritra.pandora.R.id.lockView);
        // This runs after both views are bound. It depends on settings having been assigned in
        // PinActivity.onCreate, which precedes setContentView.
        setupLock();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The injector is active only during super.onCreate and restored before the layout is set.
        ViewInjector oldInjector = ViewInjector.replaceCurrent(viewInjector);
        initInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        ViewInjector.replaceCurrent(oldInjector);
        setContentView(ru.melritra.pandora.R.layout.activity_pin);
    }

    /**
     * Every setContentView overload triggers onViewsReady and therefore setupLock.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        viewInjector.notifyViewsReady(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewsReady(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewsReady(this);
    }

    public static class Builder
        extends ActivityIntentBuilder<PinActivity_.Builder>
    {


        public Builder(Context context) {
            super(context, ru.melritra.pandora.ui.PinActivity_ .class);
        }

        public Builder(Fragment fragment) {
            super(fragment.getActivity(), ru.melritra.pandora.ui.PinActivity_ .class);
        }

    }

}
