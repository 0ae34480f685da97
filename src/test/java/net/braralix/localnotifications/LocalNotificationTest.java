/*
 * Checks LocalNotification under Robolectric through its shadows. Scheduling should leave an exact
 * RTC_WAKEUP alarm whose PendingIntent carries title, text, id and package extras. Passing that
 * saved intent to onReceive should post the notification, as a real alarm would. Each test first
 * starts a UnityPlayerActivity, which becomes UnityPlayer.currentActivity. Alarms are found by the
 * PendingIntent request code, which the tests expect to equal the notification id. Each test uses
 * its own ids, so alarms left by other tests never match.
 */
package net.braralix.localnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
  private static final String GAME = "com.braralix.beatsrunner";
  /**
   * Taken in startUnity from the notification manager of the activity just started.
   */
  private ShadowNotificationManager notifications;

  @Before
  public void startUnity() {
    Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    notifications = shadowOf((NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE));
  }

  /** The one alarm of that id; alarms outlive a test, as LocalNotification keeps the first alarm manager. */
  private ScheduledAlarm alarm(int id) {
    // Read through LocalNotification.activity, so a test must have scheduled before calling this.
    ShadowAlarmManager alarms = shadowOf((AlarmManager) LocalNotification.activity.getSystemService(Context.ALARM_SERVICE));
    ScheduledAlarm found = null;
    for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
      if (shadowOf(alarm.operation).getRequestCode() == id) {
        // A second alarm with the same request code fails here, so every lookup also checks that
        // an id never has two alarms.
        assertNull(found);
        found = alarm;
      }
    }
    // null when no alarm has this id.
    return found;
  }

  private Intent extras(int id) {
    return shadowOf(alarm(id).operation).getSavedIntent();
  }

  private void fire(int id) {
    // Delivers the alarm's own intent at once, without waiting for its trigger time.
    new LocalNotification().onReceive(LocalNotification.activity, extras(id));
  }

  @Test
  public void sendNotificationSchedulesAnExactAlarmWithItsExtras() {
    long before = System.currentTimeMillis();
    // SendNotification returns the id it was given.
    assertEquals(5, LocalNotification.SendNotification("Title", "Text", GAME, 60, 5));
    ScheduledAlarm alarm = alarm(5);
    assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
    assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
    // A delay of 60 must put the trigger between before + 60000 and now + 60000 ms, so the delay
    // counts seconds from the wall clock.
    assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
    Intent intent = extras(5);
    assertEquals("Title", intent.getStringExtra(LocalNotification.TITLE));
    assertEquals("Text", intent.getStringExtra(LocalNotification.TEXT));
    assertEquals(5, intent.getIntExtra(LocalNotification.ID, 0));
    assertEquals(GAME, intent.getStringExtra(LocalNotification.BUNDLE));
  }

  @Test
  public void schedulingTheSameIdAgainReplacesTheAlarmAndItsExtras() {
    LocalNotification.SendNotification("First", "One", GAME, 10, 8);
    LocalNotification.SendNotification("Second", "Two", GAME, 20, 8);
    // If the first alarm were still scheduled, alarm(8) would find two and fail.
    assertEquals("Second", extras(8).getStringExtra(LocalNotification.TITLE));
  }

  @Test
  public void cancelPendingNotificationRemovesOnlyThatAlarm() {
    LocalNotification.SendNotification("Keep", "Kept", GAME, 10, 21);
    LocalNotification.SendNotification("Drop", "Dropped", GAME, 10, 22);
    LocalNotification.CancelPendingNotification(22);
    // Cancelling id 22 must leave id 21, scheduled the same way, in place.
    assertNull(alarm(22));
    assertNotNull(alarm(21));
  }

  @Test
  public void theFiredAlarmPostsTheNotification() {
    LocalNotification.SendNotification("Title", "Text", GAME, 1, 3);
    fire(3);
    Notification notification = notifications.getNotification(3);
    assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Text", notification.extras.getString(Notification.EXTRA_TEXT));
    // The first registered channel; the notification must be posted on it.
    NotificationChannel channel = (NotificationChannel) notifications.getNotificationChannels().get(0);
    assertEquals(channel.getId(), notification.getChannelId());
    assertEquals(R.drawable.ic_stat_icon, notification.getSmallIcon().getResId());
    assertNotNull(notification.getLargeIcon());
    assertEquals(1, notification.number);
    // The mask isolates the auto-cancel bit, so other flags may be set.
    assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
    // From SDK 26 the channel plays the default sound.
    assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.getImportance());
    // A tap must open UnityPlayerActivity.
    assertEquals(UnityPlayerActivity.class.getName(),
        shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
  }

  /** In its own sandbox, as a killed process's alarm loads LocalNotification before Unity runs. */
  @Test
  @Config(instrumentedPackages = "net.braralix.localnotifications")
  public void anAlarmBeforeUnityRunsIsPostedAndUnitySchedulesAfterwards() {
    Activity unity = UnityPlayer.currentActivity;
    // Mimics an alarm that fires while Unity has no current activity.
    UnityPlayer.currentActivity = null;
    // The intent carries only ID and BUNDLE, with no title or text, and a notification must still
    // be posted under id 4.
    new LocalNotification().onReceive(unity.getApplication(),
        new Intent().putExtra(LocalNotification.ID, 4).putExtra(LocalNotification.BUNDLE, GAME));
    assertNotNull(notifications.getNotification(4));
    // With the activity back, scheduling must work in the same sandbox.
    UnityPlayer.currentActivity = unity;
    LocalNotification.SendNotification("Title", "Text", GAME, 60, 4);
    assertNotNull(alarm(4));
  }

  @Test
  public void clearShowingNotificationsRemovesThemAll() {
    LocalNotification.SendNotification("A", "a", GAME, 1, 31);
    LocalNotification.SendNotification("B", "b", GAME, 1, 32);
    // Firing by hand makes the 1 s delays irrelevant.
    fire(31);
    fire(32);
    assertEquals(2, notifications.size());
    // Both showing notifications must go, not just the latest.
    LocalNotification.ClearShowingNotifications();
    assertEquals(0, notifications.size());
  }
}
