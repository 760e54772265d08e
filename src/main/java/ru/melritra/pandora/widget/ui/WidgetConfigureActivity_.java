package ru.melritra.pandora.widget.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.HashMap;

import ru.melritra.pandora.R;

import unnamed.ViewBindable;
import unnamed.ViewFinder;
import unnamed.ViewInjector;

/**
 * Subclass that finds the views by id, attaches the click handlers and then starts loadConfig.
 */
public final class WidgetConfigureActivity_ extends WidgetConfigureActivity implements ViewFinder, ViewBindable {

    private final ViewInjector injector = new ViewInjector();

    public WidgetConfigureActivity_() {
        new HashMap<>();
    }

    private void injectDependencies(Bundle savedInstanceState) {
        ViewInjector.inject((ViewBindable) this);
    }

    @Override
    public <T extends View > T findView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void bindViews(ViewFinder finder) {
        darkRadio = ((RadioButton) finder.findView(R.id.radioDark));
        lightRadio = ((RadioButton) finder.findView(R.id.radioLight));
        alphaSeekBar = ((SeekBar) finder.findView(R.id.alphaSeekBar));
        alphaLabel = ((TextView) finder.findView(R.id.alphaSeekBarLabel));
        deviceName = ((TextView) finder.findView(R.id.deviceName));
        skinName = ((TextView) finder.findView(R.id.skin_name));
        View view_apply = finder.findView(R.id.apply);
        // These null checks let a layout that lacks one of these views still bind the rest.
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
        // Runs last because it writes into the radios, seek bar and skin label assigned above and
        // does not check them for null.
        loadConfig();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous injector is restored after super.onCreate, so this activity's injector is
        // active only while the activity is being set up.
        ViewInjector previousInjector = ViewInjector.setActive(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        ViewInjector.setActive(previousInjector);
        // Called after super.onCreate, so the theme is already set and the data request already
        // sent when the layout is inflated.
        setContentView(2131493180);
    }

    /**
     * Each setContentView variant injects only after the super call, because findView can only
     * find views of a layout that is already set.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.injectViews((ViewFinder) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.injectViews((ViewFinder) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.injectViews((ViewFinder) this);
    }
}
