/*
 * Checks that JsonParser.parseCategoryPage turns a category-page reply into a CategoryPage, with
 * numpage as the page count and totalrecord as the total. It also checks that a reply without
 * numpage and text that is not JSON both give null.
 */
package com.solnetec.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solnetec.model.CategoryPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    @Test
    public void categoryPageTakesNumpageAsThePageCountAndStopsAtAMissingField() {
        CategoryPage page = JsonParser.parseCategoryPage("{\"totalrecord\":15,\"numpage\":3,\"categories\":["
                + "{\"catalog_id\":\"1\",\"catalog_name\":\"One\",\"catalog_icon\":\"i1\"}]}");
        assertEquals(3, page.page);
        assertEquals(15, page.total);
        assertEquals("One", page.categories.get(0).getName());
        assertEquals("i1", page.categories.get(0).getImage());

        // The categories array may be empty, so this null comes from the missing numpage alone.
        assertNull(JsonParser.parseCategoryPage("{\"totalrecord\":15,\"categories\":[]}"));
        assertNull(JsonParser.parseCategoryPage("not json"));
    }
}
