/*
 * Gives a RequestCallActivity its PostBackCallUseCase: the static inject method assigns it to the
 * activity's presenter field, overwriting whatever was there, null included.
 */
package ru.melritra.pandora.ui.pandoraservices;

import com.google.gson.Gson;

import unnamed.AppSession;
import unnamed.DeviceApi;
import unnamed.PostBackCallUseCase;
import javax.inject.Provider;

public final class RequestCallActivityInjector {
  public RequestCallActivityInjector(
      Provider<DeviceApi> supertypeInjector,
      Provider<AppSession> appSession,
      Provider<Gson> gsonProvider,
      Provider<PostBackCallUseCase> presenter) {
  }

  public static void inject(RequestCallActivity instance, PostBackCallUseCase presenter) {
    instance.presenter = presenter;
  }
}
