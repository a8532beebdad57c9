/*
 * Tests a file-backed preferences store under Robolectric, using a PreferenceManager rooted at a
 * temporary directory that hands out named Preferences whose committed edits land in "<name>.xml"
 * in that directory. Each check reads values back through a fresh PreferenceManager on the same
 * directory, so it proves the data went through the file and not through an object kept in memory.
 * The third test corrupts the file on purpose and leaves a ".bak" copy beside it, to check that
 * loading falls back to the backup and then removes it.
 */
package com.ta.utdid2.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceManagerTest {
    /**
     * Gives each test its own empty directory, so files written by one test are never seen by
     * another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void valuesOfEachTypeAreCommittedAndReadBackByANewManager() {
        String dir = folder.getRoot().getPath();
        // The store is named "device" with mode 0, so its file is expected at dir/device.xml, as
        // asserted below.
        Preferences prefs = new PreferenceManager(dir).getPreferences("device", 0);
        // No file exists until the first commit.
        assertFalse(prefs.isFilePresent());
        // The string holds characters that are special in XML, so reading it back checks they
        // survive the file; the null string is accepted here and later reads as absent.
        assertTrue(prefs.edit().putString("utdid", "u<1>&").putInt("n", 7).putLong("t", 1700000000123L)
                .putFloat("f", 1.5f).putBoolean("b", true).putString("none", null).commit());
        assertTrue(new File(dir, "device.xml").exists());

        // A new manager forces a fresh read of device.xml rather than reuse of the editor's
        // in-memory values.
        Map<String, ?> all = new PreferenceManager(dir).getPreferences("device", 0).getAll();
        assertEquals("u<1>&", all.get("utdid"));
        // assertEquals compares boxed objects here, so 7 only matches an Integer, 1700000000123L
        // only a Long and 1.5f only a Float; getAll must keep each value's stored type.
        assertEquals(7, all.get("n"));
        assertEquals(1700000000123L, all.get("t"));
        assertEquals(1.5f, all.get("f"));
        assertEquals(true, all.get("b"));
        // The key written with a null string is missing after the reload, so the default "default"
        // comes back.
        assertEquals("default", new PreferenceManager(dir).getPreferences("device", 0).getString("none", "default"));
        // The first Preferences object can still commit after other managers have read the same
        // file.
        assertTrue(prefs.edit().putInt("n", 8).commit());
    }

    @Test
    public void removeAndClearTakeEffectOnTheFile() {
        String dir = folder.getRoot().getPath();
        Preferences prefs = new PreferenceManager(dir).getPreferences("p", 0);
        prefs.edit().putString("a", "1").putString("b", "2").commit();
        prefs.edit().remove("a").commit();
        // Re-read from disk so the removal of "a" is checked in the file and not only in memory.
        Preferences reread = new PreferenceManager(dir).getPreferences("p", 0);
        assertEquals("", reread.getString("a", ""));
        assertEquals("2", reread.getString("b", ""));
        // clear() and putLong in one edit leave only "c": the clear drops the stored "b" but not
        // the put made in the same edit, so the map below has size 1.
        reread.edit().clear().putLong("c", 3L).commit();
        Map<String, ?> all = new PreferenceManager(dir).getPreferences("p", 0).getAll();
        assertEquals(1, all.size());
        assertEquals(3L, new PreferenceManager(dir).getPreferences("p", 0).getLong("c", 0L));
    }

    @Test
    public void aLeftoverBackupFromABrokenWriteIsRestored() throws Exception {
        String dir = folder.getRoot().getPath();
        new PreferenceManager(dir).getPreferences("p", 0).edit().putString("good", "yes").commit();
        File file = new File(dir, "p.xml");
        // Simulates a write that broke midway: the good copy now sits at p.xml.bak and p.xml holds
        // a truncated document.
        assertTrue(file.renameTo(new File(dir, "p.xml.bak")));
        try (FileOutputStream broken = new FileOutputStream(file)) {
            broken.write("<map><string name=\"good\">".getBytes(StandardCharsets.UTF_8));
        }
        // Loading must notice the broken file and take the value from the backup.
        Preferences restored = new PreferenceManager(dir).getPreferences("p", 0);
        assertEquals("yes", restored.getString("good", ""));
        // After the restore the backup file is gone.
        assertFalse(new File(dir, "p.xml.bak").exists());
    }
}
