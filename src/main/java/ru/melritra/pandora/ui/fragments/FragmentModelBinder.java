package ru.melritra.pandora.ui.fragments;

import unnamed.Presenter;
import unnamed.Provider;

public final class FragmentModelBinder {
    public FragmentModelBinder(Provider<Presenter> provider) {
    }

    public static void assignModel(StatsFragment fragment,
                                   Presenter presenter) {
        // Writes the field directly, so a null presenter is stored as is.
        fragment.presenter = presenter;
    }
}
