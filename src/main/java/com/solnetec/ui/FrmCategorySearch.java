/*
 * Runs a category search: each press of the search button with a non-blank query puts a new
 * GenreSearchFragment for the trimmed query into the results area, replacing the one shown before.
 */
package com.solnetec.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.solnetec.translatorspro.R;

/**
 * The search screen: the typed query's categories are shown by a GenreSearchFragment.
 */
public final class FrmCategorySearch extends Activity {

    private EditText queryText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setTitle("Search");
        queryText = (EditText) findViewById(R.id.edit_search);
        findViewById(R.id.button_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query = queryText.getText().toString().trim();
                // A blank or whitespace-only query leaves the current results as they are.
                if (query.length() > 0) {
                    getFragmentManager().beginTransaction()
                            .replace(R.id.search_content, new GenreSearchFragment(query)).commit();
                }
            }
        });
    }
}
