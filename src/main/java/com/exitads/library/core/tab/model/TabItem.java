package com.exitads.library.core.tab.model;

/** One tab of the sponsored-apps page. */
public class TabItem {
    private final String title;

    public TabItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
