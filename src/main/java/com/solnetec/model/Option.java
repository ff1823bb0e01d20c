/*
 * Title and URL pair; the package-private fields start null until the setters fill them.
 */
package com.solnetec.model;

public final class Option {
    String title;
    String url;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
