/*
 * Merges newly received key/value pairs into the shared attribution map, saves the whole map as
 * JSON under the deeplinkAttribution property, then hands it to AppsFlyerLib.notifyAttribution. On
 * an error message it saves the unchanged map and forwards the message, but only while
 * AppsFlyerLib.ॱˊ is non-null.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

final class AttributionListener implements t.c {
  private AppsFlyerLib appsFlyerLib;
  private Map<String, String> attributionData;
  private WeakReference<Context> contextRef;

  AttributionListener(AppsFlyerLib lib, Map<String, String> map, WeakReference<Context> reference) {
    appsFlyerLib = lib;
    attributionData = map;
    contextRef = reference;
  }

  @Override
  public final void ˊ(Map<String, String> map) {
    Iterator<String> iterator = map.keySet()
        .iterator();
    while (iterator.hasNext()) {
      String key = iterator.next();
      // Incoming values overwrite existing keys: {a=1} merged with {a=2,b=3} gives {a=2,b=3}.
      attributionData.put(key, map.get(key));
    }
    saveDeepLinkAttribution(attributionData);
    AppsFlyerLib.notifyAttribution(attributionData);
  }

  @Override
  public final void ˏ(String errorMessage) {
    if (AppsFlyerLib.ॱˊ != null) {
      saveDeepLinkAttribution(attributionData);
      AppsFlyerLib.ॱˊ.onAttributionFailure(errorMessage);
    }
  }


  private void saveDeepLinkAttribution(Map<String, String> attributionData) {
    // If the weakly held context is gone, saving is skipped.
    if (contextRef.get() != null) {
      JSONObject object = new JSONObject(attributionData);
      AppsFlyerLib.saveProperty(contextRef.get(),
          "deeplinkAttribution",
          object.toString());
    }
  }
}
