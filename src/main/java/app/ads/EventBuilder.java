/*
 * Mutable holder of an event's category, action and label, filled by the setters and read from the
 * public fields when logged.
 */
package app.ads;

/** An analytics event for AdBannerConfig.logEvent. */
public class EventBuilder {
    public String category, action, label;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
