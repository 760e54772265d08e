/*
 * Application class that builds the Dagger AppComponent once in onCreate and exposes it, its
 * context and its AppSession through static accessors. MultiDex is installed in attachBaseContext,
 * and before the component is built onCreate invokes a StrictMode method by reflection and
 * configures the Album image picker. After super.onCreate it starts Firebase and the error logger
 * and, on Android 8 and later, creates five notification channels that are missing. The static
 * accessors rely on onCreate having run: before that getAppComponent returns null and the others
 * throw NullPointerException.
 */
package ru.melritra.pandora;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.StrictMode;

import androidx.multidex.MultiDexApplication;
import androidx.multidex.MultiDex;

import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;

import java.lang.reflect.Method;
import java.util.Locale;

import unnamed.DataModule;
import unnamed.AppModule;
import unnamed.ErrorLogger;
import unnamed.RetrofitFactory;
import unnamed.AppComponent;
import unnamed.AppSession;
import unnamed.AlbumImageLoader;
import unnamed.DaggerAppComponent;

public class PandoraApplication extends MultiDexApplication {
	
	/**
	 * Set once in onCreate and read by every static accessor below.
	 */
	private static AppComponent instance;
	
	
	public static AppComponent getAppComponent() {
		return instance;
	}
	
	
	public static Context getAppContext() {
		return instance.context();
	}
	
	public static AppSession getRuntimeStorage() {
		return instance.runtimeStorage();
	}
	
	/**
	 * getRuntimeStorage, getInstance and getAppSession all return the same AppSession provided by
	 * the component.
	 */
	public static AppSession getInstance() {
		return instance.runtimeStorage();
	}
	
	public static AppSession getAppSession() {
		return instance.runtimeStorage();
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		
		try {
			// Both catch branches only print the stack trace, so a failed install does not stop
			// startup.
			MultiDex.install(this);
			
		} catch (RuntimeException ex) {
			ex.printStackTrace();
			
		} catch (Exception ex) {
			ex.printStackTrace();
			
		}
	}
	
	
	@Override
	public void onCreate() {
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			try {
				// Looked up by name and invoked as a static method; any failure, including the
				// method being absent, is swallowed and startup continues.
				Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
				m.invoke(null);
			} catch (Exception e) {
			}
		}
		
		Album.initialize(AlbumConfig.newBuilder(this)
			.setAlbumLoader(new AlbumImageLoader())
			.setLocale(Locale.getDefault())
			.build());
		
		DaggerAppComponent.Builder builder = DaggerAppComponent.builder();
		
		builder.appModule(new AppModule(this));
		builder.retrofitFactory(new RetrofitFactory(ru.melritra.pandora.retrofit.ServerAddress.of("https://api.service.example/api/")));
		builder.dataModule(new DataModule());
		
		// Built before super.onCreate, so the static accessors work from this point onward.
		instance = builder.build();
		
		super.onCreate();
		// Android's FirebaseInitProvider does this before onCreate; hosts that start no providers
		// (Robolectric) need it here. A second call returns the app that already exists.
		com.google.firebase.FirebaseApp.initializeApp(this);
		
		ErrorLogger.install(new ErrorLogger.Builder());
		
		// Notification channels exist only from Android 8 (API 26), so older versions skip this
		// block.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			
			NotificationManager mNotificationManager =
				(NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE) ;
			
			// Create the main notification channel
			NotificationChannel backgroundChannel =
				mNotificationManager.getNotificationChannel("ru.melritra.pandora.PANDORA_NOTIFICATION_CHANNEL");
			
			// Each channel is created only when the lookup by id returns null, so an existing
			// channel keeps the settings it already has.
			if (backgroundChannel == null) {
				backgroundChannel = new NotificationChannel("ru.melritra.pandora.PANDORA_NOTIFICATION_CHANNEL",
					"Pandora Online",
					NotificationManager.IMPORTANCE_HIGH);
				
				backgroundChannel.setDescription("Notifications");
				backgroundChannel.enableLights(true);
				backgroundChannel.enableVibration(true);
				backgroundChannel.setLightColor(Color.BLUE);
				// Vibration patterns alternate off and on times in milliseconds, starting with a
				// delay: here no delay, 500 ms on, 100 ms off, 500 ms on.
				backgroundChannel.setVibrationPattern(new long[]{0, 500, 100, 500});
				
				mNotificationManager.createNotificationChannel(backgroundChannel);
				
			}
			
			// Create the device alarm notification channel
			NotificationChannel alarmChannel = mNotificationManager
				.getNotificationChannel("ru.melritra.pandora.PANDORA_ALARM_NOTIFICATION_CHANNEL");
			
			if (alarmChannel == null) {
				alarmChannel = new NotificationChannel("ru.melritra.pandora.PANDORA_ALARM_NOTIFICATION_CHANNEL",
					"Pandora Online Alarm",
					NotificationManager.IMPORTANCE_HIGH);
				
				alarmChannel.setDescription("Alarm Notifications");
				alarmChannel.enableLights(true);
				alarmChannel.enableVibration(true);
				alarmChannel.setLightColor(Color.RED);
				// The alarm channel vibrates longer: 800 ms on, a 100 ms pause, then 800 ms on.
				alarmChannel.setVibrationPattern(new long[]{0, 800, 100, 800});
				
				mNotificationManager.createNotificationChannel(alarmChannel);
				
			}
			
			// Create the bluetooth channel
			NotificationChannel bluetoothChannel = mNotificationManager.getNotificationChannel(
				"ru.melritra.pandora.BLUETOOTH_NOTIFICATION_CHANNEL_ID");
			
			if (bluetoothChannel == null) {
				// IMPORTANCE_MIN makes Bluetooth notifications silent and keeps them out of the
				// status bar.
				bluetoothChannel = new NotificationChannel("ru.melritra.pandora.BLUETOOTH_NOTIFICATION_CHANNEL_ID",
					"Pandora Online Bluetooth",
					NotificationManager.IMPORTANCE_MIN);
				
				bluetoothChannel.setDescription("Bluetooth Notifications");
				
				mNotificationManager.createNotificationChannel(bluetoothChannel);
				
			}
			
			// Create the smart watch channel
			NotificationChannel swChannel = mNotificationManager.getNotificationChannel(
				"ru.melritra.pandora.SW_NOTIFICATION_CHANNEL_ID");
			
			if (swChannel == null) {
				swChannel = new NotificationChannel("ru.melritra.pandora.SW_NOTIFICATION_CHANNEL_ID",
					"Pandora Smart Watch",
					NotificationManager.IMPORTANCE_MIN);
				
				swChannel.setDescription("Bluetooth Notifications");
				
				mNotificationManager.createNotificationChannel(swChannel);
			}
			
			// Create the device service channel
			NotificationChannel deviceServiceChannel = mNotificationManager.getNotificationChannel(
				"ru.melritra.pandora.DEVICE_SERVICE_CHANNEL_ID");
			
			if (deviceServiceChannel == null) {
				// IMPORTANCE_NONE means notifications posted to this status channel are not shown.
				deviceServiceChannel = new NotificationChannel("ru.melritra.pandora.DEVICE_SERVICE_CHANNEL_ID",
					"Pandora Status",
					NotificationManager.IMPORTANCE_NONE);
				
				deviceServiceChannel.setDescription("Status Notifications");
				
				mNotificationManager.createNotificationChannel(deviceServiceChannel);
			}
			
		}
		
		
	}
}
