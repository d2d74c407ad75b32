/*
 * Stand-in for a networking library (obfuscated names kept) that no registry here serves:
 * form-encoded POST requests sent off the main thread with HttpURLConnection, their JSON replies
 * handed back on the main thread.
 */
package d.c;

import d.c.b.a.j_2;

public class a {
    /** A POST request builder for the URL. */
    public static j_2 a(String url) {
        return new j_2(url);
    }
}
