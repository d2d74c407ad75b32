package app.exit.data;

/**
 * The sponsored-apps page's shared values: the pools each app's rating, downloads, size and
 * reviews are picked from, the share card's tags, the section handed to MoreAppActivity and the
 * whole catalogue.
 */
public class AppConfig {
    public static String[] defaultRatings = {"4.1", "4.3", "4.5", "4.6", "4.8"};
    public static String[] defaultDownloads = {"100K+", "500K+", "1M+", "5M+", "10M+"};
    public static String[] defaultSizes = {"4.2 MB", "8.7 MB", "12 MB", "18 MB", "25 MB"};
    public static String[] defaultReviews = {"1,204", "8,930", "15,672", "42,118", "97,305"};
    public static String[] tagsOne = {"Free", "Popular", "Trending"};
    public static String[] tagsTwo = {"Editor's Choice", "Top Rated", "New"};
    public static String moreAppsTitle = "";
    /** JSON array of the section's apps. */
    public static String moreAppsData = "";
    /** The catalogue StartActivity shows. */
    public static String adsJson = "";
}
