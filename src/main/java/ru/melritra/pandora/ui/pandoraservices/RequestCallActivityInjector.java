package ru.melritra.pandora.ui.pandoraservices;

import com.google.gson.Gson;

import unnamed.AppSession;
import unnamed.AppStorage;
import unnamed.PostBackCallUseCase;
import unnamed.m60;

public final class RequestCallActivityInjector {
  /**
   * The providers are not kept. Only the static inject method assigns the presenter field.
   */
  public RequestCallActivityInjector(
      m60<AppStorage> supertypeInjector,
      m60<AppSession> appSession,
      m60<Gson> gsonProvider,
      m60<PostBackCallUseCase> presenter) {
  }

  public static void inject(RequestCallActivity instance, PostBackCallUseCase presenter) {
    instance.presenter = presenter;
  }
}
