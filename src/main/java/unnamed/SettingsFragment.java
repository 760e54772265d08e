/*
 * Fragment that binds its settings views through the AndroidAnnotations view-change mechanism.
 * onCreate swaps this fragment's notifier in around super.onCreate so the listener registered in
 * attach goes to it, then restores the previous one. onCreateView keeps the root view,
 * onViewCreated fires the notifier, and onViewChanged looks up the views, wires the text view
 * click to onTextViewClicked and calls onViewsBound. onDestroyView drops every view reference.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsFragment extends BaseFragment2 implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier presenter = new OnViewChangedNotifier();
    private View rootView;

    public SettingsFragment() {
        new HashMap<>();
    }

    private void attach(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, since rootView is null then.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews root) {
        // Each lookup returns null if the layout lacks that ID; only textView is null-checked
        // before use here.
        this.editText = (EditText) root.internalFindViewById(R.id.editText);
        this.switchOne = (SwitchCompat) root.internalFindViewById(R.id.switch1);
        this.switchTwo = (SwitchCompat) root.internalFindViewById(R.id.switch2);
        this.switchThree = (SwitchCompat) root.internalFindViewById(R.id.switch3);
        this.textView = (TextView) root.internalFindViewById(R.id.textView);
        this.inputLayout = (TextInputLayout) root.internalFindViewById(R.id.text_input_layout);
        if (this.textView != null) {
            this.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsFragment.this.onTextViewClicked();
                }
            });
        }
        // Runs only after every view field has been assigned, so it sees the current lookups.
        onViewsBound();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier in effect, which is put back after super.onCreate
        // so later registrations elsewhere do not land on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(presenter);
        attach(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            this.rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the root and all bound views are dropped here and
        // rebound on the next onViewCreated.
        this.rootView = null;
        this.editText = null;
        this.switchOne = null;
        this.switchTwo = null;
        this.switchThree = null;
        this.textView = null;
        this.inputLayout = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after rootView is set, so lookups through internalFindViewById resolve against the
        // new view.
        presenter.notifyViewChanged((HasViews) this);
    }
}
