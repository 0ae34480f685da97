/*
 * Turns the data URI of an activity's launching intent into a map of its query parameters plus the
 * whole link, then resolves the link through t.resolve on a new thread, with an
 * AttributionListener built from that map as callback. One conversion listener is kept in the
 * static ॱˊ, and notifyAttribution forwards a map to it when one is set.
 */
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
  private static final AppsFlyerLib instance = new AppsFlyerLib();
  /**
   * Static: a later registration replaces the earlier one, and null makes notifyAttribution drop
   * the map.
   */
  static AppsFlyerConversionListener ॱˊ;

  public static AppsFlyerLib getInstance() {
    return instance;
  }

  /**
   * The context is ignored; only the listener is kept.
   */
  public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
    ॱˊ = listener;
  }

  public void sendDeepLinkData(Activity activity) {
    final Uri link = activity.getIntent().getData();
    // An activity started without a data URI ends here, and no listener is called.
    if (link == null) {
      return;
    }
    // For ...onelink.me/AbCd/xyz?campaign=own&pid=email this gives campaign=own and pid=email; a
    // repeated parameter keeps its first value.
    Map<String, String> map = new HashMap<>();
    for (String name : link.getQueryParameterNames()) {
      map.put(name, link.getQueryParameter(name));
    }
    // Put after the loop, so it overwrites a query parameter named link.
    map.put("link", link.toString());
    final AttributionListener listener = new AttributionListener(this, map,
        new WeakReference<>(activity.getApplicationContext()));
    // Android allows no network on the main thread.
    new Thread(new Runnable() {
      @Override
      public void run() {
        t.resolve(link, listener);
      }
    }).start();
  }

  static void notifyAttribution(Map<String, String> map) {
    if (ॱˊ != null) {
      ॱˊ.onAppOpenAttribution(map);
    }
  }

  /**
   * apply updates the preferences in memory at once and writes the file in the background.
   */
  static void saveProperty(Context context, String key, String value) {
    context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).edit()
        .putString(key, value).apply();
  }
}
