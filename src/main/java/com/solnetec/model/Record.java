/*
 * Name and URL pair whose private fields are reachable only through its getters and setters; both
 * start null.
 */
package com.solnetec.model;

public final class Record {
    private String name;
    private String url;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
