/*
 * Stand-in for a slider library's slide base (obfuscated name kept) that no registry here serves:
 * a slide with an image URL, a description and a click listener, whose view SliderLayout shows as
 * a page.
 */
package d.h.a.a.h;

import android.content.Context;
import android.view.View;

public abstract class a {
    private final Context context;
    protected String imageUrl;
    protected String description;
    protected e_2 clickListener;

    public interface e_2 {
        void a(a slider);
    }

    protected a(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Sets the image URL. */
    public a b(String url) {
        imageUrl = url;
        return this;
    }

    /** Sets the description. */
    public a a(String text) {
        description = text;
        return this;
    }

    /** Sets the click listener. */
    public a a(e_2 listener) {
        clickListener = listener;
        return this;
    }

    /** The slide's page. */
    public abstract View createView();
}
