/*
 * Observes a BaseResult stream: each emitted result marks the application settings as confirmed
 * and saves them. Subscription, errors and completion are ignored, and the passed activity is not
 * kept.
 */
package ru.melritra.pandora.ui;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.model.domains.json.BaseResult;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

class LoginObserver implements Observer<BaseResult> {

    LoginObserver(LoginActivity loginActivity) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResult response) {
        // Mark the setting as confirmed and persist it
        PandoraApplication.getAppComponent().getSettingsHolder().getSettings().setConfirmed(true);
        PandoraApplication.getAppComponent().getSettingsHolder().getSettings().save();
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }

}
