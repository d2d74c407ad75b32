/*
 * Runs the app under Robolectric from its launch intent until nothing changes for a while, and
 * saves a PNG of each screen it shows. Screens form a stack through parent links. Each in-app
 * activity the top screen starts is built with its intent and put on top. Each finishing screen is
 * destroyed and its parent restarted, with the result handed back when one was requested. The loop
 * moves a simulated clock in fixed steps and prints each start, finish, outside intent and saved
 * screen.
 */
package com.drarivel.smokegraffitynameart;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start under Robolectric, its host here (README: the start command). It does the host's
 * part only: starts the launcher activity, runs the main looper, starts each activity the app
 * starts with its intent, hands results back, and writes each screen it shows to target/screens/.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {
    /**
     * Simulated milliseconds the main looper runs per loop turn; the now clock moves only by this
     * step.
     */
    private static final long STEP_MS = 50;
    /**
     * A screen is shot once it has been on top this long in simulated time, unless a change shoots
     * it sooner.
     */
    private static final long SHOT_AFTER_MS = 2500;
    /**
     * The run ends after this long with no screen started or finished.
     */
    private static final long QUIET_END_MS = 15000;

    /**
     * One activity on the stack: its controller, the screen below it, the intent and request code
     * it was started with (-1 for the launch screen), when it came on top and whether it has been
     * shot.
     */
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Screen parent;
        Intent intent;
        int requestCode;
        long shownAt;
        boolean shot;
    }

    /**
     * Count of saved screens, which also numbers the file names.
     */
    private int shots;

    @Test
    public void launch() throws Exception {
        System.out.println("server replacement at " + ServerSetup.start());
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Screen top = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1, 0);
        long now = 0;
        long lastChange = 0;
        // Stops when the stack is empty or when 15000 simulated ms have passed since the last
        // change.
        while (top != null && now - lastChange < QUIET_END_MS) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            // idleFor only advances the looper's clock, so a short real sleep gives background
            // threads time to post their work.
            Thread.sleep(5);
            now += STEP_MS;
            if (!top.shot && now - top.shownAt >= SHOT_AFTER_MS) shoot(top);
            ShadowActivity.IntentForResult started;
            // Takes in order every activity the top screen started since the last turn. Intents
            // with no component or for another package are only logged.
            while ((started = shadowOf(top.controller.get()).getNextStartedActivityForResult()) != null) {
                Intent intent = started.intent;
                if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
                    System.out.println("leaves the app: " + intent);
                    continue;
                }
                // The covered screen is shot first if it has not been yet, so short-lived screens
                // still get a picture.
                if (!top.shot) shoot(top);
                top.controller.pause().stop();
                top = start(intent, top, started.requestCode, now);
                lastChange = now;
            }
            // May pop several screens in one turn. A result goes back only for a non-negative
            // request code, and a parent is restarted only if it is not finishing itself.
            while (top != null && top.controller.get().isFinishing()) {
                Activity done = top.controller.get();
                if (!top.shot) shoot(top);
                System.out.println("finished: " + done.getClass().getSimpleName());
                top.controller.pause().stop().destroy();
                Screen parent = top.parent;
                if (parent != null) {
                    if (top.requestCode >= 0) {
                        ShadowActivity finished = shadowOf(done);
                        shadowOf(parent.controller.get()).receiveResult(top.intent, finished.getResultCode(), finished.getResultIntent());
                    }
                    if (!parent.controller.get().isFinishing()) parent.controller.restart().resume();
                }
                top = parent;
                lastChange = now;
            }
        }
        if (top != null && !top.shot) shoot(top);
        System.out.println("done: " + shots + " screens in target/screens/");
    }

    private Screen start(Intent intent, Screen parent, int requestCode, long now) throws Exception {
        Screen screen = new Screen();
        screen.intent = intent;
        screen.parent = parent;
        screen.requestCode = requestCode;
        screen.shownAt = now;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("starts: " + type.getSimpleName() + (requestCode >= 0 ? " for result " + requestCode : ""));
        // setup() creates, starts and resumes the activity.
        screen.controller = Robolectric.buildActivity(type, intent).setup();
        return screen;
    }

    private void shoot(Screen screen) throws Exception {
        // The screen is marked shot before the size check, so a window that has not been laid out
        // is skipped and never retried.
        screen.shot = true;
        View root = screen.controller.get().getWindow().getDecorView();
        if (root.getWidth() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // White first, so transparent areas come out white in the PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Files are numbered in the order they are shot; the first splash screen becomes
        // 01-SplashScreenActivity.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shots, screen.controller.get().getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + shots + ": " + screen.controller.get().getClass().getSimpleName() + " -> " + file);
    }
}
