package app.exit;

import com.drarivel.smokegraffitynameart.R;

/** The sponsored-apps page's menu resources. */
public class MenuRes {
    public static final int lib_exit_menu_main = R.menu.lib_exit_menu_main;
}
