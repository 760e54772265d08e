/*
 * Binds the views of the configuration layout to the base activity's fields and starts it up.
 * onCreate makes this instance's OnViewChangedNotifier current just long enough to register itself
 * as a listener and run the base onCreate, then sets the layout. Each setContentView variant
 * notifies the injector, which calls onViewChanged. That method looks up the views, attaches click
 * handlers for the device picker, skin picker and apply button, and ends with loadConfig.
 */
package ru.melritra.pandora.widget.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.HashMap;

import ru.melritra.pandora.R;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WidgetConfigureActivity_ extends WidgetConfigureActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public WidgetConfigureActivity_() {
        new HashMap<>();
    }

    /**
     * Must run while injector is the current notifier, because the static register call adds the
     * listener to whichever notifier is current at that moment.
     */
    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // These are the base activity's fields; a view missing from the layout makes findViewById
        // return null and leaves its field null.
        darkRadio = ((RadioButton) finder.internalFindViewById(R.id.radioDark));
        lightRadio = ((RadioButton) finder.internalFindViewById(R.id.radioLight));
        alphaSeekBar = ((SeekBar) finder.internalFindViewById(R.id.alphaSeekBar));
        alphaLabel = ((TextView) finder.internalFindViewById(R.id.alphaSeekBarLabel));
        deviceName = ((TextView) finder.internalFindViewById(R.id.deviceName));
        skinName = ((TextView) finder.internalFindViewById(R.id.skin_name));
        View view_apply = finder.internalFindViewById(R.id.apply);
        // Click listeners are only attached to views that were found, so a layout without one of
        // them still binds the rest.
        if (deviceName!= null) {
            deviceName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDevicePicker();
                }
            });
        }
        if (skinName!= null) {
            skinName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSkinPicker();
                }
            });
        }
        if (view_apply!= null) {
            view_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applySettings();
                }
            });
        }
        // Runs last so the view fields it reads are already assigned.
        loadConfig();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, and it is put back once
        // registration and the base onCreate are done.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Setting the layout triggers the view binding through the setContentView override below,
        // after the base onCreate has registered the data receiver.
        setContentView(2131493180);
    }

    /**
     * Each setContentView variant injects only after the super call, because internalFindViewById
     * can only find views of a layout that is already set.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged((HasViews) this);
    }
}
