/* Stand-in kit of the crash-reporting SDK (see e.a.a.a.c_2). */
package d.f.a.c;

public class b_2 {
}
