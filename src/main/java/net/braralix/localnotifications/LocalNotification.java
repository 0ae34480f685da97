/*
 * Schedules, cancels and shows local notifications for a Unity game. SendNotification packs title,
 * text, id and package name into an intent aimed at this receiver and sets an RTC_WAKEUP alarm for
 * it. When that alarm fires, onReceive builds and posts a notification that opens the package's
 * launch activity. The static entry points call bindUnity first because they rely on its context
 * and services, while onReceive uses the context it is given, since it may run before Unity does.
 */
package net.braralix.localnotifications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.unity3d.player.UnityPlayer;

/**
 * Local Notification Android <-> Unity Plugin
 */
public class LocalNotification extends BroadcastReceiver {
	public static Activity activity = UnityPlayer.currentActivity;
	/**
	 * These statics resolve on Unity's first call, as an alarm may load the class before Unity runs.
	 */
	private static Context context;
	private static AlarmManager alarmManager;
	private static NotificationManager notificationManager;
	private static NotificationCompat.Builder notificationBuilder;
	private static Bitmap notificationLargeIcon;
	public static PendingIntent pendingAlarmIntent;
	
	public static final String TITLE = "title";
	public static final String TEXT = "text";
	public static final String ID = "id";
	public static final String BUNDLE = "bundle";
	private static final String CHANNEL = "local_notifications";

	private static void bindUnity() {
		// Binding happens once: a non-null context means the other statics are already set.
		if (context == null) {
			activity = UnityPlayer.currentActivity;
			context = activity.getApplicationContext();
			alarmManager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
			notificationManager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}

	public static long SendNotification(String title, String customText,
			String packageName, long secondsDelay, int id) {
		bindUnity();
		Intent alarmIntent = new Intent(context, LocalNotification.class);
		alarmIntent.putExtra(TITLE, title);
		alarmIntent.putExtra(TEXT, customText);
		alarmIntent.putExtra(ID, id);
		alarmIntent.putExtra(BUNDLE, packageName);

		// The id is the request code, so another call with the same id updates this
		// PendingIntent's extras and replaces its alarm instead of adding a second one.
		pendingAlarmIntent = PendingIntent.getBroadcast(activity, id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// The delay is in seconds and is turned into an absolute wall-clock time: 60 gives now
			// + 60000 ms.
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000 * secondsDelay, pendingAlarmIntent);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000 * secondsDelay, pendingAlarmIntent);
		}
		Log.d("LocalNotification", "Registered new notification: " + id + " Text: " + customText);
		return id;
	}

	public static void CancelPendingNotification(int id) {
		bindUnity();
		Intent alarmIntent = new Intent(activity, LocalNotification.class);
		// Matching ignores extras and uses component and request code, so a bare intent with the
		// same id finds the scheduled alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.cancel(pendingIntent);
	}

	public static void ClearShowingNotifications() {
		bindUnity();
		notificationManager.cancelAll();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Android O and later require a channel, and creating an existing channel again does
			// not duplicate it.
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
		}
		String title = intent.getStringExtra(TITLE);
		String text = intent.getStringExtra(TEXT);
		String bundle = intent.getStringExtra(BUNDLE);
		int id = intent.getIntExtra(ID, 0);

		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(bundle);
		// Every notification uses request code 0, so they all share one launch PendingIntent.
		PendingIntent notifyIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notificationLargeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

		notificationBuilder = new NotificationCompat.Builder(context, CHANNEL).setSmallIcon(R.drawable.ic_stat_icon).setLargeIcon(notificationLargeIcon)
				.setContentTitle(title).setContentIntent(notifyIntent).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND)
				.setNumber(1).setContentText(text);

		Log.d("LocalNotification", "Call notification: " + id);
		// Posting with an id that is already showing replaces that notification.
		notificationManager.notify(id, notificationBuilder.build());
	}

}
