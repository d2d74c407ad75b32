/*
 * Each constant is the R.layout id of the same name, so the sponsored-apps code inflates its
 * cards, grid and list items, spacers, the common list and grid pages, the game slider and the
 * start activity through this class rather than R. The values are resource ids fixed at build
 * time; renaming a layout in resources means renaming its line here too.
 */
package app.exit;

import com.drarivel.smokegraffitynameart.R;

/** The sponsored-apps page's layout resources. */
public class LayoutRes {
    public static final int lib_exit_content_card_layout = R.layout.lib_exit_content_card_layout;
    public static final int lib_exit_item_grid = R.layout.lib_exit_item_grid;
    public static final int lib_exit_new_item_layout = R.layout.lib_exit_new_item_layout;
    public static final int lib_exit_item_search_extra = R.layout.lib_exit_item_search_extra;
    public static final int lib_exit_top_space_layout = R.layout.lib_exit_top_space_layout;
    public static final int lib_exit_recomonded_item_layout = R.layout.lib_exit_recomonded_item_layout;
    public static final int lib_exit_item_extra_space = R.layout.lib_exit_item_extra_space;
    public static final int lib_exit_layout_comon_list = R.layout.lib_exit_layout_comon_list;
    public static final int lib_exit_layout_comon_grid = R.layout.lib_exit_layout_comon_grid;
    public static final int lib_exit_layout_game_slider = R.layout.lib_exit_layout_game_slider;
    public static final int lib_exit_activity_start = R.layout.lib_exit_activity_start;
}
