/*
 * Mutable set of display details for one video, filled field by field through setters. Poster and
 * banner are strings, and year is kept as text rather than a number. The fields are
 * package-private, so classes in this package can also reach them directly.
 */
package com.solnetec.model;

public final class VideoDetail {
    String title;
    String poster;
    String banner;
    String description;
    String genre;
    String year;
    /**
     * Starts false until setHd is called.
     */
    boolean hd;

    public final void setHd(boolean hd) {
        this.hd = hd;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getPoster() {
        return poster;
    }

    public final void setPoster(String poster) {
        this.poster = poster;
    }


    public final String getBanner() {
        return banner;
    }

    public final void setBanner(String banner) {
        this.banner = banner;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getGenre() {
        return genre;
    }

    public final void setGenre(String genre) {
        this.genre = genre;
    }

    public final String getYear() {
        return year;
    }
    public final void setYear(String year){
        this.year = year;
    }
}
