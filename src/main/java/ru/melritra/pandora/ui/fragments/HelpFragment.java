/*
 * Fills a help list whose rows each start an intent when tapped, choosing the rows by the current
 * device. The adapter is created in onCreate; populateItems, called once the list view is bound,
 * attaches it, adds the rows and refreshes it. A nav8 device that the device store contains gets
 * one commands page loaded from a bundled asset. Any other device gets four pages whose addresses
 * come from string resources, all opened in WebActivity_ with a title. A map terms entry with icon
 * -1 is added in both cases and opens through a view intent.
 */
package ru.melritra.pandora.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import ru.melritra.pandora.BaseFragment;
import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.types.Device;
import ru.melritra.pandora.ui.WebActivity_;

import unnamed.HelpAdapter;
import unnamed.HelpItem;
import unnamed.ThemeUtils;

public class HelpFragment extends BaseFragment {

    private HelpAdapter adapter;

    protected ListView listView;

    public void populateItems() {
        listView.setAdapter(adapter);

        // A tap starts whatever intent the row's HelpItem holds, so each row carries its own
        // target.
        listView.setOnItemClickListener((parent, view, position, id) -> startActivity(adapter.getItem(position).getIntent()));

        Device device = runtimeStorage.getDeviceStore().getCurrentDevice();
        // Both the type and membership in the device store must match; otherwise the four
        // resource-addressed pages are used.
        if("nav8".equals(device.getType())&& runtimeStorage.getDeviceStore().containsDevice(device.getId())){
            adapter.add(new HelpItem(ThemeUtils.getThemedIcon(R.attr.icon_commands, getContext()), R.string.help_nav_commands, null, WebActivity_.intentBuilder(this).build().putExtra("ru.melritra.pandora.URI_EXTRA", "file:///android_asset/help_ru/nav-help-gsm-commands.html").putExtra("ru.melritra.pandora.TITLE_EXTRA", getString(R.string.help_nav_commands))));
        }else{
            adapter.add(new HelpItem(ThemeUtils.getThemedIcon(R.attr.icon_commands, getContext()), R.string.help_nav_commands, null, WebActivity_.intentBuilder(this).build().putExtra("ru.melritra.pandora.URI_EXTRA", getString(R.string.help_nav_commands_url)).putExtra("ru.melritra.pandora.TITLE_EXTRA", getString(R.string.help_nav_commands))));
            adapter.add(new HelpItem(ThemeUtils.getThemedIcon(R.attr.icon_question, getContext()), R.string.help_user_manual, null, WebActivity_.intentBuilder(this).build().putExtra("ru.melritra.pandora.URI_EXTRA", getString(R.string.help_user_manual_url)).putExtra("ru.melritra.pandora.TITLE_EXTRA", getString(R.string.help_user_manual))));
            adapter.add(new HelpItem(ThemeUtils.getThemedIcon(R.attr.icon_map, getContext()), R.string.title_map, null, WebActivity_.intentBuilder(this).build().putExtra("ru.melritra.pandora.URI_EXTRA", getString(R.string.help_map_manual_url)).putExtra("ru.melritra.pandora.TITLE_EXTRA", getString(R.string.title_map))));
            adapter.add(new HelpItem(ThemeUtils.getThemedIcon(R.attr.icon_tracks, getContext()), R.string.help_track_manual, null, WebActivity_.intentBuilder(this).build().putExtra("ru.melritra.pandora.URI_EXTRA", getString(R.string.help_track_manual_url)).putExtra("ru.melritra.pandora.TITLE_EXTRA", getString(R.string.help_track_manual))));
        }

        adapter.add(new HelpItem(-1, R.string.map_license, null, new Intent(Intent.ACTION_VIEW, Uri.parse("https://yandex.ru/legal/maps_termsofuse"))));

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new HelpAdapter(getActivity());
    }
}
