/*
 * Shows the settings as swipeable tabs. initToolbar fills a TabsAdapter with fragments and their
 * titles, attaches it to the ViewPager and links the TabLayout to the pager, so both views must
 * already be bound when it runs.
 */
package ru.melritra.pandora.ui.settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import ru.melritra.pandora.BaseActivity;

import unnamed.SecondTabFragment;
import unnamed.SettingsFragment;
import unnamed.ThirdTabFragment;

public class ApplicationSettingsActivity extends BaseActivity {
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    public void initToolbar() {
        super.initToolbar();
        final TabsAdapter adapter = new TabsAdapter(
                getSupportFragmentManager());
        adapter.addTab(new SettingsFragment(), getString(2131821451));
        adapter.addTab(new SecondTabFragment(), getString(2131821448));
        // The third tab is added only when runtimeStorage is not restricted, so the pager has two
        // pages or three.
        if (!runtimeStorage.isRestricted()) {
            adapter.addTab(new ThirdTabFragment(), getString(2131821456));
        }
        viewPager.setAdapter(adapter);
        // Called after the adapter is set so the tab layout can read page titles from it.
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * Keeps fragments and titles in two parallel lists indexed by page position; addTab appends to
     * both, so they stay the same length.
     */
    class TabsAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        public TabsAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            return fragments.get(position);
        }

        /**
         * Tabs must be added before the adapter reaches the pager, because getCount is read from
         * the fragment list.
         */
        public void addTab(final Fragment fragment, final String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return titles.get(position);
        }

    }
}
