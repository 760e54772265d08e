package unnamed;

import android.content.Context;

import java.util.Locale;

import ru.melritra.pandora.interactor.impl.params.user.RegisterParam;
import ru.melritra.pandora.model.domains.json.BaseResult;

/**
 * Creates an account with users/register. The form's single name goes out as the first name
 * (name_i); surname and patronymic are left out.
 */
public class RegisterInteractor extends BaseLoader<BaseResult, RegisterParam, BaseResult> {

    public RegisterInteractor(Context context) {
    }

    @Override
    public void execute(RegisterParam param, ResultCallback<? super BaseResult> resultCallback, ResultCallback<BaseResult> errorCallback) {
        execute(api.register(dataManager.getAccount().getAccessToken(), param.getName(), null, null, param.getEmail(),
                param.getPassword(), Locale.getDefault().getLanguage()), resultCallback::onResult, errorCallback, res -> {
        }, true);
    }
}
