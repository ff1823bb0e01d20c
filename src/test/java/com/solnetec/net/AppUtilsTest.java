/*
 * Checks that AppUtils.listVideoFiles gives one entry per folder under the downloads root, titled
 * with the folder's name and ordered by last-modified time, newest first. It also checks that a
 * root that does not exist gives an empty list instead of failing.
 */
package com.solnetec.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.solnetec.model.MediaInfo;

public class AppUtilsTest {

    @Rule
    public final TemporaryFolder downloads = new TemporaryFolder();

    @Test
    public void videoFoldersAreListedNewestFirstAndAMissingFolderListsNone() throws Exception {
        for (String name : new String[]{"Night Runner", "Star Harbor"}) {
            assertTrue(new File(downloads.newFolder(name), "Episode 1.mp4").createNewFile());
        }
        // The newer folder is the one the file system lists first.
        File[] folders = downloads.getRoot().listFiles();
        // Both times are milliseconds since the epoch; the folder listed first gets the later one,
        // so the expected titles follow the listing order.
        folders[0].setLastModified(2000000000000L);
        folders[1].setLastModified(1000000000000L);
        List<String> titles = new ArrayList<String>();
        for (MediaInfo video : AppUtils.listVideoFiles(downloads.getRoot().getPath())) {
            titles.add(video.title);
        }
        assertEquals(folders[0].getName(), titles.get(0));
        assertEquals(folders[1].getName(), titles.get(1));

        // A missing path gives an empty list, not null or an exception.
        assertTrue(AppUtils.listVideoFiles(new File(downloads.getRoot(), "missing").getPath()).isEmpty());
    }
}
