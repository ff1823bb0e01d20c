/*
 * Plain data holder pairing a list of categories with page and total counts.
 */
package com.solnetec.model;

import com.solnetec.keepmodel.Category;

import java.util.ArrayList;

public final class CategoryPage {
    public int total;
    public int page;
    public ArrayList<Category> categories;
}
