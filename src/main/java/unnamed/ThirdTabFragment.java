package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ru.melritra.pandora.BaseFragment;
import ru.melritra.pandora.R;
import ru.melritra.pandora.ui.settings.PushRulesSettingsActivity_;

/**
 * The advanced tab of the application settings, shown only to sessions that are not restricted:
 * the entry to the push rules of the current device.
 */
public class ThirdTabFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MenuListAdapter adapter = new MenuListAdapter(getActivity());
        adapter.add(new MenuEntry(ThemeUtils.resolveAttr(R.attr.notificationSettings, getActivity()), R.string.settings_push_rules,
                null, PushRulesSettingsActivity_.intent(getActivity()).build()));
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = adapter.getItem(position).getIntent();
            if (intent != null) {
                startActivity(intent);
            }
        });
        return listView;
    }
}
