/*
 * Starts the insurance flow: it resets the shared insurance request, lets the user pick a region,
 * then records the passport flag and opens the STS photo screen. Both option buttons stay disabled
 * until a region is chosen, and the region's list position decides whether the first option
 * becomes available.
 */
package ru.melritra.pandora.ui.pandoraservices.insurance;

import android.os.Bundle;
import android.widget.TextView;

import ru.melritra.pandora.BaseActivity;

import unnamed.AlertDialogs;
import unnamed.PandoraSettings;

public class PandoraInsuranceStepsActivity extends BaseActivity {

    TextView firstOption;

    TextView secondOption;

    TextView regionPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        skipTheme = true;
        super.onCreate(savedInstanceState);
        pinEnabled = false;
        // дальше будим создавать всё, поэтому убиваем текущую настройку
        runtimeStorage.setInsuranceRequest(new PandoraSettings());
    }

    @Override
    public void onPause() {
        super.onPause();
        pinEnabled = false;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // Both options start disabled and dimmed to 0.2 alpha, so no STS screen opens before a
        // region is stored in the request.
        firstOption.setEnabled(false);
        firstOption.setAlpha(0.2f);
        secondOption.setEnabled(false);
        secondOption.setAlpha(0.2f);
    }

    public void showRegionDialog() {
        String[] regionsItems = {"Москва", "Московская область", "Санкт-Петербург", "Ленинградская область", "Калуга", "Другой регион"};
        // формируем диалог с готовыми пунктами
        new AlertDialogs.Builder(this)
                .items(regionsItems)
                .itemsCallbackSingleChoice(-1, (dialog, itemView, which, text) -> {
                    // при выборе
                    // сохраняем настройку
                    runtimeStorage.getInsuranceRequest().setRegion(regionsItems[which]);
                    // ставим видимую надпись в поле
                    regionPicker.setText(regionsItems[which]);
                    // включаем кнопку дальше
                    this.secondOption.setEnabled(true);
                    this.secondOption.setAlpha(1);
                    // Positions 0 to 3 enable the first option; positions 4 and 5 disable it, so
                    // picking position 5 after position 1 turns the first option off again.
                    if (which < 4) {
                        this.firstOption.setEnabled(true);
                        this.firstOption.setAlpha(1);
                    } else {
                        this.firstOption.setEnabled(false);
                        this.firstOption.setAlpha(0.2f);
                    }
                    return true; // дальше логика определяется кнопками
                })
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .build().show();
    }

    public void startStsFlagOn() {
        // The STS screen reads this flag to show its status text and to choose the passport or the
        // PTS screen next.
        runtimeStorage.getInsuranceRequest().setPassport(true);
        startActivity(PandoraInsuranceSTSActivity_.builderFor(this).get());
    }

    public void startStsFlagOff() {
        runtimeStorage.getInsuranceRequest().setPassport(false);
        startActivity(PandoraInsuranceSTSActivity_.builderFor(this).get());
    }
}
