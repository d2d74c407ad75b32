/*
 * Checks, under Robolectric with the app's own application class, that the handler kept in
 * t1.notificationReceivedHandler cancels a shown notification only when the y0 it gets names an
 * installed package, given either bare or as a store details URL. The single test posts three
 * notifications through the shadowed NotificationManager and checks what is left after each call.
 */
package com.drarivel.smokegraffitynameart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import d.l.t1;
import d.l.y0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class mAppTest {
    @Test
    public void pushForAnInstalledAppIsCancelledOthersStay() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof mApp);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Registers the package with Robolectric's package manager, so it counts as installed.
        shadowOf(app.getPackageManager()).installPackage(installed);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(app).setContentTitle("push").build();

        manager.notify(7, notification);
        // Neither form names an installed package, so the size check below still finds
        // notification 7 alone.
        t1.notificationReceivedHandler.notificationReceived(new y0(7, "com.example.notinstalled"));
        t1.notificationReceivedHandler.notificationReceived(
                new y0(7, "https://play.google.com/store/apps/details?id=com.example.notinstalled"));
        assertEquals(1, shadowOf(manager).size());

        manager.notify(8, notification);
        t1.notificationReceivedHandler.notificationReceived(
                new y0(8, "https://play.google.com/store/apps/details?id=com.example.installed"));
        // The count is still one: 8 was cancelled for the installed package, and 7 remains.
        assertEquals(1, shadowOf(manager).size());
        assertNotNull(shadowOf(manager).getNotification(7));

        manager.notify(9, notification);
        t1.notificationReceivedHandler.notificationReceived(new y0(9, "com.example.installed"));
        // The bare package name cancels too.
        assertNull(shadowOf(manager).getNotification(9));
        assertNotNull(shadowOf(manager).getNotification(7));
    }
}
