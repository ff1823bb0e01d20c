package com.solnetec.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.solnetec.data.DatabaseManager;
import com.solnetec.keepmodel.Category;
import com.solnetec.translatorspro.R;

/**
 * A category's screen: its info page and its video list, side by side in a pager. Opened with the
 * extras ID, NAME and IMAGE, and NAME_EPS for the video to highlight.
 */
public final class DetailContents extends FragmentActivity {

    /** Favourites and the history of played videos. */
    public DatabaseManager database;
    /** The application whose full-ad count the stream dialog raises. */
    public UIApplication application;
    /**
     * Null when the NAME_EPS extra is absent.
     */
    public String selectedVideoName;
    private Category category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity must be opened with extras; with none, this is null and the next line
        // throws.
        Bundle extras = getIntent().getExtras();
        category = new Category(extras.getString("ID"), extras.getString("NAME"), extras.getString("IMAGE"));
        selectedVideoName = extras.getString("NAME_EPS");
        database = new DatabaseManager(this);
        application = (UIApplication) getApplication();
        // The title is the category name, which may be null.
        setTitle(category.getName());
        setContentView(R.layout.activity_detail);
        ViewPager pager = (ViewPager) findViewById(R.id.pager_detail);
        pager.setAdapter(new TopAppsPagerAdapter(getSupportFragmentManager()));
    }

    public Category getCategory() {
        return category;
    }

    /**
     * Reads the database on each call, so the answer follows changes made from other screens.
     */
    public boolean isFavorite() {
        return database.isFavorite(category.getId());
    }

    /**
     * The flip is decided by the database's current state, so two quick calls cancel each other
     * out.
     */
    public void toggleFavorite() {
        if (isFavorite()) {
            database.removeFavorite(category.getId());
        } else {
            database.addFavorite(category);
        }
    }
}
