/*
 * Holds at most one app-wide wake lock. acquireWakeLock releases any current lock and takes a new
 * one at the requested level, and releaseWakeLock frees it.
 */
package com.system.util;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockHelper {
   private static PowerManager.WakeLock wakeLock = null;
   private static final String TAG = "WakeLock";

   public static void releaseWakeLock() {
      if (wakeLock != null) {
         AppLogger.logVerbose("acpWakeLock", "Release");
         wakeLock.release();
         wakeLock = null;
      }
   }

   public static void acquireWakeLock(Context c, int level) {
      int levelValue = PowerManager.PARTIAL_WAKE_LOCK;
      // 0 keeps the screen dim and 1 keeps it bright; any other value keeps only the CPU awake.
      switch (level) {
         case 0:
            levelValue = PowerManager.SCREEN_DIM_WAKE_LOCK;
            break;

         case 1:
            levelValue = PowerManager.SCREEN_BRIGHT_WAKE_LOCK;
            break;
      }

      releaseWakeLock();

      AppLogger.logVerbose("acpWakeLock", "Lock_" + Integer.toString(level));
      PowerManager pm = (PowerManager) c.getSystemService(Context.POWER_SERVICE);
      wakeLock = pm.newWakeLock(levelValue | PowerManager.ON_AFTER_RELEASE | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
      // Not reference counted, so a single release frees it no matter how many times acquire ran.
      wakeLock.setReferenceCounted(false);
      wakeLock.acquire();
   }
}
