/*
 * Shows the push-notification rules of the current device in a list and sends edits back. The
 * services are injected in onCreate. When initToolbar runs, it sets up the list and has the use
 * case load the rules, then builds a RulesAdapter that pairs them with the fixed id list.
 * saveRules sends the adapter's rules through RulesService and, on the response, loads again and
 * replaces the adapter. A non-cancelable progress dialog covers each load and save.
 */
package ru.melritra.pandora.ui.settings;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.json.RulesResult;

import unnamed.AnimationResolver;
import unnamed.ErrorLogger;
import unnamed.LoadRulesEventsUseCase;
import unnamed.RulesAdapter;
import unnamed.RulesService;
import unnamed.HorizontalDividerDecoration;

public class PushRulesSettingsActivity extends BaseActivity {

    /**
     * Filled by the app component in onCreate; it must be set before initToolbar starts a load.
     */
    RulesService rulesService;

    RecyclerView rulesList;
    private RulesAdapter rulesAdapter;

    LoadRulesEventsUseCase rulesRepository;

    private ProgressDialog progressDialog;

    /**
     * Ids handed to every RulesAdapter, in this order: 21 entries, with a new list built on each
     * call.
     */
    private List<Long> getRuleIds() {
        List<Long> ids = new ArrayList<>();

        ids.add(1L);
        ids.add(2L);
        ids.add(3L);
        ids.add(4L);
        ids.add(5L);
        ids.add(6L);
        ids.add(7L);
        ids.add(8L);
        ids.add(9L);
        ids.add(10L);
        ids.add(11L);
        ids.add(12L);
        ids.add(13L);
        ids.add(14L);
        ids.add(15L);
        ids.add(16L);
        ids.add(17L);
        ids.add(19L);
        ids.add(37L);
        ids.add(32L);
        ids.add(33L);

        return ids;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressDialog = new ProgressDialog(this);
        // Because it can't be cancelled, the dialog stays up until a callback, onErrorShown or
        // onDestroy dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));

        PandoraApplication
                .getAppComponent()
                .inject(this);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();

        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);

        rulesList.setLayoutManager(layout);

        // Divider builder: color, height, then left/right margins.
        rulesList.addItemDecoration(new HorizontalDividerDecoration
                .Builder(this)
                .color(ContextCompat
                        .getColor(this, AnimationResolver.resolve(R.attr.colorPrimary, this)))
                .sizeResId(R.dimen.divider_height)
                .marginResId(R.dimen.default_dimen, R.dimen.default_dimen)
                .build()
        );

        progressDialog.show();
        // The dialog is dismissed before the adapter is built. onErrorShown also dismisses it for
        // errors reported through the base class.
        rulesRepository.execute(device.getId(), list -> {
            progressDialog.dismiss();
            rulesAdapter = new RulesAdapter(getRuleIds(), list);
            rulesList.setAdapter(rulesAdapter);
        });
    }

    @Override
    public void onErrorShown() {
        super.onErrorShown();

        progressDialog.dismiss();
    }

    void saveRules() {
        // If the first load has not finished, rulesAdapter is still null, so getRules throws
        // inside this try and the catch closes the dialog and logs. Only exceptions thrown
        // synchronously here are caught, not ones raised later in the callbacks.
        try {
            progressDialog.show();
            rulesService.sendRules(new RulesResult(device.getId(), rulesAdapter.getRules()), response -> {
                // After the send answers, the rules are loaded again rather than kept from the old
                // adapter, and a fresh adapter replaces it.
                rulesRepository.execute(device.getId(), list -> {
                    rulesAdapter = new RulesAdapter(getRuleIds(), list);
                    rulesList.setAdapter(rulesAdapter);

                    progressDialog.dismiss();

                    showSnackbar(getString(R.string.settings_sended));
                });
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            ErrorLogger.log(e, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog keeps it from staying attached to the destroyed window; after
        // that, the service and the use case are stopped.
        progressDialog.dismiss();
        rulesService.cancel();
        rulesRepository.dispose();
    }
}
