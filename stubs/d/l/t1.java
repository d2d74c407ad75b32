/*
 * Stand-in for the push-notification SDK (obfuscated names kept), whose service can't be had
 * here: the init builder keeps the handler that the app registers, and the service's part, handing
 * a received notification to it, is notificationReceivedHandler.notificationReceived(y0).
 */
package d.l;

import android.content.Context;

public class t1 {
    /** The handler registered by the last finished init; null before. */
    public static a0 notificationReceivedHandler;

    public interface a0 {
        void notificationReceived(y0 notification);
    }

    /** Init builder. */
    public static class p {
        private a0 handler;

        /** Sets the notification-received handler. */
        public p a(a0 handler) {
            this.handler = handler;
            return this;
        }

        /** Ends the init. */
        public void a() {
            notificationReceivedHandler = handler;
        }
    }

    /** Starts the init. */
    public static p l(Context context) {
        return new p();
    }
}
