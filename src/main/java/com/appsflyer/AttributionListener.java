package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

final class AttributionListener implements t.c {
  private AppsFlyerLib appsFlyerLib;
  private Map attributionData;
  private WeakReference contextRef;

  AttributionListener(AppsFlyerLib lib, Map map, WeakReference reference) {
    appsFlyerLib = lib;
    attributionData = map;
    contextRef = reference;
  }

  @Override
  public final void ˊ(Map<String, String> map) {
    Iterator iterator = map.keySet()
        .iterator();
    // Copies every entry of the received map into the shared attribution map, so keys already
    // present are overwritten and the shared map grows in place.
    while (iterator.hasNext()) {
      String s = (String) iterator.next();
      attributionData.put(s, map.get(s));
    }
    saveDeepLinkAttribution(attributionData);
    AppsFlyerLib.access$9200(attributionData);
  }

  @Override
  public final void ˏ(String s) {
    if (AppsFlyerLib.ॱˊ != null) {
      // The deep link attribution is persisted only when a listener is registered; with no
      // listener, failure stores nothing.
      saveDeepLinkAttribution(attributionData);
      AppsFlyerLib.ॱˊ.onAttributionFailure(s);
    }
  }


  private void saveDeepLinkAttribution(Map<String, String> attributionData) {
    // The context is weakly held, so it may be gone; then nothing is saved and the data stays only
    // in memory.
    if (contextRef.get() != null) {
      JSONObject object = new JSONObject(attributionData);
      AppsFlyerLib.access$6100((Context) contextRef.get(),
          "deeplinkAttribution",
          object.toString());
    }
  }
}
