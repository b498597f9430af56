/*
 * Briefly puts a service in the foreground with a minimal notification built through reflection on
 * Notification.Builder, then stops it. onCreate calls startForegroundNotification on itself and
 * then calls stopSelf at once. onDestroy calls stopForeground(true), which also removes the
 * notification. createNotification returns null instead of throwing, so a failure only means the
 * service never enters the foreground.
 */
package com.brinedor.applock.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.IBinder;

import com.brinedor.applock.R;
import com.brinedor.applock.utils.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class EcmoService extends Service {

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("EcmoService", "EcmoService   onCreate");

        startForegroundNotification(this);

        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("EcmoService", "EcmoService   onDestroy");

        stopForeground(true);

    }

    public static void startForegroundNotification(Service context) {
        LogUtils.d("EcmoService", "EcmoService   startEcmoServiceNotification");
        // A null service, or any exception while loading resources or building the notification,
        // leaves the service in the background without an error.
        if (context == null) return;


        try {

            Drawable d = context.getResources().getDrawable(R.drawable.icon_locker);

            // The icon_locker drawable only gates the call; the notification itself uses add_app
            // as its small icon.
            if (d != null) {

                Notification notification = createNotification(context, R.drawable.add_app);

                if (notification != null) {
                    // Uses the fixed notification id 1220.
                    context.startForeground(1220, notification);
                }
            }
        } catch (Exception e) {
        }
    }

    public static Notification createNotification(Context context, int smallIcon) {
        Notification notification = null;
        try {
            // Every builder step goes through reflection; a missing constructor or method throws,
            // lands in the catch below, and produces a null result.
            Class<?> cBuilder = Class.forName("android.app.Notification$Builder");
            Constructor<?> constructor = cBuilder.getDeclaredConstructor(Context.class);
            constructor.setAccessible(true);
            Object builder = constructor.newInstance(context);

            Method mSetSmallIcon = cBuilder.getDeclaredMethod("setSmallIcon", Integer.TYPE);

            Method mSetTicker = cBuilder.getDeclaredMethod("setTicker", CharSequence.class);

            Method mSetAutoCancel = cBuilder.getDeclaredMethod("setAutoCancel", Boolean.TYPE);

            // getNotification is used as the build step.
            Method mBuild = cBuilder.getDeclaredMethod("getNotification");

            Method mSetPriority = cBuilder.getDeclaredMethod("setPriority", Integer.TYPE);

            Method mSetPWhen = cBuilder.getDeclaredMethod("setWhen", long.class);


            mSetSmallIcon.invoke(builder, smallIcon);
            mSetAutoCancel.invoke(builder, true);
            mSetPriority.invoke(builder, Notification.PRIORITY_MIN);
            // Method.invoke widens the boxed int 0 to the long parameter of setWhen.
            mSetPWhen.invoke(builder, 0);



            notification = (Notification) mBuild.invoke(builder);

            // Plain assignment replaces all flags with FLAG_AUTO_CANCEL instead of adding to them.
            notification.flags = Notification.FLAG_AUTO_CANCEL;


            return  notification;
        } catch (Exception e) {
            notification = null;
        }
        return notification;
    }
}
