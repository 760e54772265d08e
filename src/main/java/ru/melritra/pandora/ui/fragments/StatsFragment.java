/*
 * Shows driving statistics for one device over one period, picked by page number: 0 day, 1 week, 2
 * month, 3 year. newInstance stores the page and device id in the arguments, and onCreate reads
 * them back and injects the presenter. loadPeriod sets the label and cache key, hides the content
 * behind a progress bar, then shows the cached result or asks the presenter to load it. showStats
 * caches what arrives and fills the four text views.
 */
package ru.melritra.pandora.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ru.melritra.pandora.BaseFragment;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.interactor.impl.params.events.StatsParam;
import ru.melritra.pandora.model.domains.json.StatResult;

import unnamed.DurationFormatter;
import unnamed.StatsPresenter;

public class StatsFragment extends BaseFragment
{
    private int pageNumber;
    private long deviceId;
    /**
     * Period plus device id, e.g. page 1 and device 42 give "week_42". Set by loadPeriod and used
     * by showStats to store the result.
     */
    private String cacheKey;
    private String periodKey;

    StatsPresenter presenter;

    protected TextView periodLabel;

    protected TextView alarmText;
    protected TextView timeText;
    protected TextView distanceText;
    protected TextView speedText;
    protected ProgressBar progressBar;
    protected LinearLayout contentLayout;

    /**
     * Returns a ProgressFragment. Page number and device id travel in the arguments, so onCreate
     * reads them back after re-creation.
     */
    public static StatsFragment newInstance(final int pageNumber, final long deviceId)
    {
        final StatsFragment statsFragment = new ProgressFragment();
        final Bundle arguments = new Bundle();
        arguments.putInt("arg_page_number", pageNumber);
        arguments.putLong("arg_device_id", deviceId);
        statsFragment.setArguments(arguments);
        return statsFragment;
    }

    private void showStats(final StatResult statResult)
    {
        // A null result returns early, leaving the progress bar showing and the cache untouched.
        if (statResult == null) return;
        // Removing before putting replaces any older entry under the same key.
        this.runtimeStorage.getAccount().getStatsCache().remove(this.cacheKey);
        this.runtimeStorage.getAccount().getStatsCache().put(this.cacheKey, statResult);
        contentLayout.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
        // Each missing value shows "--".
        this.alarmText.setText(statResult.getAlarm() != null ? String.valueOf(statResult.getAlarm()) : "--");
        this.timeText.setText(statResult.getTime() != null ? DurationFormatter.formatDuration(statResult.getTime().longValue(), this.getActivity()) : "--");
        // Distance and speed are rounded to whole numbers, e.g. 12.6 shows as "13" followed by the
        // unit string.
        this.distanceText.setText(statResult.getDist() != null ? String.format("%.0f %s", statResult.getDist(), this.getString(R.string.sl_km)) : "--");
        this.speedText.setText((statResult.getSpeed() != null) ? String.format("%.0f %s", statResult.getSpeed(), this.getString(R.string.sl_kmh)) : "--");
    }

    public void loadPeriod()
    {
        // The arrows in the label point to the neighbouring pages, so the first page has only a
        // right arrow and the last only a left one. Any other page number leaves cacheKey and
        // periodKey as they were.
        if (this.pageNumber == 0)
        {
            this.periodLabel.setText(String.format("%s >", this.getString(R.string.day)));
            cacheKey = String.format("day_%d", deviceId);
            periodKey = "day";
        }
        else if (this.pageNumber == 1)
        {
            this.periodLabel.setText(String.format("< %s >", this.getString(R.string.week)));
            cacheKey = String.format("week_%d", this.deviceId);
            periodKey = "week";
        }
        else if (this.pageNumber == 2)
        {
            this.periodLabel.setText(String.format("< %s >", this.getString(R.string.month)));
            cacheKey = String.format("month_%d", this.deviceId);
            periodKey = "month";
        }
        else if (this.pageNumber == 3)
        {
            this.periodLabel.setText(String.format("< %s", this.getString(R.string.year)));
            cacheKey = String.format("year_%d", this.deviceId);
            periodKey = "year";
        }
        this.contentLayout.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
        // A cached result is shown at once without a request. Otherwise showStats runs when the
        // presenter delivers.
        if (!this.runtimeStorage.getAccount().getStatsCache().containsKey(this.cacheKey))
        {
            this.presenter.loadStats(new StatsParam(Long.valueOf(this.deviceId), this.periodKey), this::showStats);
        }
        else
        {
            this.showStats((StatResult)this.runtimeStorage.getAccount().getStatsCache().get(this.cacheKey));
        }
    }

    public void onCreate(final Bundle bundle)
    {
        super.onCreate(bundle);
        // The arguments must be set, which newInstance does.
        this.pageNumber = this.getArguments().getInt("arg_page_number");
        this.deviceId = this.getArguments().getLong("arg_device_id");
        PandoraApplication.getAppComponent().inject(this);
    }

    public void onDetach()
    {
        super.onDetach();
        this.presenter.unsubscribe();
    }
}
