/* Stand-in (see d.c.a): a request's priority. */
package d.c.b;

public enum e_2 {
    HIGH
}
