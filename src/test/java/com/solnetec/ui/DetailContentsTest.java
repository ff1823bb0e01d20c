package com.solnetec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solnetec.data.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailContentsTest {

    @Test
    public void favouriteToggledIsReportedAndListed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailContents.class)
                .putExtra("ID", "7").putExtra("NAME", "Seven").putExtra("IMAGE", "http://localhost/7.png");
        DetailContents detail = Robolectric.buildActivity(DetailContents.class, intent).create().get();
        assertFalse(detail.isFavorite());

        detail.toggleFavorite();
        assertTrue(detail.isFavorite());
        assertEquals("Seven", new DatabaseManager(detail).getFavorites().get(0).getName());

        detail.toggleFavorite();
        assertFalse(detail.isFavorite());
        assertNull(new DatabaseManager(detail).getFavorites());
    }
}
