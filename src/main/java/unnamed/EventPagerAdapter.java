/*
 * Pager adapter giving four statistics pages of one device, each a StatsFragment built from its
 * page position and the device id.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ru.melritra.pandora.ui.fragments.StatsFragment;

/**
 * The statistics pages above the event feed: day, week, month and year of one device.
 */
public class EventPagerAdapter extends FragmentStatePagerAdapter {
    private static final int PAGE_COUNT = 4;

    private final long deviceId;

    public EventPagerAdapter(FragmentManager fragmentManager, long deviceId) {
        // With this behaviour only the page on screen is resumed; the other created pages stay
        // started, so per-page work tied to onResume runs only for the visible one.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.deviceId = deviceId;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions run 0 to 3 and are passed through unchanged; StatsFragment decides what each
        // index shows.
        return StatsFragment.newInstance(position, deviceId);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
