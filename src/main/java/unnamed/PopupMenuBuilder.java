package unnamed;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup menu at a view, built item by item; choosing an item runs its action.
 */
public final class PopupMenuBuilder {

    private final PopupMenu menu;
    private final List<Runnable> actions = new ArrayList<>();

    private PopupMenuBuilder(View anchor) {
        menu = new PopupMenu(anchor.getContext(), anchor);
    }

    public static PopupMenuBuilder create(View anchor) {
        return new PopupMenuBuilder(anchor);
    }

    /**
     * An icon id of 0 or less adds the item without an icon.
     */
    public PopupMenuBuilder addItem(String title, int iconRes, Runnable action) {
        MenuItem item = menu.getMenu().add(Menu.NONE, actions.size(), actions.size(), title);
        if (iconRes > 0) item.setIcon(iconRes);
        actions.add(action);
        return this;
    }

    public void show() {
        menu.setOnMenuItemClickListener(item -> {
            actions.get(item.getItemId()).run();
            return true;
        });
        menu.show();
    }
}
