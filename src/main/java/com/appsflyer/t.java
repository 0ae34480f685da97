/*
 * Resolves a short link over HTTP. The first two path segments become the ids of a GET request,
 * and the JSON object of a 200 answer is copied into a string map. It reports the outcome exactly
 * once: ˊ with the map, or ˏ with a message for a short path, a status other than 200, or an I/O
 * or JSON error. The call blocks for the whole request, so it is run off the main thread.
 */
package com.appsflyer;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class t {
  interface c {
    void ˊ(Map<String, String> map);

    void ˏ(String errorMessage);
  }

  /** Asks the OneLink service for the data of a short link (https://sub.onelink.me/onelink-id/shortlink-id). */
  static void resolve(Uri link, c callback) {
    // For /AbCd/xyz this is [AbCd, xyz]; segments after the second are ignored.
    List<String> path = link.getPathSegments();
    if (path.size() < 2) {
      callback.ˏ("Not a OneLink short link: " + link);
      return;
    }
    Map<String, String> data = new HashMap<>();
    try {
      // The system property replaces the base URL, which tests use to reach a local server. Both
      // ids are URL-encoded, so AbCd and xyz give <base>/shortlink/v1/AbCd?id=xyz.
      URL url = new URL(System.getProperty("appsflyer.onelink", "https://onelink.appsflyer.com")
          + "/shortlink/v1/" + URLEncoder.encode(path.get(0), "UTF-8")
          + "?id=" + URLEncoder.encode(path.get(1), "UTF-8"));
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      // A connect or read timeout after 10 s raises an IOException and ends in ˏ.
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);
      try {
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
          callback.ˏ("OneLink answered " + status + " for " + link);
          return;
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which ends the copy.
        for (int n; (n = in.read(buffer)) > 0; ) {
          body.write(buffer, 0, n);
        }
        JSONObject object = new JSONObject(body.toString("UTF-8"));
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
          String key = keys.next();
          data.put(key, object.getString(key));
        }
      } finally {
        // Runs on every path out of the inner block, including the early return for a bad status.
        connection.disconnect();
      }
    } catch (IOException | JSONException e) {
      callback.ˏ("OneLink gave no answer for " + link + ": " + e);
      return;
    }
    // Reached only after a 200 answer that parsed; an empty JSON object gives an empty map.
    callback.ˊ(data);
  }
}
