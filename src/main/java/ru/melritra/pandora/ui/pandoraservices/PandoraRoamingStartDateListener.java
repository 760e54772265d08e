/*
 * Handles the start-date picker for the roaming period: a date less than a full day ahead of now
 * is ignored, and a start that leaves under three days before toDate moves toDate to two days
 * after it.
 */
package ru.melritra.pandora.ui.pandoraservices;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

class PandoraRoamingStartDateListener
        implements DatePickerDialog.OnDateSetListener {
    final PandoraRoamingActivity activity;

    PandoraRoamingStartDateListener(PandoraRoamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar newDate = Calendar.getInstance();
        newDate.set(Calendar.YEAR, year);
        newDate.set(Calendar.MONTH, monthOfYear);
        newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        long diffFromDateTimeInMillis = newDate.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
        // toDate must already be set here, since the gap to the current end date decides whether
        // it is pushed forward.
        long diffInDays = activity.toDate.getTimeInMillis() - newDate.getTimeInMillis();
        // the start date must lie at least one day ahead
        if (TimeUnit.MILLISECONDS.toDays(diffFromDateTimeInMillis) < 1) {
            return;
        }
        // push the end date forward when the period gets too short
        if (TimeUnit.MILLISECONDS.toDays(diffInDays) < 3) {
            // Cloned so toDate is its own object; adding days to a shared instance would shift
            // fromDate as well. Example: a start on the 20th with the end on the 21st moves the
            // end to the 22nd.
            activity.toDate = (Calendar) newDate.clone();
            activity.toDate.add(Calendar.DATE, 2);
        }
        activity.fromDate = newDate;
        activity.updateText();
    }
}
