/*
 * Name and URL pair set by the constructor and read through getters only.
 */
package com.solnetec.model;

public final class Link {
    String name;
    String url;
    public Link(String name, String url){
        this.name = name;
        this.url = url;
    }

    public final String getName() {
        return name;
    }

    public final String getUrl() {
        return url;
    }
}
