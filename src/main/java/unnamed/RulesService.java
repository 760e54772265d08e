/*
 * Posts a device's push rules with the stored access token; execute reports to both callbacks,
 * while sendRules serves callers that need only the success result.
 */
package unnamed;

import android.content.Context;

import javax.inject.Inject;

import ru.melritra.pandora.model.domains.json.BaseResult;
import ru.melritra.pandora.model.domains.json.RulesResult;

/**
 * Sends a device's push rules, the ids of the events to push, to rules/forpush.
 */
public class RulesService extends BaseLoader<BaseResult, RulesResult, BaseResult> {

    @Inject
    public RulesService(Context context) {
    }

    @Override
    public void execute(RulesResult rules, ResultCallback<? super BaseResult> resultCallback, ResultCallback<BaseResult> errorCallback) {
        execute(api.postPushRules(dataManager.getAccount().getAccessToken(), rules), resultCallback::onResult, errorCallback, res -> {
        }, true);
    }

    /**
     * Failures go to an error callback that does nothing, so the caller is told only of success.
     */
    public void sendRules(RulesResult rules, ResultCallback<? super BaseResult> resultCallback) {
        execute(rules, resultCallback, error -> {
        });
    }
}
