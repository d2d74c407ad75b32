package app.exit;

import com.drarivel.smokegraffitynameart.R;

/** The sponsored-apps page's color resources. */
public class ColorRes {
    public static final int color_777777 = R.color.color_777777;
}
