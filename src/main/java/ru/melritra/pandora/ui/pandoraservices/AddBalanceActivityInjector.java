package ru.melritra.pandora.ui.pandoraservices;

import com.google.gson.Gson;

import unnamed.AddBalanceInteractor;
import unnamed.AppSession;
import unnamed.AppStorage;
import unnamed.m60;

public final class AddBalanceActivityInjector {
  /**
   * The providers are accepted but not kept. Only the static inject method assigns anything.
   */
  public AddBalanceActivityInjector(m60<AppStorage> supertypeInjector, m60<AppSession> appSession, m60<Gson> gsonProvider, m60<AddBalanceInteractor> presenter) {
  }

  public static void inject(AddBalanceActivity instance, AddBalanceInteractor presenter) {
    instance.presenter = presenter;
  }
}
