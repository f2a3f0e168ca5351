/*
 * Posts one ongoing notification under id 0 whose tap reopens the calling activity, and cancels it
 * again. showNotification creates the "session" channel on API 26 and up, builds the notification,
 * marks it ongoing and not clearable, then points its tap intent at the caller's own class before
 * posting. cancelNotification removes the same id 0, so each new post replaces the previous one.
 */
package com.system.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.system.HomeActivityFragment;

public class NotificationHelper
{
    private static NotificationHelper instance = null;
    
    private NotificationHelper()
    {

    }
    
    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static NotificationHelper getInstance()
    {
        if (null == instance)
        {
            instance = new NotificationHelper();
        }
        return instance;
    }
    
    /**
     * Class.toString() gives "class " plus the fully qualified name, so dropping the first 6
     * characters leaves a name Class.forName accepts. For example, "class
     * com.system.HomeActivityFragment" becomes "com.system.HomeActivityFragment".
     */
    private String getActivityClassName(Context context)
    {
        System.out.println(context.getClass());
        
        return context.getClass().toString().substring(6);
    }
    
    public void cancelNotification(Context context)
    {
        String contentService = Context.NOTIFICATION_SERVICE;
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(contentService);
        // Id 0 is the id showNotification posts under, so this removes that notification.
        notificationManager.cancel(0);
    }
    
    public void showNotification(Activity activity, String title, String text)
    {
        String contentService = activity.NOTIFICATION_SERVICE;
        NotificationManager notificationManager = (NotificationManager)activity.getSystemService(contentService);
        // From Android 8 a notification shows only in a channel.
        if (Build.VERSION.SDK_INT >= 26)
            notificationManager.createNotificationChannel(new NotificationChannel("session", activity.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));

        BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
        Intent notificationIntent = new Intent(activity, HomeActivityFragment.class);
        PendingIntent contentIntent = PendingIntent.getActivity(activity, 0, notificationIntent, 0);;

        Notification notification = new NotificationCompat.Builder(activity, "session")
                .setContentTitle(title)
                .setContentText(text) 
                .setSmallIcon(R.drawable.icon)
                .setContentIntent(contentIntent)
                .build();
                
        // Together with FLAG_NO_CLEAR, this keeps the notification from being swiped away or
        // removed by clear-all, so only cancelNotification takes it down.
        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
        notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
        
        try 
        {
            // The tap target is rebuilt for the caller's own activity class, and
            // it then becomes the notification's content intent.
            Class activityClass = Class.forName(getActivityClassName(activity));
            
            Intent startIntent = new Intent(activity, activityClass);
            // SINGLE_TOP reuses the activity when it is already on top instead of stacking a new
            // instance.
            startIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentIntent_ = PendingIntent.getActivity(activity, 0, startIntent, 0);;
            notification.contentIntent = contentIntent_;
            notificationManager.notify(0, notification);
        } 
        catch (Exception e) 
        {
            // If the class lookup fails, the stack trace is printed and nothing is posted.
            e.printStackTrace();
        }
    }
}
