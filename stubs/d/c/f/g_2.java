/* Stand-in (see d.c.a): hears a request's parsed JSON reply, or its failure. */
package d.c.f;

import org.json.JSONObject;

public interface g_2 {
    void a(JSONObject response);

    void a(d.c.d.a error);
}
