/*
 * Each constant is the R.drawable id of the same name, giving the sponsored-apps code its
 * drawables through one class, among them the default icon CardItem hands Glide as its
 * placeholder.
 */
package app.exit;

import com.drarivel.smokegraffitynameart.R;

/** The sponsored-apps page's drawable resources. */
public class DrawableRes {
    public static final int lib_exit_app_default_icon = R.drawable.lib_exit_app_default_icon;
    public static final int lib_exit_first = R.drawable.lib_exit_first;
    public static final int lib_exit_second = R.drawable.lib_exit_second;
    public static final int lib_exit_third = R.drawable.lib_exit_third;
    public static final int lib_exit_welfare_top_banner = R.drawable.lib_exit_welfare_top_banner;
    public static final int lib_exit_rocket = R.drawable.lib_exit_rocket;
    public static final int lib_exit_custom_cursor = R.drawable.lib_exit_custom_cursor;
}
