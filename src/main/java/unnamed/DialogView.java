package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.orhanobut.dialogplus.OnHolderListener;

/**
 * Content of a list dialog: builds its view and takes the adapter, header, footer and listeners.
 */
public interface DialogView {
    View getListView();

    View createView(LayoutInflater layoutInflater, ViewGroup container);

    void setBackgroundResource2(int resource);

    void setOnKeyListener(View.OnKeyListener listener);

    void addFooterView(View footerView);

    void setAdapter(BaseAdapter adapter);

    void setOnItemClickListener2(OnHolderListener itemClickListener);

    void addHeaderView(View headerView);
}
