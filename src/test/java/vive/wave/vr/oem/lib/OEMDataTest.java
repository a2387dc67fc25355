package vive.wave.vr.oem.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import standin.SettingsProvider;

@RunWith(RobolectricTestRunner.class)
public class OEMDataTest {
    private static final Uri SYSTEM = Uri.withAppendedPath(OEMData.CONTENT_URI, "System");
    private static final Uri ALL = Uri.withAppendedPath(OEMData.CONTENT_URI, "all");

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private void seed(Uri table, String name, String value, int type) {
        ContentValues row = new ContentValues();
        row.put(OEMData.NAME, name);
        row.put(OEMData.VALUE, value);
        row.put(OEMData.TYPE, type);
        resolver.insert(table, row);
    }

    @Before
    public void setUp() {
        SettingsProvider.install();
    }

    @Test
    public void valuesPutAreReadBack() {
        String[] keys = {"i", "b", "f", "d", "s", "a"};
        for (String key : keys) {
            // A put only updates rows that already exist, so each key is seeded first. Without its
            // row, a put changes nothing.
            seed(SYSTEM, key, null, 1);
        }
        // The result is the number of rows updated.
        assertEquals(1, OEMData.putInt(resolver, SYSTEM, "i", 42));
        OEMData.putBoolean(resolver, SYSTEM, "b", true);
        OEMData.putFloat(resolver, SYSTEM, "f", 1.5f);
        OEMData.putDouble(resolver, SYSTEM, "d", 2.25);
        OEMData.putString(resolver, SYSTEM, "s", "wave");
        OEMData.putStringArray(resolver, SYSTEM, "a", new String[] {"SystemButton", "Volum Up", "Menu"});

        assertEquals(42, OEMData.getInt(resolver, SYSTEM, "i"));
        assertTrue(OEMData.getBoolean(resolver, SYSTEM, "b"));
        assertEquals(1.5f, OEMData.getFloat(resolver, SYSTEM, "f"), 0f);
        assertEquals(2.25, OEMData.getDouble(resolver, SYSTEM, "d"), 0.0);
        assertEquals("wave", OEMData.getString(resolver, SYSTEM, "s"));
        assertArrayEquals(new String[] {"SystemButton", "Volum Up", "Menu"}, OEMData.getStringArray(resolver, SYSTEM, "a"));
    }

    @Test
    public void emptyStringArrayIsReadBackEmpty() {
        seed(SYSTEM, "a", null, 1);
        // An empty array must read back as no elements, not as one empty string.
        OEMData.putStringArray(resolver, SYSTEM, "a", new String[0]);
        assertArrayEquals(new String[0], OEMData.getStringArray(resolver, SYSTEM, "a"));
    }

    @Test
    public void absentProviderAndUnmappedKeyGiveTheDefaults() {
        Uri absent = Uri.parse("content://no_such_provider/System");
        // A provider that doesn't exist gives null rather than an exception.
        assertNull(OEMData.getString(resolver, absent, "s"));
        OEMData data = new OEMData() {
            {
                // The anonymous subclass replaces the map that resolves keys to tables. "all"
                // names the table that the getAll methods read.
                URIResolvingMap = new HashMap<>();
                URIResolvingMap.put("all", absent);
            }
        };
        assertNull(data.getAllKeysOfType(resolver, 1));
        assertEquals(0, data.getAllData(resolver).size());
        // A key that isn't in the map can't be written and gives -1.
        assertEquals(-1, data.putInt(resolver, "unmapped", 1));
    }

    @Test
    public void absentKeyGivesTheDefaults() {
        assertNull(OEMData.getString(resolver, SYSTEM, "none"));
        // The defaults for a missing key are: null for strings, -1 for ints, false, 0, and an
        // empty array rather than null.
        assertEquals(-1, OEMData.getInt(resolver, SYSTEM, "none"));
        assertFalse(OEMData.getBoolean(resolver, SYSTEM, "none"));
        assertEquals(0.0f, OEMData.getFloat(resolver, SYSTEM, "none"), 0f);
        assertEquals(0.0, OEMData.getDouble(resolver, SYSTEM, "none"), 0.0);
        assertArrayEquals(new String[0], OEMData.getStringArray(resolver, SYSTEM, "none"));
        // The base uri holds no rows: reads give null and writes give -1.
        assertNull(OEMData.getString(resolver, OEMData.CONTENT_URI, "none"));
        assertEquals(-1, OEMData.putString(resolver, OEMData.CONTENT_URI, "none", "x"));
    }

    @Test
    public void keysResolveThroughTheCallersMap() {
        seed(ALL, OEMData.System.PROJECT_NAME, "vive", 1);
        seed(ALL, OEMData.Notification.BATTERY_LEVEL1, "15", 2);
        seed(ALL, OEMData.System.KIOSK_MODE, "true", 1);
        OEMData data = new OEMData() {
            {
                URIResolvingMap = new HashMap<>();
                URIResolvingMap.put("all", ALL);
                // Only keys in the map resolve, so BATTERY_LEVEL1 is mapped to the table it was
                // seeded in.
                URIResolvingMap.put(OEMData.Notification.BATTERY_LEVEL1, ALL);
            }
        };

        assertEquals(15, data.getInt(resolver, OEMData.Notification.BATTERY_LEVEL1));
        // The keys come back in the order their rows were inserted.
        assertArrayEquals(new String[] {OEMData.System.PROJECT_NAME, OEMData.System.KIOSK_MODE},
                data.getAllKeysOfType(resolver, 1));
        String[][] keys = data.getAllKeys(resolver);
        // BATTERY_LEVEL1 was seeded as type 2 and appears at index 1, so the index is the type
        // minus one. Index 2 (type 3) is empty.
        assertArrayEquals(new String[] {OEMData.Notification.BATTERY_LEVEL1}, keys[1]);
        assertEquals(0, keys[2].length);
        Map<String, String> all = data.getAllData(resolver);
        // Every row of every type is in the map, keyed by name.
        assertEquals(3, all.size());
        assertEquals("vive", all.get(OEMData.System.PROJECT_NAME));
    }
}
