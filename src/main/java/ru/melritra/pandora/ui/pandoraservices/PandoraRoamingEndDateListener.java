/*
 * Handles the end-date picker for the roaming period: a picked date is stored in the activity's
 * toDate and shown through updateText only if it lies far enough after fromDate, otherwise the
 * pick is dropped.
 */
package ru.melritra.pandora.ui.pandoraservices;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

class PandoraRoamingEndDateListener
        implements DatePickerDialog.OnDateSetListener {
    final PandoraRoamingActivity activity;


    PandoraRoamingEndDateListener(PandoraRoamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar newDate = Calendar.getInstance();
        newDate.set(Calendar.YEAR, year);
        newDate.set(Calendar.MONTH, monthOfYear);
        newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // fromDate must already be set. toDays truncates, and newDate keeps the current time of
        // day: at equal times, with fromDate on the 10th, picking the 12th gives 2 and is dropped,
        // while the 13th gives 3 and is kept.
        long diffInDays = newDate.getTimeInMillis() - activity.fromDate.getTimeInMillis();

        // the end date must not precede the start date and the period must last at least three days
        if (activity.fromDate.getTimeInMillis() > newDate.getTimeInMillis()
                || TimeUnit.MILLISECONDS.toDays(diffInDays) < 3) {
            return;
        }
        activity.toDate = newDate;
        activity.updateText();
    }
}
