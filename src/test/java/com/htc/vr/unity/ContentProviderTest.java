package com.htc.vr.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SettingsProvider;

@RunWith(RobolectricTestRunner.class)
public class ContentProviderTest {
    /**
     * Tables of the provider installed in setUp; each row is a name and a value.
     */
    private static final Uri ARENA = Uri.parse("content://vr_data2/Arena");
    private static final Uri ROLE = Uri.parse("content://vr_data2/Role");
    private static final Uri AUTH = Uri.parse("content://vr_data2/Auth");
    private static final Uri SW_IPD = Uri.parse("content://com.htc.vr.irrelevantsetting/sw_ipd");

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The singleton under test. setUp points it at the test application before every test.
     */
    private ContentProvider settings;

    private void seed(Uri table, String name, String value) {
        ContentValues row = new ContentValues();
        row.put("name", name);
        row.put("value", value);
        app.getContentResolver().insert(table, row);
    }

    private String stored(Uri table, String name) {
        // Value of the first row with this name, or null when no row has it.
        try (Cursor c = app.getContentResolver().query(table, new String[] {"value"}, "name = ?", new String[] {name}, null)) {
            return c.moveToNext() ? c.getString(0) : null;
        }
    }

    @Before
    public void setUp() {
        // The provider is installed before the singleton is taken, so its reads and writes reach
        // these tables.
        SettingsProvider.install();
        settings = ContentProvider.getInstance();
        settings.setContext(app);
    }

    private void seedArena() {
        // Every arena name and the role row are seeded with 0 first, so the writes below have
        // device rows to update.
        for (String name : new String[] {"arena_visible", "arena_developer", "arena_ground_y", "arena_head_y",
                "arena_freewall", "arena_ground_x", "arena_ground_z", "arena_head_x", "arena_head_z",
                "arena_ground_yaw", "arena_head_yaw", "arena_range_shape", "arena_range_width"}) {
            seed(ARENA, name, "0");
        }
        seed(ROLE, "role_default", "0");
    }

    @Test
    public void writesUpdateTheDeviceRowsAndReadsGiveThemBack() {
        seedArena();
        settings.writeVirtualWallValue(1);
        settings.writePassengerModeValue(2);
        settings.writeFloorHeightValue("1.5");
        settings.writeFloorHeightValue_Head("1.7");
        settings.writeArenaFreeWallValue("on");
        assertEquals("1", settings.readVirtualWallValue());
        assertEquals("2", settings.readPassengerModeValue());
        assertEquals("1.5", settings.readFloorHeightValue());
        assertEquals("1.7", settings.readFloorHeightValue_Head());
        assertEquals("on", settings.readArenaFreeWallValue());

        settings.writeControllerRoleValue("left");
        // A play-area center "x,z" is split over two rows: 0.5 goes to arena_ground_x and -1.25 to
        // arena_ground_z.
        settings.writePlayAreaCenterValue("0.5,-1.25");
        // The head variant splits in the same way, into arena_head_x and arena_head_z.
        settings.writePlayAreaCenterValue_Head("2,3");
        settings.writeYAWValue("90");
        settings.writeHeadYAWValue("45");
        settings.writeArenaRangeShapeValue("round");
        settings.writeArenaRangeWidthValue("4");
        assertEquals("left", stored(ROLE, "role_default"));
        assertEquals("0.5", stored(ARENA, "arena_ground_x"));
        assertEquals("-1.25", stored(ARENA, "arena_ground_z"));
        assertEquals("2", stored(ARENA, "arena_head_x"));
        assertEquals("3", stored(ARENA, "arena_head_z"));
        assertEquals("90", stored(ARENA, "arena_ground_yaw"));
        assertEquals("45", stored(ARENA, "arena_head_yaw"));
        assertEquals("round", stored(ARENA, "arena_range_shape"));
        assertEquals("4", stored(ARENA, "arena_range_width"));
    }

    @Test
    public void readOfANameTheDeviceLacksGivesNull() {
        // Only arena_visible exists, so reads of the other names return null rather than a
        // default.
        seed(ARENA, "arena_visible", "1");
        assertNull(settings.readPassengerModeValue());
        assertNull(settings.readFloorHeightValue());
        assertNull(settings.readArenaFreeWallValue());
    }

    @Test
    public void softwareIpdOfTheAuthorisedComponent() {
        // auth_hmd names the authorised component as package/class.
        seed(AUTH, "auth_hmd", "com.example.game/com.example.game.Main");
        // That component has no sw_ipd row yet, so the read is null.
        assertNull(settings.readSoftwareIpdValue());

        // The value is enable/ipd: "1/63" stores ipd 63 with enable 1.
        settings.writeSoftwareIpdValue("1/63");
        assertEquals("63", settings.readSoftwareIpdValue());
        settings.writeSoftwareIpdValue("0/65");
        assertEquals("65", settings.readSoftwareIpdValue());
        try (Cursor c = app.getContentResolver().query(SW_IPD, new String[] {"pkg_name", "enable"}, null, null, null)) {
            // The second write updated the component's row instead of adding one, and pkg_name is
            // the package part of auth_hmd.
            assertEquals(1, c.getCount());
            c.moveToNext();
            assertEquals("com.example.game", c.getString(0));
            assertEquals("0", c.getString(1));
        }
    }

    @Test
    public void secondSoftwareIpdWriteUpdatesTheInsertedRow() {
        seed(AUTH, "auth_hmd", "com.example.game/com.example.game.Main");
        assertNull(settings.readSoftwareIpdValue());
        // The first write inserts the row; the second has to update that same row.
        settings.writeSoftwareIpdValue("1/61.5");
        settings.writeSoftwareIpdValue("0/63.5");
        assertEquals("63.5", settings.readSoftwareIpdValue());
        try (Cursor c = app.getContentResolver().query(SW_IPD, new String[] {"component"}, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void softwareIpdOfAComponentWithoutARowIsInsertedThoughOthersHaveOne() {
        seed(AUTH, "auth_hmd", "com.example.other/com.example.other.Main");
        settings.readSoftwareIpdValue();
        settings.writeSoftwareIpdValue("1/60");
        ContentValues hmd = new ContentValues();
        hmd.put("value", "com.example.game/com.example.game.Main");
        // Switching the authorised component: the row written for com.example.other must not
        // answer for com.example.game.
        app.getContentResolver().update(AUTH, hmd, "name = ?", new String[] {"auth_hmd"});
        assertNull(settings.readSoftwareIpdValue());
        // Another component's row exists, yet the write still inserts a row for this component.
        settings.writeSoftwareIpdValue("1/63");
        assertEquals("63", settings.readSoftwareIpdValue());
    }
}
