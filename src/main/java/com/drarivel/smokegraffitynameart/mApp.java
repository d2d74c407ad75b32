/*
 * Installs MultiDex, sets a StrictMode VM policy built with no rules, and passes an
 * ExampleNotificationReceivedHandler to the object returned by t1.l. Its notificationReceived
 * strips the Play Store details prefix from notification.b.f, checks whether that package is
 * installed and, if so, cancels the notification whose id is notification.a.
 */
package com.drarivel.smokegraffitynameart;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.StrictMode;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import d.l.t1;
import d.l.y0;

/**
 * MultiDex.install(this) is called both in attachBaseContext and in onCreate.
 */
public class mApp extends MultiDexApplication {

    public class ExampleNotificationReceivedHandler implements t1.a0 {
        private ExampleNotificationReceivedHandler() {
        }

        @Override
        public void notificationReceived(y0 notification) {
            String packageName = notification.b
                    .f
                    .toString()
                    .replace("https://play.google.com/store/apps/details?id=", "");
            // drop notifications promoting an app that is already installed
            if (isAppInstalled(mApp.this, packageName)) {
                cancelNotification(mApp.this, notification.a);
            }
        }
    }
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        // A Builder with no detect or penalty calls yields a policy that flags nothing.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        t1.p builder = t1.l(this);
        builder.a(new ExampleNotificationReceivedHandler());
        builder.a();
    }

    /**
     * getApplicationInfo throws NameNotFoundException for an unknown package, which maps to false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void cancelNotification(Context ctx, int notifyId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
        nMgr.cancel(notifyId);

    }
}
