// Stands in for Unity's player, which is not rebuilt here: it holds only the activity that the
// plug-ins read.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
  public static Activity currentActivity;
}
