/*
 * Static helper in the fragment's own package that assigns a presenter to a StatsFragment from
 * outside; it cannot be instantiated.
 */
package ru.melritra.pandora.ui.fragments;

import unnamed.StatsPresenter;

/**
 * Sets StatsFragment's package-private presenter field.
 */
public final class StatsFragmentInjector {

    private StatsFragmentInjector() {
    }

    public static void injectPresenter(StatsFragment statsFragment, StatsPresenter presenter) {
        statsFragment.presenter = presenter;
    }
}
