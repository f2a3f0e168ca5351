package com.system.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewConfiguration;

/**
 * Class which describes system bar sizing and other characteristics for the current
 * device configuration.
 */
public class SystemBarConfig {
   /**
    * Framework resource names are looked up in package "android" at runtime. A name that is not
    * found yields 0.
    */
   private static final String STATUS_BAR_HEIGHT_RES = "status_bar_height";
   private static final String NAV_BAR_HEIGHT_RES = "navigation_bar_height";
   private static final String NAV_BAR_HEIGHT_LANDSCAPE_RES = "navigation_bar_height_landscape";
   private static final String NAV_BAR_WIDTH_RES = "navigation_bar_width";
   private static final String SHOW_NAV_BAR_RES = "config_showNavigationBar";

   private final boolean statusTranslucent;
   private final boolean navTranslucent;
   private final boolean navBarPresent;
   private final int mActionBarHeight;
   private final int statusBarHeight;
   private final int navBarHeight;
   private final int navBarWidth;
   private final float smallestWidthDp;
   private final boolean isPortrait;

   /**
    * Every value is measured once here, so an orientation change needs a new instance to be
    * reflected.
    */
   SystemBarConfig(Activity activity, boolean statusTranslucent, boolean navTranslucent) {
      final Resources res = activity.getResources();
      isPortrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
      smallestWidthDp = measureSmallestWidthDp(activity);
      statusBarHeight = getDimensionByName(res, STATUS_BAR_HEIGHT_RES);
      mActionBarHeight = measureActionBarHeight(activity);
      navBarHeight = measureNavBarHeight(activity);
      navBarWidth = measureNavBarWidth(activity);
      // Presence comes from the height alone, so the navigation bar counts as absent when its
      // height resource is missing or 0.
      navBarPresent = navBarHeight > 0;
      this.statusTranslucent = statusTranslucent;
      this.navTranslucent = navTranslucent;
   }

   @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
   private int measureActionBarHeight(Context context) {
      int result = 0;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
         TypedValue tv = new TypedValue();
         context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
         // The theme dimension is converted to pixels; for example, 56dp at density 2.0 gives 112
         // px. Below ICE_CREAM_SANDWICH the result is 0.
         result = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
      }
      return result;
   }

   @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
   private int measureNavBarHeight(Context context) {
      final Resources res = context.getResources();
      final boolean easelKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
      // Below ICE_CREAM_SANDWICH, or with no navigation bar, the height is 0. Otherwise the
      // portrait or landscape resource is chosen by the orientation at construction.
      return easelKitKat && hasNavigationBar(context) ? getDimensionByName(res, isPortrait ? NAV_BAR_HEIGHT_RES : NAV_BAR_HEIGHT_LANDSCAPE_RES) : 0;
   }

   @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
   private int measureNavBarWidth(Context context) {
      final Resources res = context.getResources();
      final boolean easelKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
      return easelKitKat && hasNavigationBar(context) ? getDimensionByName(res, NAV_BAR_WIDTH_RES) : 0;
   }

   @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
   private boolean hasNavigationBar(Context context) {
      Resources res = context.getResources();
      // An id of 0 means the resource is missing. In that case, lacking a permanent menu key is
      // taken to mean a navigation bar is present.
      int id = res.getIdentifier(SHOW_NAV_BAR_RES, "bool", "android");
      if (id != 0) {
         final boolean hasNav = res.getBoolean(id);
         // check override flag (see static block)
         if ("1".equals(StatusBarTint.qemuMainKeys))
            return false;
         if ("0".equals(StatusBarTint.qemuMainKeys))
            return true;
         return hasNav;
      } else
         // fallback
         return !ViewConfiguration.get(context).hasPermanentMenuKey();
   }

   private int getDimensionByName(Resources res, String name) {
      int result = 0;
      final int id = res.getIdentifier(name, "dimen", "android");
      if (id > 0)
         result = res.getDimensionPixelSize(id);
      return result;
   }

   @SuppressLint("NewApi")
   private float measureSmallestWidthDp(Activity activity) {
      DisplayMetrics dm = new DisplayMetrics();
      // getRealMetrics measures the full display including system bars. Older APIs only offer
      // getMetrics, which leaves out decor areas.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
         activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
      else
         activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
      // For example, 1080x1920 px at density 3.0 is 360x640 dp, which gives a smallest width of
      // 360.
      float widthDp = dm.widthPixels / dm.density;
      float heightDp = dm.heightPixels / dm.density;
      return Math.min(widthDp, heightDp);
   }

   /** Should a navigation bar appear at the bottom of the screen in the current device configuration? A navigation bar may appear on the right side of the screen
    * in certain configurations. */
   public boolean isTablet() {
      // True in any portrait orientation, so on a phone only landscape places the bar at the
      // right.
      return smallestWidthDp >= 600f || isPortrait;
   }

   /** Get the height of the system status bar. */
   public int getStatusBarHeight() {
      return statusBarHeight;
   }

   /** Get the height of the action bar. */
   public int getActionBarHeight() {
      return mActionBarHeight;
   }

   /** Does this device have a system navigation bar? */
   public boolean hasNavBar() {
      return navBarPresent;
   }

   /** Get the height of the system navigation bar. */
   public int getNavBarHeight() {
      return navBarHeight;
   }

   /** Get the width of the system navigation bar when it is placed vertically on the screen. */
   public int getNavBarWidth() {
      return navBarWidth;
   }

   /** Get the layout inset for any system UI that appears at the bottom of the screen. */
   public int getBottomInset() {
      // Exactly one of getBottomInset and getRightInset can be nonzero, selected by isTablet().
      return (navTranslucent && isTablet()) ? navBarHeight : 0;
   }

   /** Get the layout inset for any system UI that appears at the right of the screen. */
   public int getRightInset() {
      return (navTranslucent && !isTablet()) ? navBarWidth : 0;
   }

   /** Get the layout offset for any system UI that appears at the top of the screen. */
   public int getTopOffset(boolean withActionBar) {
      // For example, a translucent 48 px status bar plus a 112 px action bar gives 160 when
      // withActionBar is true.
      int ret = statusTranslucent ? statusBarHeight : 0;
      if (withActionBar)
         ret += mActionBarHeight;
      return ret;
   }
}
