/*
 * Provides static methods that store a geocoder, a settings loader and a settings updater into a
 * DeviceFragment3. The constructor accepts providers for the same three types.
 */
package ru.melritra.pandora.ui.fragments;

import unnamed.Geocoder;
import javax.inject.Provider;
import unnamed.SettingsLoader;
import unnamed.SettingsUpdater;

public final class DeviceFragmentInjector
    
{
    public DeviceFragmentInjector(
        Provider<Geocoder> parGeocoderProvider,
      Provider<SettingsLoader> parSettingsLoaderProvider,
      Provider<SettingsUpdater> parSettingsUpdaterProvider
    )
    {
    }

    /**
     * Each method sets one field directly, which works because DeviceFragment3 declares these
     * fields package-private and this class is in the same package.
     */
    public static void injectSettingsUpdater(DeviceFragment3 targetInstance, SettingsUpdater value)
    {
        ((DeviceFragment3) targetInstance).settingsUpdater = value;
    }

    public static void injectGeocoder(DeviceFragment3 targetInstance, Geocoder value)
    {
        ((DeviceFragment3) targetInstance).geocoder = value;
    }

    public static void injectSettingsLoader(DeviceFragment3 targetInstance, SettingsLoader value)
    {
        ((DeviceFragment3) targetInstance).settingsLoader = value;
    }
}
