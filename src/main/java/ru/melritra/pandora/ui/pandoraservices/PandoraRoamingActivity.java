/*
 * Shows the roaming bundle of the current device and lets the user buy it for a chosen date range.
 * onCreate loads the group under the key roaming and then sets up the date format. initToolbar
 * shows one of two layouts: the active status, plus the paid period in the work state, or a
 * purchase form with a default range and date pickers. updateText prints the range and works out
 * the inclusive day count and total price from the first period's daily price. purchase sends the
 * range, reloads the bundles and redraws, and onDestroy cancels both interactors.
 */
package ru.melritra.pandora.ui.pandoraservices;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.interactor.impl.params.user.BuyBundleParam;
import ru.melritra.pandora.model.domains.types.PaidBundleGroup;
import ru.melritra.pandora.model.domains.types.PaidBundlePeriod;

import unnamed.ResultCallback;
import unnamed.PaidBundleLoader;
import unnamed.BundlePurchaser;
import com.jakewharton.rxbinding.view.RxView;

public class PandoraRoamingActivity extends BaseActivity
{

    /**
     * First and last day of the range to buy. They are set only in initToolbar's inactive branch,
     * which updateText and purchase rely on having run.
     */
    Calendar fromDate;
    Calendar toDate;
    BundlePurchaser purchaseInteractor;
    PaidBundleLoader bundleLoader;
    ConstraintLayout inactiveLayout;
    LinearLayout activeLayout;
    TextView totalPrice;
    TextView periodText;
    TextView workStateText;
    TextView fromDateButton;
    TextView toDateButton;
    TextView statusText;
    TextView buyButton;
    /**
     * The current roaming group, replaced after each purchase reload.
     */
    private PaidBundleGroup bundleGroup;
    private DateFormat dateFormat;

    /** The number of the calendar's local date, counted in days since the epoch. */
    private static long localDay(Calendar calendar)
    {
        // getTimeInMillis counts from UTC midnight, so the zone and DST offsets are added before
        // the division. At UTC+3, 01:00 local is 22:00 UTC on the day before, and adding 3 hours
        // puts it back on the local date before the truncation.
        return (calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET))
                / TimeUnit.DAYS.toMillis(1L);
    }

    void updateText()
    {
        fromDateButton.setText(dateFormat.format(fromDate.getTime()));
        toDateButton.setText(dateFormat.format(toDate.getTime()));
        // The day count is inclusive. toDate starting at fromDate plus 2 days gives a 2-day
        // difference, so 3 days; with a daily price of 100 the total shown is 300. The difference
        // counts local calendar dates, so neither a daylight saving change nor the time of day
        // shifts it.
        long l1 = localDay(toDate) - localDay(fromDate) + 1L;
        // The first period's price serves as the daily rate.
        PaidBundlePeriod paidbundleperiod = (PaidBundlePeriod)(new ArrayList(bundleGroup.getPeriod().values())).get(0);
        // The int price times the long day count is computed as a long, so a long range does not
        // overflow int.
        totalPrice.setText(String.format("%s %d %s (%d %s/\u0434\u0435\u043D\u044C)\r\n%s: %d", new Object[] {
            getString(2131820808), Long.valueOf(paidbundleperiod.getPrice().intValue() * l1), getString(2131820812), paidbundleperiod.getPrice(), getString(2131820812), getString(2131820809), Long.valueOf(l1)
        }));
    }

    @Override
    public void initToolbar()
    {
        super.initToolbar();
        String.format("file:///android_asset/services/roaming-info%s.html", new Object[] {
            runtimeStorage.getSettings().getLocaleSuffix()
        });
        activeLayout.setVisibility(bundleGroup.getActive() ? 0 : 8);
        inactiveLayout.setVisibility(bundleGroup.getActive() ? 8 : 0);
        if(bundleGroup.getActive())
        {
            statusText.setText(bundleGroup.getStatus());
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
            // getState is compared with equals, so it must be non-null whenever the group is
            // active.
            periodText.setVisibility(bundleGroup.getState().equals("work") ? 0 : 8);
            workStateText.setVisibility(bundleGroup.getState().equals("work") ? 0 : 8);
            // Dates arrive as yyyy-MM-dd and are shown again in the short locale style. If either
            // fails to parse, the exception is dropped and periodText keeps its previous text.
            try
            {
                periodText.setText(String.format("%s %s %s %s", new Object[] {
                    getString(2131821466), dateFormat.format(simpledateformat.parse(bundleGroup.getFrom())), getString(2131821525), dateFormat.format(simpledateformat.parse(bundleGroup.getTo()))
                }));
            }
            catch(Exception exception) { }
        } else
        {
            // Default range: tomorrow, with the hour, minute and second fields zeroed, through two
            // days later, which gives 3 days inclusive.
            fromDate = Calendar.getInstance();
            fromDate.set(10, 0);
            fromDate.set(12, 0);
            fromDate.set(13, 0);
            fromDate.add(5, 1);
            // toDate is a clone, so moving it never shifts fromDate.
            toDate = (Calendar)fromDate.clone();
            toDate.add(5, 2);
            updateText();
            RxView.clicks(fromDateButton).subscribe((ResultCallback<Void>) v -> {
                // Each picker opens on the date it edits, using Calendar fields 1, 2 and 5 for
                // year, month and day of month.
                DatePickerDialog datepickerdialog = new DatePickerDialog(this, new PandoraRoamingStartDateListener(this), fromDate.get(1), fromDate.get(2), fromDate.get(5));
                datepickerdialog.show();
            });
            RxView.clicks(toDateButton).subscribe((ResultCallback<Void>) v -> {
                DatePickerDialog datepickerdialog = new DatePickerDialog(this, new PandoraRoamingEndDateListener(this), toDate.get(1), toDate.get(2), toDate.get(5));
                datepickerdialog.show();
            });
        }
    }

    public void purchase()
    {
        // The range is sent as dd/MM/yyyy-dd/MM/yyyy, first day then last day.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("dd/MM/yyyy");
        // Buys the first period, the same one whose price updateText multiplies.
        PaidBundlePeriod paidbundleperiod = (PaidBundlePeriod)(new ArrayList(bundleGroup.getPeriod().values())).get(0);
        BuyBundleParam buybundleparam = new BuyBundleParam(paidbundleperiod.getId(), Long.valueOf(device.getId()), String.format("%s-%s", new Object[] {
            simpledateformat.format(fromDate.getTime()), simpledateformat.format(toDate.getTime())
        }));
        purchaseInteractor.execute(buybundleparam, result -> bundleLoader.loadPaidBundles(Long.valueOf(device.getId()), map -> {
            // The screen is redrawn from the reloaded group, which now shows the bought period.
            bundleGroup = runtimeStorage.getPaidBundles().getGroup("roaming");
            initToolbar();
            showSnackbar(getString(2131821397));
            // After a purchase, the buy button is disabled and dimmed to 20% opacity.
            buyButton.setEnabled(false);
            buyButton.setAlpha(0.2F);
        }));
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        PandoraApplication.getAppComponent().inject(this);
        // Loaded before super.onCreate so that skipTheme is already decided when the base class
        // runs.
        bundleGroup = runtimeStorage.getPaidBundles().getGroup("roaming");
        if(!bundleGroup.getActive())
            skipTheme = true;
        super.onCreate(bundle);
        // Short date style (3) in the device locale. It must be set before initToolbar or
        // updateText format any dates.
        dateFormat = DateFormat.getDateInstance(3, getResources().getConfiguration().locale);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels the purchase and reload interactors that purchase may have started.
        purchaseInteractor.cancel();
        bundleLoader.cancel();
    }

}
