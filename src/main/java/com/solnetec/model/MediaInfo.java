/*
 * Plain holder for a title, an image reference and a URL.
 */
package com.solnetec.model;

public final class MediaInfo {
    public String title;
    public String image;
    public String url;
}
