/*
 * Supplies the list view for a dialog. createView inflates the list layout, applies the stored
 * background and routes item clicks and key events to the listeners held here. The background must
 * be set before createView, the only place it is read. Header, footer and adapter calls need
 * createView first, since they use listView. Item clicks are reported with positions shifted past
 * the header.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.orhanobut.dialogplus.OnHolderListener;
import com.orhanobut.dialogplus.R;

public class DialogListController implements DialogView, AdapterView.OnItemClickListener {
    private ListView listView;
    private View.OnKeyListener keyListener;
    private OnHolderListener itemClickListener;
    private View headerView;
    private int backgroundResource;

    @Override
    public View getListView() {
        return listView;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup container) {
        View contentContainer = layoutInflater.inflate(R.layout.dialog_list, container, false);
        // Uses the value stored by setBackgroundResource2, which is 0 if it was never set;
        // resource 0 clears the background.
        contentContainer.findViewById(R.id.dialogplus_outmost_container).setBackgroundResource(backgroundResource);
        this.listView = (ListView) contentContainer.findViewById(R.id.dialogplus_list);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key listener is read when each key event arrives, so it may be set after
                // createView. A key event with no listener set throws.
                if (keyListener == null){
                    throw new NullPointerException("keyListener should not be null");
                }
                return keyListener.onKey(v,keyCode,event);
            }
        });
        return contentContainer;
    }

    @Override
    public void setBackgroundResource2(int resource) {
        this.backgroundResource = resource;
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener listener) {
        this.keyListener = listener;
    }

    @Override
    public void addFooterView(View footerView) {
        // A null footer is ignored; otherwise listView must already exist from createView.
        if (footerView == null) {
            return;
        }
        //noinspection ConstantConditions
        listView.addFooterView(footerView);
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    public void setOnItemClickListener2(OnHolderListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void addHeaderView(View headerView) {
        if (headerView == null) {
            return;
        }
        listView.addHeaderView(headerView);
        // Kept only so onItemClick knows a header occupies the first list slot.
        this.headerView = headerView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener == null) {
            return;
        }
        // The item is read using the raw list position, which counts the header, but the callback
        // gets the adjusted position. For example, with a header, tapping the first adapter row
        // gives position 1, reported as 0.
        Object itemAtPosition = parent.getItemAtPosition(position);
        OnHolderListener callback = itemClickListener;
        int adjusted = position;
        if (headerView != null) {
            adjusted -= 1;
        }
        callback.onItemClick(itemAtPosition, view, adjusted);
    }
}
