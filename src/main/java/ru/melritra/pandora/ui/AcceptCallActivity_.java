/*
 * Subclasses AcceptCallActivity so that view binding follows every content change. onCreate
 * installs this instance's OnViewChangedNotifier while the base class creates the activity, puts
 * the previous notifier back, and then sets a fixed layout. Each setContentView overload calls the
 * parent and then notifies the injector, with this activity as the view finder.
 */
package ru.melritra.pandora.ui;

import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AcceptCallActivity_ extends AcceptCallActivity
    implements HasViews
{

    /**
     * Owned by this instance; any listener registered while onCreate has it installed is told of
     * each content change.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public AcceptCallActivity_()
    {
        new HashMap<Object, Object>();
    }

    private void initState(Bundle bundle)
    {
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // replaceNotifier installs this activity's injector and returns the previous one, which is
        // restored once base creation finishes.
        OnViewChangedNotifier viewinjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initState(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(viewinjector);
        // Runs after the previous notifier is restored, so the layout change is reported through
        // this instance's injector via the overrides below.
        setContentView(0x7f0c001c);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        viewInjector.notifyViewChanged(this);
    }
}
