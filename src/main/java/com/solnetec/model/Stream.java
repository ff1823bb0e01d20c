/*
 * A link with a size and an optional quality label; the no-argument constructor leaves link null
 * and size 0.
 */
package com.solnetec.model;

public final class Stream {
    private String link;
    private int size = 0;
    private String quality = "0";
    /**
     * True only after the three-argument constructor supplied a quality; the other constructors
     * keep quality at "0".
     */
    private boolean hasQuality = false;

    public Stream() {

    }

    public Stream(String link, int size) {
        this.link = link;
        this.size = size;
    }

    public Stream(String link, int size, String quality) {
        this.link = link;
        this.size = size;
        this.hasQuality = true;
        this.quality = quality;
    }

    public final String getLink() {
        return this.link;
    }

    public final int getSize() {
        return this.size;
    }
}
