/*
 * Titled group of Link items with a subtitle; all fields public.
 */
package com.solnetec.model;

import java.util.ArrayList;

public final class Section {
    public String title;
    public String subtitle;
    public ArrayList<Link> items;
}
