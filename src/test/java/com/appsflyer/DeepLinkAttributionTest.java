/*
 * Runs the deep-link path end to end against a local OneLinkServer. Each test opens a
 * UnityPlayerActivity with a VIEW intent, calls sendDeepLinkData and waits for the registered
 * listener. The listener puts a Map into one queue on success or a String on failure. Results are
 * also read from the "deeplinkAttribution" entry of the "appsflyer-data" preferences, the file
 * saveProperty writes to. start points t.resolve at the server before any link is opened.
 */
package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.unity3d.player.UnityPlayerActivity;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkAttributionTest {
  private final OneLinkServer server = new OneLinkServer();
  /**
   * Typed Object because the two callbacks add different types, and the type shows which one
   * fired.
   */
  private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
  private final Context app = RuntimeEnvironment.getApplication();
  private final SharedPreferences preferences = app.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);

  @Before
  public void start() throws Exception {
    // Stored under AbCd?id=xyz, the key the server rebuilds from the request path and query.
    server.store("AbCd", "xyz", Collections.singletonMap("campaign", "spring"));
    // t.resolve reads this property on each call, so setting it here redirects every request in
    // the test.
    System.setProperty("appsflyer.onelink", server.start());
    AppsFlyerLib.getInstance().registerConversionListener(app, new AppsFlyerConversionListener() {
      @Override
      public void onAppOpenAttribution(Map<String, String> attributionData) {
        answers.add(attributionData);
      }

      @Override
      public void onAttributionFailure(String errorMessage) {
        answers.add(errorMessage);
      }
    });
  }

  @After
  public void stop() {
    server.stop();
  }

  private Object open(String link) throws Exception {
    AppsFlyerLib.getInstance().sendDeepLinkData(Robolectric.buildActivity(UnityPlayerActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get());
    // Gives null if no answer arrives within 20 s, so a missing callback fails the test instead of
    // hanging it.
    return answers.poll(20, TimeUnit.SECONDS);
  }

  private JSONObject saved() throws Exception {
    // With no saved entry the default is null, and building the JSONObject then fails.
    return new JSONObject(preferences.getString("deeplinkAttribution", null));
  }

  @Test
  public void theServiceDataIsMergedIntoTheLinkSavedAndHandedToTheListener() throws Exception {
    String link = "https://game.onelink.me/AbCd/xyz?campaign=own&pid=email";
    // The link says campaign=own but the service says spring, and the test expects spring.
    // pid=email comes only from the link, and link is the whole URI.
    Map<?, ?> data = (Map<?, ?>) open(link);
    assertEquals("spring", data.get("campaign"));
    assertEquals("email", data.get("pid"));
    assertEquals(link, data.get("link"));
    assertEquals(new JSONObject(data).toString(), saved().toString());
  }

  @Test
  public void whatTheServiceCannotGiveFailsAndSavesTheLinkAlone() throws Exception {
    // The first link's ids are not stored, so the server answers 404. The second has one path
    // segment, so resolve fails before any request.
    for (String link : new String[] {"https://game.onelink.me/AbCd/unknown?pid=email", "https://game.onelink.me/AbCd?pid=email"}) {
      assertTrue(open(link) instanceof String);
      assertEquals(link, saved().getString("link"));
      // Only pid and link are saved, so nothing from the service was added.
      assertEquals(2, saved().length());
    }
    // With the server down the connection fails with an IOException, which becomes a failure
    // message.
    server.stop();
    assertTrue(open("https://game.onelink.me/AbCd/xyz") instanceof String);
  }

  @Test
  public void withNoListenerAFailureSavesNothing() {
    // Clears the listener registered in start; ˏ is called directly, with no network involved.
    AppsFlyerLib.ॱˊ = null;
    new AttributionListener(AppsFlyerLib.getInstance(), Collections.singletonMap("link", "x"),
        new WeakReference<>(app)).ˏ("no answer");
    assertFalse(preferences.contains("deeplinkAttribution"));
  }
}
