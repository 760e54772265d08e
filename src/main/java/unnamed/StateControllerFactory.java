package unnamed;

import android.content.Context;

import ru.melritra.pandora.R;

/**
 * Makes the control pad of a screen: a MainControlPanel with the screen's context, whose views are
 * bound from the screen's layout when the fragment reports its views (the fragment's view injector
 * must be the current one when getInstance runs).
 */
public final class StateControllerFactory extends MainControlPanel implements Injectable {

    private StateControllerFactory(Context context) {
        this.context = context;
    }

    public static MainControlPanel getInstance(Context context, Object rootFragment) {
        StateControllerFactory panel = new StateControllerFactory(context);
        ViewInjector.register(panel);
        return panel;
    }

    @Override
    public void onViewChanged(ViewFinder finder) {
        controlLayout = finder.findView(R.id.controlLayout);
        centerButton = finder.findView(R.id.centerButton);
        centerImage = finder.findView(R.id.centerImage);
        topLeftButton = finder.findView(R.id.topLeftButton);
        topLeftBackground = finder.findView(R.id.topLeftBackground);
        topRightButton = finder.findView(R.id.topRightButton);
        topRightBackground = finder.findView(R.id.topRightBackground);
        bottomRightButton = finder.findView(R.id.bottomRightButton);
        bottomRightBackground = finder.findView(R.id.bottomRightBackground);
        bottomLeftButton = finder.findView(R.id.bottomLeftButton);
        bottomLeftBackground = finder.findView(R.id.bottomLeftBackground);
    }
}
