/*
 * Each constant is the R.id value of the same name, so the sponsored-apps code finds its views
 * through this class rather than R. The ids cover the app cards, the list and grid pages, the
 * slider, the exit panel, the loading views, the search screen and its tabs and pager, and the
 * search menu action. A view must carry the matching android:id in its layout for findViewById to
 * return it.
 */
package app.exit;

import com.drarivel.smokegraffitynameart.R;

/** The sponsored-apps page's id resources. */
public class ResId {
    /**
     * Views of one app card: icon, banner image, name, description, two tags, rating, size, share
     * and download buttons, update time, version, rank and label_new_hot.
     */
    public static final int app_icon = R.id.app_icon;
    public static final int card_image = R.id.card_image;
    public static final int app_name = R.id.app_name;
    public static final int app_desc_text = R.id.app_desc_text;
    public static final int app_tag_one = R.id.app_tag_one;
    public static final int app_tag_two = R.id.app_tag_two;
    public static final int app_rating = R.id.app_rating;
    public static final int app_size = R.id.app_size;
    public static final int share = R.id.share;
    public static final int app_download = R.id.app_download;
    public static final int app_update_time = R.id.app_update_time;
    public static final int app_version = R.id.app_version;
    public static final int app_rank = R.id.app_rank;
    public static final int label_new_hot = R.id.label_new_hot;
    public static final int title = R.id.title;
    public static final int gv = R.id.gv;
    public static final int loadingView = R.id.loadingView;
    public static final int lv = R.id.lv;
    public static final int header_view = R.id.header_view;
    public static final int slider = R.id.slider;
    public static final int custom_indicator = R.id.custom_indicator;
    /**
     * Views of the exit panel: its layout, title and sub-title texts, and the go_home, tv_rate,
     * yes_exit and no_exit controls.
     */
    public static final int layout_exit = R.id.layout_exit;
    public static final int TextExitTitle = R.id.TextExitTitle;
    public static final int TextExitSUbTitle = R.id.TextExitSUbTitle;
    public static final int go_home = R.id.go_home;
    public static final int tv_rate = R.id.tv_rate;
    public static final int yes_exit = R.id.yes_exit;
    public static final int no_exit = R.id.no_exit;
    public static final int ivStart = R.id.ivStart;
    public static final int toolbar = R.id.toolbar;
    public static final int iv_loading = R.id.iv_loading;
    public static final int lay_loading = R.id.lay_loading;
    public static final int search_recycler_view = R.id.search_recycler_view;
    public static final int tv_loading = R.id.tv_loading;
    public static final int search_view = R.id.search_view;
    public static final int viewPager = R.id.viewPager;
    public static final int tabLayout = R.id.tabLayout;
    public static final int action_search = R.id.action_search;
}
