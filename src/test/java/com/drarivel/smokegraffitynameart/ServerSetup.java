package com.drarivel.smokegraffitynameart;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Path;
import java.time.Duration;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import server.LocalServer;

/** Starts the local server replacement once for the test JVM and points the app at it. */
public class ServerSetup {
    public static String start() {
        return start(Paths.get("stubs/server/data"));
    }

    public static synchronized String start(Path data) {
        String key = "test.server." + data.toAbsolutePath();
        if (System.getProperty(key) == null) {
            try {
                System.setProperty(key, LocalServer.url(LocalServer.start(0, data.toAbsolutePath().normalize())));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("server.url", System.getProperty(key));
        return System.getProperty(key);
    }

    /** Runs the main looper (its clock too) until the condition holds, background requests included; at most 200 steps. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
