/*
 * Lets the user configure one home screen widget instance: dark or light theme, background
 * transparency, the device shown and a vehicle body skin. onCreate registers dataReceiver and
 * broadcasts a data request, and the reply fills widgetData, which the device picker and
 * applySettings both need. View binding and loadConfig run from the subclass once the layout is
 * set, and loadConfig reads this widget's values from the "PandoraWidget" preferences into the
 * controls. applySettings writes the choices back under keys that end in the widget id, broadcasts
 * an update for that id and finishes with RESULT_OK. The static load and save helpers need only a
 * Context, so they work outside the activity too.
 */
package ru.melritra.pandora.widget.ui;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ru.melritra.pandora.model.domains.types.Device;
import ru.melritra.pandora.receivers.RequestWidgetDataReceiver;

import unnamed.AlarmDataStore;
import unnamed.AlertDialogs;
import unnamed.BroadcastUtils;
import unnamed.ErrorLogger;
import com.jakewharton.rxbinding.widget.RxSeekBar;
import unnamed.VehicleBodyType;
import unnamed.WidgetData;

public class WidgetConfigureActivity extends AppCompatActivity {

    /**
     * These views are assigned by the subclass after setContentView and stay null before that,
     * which is why loadConfig is only run from there.
     */
    RadioButton darkRadio;
    RadioButton lightRadio;
    SeekBar alphaSeekBar;
    TextView alphaLabel;
    TextView deviceName;
    TextView skinName;

    /**
     * Used by dataReceiver to turn the JSON string of each reply into a WidgetData.
     */
    protected Gson gson = new Gson();

    /**
     * 0 is also AppWidgetManager.INVALID_APPWIDGET_ID, so if the launching intent has no extras
     * the id stays invalid and loadConfig finishes.
     */
    int widgetId = 0;
    private WidgetData widgetData;
    /**
     * Null until the user picks an entry in the device picker; applySettings then falls back to
     * the default device id in widgetData.
     */
    private Device selectedDevice;
    /**
     * Changed only by the skin picker; applySettings saves whatever it holds, so SEDAN is saved
     * when no pick was made.
     */
    private VehicleBodyType skin = VehicleBodyType.SEDAN;

    /**
     * Removes the theme and transparency entries of one widget id; every key is a prefix plus the
     * id, e.g. "alpha_7" for widget 7.
     */
    public static void clearPrefs(Context context, int widgetId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PandoraWidget", MODE_PRIVATE).edit();

        editor.remove("is_dark_" + widgetId);
        editor.remove("alpha_" + widgetId);

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the caller is not blocked.
        editor.apply();
    }

    static void saveAlpha(Context context, int alpha, int widgetId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PandoraWidget", MODE_PRIVATE).edit();

        editor.putInt("alpha_" + widgetId, alpha);

        editor.apply();
    }

    public static void saveDeviceId(Context context, long deviceId, int widgetId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PandoraWidget", MODE_PRIVATE).edit();

        editor.putLong("device_id_" + widgetId, deviceId);

        editor.apply();
    }

    /**
     * The skin is stored as its numeric id from toId(), and loadSkin turns it back with fromId.
     */
    static void saveSkin(Context context, VehicleBodyType skin, int widgetId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PandoraWidget", MODE_PRIVATE).edit();

        editor.putInt("device_skin_" + widgetId, skin.toId());

        editor.apply();
    }

    public static void saveDark(Context context, boolean isDark, int widgetId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PandoraWidget", MODE_PRIVATE).edit();

        editor.putBoolean("is_dark_" + widgetId, isDark);

        editor.apply();
    }

    /**
     * -1 means no device was saved for this widget id.
     */
    public static long loadDeviceId(Context context, int widgetId) {
        SharedPreferences prefs = context.getSharedPreferences("PandoraWidget", MODE_PRIVATE);
        return prefs.getLong("device_id_" + widgetId, -1);
    }

    /**
     * Defaults to false, which loadConfig shows as the light radio button being checked.
     */
    public static boolean loadDark(Context context, int widgetId) {
        SharedPreferences prefs = context.getSharedPreferences("PandoraWidget", MODE_PRIVATE);
        return prefs.getBoolean("is_dark_" + widgetId, false);
    }

    /**
     * Defaults to 255, which loadConfig shows as 0 % transparency: 255 / 2.55 = 100, and 100 - 100
     * = 0.
     */
    public static int loadAlpha(Context context, int widgetId) {
        SharedPreferences prefs = context.getSharedPreferences("PandoraWidget", MODE_PRIVATE);
        return prefs.getInt("alpha_" + widgetId, 255);
    }

    public static VehicleBodyType loadSkin(Context context, int widgetId) {
        SharedPreferences prefs = context.getSharedPreferences("PandoraWidget", MODE_PRIVATE);
        // When no skin was saved for this widget, 0 is passed to fromId.
        int skinId = prefs.getInt("device_skin_" + widgetId, 0);
        return VehicleBodyType.fromId(skinId);
    }

    public void applySettings() {
        // widgetData arrives asynchronously through dataReceiver. Until it does, apply does nothing.
        if (widgetData == null) {
            return;
        }
        // The received data is persisted and flushed before the update broadcast below, so it is
        // already written when the update is requested.
        AlarmDataStore.getInstance(getApplicationContext()).saveWidgetData(widgetData);
        AlarmDataStore.getInstance(getApplicationContext()).flush();

        // Progress p is saved as (int) ((100 - p) * 2.55f): 0 % gives 255, 50 % gives 127 and 100
        // % gives 0.
        saveDark(this, darkRadio.isChecked(), widgetId);
        // the seek bar shows transparency in percent, the stored alpha is 0..255
        saveAlpha(this, (int) ((100 - alphaSeekBar.getProgress()) * 2.55f), widgetId);
        // A device picked in the dialog wins; otherwise the default device id from the received
        // data is stored.
        saveDeviceId(this, selectedDevice != null ? selectedDevice.getId() : widgetData.getDefaultDeviceId(), widgetId);
        saveSkin(this, skin, widgetId);

        // Asks the widget side to redraw this widget id; the preferences above are already applied
        // in memory by the time it is sent.
        Intent intent = new Intent("ru.melritra.pandora.UPDATE_WIDGET_ACTION");
        intent.putExtra("ru.melritra.pandora.WIDGET_ID_EXTRA", widgetId);
        BroadcastUtils.sendBroadcastCompat(getApplicationContext(), intent);

        // The widget id goes back in the result, and RESULT_OK here replaces the RESULT_CANCELED
        // set in loadConfig.
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, resultValue);

        finish();
    }

    public void loadConfig() {
        // Set first, so leaving the screen any way other than applySettings reports a cancelled
        // configuration.
        setResult(RESULT_CANCELED);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Also taken when the intent had no extras, since widgetId then keeps its initial 0.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        // Both radio buttons are set as opposites from the same stored flag.
        darkRadio.setChecked(loadDark(this, widgetId));
        lightRadio.setChecked(!loadDark(this, widgetId));
        int alpha = loadAlpha(this, widgetId);
        // Inverse of the formula in applySettings: alpha 255 gives 100 - 100 = 0 % and alpha 0
        // gives 100 %.
        int progress = 100 - (int) (alpha / 2.55f);
        alphaSeekBar.setProgress(progress);
        // Mirrors each bar change into the label as a percent, e.g. progress 30 shows "30 %".
        RxSeekBar.changes(alphaSeekBar).subscribe((i) -> {
            alphaLabel.setText(i + " %");
        });
        // Looks up the string resource named after the stored skin, e.g. a skin whose toString()
        // is SEDAN maps to device_skin_sedan_label.
        skinName.setText(getResources().getIdentifier(String.format("device_skin_%s_label", loadSkin(this, widgetId).toString().toLowerCase()), "string", getPackageName()));
    }

    /**
     * Does nothing until dataReceiver has delivered data that has a device list.
     */
    public void showDevicePicker() {
        if (widgetData == null || widgetData.getDevices() == null) {
            return;
        }

        // Names are added in list order, so the clicked position below indexes the same device
        // list.
        List<CharSequence> items = new ArrayList<>();
        for (Device device : widgetData.getDevices()) {
            items.add(device.getName());
        }

        AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
        builder.setItems(items);
        builder.setItemClickListener(-1, (dialog, view, item, id) -> {
            // Any exception from the lookup or the label update is logged, and the listener still
            // returns true.
            try {
                Device d = widgetData.getDevices().get(item);
                selectedDevice = d;
                deviceName.setText(d.getName());
            } catch (Exception e) {
                ErrorLogger.log(e, null);
            }
            return true;
        });
        builder.setPositiveButton(android.R.string.ok);
        builder.setNegativeButton(android.R.string.cancel);
        builder.create().show();
    }

    public void showSkinPicker() {
        // A fixed list of eleven skins; the labels are built in the same order, so the clicked
        // position maps back through values[item].
        VehicleBodyType[] values = { VehicleBodyType.SEDAN, VehicleBodyType.COUPE, VehicleBodyType.PORSCHE, VehicleBodyType.HATCHBACK, VehicleBodyType.CAMPER, VehicleBodyType.WAGON, VehicleBodyType.SUV, VehicleBodyType.MOTOBIKE, VehicleBodyType.AVT, VehicleBodyType.WATERCRAFT, VehicleBodyType.SNOWMOBILE };
        List<CharSequence> items = new LinkedList<>();
        for (VehicleBodyType value : values) {
            items.add(getString(getResources().getIdentifier(String.format("device_skin_%s_label", value.toString().toLowerCase()), "string", getPackageName())));
        }

        AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
        builder.setItems(items);
        builder.setItemClickListener(0, (dialog, view, item, id) -> {
            skin = values[item];
            skinName.setText(getResources().getIdentifier(String.format("device_skin_%s_label", skin.toString().toLowerCase()), "string", getPackageName()));
            return true;
        });
        builder.setPositiveButton(android.R.string.ok);
        builder.setNegativeButton(android.R.string.cancel);
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the views created afterwards.
        setTheme(2131886364);
        super.onCreate(savedInstanceState);
        // The receiver is registered before the request goes out, so the reply cannot arrive with
        // no listener; RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from it.
        ContextCompat.registerReceiver(this, dataReceiver, new IntentFilter("ru.melritra.pandora.RESPONSE_WIDGET_DATA_ACTION"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // The intent names RequestWidgetDataReceiver as its target, so only that receiver gets the
        // request.
        Intent intent = new Intent(getApplicationContext(), RequestWidgetDataReceiver.class);
        intent.setAction("ru.melritra.pandora.REQUEST_WIDGET_DATA_ACTION");
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(dataReceiver);
    }

    /**
     * Each reply replaces widgetData with the JSON from the extra; a reply without that extra
     * makes Gson return null, so the device picker and applySettings stay idle.
     */
    private final BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            widgetData = gson.fromJson(intent.getStringExtra("ru.melritra.pandora.INIT_WIDGET_DATA_EXTRA"), WidgetData.class);
        }
    };
}
