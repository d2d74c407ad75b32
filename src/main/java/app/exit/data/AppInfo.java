/*
 * Immutable value object: the constructor takes every field as a string and the getters hand them
 * back unchanged, while update time and version always read as null.
 */
package app.exit.data;

/**
 * One sponsored app, as the catalogue lists it, with the rating, downloads, size and reviews the
 * adapters pick for it.
 */
public class AppInfo {
    private final String appName, iconUrl, bannerUrl, packageName, description, tag;
    private final String rating, downloads, size, reviews;

    /**
     * MoreAppActivity passes empty strings for all ten to build its spacer placeholder; nothing
     * here checks for null or empty values.
     */
    public AppInfo(String appName, String iconUrl, String bannerUrl, String packageName, String description,
                   String tag, String rating, String downloads, String size, String reviews) {
        this.appName = appName;
        this.iconUrl = iconUrl;
        this.bannerUrl = bannerUrl;
        this.packageName = packageName;
        this.description = description;
        this.tag = tag;
        this.rating = rating;
        this.downloads = downloads;
        this.size = size;
        this.reviews = reviews;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Same value as getAppName, under a second name.
     */
    public String getName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Same value as getPackageName, under a second name.
     */
    public String getPkgName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getRating() {
        return rating;
    }

    public String getDownloads() {
        return downloads;
    }

    public String getSize() {
        return size;
    }

    /** The catalogue gives no update time. */
    public String getUpdateTime() {
        return null;
    }

    /** The catalogue gives no version. */
    public String getVersion() {
        return null;
    }
}
