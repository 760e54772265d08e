/*
 * Hands an AddBalancePresenter to an AddBalanceActivity: the static inject method writes it
 * straight into the activity's presenter field, replacing any earlier value.
 */
package ru.melritra.pandora.ui.pandoraservices;

import com.google.gson.Gson;

import unnamed.AddBalancePresenter;
import unnamed.AppSession;
import unnamed.DeviceApi;
import javax.inject.Provider;

public final class AddBalanceActivityInjector {
  public AddBalanceActivityInjector(Provider<DeviceApi> supertypeInjector, Provider<AppSession> appSession, Provider<Gson> gsonProvider, Provider<AddBalancePresenter> presenter) {
  }

  public static void inject(AddBalanceActivity instance, AddBalancePresenter presenter) {
    instance.presenter = presenter;
  }
}
