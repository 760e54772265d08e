/*
 * Writes a PaidBundleLoader into a ServicesFragment's package-private presenter field, which
 * ServicesFragment then uses to load and release paid bundles.
 */
package ru.melritra.pandora.ui.fragments;

import javax.inject.Provider;
import unnamed.PaidBundleLoader;

public final class PresenterInjector
{
    public PresenterInjector(final Provider<PaidBundleLoader> paidBundleLoaderProvider)
    {
    }

    public static void injectPresenter(final ServicesFragment servicesFragment, final PaidBundleLoader presenter)
    {
        servicesFragment.presenter = presenter;
    }

}
