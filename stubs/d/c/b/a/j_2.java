/* Stand-in (see d.c.a): a POST request with form fields. */
package d.c.b.a;

import android.os.Handler;
import android.os.Looper;

import d.c.b.e_2;
import d.c.f.g_2;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class j_2 {
    private final String url;
    private final StringBuilder form = new StringBuilder();
    private e_2 priority;

    public j_2(String url) {
        this.url = url;
    }

    /** Adds a form field. */
    public j_2 a(String key, String value) {
        try {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8"))
                    .append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** Sets the priority. */
    public j_2 a(e_2 priority) {
        this.priority = priority;
        return this;
    }

    /** Builds the request. */
    public j_2 a() {
        return this;
    }

    /** Sends it off the main thread; the listener hears the reply on the main thread. */
    public void a(final g_2 listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            int code = 0;
            String body = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    in.close();
                }
                body = bytes.toString("UTF-8");
                if (code >= 400) {
                    throw new java.io.IOException("HTTP " + code);
                }
                final JSONObject response = new JSONObject(body);
                main.post(() -> listener.a(response));
            } catch (Exception e) {
                final d.c.d.a error = new d.c.d.a(code, body,
                        code == 0 ? "connectionError" : code >= 400 ? "responseFromServerError" : "parseError", e);
                main.post(() -> listener.a(error));
            }
        });
        thread.setPriority(priority == e_2.HIGH ? Thread.MAX_PRIORITY : Thread.NORM_PRIORITY);
        thread.start();
    }
}
