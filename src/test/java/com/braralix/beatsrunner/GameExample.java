/*
 * Walks through both plug-ins as the game uses them, printing what happens instead of asserting.
 * It schedules two local notifications, lists their alarms, cancels one, fires the remaining alarm
 * by hand and reads back the posted notification and its tap target, then clears it. It then
 * stores one short link in a local OneLinkServer, registers a conversion listener and opens a link
 * it can resolve and one it cannot. For each it prints the listener's answer and the saved
 * "deeplinkAttribution" entry.
 */
package com.braralix.beatsrunner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.OneLinkServer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.braralix.localnotifications.LocalNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The start: the game's launcher activity, with Unity's and the app's parts played here. */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
  @Test
  public void run() throws Exception {
    // setup() runs onCreate, where UnityPlayerActivity makes itself UnityPlayer.currentActivity.
    Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    // Arguments are title, text, package, delay in seconds and id: one hour for id 1, 60 s for id
    // 2.
    LocalNotification.SendNotification("Daily bonus", "Your reward is waiting", game.getPackageName(), 3600, 1);
    LocalNotification.SendNotification("New track", "A new song is out", game.getPackageName(), 60, 2);
    // LocalNotification.activity is read after scheduling; the alarms are taken from its alarm
    // manager.
    ShadowAlarmManager alarms = shadowOf((AlarmManager) LocalNotification.activity.getSystemService(Context.ALARM_SERVICE));
    for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
      // The saved intent of the alarm's PendingIntent holds the extras that onReceive later gets.
      System.out.println("Alarm at " + alarm.triggerAtTime + ": " + shadowOf(alarm.operation).getSavedIntent().getExtras());
    }
    LocalNotification.CancelPendingNotification(1);
    // Only the alarm with request code 1 should be gone.
    System.out.println("Alarms left after cancelling 1: " + alarms.getScheduledAlarms().size());
    // getNextScheduledAlarm gives the earliest remaining alarm, id 2's at 60 s, which is why
    // notification 2 is read below. onReceive is called directly, so nothing waits for the trigger
    // time.
    new LocalNotification().onReceive(game, shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent());
    NotificationManager manager = (NotificationManager) LocalNotification.activity.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification posted = shadowOf(manager).getNotification(2);
    // The tap target is the component of the notification's content intent.
    System.out.println("Posted: " + posted.extras.getString(Notification.EXTRA_TITLE) + " / "
        + posted.extras.getString(Notification.EXTRA_TEXT) + ", a tap opens "
        + shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    LocalNotification.ClearShowingNotifications();
    System.out.println("Showing after ClearShowingNotifications: " + shadowOf(manager).size());

    OneLinkServer oneLink = new OneLinkServer();
    oneLink.store("Run1", "summer", Collections.singletonMap("deep_link_value", "track_42"));
    // Must be set before sendDeepLinkData, since t.resolve reads it for each request.
    System.setProperty("appsflyer.onelink", oneLink.start());
    // Each answer is prefixed with the callback that produced it, so the printout tells success
    // from failure.
    final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
    // registerConversionListener ignores the context, so passing the activity changes nothing.
    AppsFlyerLib.getInstance().registerConversionListener(game, new AppsFlyerConversionListener() {
      @Override
      public void onAppOpenAttribution(Map<String, String> attributionData) {
        answers.add("onAppOpenAttribution: " + attributionData);
      }

      @Override
      public void onAttributionFailure(String errorMessage) {
        answers.add("onAttributionFailure: " + errorMessage);
      }
    });
    // Run1/summer is stored and answers with deep_link_value=track_42. Run1/winter is not, so the
    // server answers 404 and the listener gets a failure.
    for (String link : new String[] {"https://beats.onelink.me/Run1/summer?pid=email&c=launch",
        "https://beats.onelink.me/Run1/winter?pid=email"}) {
      Activity opened = Robolectric.buildActivity(UnityPlayerActivity.class,
          new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
      AppsFlyerLib.getInstance().sendDeepLinkData(opened);
      // Prints null if no answer arrives within 20 s.
      System.out.println(answers.poll(20, TimeUnit.SECONDS));
      // The activity's context reaches the same app-wide preferences file that the attribution is
      // saved to.
      System.out.println("Saved deeplinkAttribution: " + opened.getSharedPreferences("appsflyer-data",
          Context.MODE_PRIVATE).getString("deeplinkAttribution", null));
    }
    // Frees the port the server was bound to.
    oneLink.stop();
  }
}
