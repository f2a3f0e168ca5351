/*
 * Places colored views over translucent system bars inside an activity's decor view. The
 * constructor reads translucency from theme attributes or window flags, measures the bars through
 * SystemBarConfig, and adds a hidden view for each translucent bar. The visibility, color,
 * resource, drawable and alpha setters then act on those views and do nothing for a bar without
 * one. The static block supplies the qemu.hw.mainkeys value that SystemBarConfig reads to decide
 * whether a navigation bar exists.
 */
package com.system.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/**
 * Tints translucent system bars by placing colored views over them in the decor view.
 */
public class StatusBarTint {
   /**
    * ARGB with alpha 0x99, which is black at 153/255, about 60% opacity.
    */
   public static final int SHADOW_COLOR = 0x99000000;

   // variable fields
   private boolean navBarTranslucent;
   /**
    * This is true only when statusBarView was added; every status-bar setter checks it because the
    * view is null otherwise.
    */
   private boolean statusBarTranslucent;
   private boolean statusBarVisible;
   private boolean navBarVisible;
   private View statusBarView;
   private View bottomBarView;

   // immutable fields
   private final SystemBarConfig config;

   /**
    * Read once per class load. In SystemBarConfig.hasNavigationBar, "1" forces no navigation bar
    * and "0" forces one. Null, including after a reflection failure, leaves the platform setting
    * in charge.
    */
   static String qemuMainKeys = null;
   static {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
         // qemu.hw.mainkeys overrides whether a navigation bar is shown
         try {
            // SystemProperties is a hidden platform class, so its static get is looked up and
            // invoked by reflection with a null receiver.
            final Method m = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class);
            m.setAccessible(true);
            qemuMainKeys = (String) m.invoke(null, "qemu.hw.mainkeys");
         } catch (Throwable t) {
            qemuMainKeys = null;
         }
   }

   @TargetApi(Build.VERSION_CODES.KITKAT)
   public StatusBarTint(Activity activity) {
      final Window window = activity.getWindow();
      ViewGroup content = (ViewGroup) window.getDecorView();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
         // Indexes 0 and 1 in the getBoolean calls follow the order of this attribute array.
         final TypedArray a = activity.obtainStyledAttributes(new int[]{ android.R.attr.windowTranslucentStatus, android.R.attr.windowTranslucentNavigation });
         try {
            statusBarTranslucent = a.getBoolean(0, false);
            navBarTranslucent = a.getBoolean(1, false);
         } finally {
            // Recycled in finally so the styled attributes are released even if a read throws.
            a.recycle();
         }
         final WindowManager.LayoutParams attrs = window.getAttributes();
         // A flag set on the window counts as translucent even when the theme says otherwise.
         if ((attrs.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0)
            statusBarTranslucent = true;
         if ((attrs.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0)
            navBarTranslucent = true;
      }

      config = new SystemBarConfig(activity, statusBarTranslucent, navBarTranslucent);
      // Clearing the flag stops addNavBarView and the nav-bar setters from acting when the
      // measured navigation bar height is zero.
      if (!config.hasNavBar())
         navBarTranslucent = false;// no navbar -> no additional work

      if (statusBarTranslucent)
         addStatusBarView(activity, content);
      if (navBarTranslucent)
         addNavBarView(activity, content);
   }

   private void addStatusBarView(Context context, ViewGroup decorViewGroup) {
      statusBarView = new View(context);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
      params.gravity = Gravity.TOP;
      // When the navigation bar sits on the right (isTablet false), the status-bar view stops
      // short by the bar's width so the two views do not overlap.
      if (navBarTranslucent && !config.isTablet())
         params.rightMargin = config.getNavBarWidth();
      statusBarView.setLayoutParams(params);
      statusBarView.setBackgroundColor(SHADOW_COLOR);
      // Stays hidden until setStatusBarVisible(true) is called.
      statusBarView.setVisibility(View.GONE);
      decorViewGroup.addView(statusBarView);
   }

   private void addNavBarView(Context context, ViewGroup decorViewGroup) {
      bottomBarView = new View(context);
      FrameLayout.LayoutParams params;
      // isTablet is true in portrait or at a smallest width of 600dp or more, which places the bar
      // at the bottom. Otherwise the bar is a vertical strip on the right.
      if (config.isTablet()) {
         params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, config.getNavBarHeight());
         params.gravity = Gravity.BOTTOM;

      } else {
         params = new FrameLayout.LayoutParams(config.getNavBarWidth(), FrameLayout.LayoutParams.MATCH_PARENT);
         params.gravity = Gravity.RIGHT;
      }
      bottomBarView.setLayoutParams(params);
      bottomBarView.setBackgroundColor(SHADOW_COLOR);
      bottomBarView.setVisibility(View.GONE);
      decorViewGroup.addView(bottomBarView);
   }

   public SystemBarConfig getConfig() {
      return config;
   }

   public boolean isStatusBarVisible() {
      return statusBarVisible;
   }

   public boolean isNavBarVisible() {
      return navBarVisible;
   }

   public void setStatusBarVisible(boolean visible) {
      // The request is recorded even when no view exists.
      statusBarVisible = visible;
      if (statusBarTranslucent)
         statusBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
   }

   public void setNavBarVisible(boolean visible) {
      navBarVisible = visible;
      if (navBarTranslucent)
         bottomBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
   }

   public void setTintColor(int color) {
      setStatusBarColor(color);
      setNavBarColor(color);
   }

   public void setTintResource(int res) {
      setStatusBarResource(res);
      setNavBarResource(res);
   }

   public void setStatusBarColor(int color) {
      if (statusBarTranslucent)
         statusBarView.setBackgroundColor(color);
   }

   public void setStatusBarResource(int res) {
      if (statusBarTranslucent)
         statusBarView.setBackgroundResource(res);
   }

   public void setNavBarColor(int color) {
      if (navBarTranslucent)
         bottomBarView.setBackgroundColor(color);
   }

   public void setNavBarResource(int res) {
      if (navBarTranslucent)
         bottomBarView.setBackgroundResource(res);
   }

   public void setAlpha(float alpha) {
      setStatusBarAlpha(alpha);
      setNavBarAlpha(alpha);
   }

   @TargetApi(Build.VERSION_CODES.HONEYCOMB)
   public void setStatusBarAlpha(float alpha) {
      // View.setAlpha exists only from Honeycomb, so on older releases the call has no effect.
      if (statusBarTranslucent)
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            statusBarView.setAlpha(alpha);
   }

   public void setTintDrawable(Drawable drawable) {
      setStatusBarDrawable(drawable);
      setNavBarDrawable(drawable);
   }

   @TargetApi(Build.VERSION_CODES.HONEYCOMB)
   public void setNavBarAlpha(float alpha) {
      if (navBarTranslucent)
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            bottomBarView.setAlpha(alpha);
   }

   public void setStatusBarDrawable(Drawable drawable) {
      if (statusBarTranslucent)
         statusBarView.setBackgroundDrawable(drawable);
   }

   public void setNavBarDrawable(Drawable drawable) {
      if (navBarTranslucent)
         bottomBarView.setBackgroundDrawable(drawable);
   }
}
