/*
 * Fetches updates from the server for the home screen widgets and merges them into AlarmDataStore.
 * It runs only if at least one of the six widget kinds is placed, a token exists and no other
 * update is underway. The isUpdating flag is set before the request and reset in both the success
 * and error paths. On success it stores the new timestamp, feed items, statuses and movement
 * states, clears finished or stale command entries, then broadcasts a completion action and a
 * redraw action.
 */
package ru.melritra.pandora.receivers;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Map;

import ru.melritra.pandora.model.domains.json.LentaItem;
import ru.melritra.pandora.model.domains.json.UpdatesResult;
import ru.melritra.pandora.model.domains.types.AlarmStatus;
import ru.melritra.pandora.widget.ui.ButtonWidget;
import ru.melritra.pandora.widget.ui.IconWidget;
import ru.melritra.pandora.widget.ui.MapWidget;
import ru.melritra.pandora.widget.ui.SingleMapWidget;
import ru.melritra.pandora.widget.ui.SingleWidget;
import ru.melritra.pandora.widget.ui.WebastoWidget;

import unnamed.AlarmDataStore;
import unnamed.BroadcastUtils;
import unnamed.DataMapper;
import unnamed.ErrorLogger;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.MovementState;

public class WidgetUpdatesDataReceiver extends BroadcastReceiver {
    /**
     * Holds the updates-request subscription, which is cleared at the end of either callback.
     */
    private CompositeDisposable subscriptions;

    public WidgetUpdatesDataReceiver() {
        this.subscriptions = new CompositeDisposable();
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        final ComponentName iconWidget = new ComponentName(context.getPackageName(), IconWidget.class.getName());
        final ComponentName singleWidget = new ComponentName(context.getPackageName(), SingleWidget.class.getName());
        final ComponentName mapWidget = new ComponentName(context.getPackageName(), MapWidget.class.getName());
        final ComponentName buttonWidget= new ComponentName(context.getPackageName(), ButtonWidget.class.getName());
        final ComponentName webastoWidget= new ComponentName(context.getPackageName(), WebastoWidget.class.getName());
        final ComponentName singleMapWidget= new ComponentName(context.getPackageName(), SingleMapWidget.class.getName());

        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        // getAppWidgetIds returns the ids of the placed instances of each provider; an empty array
        // means none of that kind is placed.
        int[] iconWidgetAppWidgetIds = appWidgetManager.getAppWidgetIds(iconWidget);
        int[] singleWidgetAppWidgetIds = appWidgetManager.getAppWidgetIds(singleWidget);
        int[] mapWidgetAppWidgetIds = appWidgetManager.getAppWidgetIds(mapWidget);
        int[] buttonWidgetAppWidgetIds = appWidgetManager.getAppWidgetIds(buttonWidget);
        int[] webastoWidgetAppWidgetIds = appWidgetManager.getAppWidgetIds(webastoWidget);
        int[] mapSingleWidgetAppWidgetIds = appWidgetManager.getAppWidgetIds(singleMapWidget);

        // With no widget of any of the six kinds placed, there is nothing to refresh, so no
        // request is made.
        if (iconWidgetAppWidgetIds.length == 0
                && singleWidgetAppWidgetIds.length == 0
                && mapWidgetAppWidgetIds.length == 0
                && buttonWidgetAppWidgetIds.length == 0
                && webastoWidgetAppWidgetIds.length == 0
                && mapSingleWidgetAppWidgetIds.length == 0) {
            return;
        }

        final AlarmDataStore pandoraData = AlarmDataStore.getInstance(context);

        // Skips the request when there is no token or an update is already running, so repeated
        // broadcasts do not start parallel requests.
        if (TextUtils.isEmpty(pandoraData.getAuth().getToken()) || pandoraData.isUpdating()) {
            return;
        }

        // The flag is raised before the request starts, and START_UPDATING_WIDGET_ACTION is
        // broadcast.
        pandoraData.setUpdating(true);
        BroadcastUtils.sendBroadcastCompat(context, new Intent("ru.melritra.pandora.START_UPDATING_WIDGET_ACTION"));

        // Passes -1 as the second argument and retries up to 3 times, so the request may be made
        // up to 4 times before the error handler runs.
        subscriptions.add(pandoraData.getApi().getService().getUpdates(
                pandoraData.getAuth().getToken(),
                Long.valueOf(-1))
                .retry(3L)
                .subscribeOn(Schedulers.io())
                .subscribe((UpdatesResult updateResult) -> {
                       /* Update widgets data */
                               try {
                                   pandoraData.setTs(updateResult.getTs());

                                   // Each feed item's device id is looked up again in the same
                                   // list with DataMapper.findLentaItem, and the item returned
                                   // replaces the stored entry for that device.
                                   if (updateResult.getLenta() != null && updateResult.getLenta().size() > 0) {
                                       for (LentaItem deviceLenta : updateResult.getLenta()) {
                                           LentaItem newDeviceLenta = DataMapper.findLentaItem(
                                                   updateResult.getLenta(),
                                                   deviceLenta.getObj().getDev_id());

                                           if (newDeviceLenta != null) {
                                               pandoraData.getLentaItems().remove(deviceLenta.getObj().getDev_id());
                                               pandoraData.getLentaItems().put(deviceLenta.getObj().getDev_id(), newDeviceLenta);
                                           }
                                       }
                                   }
                           /*
                            * Update device statuses
                            */


                                   if (updateResult.getStats() != null && updateResult.getStats().size() > 0) {
                                       // Null status values are skipped, so a device with a null
                                       // status keeps its previously stored status and movement
                                       // state.
                                       for (Map.Entry<Long, AlarmStatus> statusEntry : updateResult.getStats().entrySet()) {
                                           if (statusEntry.getValue() != null) {
                                               pandoraData.getStatuses().remove(statusEntry.getKey());
                                               pandoraData.getStatuses().put(statusEntry.getKey(), statusEntry.getValue());

                                               // DataMapper derives the movement state from the new
                                               // status, and it is compared with the one stored
                                               // before this update.
                                               MovementState newMode = DataMapper.toMovementState(statusEntry.getValue());
                                               MovementState oldMode = pandoraData.getMovementStates().get(statusEntry.getKey());

                                               // The states are compared by reference. On a change,
                                               // the new state is stored and the device's state
                                               // cache entry is dropped. A device seen for the
                                               // first time has a null oldMode, so it counts as a
                                               // change unless newMode is also null.
                                               if (oldMode != newMode) {
                                                   pandoraData.getMovementStates().remove(statusEntry.getKey());
                                                   pandoraData.getMovementStates().put(statusEntry.getKey(), newMode);
                                                   pandoraData.getStateCache().remove(statusEntry.getKey());
                                               }
                                           }
                                       }
                                   }
                               } catch (Exception ex) {
                                   // The exception is logged without extra context; the finally
                                   // block still applies times and command cleanup, sends the
                                   // broadcasts and resets the flag.
                                   ErrorLogger.logException(ex, null);
                               } finally {
                                   // Times are passed to updateTimes only when the map is non-null
                                   // and non-empty.
                                   if (updateResult.getTime() != null && updateResult.getTime().size() > 0
                                           && updateResult.getTime() != null && updateResult.getTime().size() > 0) {
                                       pandoraData.updateTimes(updateResult.getTime());
                                   }

                                   // Each device present in the ucr map has its in-progress flag
                                   // and tap time removed, which ends the polling loop in
                                   // WidgetCommandReceiver.
                                   if (updateResult.getUcr() != null && updateResult.getUcr().size() > 0) {
                                       for (Map.Entry<Long, Integer> commandEntry : updateResult.getUcr().entrySet()) {
                                           pandoraData.getUpdatingDevices().remove(commandEntry.getKey());
                                           pandoraData.getCommandTimes().remove(commandEntry.getKey());
                                       }
                                   }

                                   if (pandoraData.getCommandTimes() != null) {
                                       for (Map.Entry<Long, Long> todoEntry : pandoraData.getCommandTimes().entrySet()) {
                                           if (todoEntry.getValue() != null) {
                                               long timeDiff = System.currentTimeMillis() - todoEntry.getValue();

                                               // Entries older than 40000 ms are dropped together
                                               // with their in-progress flags; for example, a tap
                                               // stored 45 s ago is cleared, while one stored 30 s
                                               // ago stays.
                                               if (timeDiff > 40000) {
                                                   pandoraData.getUpdatingDevices().remove(todoEntry.getKey());
                                                   pandoraData.getCommandTimes().remove(todoEntry.getKey());
                                               }
                                           }
                                       }
                                   }

                                   // In both callbacks, completion is broadcast before the redraw
                                   // request.
                                   BroadcastUtils.sendBroadcastCompat(context, new Intent("ru.melritra.pandora.COMPLETE_UPDATING_WIDGET_ACTION"));
                                   BroadcastUtils.sendBroadcastCompat(context, new Intent("ru.melritra.pandora.UPDATE_WIDGET_ACTION"));

                                   // Clearing disposes the finished subscription so the composite
                                   // does not keep holding it.
                                   subscriptions.clear();

                                   // Reset last, after the broadcasts, so no new update can pass
                                   // the isUpdating check while this one is still writing state.
                                   pandoraData.setUpdating(false);
                               }
                       },
                        (Throwable throwable) -> {
                                // On error, after the retries, the flag is reset first and then
                                // the same two broadcasts are sent; stored data is left as it was.
                                pandoraData.setUpdating(false);

                                BroadcastUtils.sendBroadcastCompat(context, new Intent("ru.melritra.pandora.COMPLETE_UPDATING_WIDGET_ACTION"));
                                BroadcastUtils.sendBroadcastCompat(context, new Intent("ru.melritra.pandora.UPDATE_WIDGET_ACTION"));

                                subscriptions.clear();
                        }));
    }
}
