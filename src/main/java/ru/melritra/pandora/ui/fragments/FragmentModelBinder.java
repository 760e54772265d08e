/*
 * Assigns a presenter straight into a StatsFragment's field; the constructor takes a presenter
 * provider but keeps nothing from it.
 */
package ru.melritra.pandora.ui.fragments;

import unnamed.StatsPresenter;
import javax.inject.Provider;

public final class FragmentModelBinder {
    public FragmentModelBinder(Provider<StatsPresenter> provider) {
    }

    public static void assignModel(StatsFragment fragment,
                                   StatsPresenter presenter) {
        fragment.presenter = presenter;
    }
}
