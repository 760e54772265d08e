package ru.melritra.pandora.ui.pandoraservices;

import com.google.gson.Gson;

import unnamed.AddBalanceInteractor;
import unnamed.AppSession;
import unnamed.AppStorage;
import javax.inject.Provider;

public final class AddBalanceActivityInjector {
  /**
   * The providers are accepted but not kept. Only the static inject method assigns anything.
   */
  public AddBalanceActivityInjector(Provider<AppStorage> supertypeInjector, Provider<AppSession> appSession, Provider<Gson> gsonProvider, Provider<AddBalanceInteractor> presenter) {
  }

  public static void inject(AddBalanceActivity instance, AddBalanceInteractor presenter) {
    instance.presenter = presenter;
  }
}
