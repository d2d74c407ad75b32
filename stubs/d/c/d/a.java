/* Stand-in (see d.c.a): a failed request, with its HTTP code (0 when none came), body and detail. */
package d.c.d;

public class a extends Exception {
    private final int code;
    private final String body;
    private final String detail;

    public a(int code, String body, String detail, Throwable cause) {
        super(detail, cause);
        this.code = code;
        this.body = body;
        this.detail = detail;
    }

    public int a() {
        return code;
    }

    public String b() {
        return body;
    }

    public String c() {
        return detail;
    }
}
