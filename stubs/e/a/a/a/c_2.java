/*
 * Stand-in for a crash-reporting SDK (obfuscated names kept) whose service can't be had here:
 * starting it with its kits only logs that no reports are sent.
 */
package e.a.a.a;

import android.content.Context;
import android.util.Log;

public class c_2 {
    /** Starts crash reporting with the given kits. */
    public static void a(Context context, Object... kits) {
        Log.i("CrashReporting", "stand-in: " + kits.length + " kit(s) started, no reports are sent");
    }
}
