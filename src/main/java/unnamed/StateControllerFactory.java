package unnamed;

import android.content.Context;

import ru.melritra.pandora.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Makes the control pad of a screen: a MainControlPanel with the screen's context, whose views are
 * bound from the screen's layout when the fragment reports its views (the fragment's view injector
 * must be the current one when getInstance runs).
 */
public final class StateControllerFactory extends MainControlPanel implements OnViewChangedListener {

    private StateControllerFactory(Context context) {
        this.context = context;
    }

    public static MainControlPanel getInstance(Context context, Object rootFragment) {
        StateControllerFactory panel = new StateControllerFactory(context);
        OnViewChangedNotifier.registerOnViewChangedListener(panel);
        return panel;
    }

    @Override
    public void onViewChanged(HasViews finder) {
        controlLayout = finder.internalFindViewById(R.id.controlLayout);
        centerButton = finder.internalFindViewById(R.id.centerButton);
        centerImage = finder.internalFindViewById(R.id.centerImage);
        topLeftButton = finder.internalFindViewById(R.id.topLeftButton);
        topLeftBackground = finder.internalFindViewById(R.id.topLeftBackground);
        topRightButton = finder.internalFindViewById(R.id.topRightButton);
        topRightBackground = finder.internalFindViewById(R.id.topRightBackground);
        bottomRightButton = finder.internalFindViewById(R.id.bottomRightButton);
        bottomRightBackground = finder.internalFindViewById(R.id.bottomRightBackground);
        bottomLeftButton = finder.internalFindViewById(R.id.bottomLeftButton);
        bottomLeftBackground = finder.internalFindViewById(R.id.bottomLeftBackground);
    }
}
