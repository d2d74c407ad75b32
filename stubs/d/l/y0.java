/*
 * Stand-in for the push SDK's received notification: a is its Android notification id, b.f its
 * launch URL.
 */
package d.l;

public class y0 {
    public int a;
    public Payload b = new Payload();

    public static class Payload {
        public String f;
    }

    public y0(int notificationId, String launchUrl) {
        a = notificationId;
        b.f = launchUrl;
    }
}
