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
        // Mark the push token as sent and persist it
        PandoraApplication.getAppComponent().getSettingsHolder().getSettings().setPushTokenSent(true);
        PandoraApplication.getAppComponent().getSettingsHolder().getSettings().save();
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }

}
