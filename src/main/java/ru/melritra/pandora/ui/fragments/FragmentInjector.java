/*
 * Assigns service instances to DeviceFragment fields. Each static method writes one field of the
 * given fragment directly and checks nothing, so a null target clears that field.
 */
package ru.melritra.pandora.ui.fragments;

import unnamed.CommandSender;
import unnamed.Geocoder;
import unnamed.PollingTask;
import javax.inject.Provider;
import unnamed.SoundPlayer;
import unnamed.WeatherRepository;

/**
 * Injects services into DeviceFragment fields.
 */
public final class FragmentInjector {

  public FragmentInjector(
          Provider<SoundPlayer> soundPlayerProvider,
          Provider<Geocoder> addressResolverProvider,
          Provider<WeatherRepository> temperatureResolverProvider,
          Provider<PollingTask> pollingTaskProvider,
          Provider<CommandSender> commandSenderProvider) {

  }

  public static void injectSoundPlayer(DeviceFragment fragment, SoundPlayer target) {
    // Any earlier value is overwritten; the other inject methods behave the same way for their own
    // fields.
    fragment.soundPlayer = target;
  }

  public static void injectAddressResolver(DeviceFragment fragment, Geocoder target) {
    fragment.addressResolver = target;
  }

  public static void injectTemperatureResolver(DeviceFragment fragment, WeatherRepository target) {
    fragment.temperatureResolver = target;
  }

  public static void injectPollingTask(DeviceFragment fragment, PollingTask target) {
    fragment.pollingTask = target;
  }

  public static void injectCommandSender(DeviceFragment fragment, CommandSender target) {
    fragment.commandSender = target;
  }

}
