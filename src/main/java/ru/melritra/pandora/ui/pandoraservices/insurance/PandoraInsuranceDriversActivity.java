/*
 * Lets the user choose how many drivers to enter. Each choice replaces the drivers list with an
 * empty one and sets driverCount before starting the next screen. Counts one to four go to the
 * first driver info screen; the contact choice sets zero and goes straight to contact info.
 */
package ru.melritra.pandora.ui.pandoraservices.insurance;

import android.os.Bundle;

import java.util.ArrayList;

import ru.melritra.pandora.BaseActivity;

import unnamed.DriverInfo;

public class PandoraInsuranceDriversActivity extends BaseActivity {

    /**
     * The list must start empty because each driver screen takes its index from the list size
     * after appending. With a count of 2, the first screen gets index 0 and opens a second; that
     * one gets index 1 and, since 1 + 1 >= 2, opens contact info.
     */
    public void openDriverInfoOne() {
        runtimeStorage.getInsuranceRequest().setDrivers(new ArrayList<DriverInfo>());
        runtimeStorage.getInsuranceRequest().setDriverCount(1);
        startActivity(PandoraInsuranceDriverInfoActivity_.builder(this).build());
    }

    public void openDriverInfoTwo() {
        runtimeStorage.getInsuranceRequest().setDrivers(new ArrayList<DriverInfo>());
        runtimeStorage.getInsuranceRequest().setDriverCount(2);
        startActivity(PandoraInsuranceDriverInfoActivity_.builder(this).build());
    }

    public void openDriverInfoThree() {
        runtimeStorage.getInsuranceRequest().setDrivers(new ArrayList<DriverInfo>());
        runtimeStorage.getInsuranceRequest().setDriverCount(3);
        startActivity(PandoraInsuranceDriverInfoActivity_.builder(this).build());
    }

    public void openDriverInfoFour() {
        runtimeStorage.getInsuranceRequest().setDrivers(new ArrayList<DriverInfo>());
        runtimeStorage.getInsuranceRequest().setDriverCount(4);
        startActivity(PandoraInsuranceDriverInfoActivity_.builder(this).build());
    }

    public void openContactInfo() {
        runtimeStorage.getInsuranceRequest().setDrivers(new ArrayList<DriverInfo>());
        runtimeStorage.getInsuranceRequest().setDriverCount(0);
        startActivity(PandoraInsuranceContactInfoActivity_.newIntentBuilder(this).build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        skipTheme = true;
        super.onCreate(savedInstanceState);

        // Выключаем проверку Pin кода
        pinEnabled = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        pinEnabled = false;
    }
}
