/*
 * One history row as DatabaseManager.getHistory fills it: category fields plus episode.
 */
package com.solnetec.model;

public final class HistoryEntry {
    public String categoryId;
    public String categoryImage;
    public String categoryName;
    public String episode;

}
