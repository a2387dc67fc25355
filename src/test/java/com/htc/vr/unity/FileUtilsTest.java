package com.htc.vr.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A render-model zip: a folder, a file in it, a file in a folder it has no entry for and an entry whose name leads outside. */
    private AssetFileDescriptor modelZip() throws IOException {
        // A length of 0 or less leaves the zip whole; only a positive length cuts it.
        return modelZip(0);
    }

    /** The zip, or only its first bytes: a zip that can't be read. */
    private AssetFileDescriptor modelZip(int truncatedTo) throws IOException {
        File zip = new File(app.getCacheDir(), "model.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("model/"));
            out.putNextEntry(new ZipEntry("model/mesh.obj"));
            out.write("v 0 0 0".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("textures/skin.png"));
            out.write("png".getBytes(StandardCharsets.UTF_8));
            // Its name climbs out of the target folder, so it checks that unzipping never writes
            // above that folder.
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write("x".getBytes(StandardCharsets.UTF_8));
        }
        if (truncatedTo > 0) {
            // Zips keep their central directory at the end, so 100 bytes leaves only part of the
            // entries and no directory.
            Files.write(zip.toPath(), Arrays.copyOf(Files.readAllBytes(zip.toPath()), truncatedTo));
        }
        // Offset 0 with UNKNOWN_LENGTH covers the whole file.
        return new AssetFileDescriptor(ParcelFileDescriptor.open(zip, ParcelFileDescriptor.MODE_READ_ONLY),
                0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    @Test
    public void deploysRenderModelAssetsOnce() throws IOException {
        String path = new FileUtils(app, modelZip()).deployRenderModelAssets("controller");
        // The returned path ends with a slash.
        assertEquals(app.getFilesDir() + "/rendermodel/controller/", path);
        assertEquals("v 0 0 0", new String(Files.readAllBytes(new File(path, "model/mesh.obj").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(path, "textures/skin.png").isFile());
        // Unzipped under controller/, "../escaped.txt" would land directly in rendermodel/.
        assertFalse(new File(app.getFilesDir(), "rendermodel/escaped.txt").exists());

        // The second zip can't be read, so getting the same path shows that a folder already
        // deployed is not unzipped again.
        assertEquals(path, new FileUtils(app, modelZip(100)).deployRenderModelAssets("controller"));
    }

    @Test
    public void unzipsIntoTheGivenFolderOnly() throws IOException {
        File target = new File(app.getCacheDir(), "deploy");
        assertTrue(new FileUtils(app, modelZip()).doUnZIPAndDeploy(target.getPath() + "/"));
        assertTrue(new File(target, "model/mesh.obj").isFile());
        assertTrue(new File(target, "textures/skin.png").isFile());
        // Here "../escaped.txt" would resolve to the cache folder itself.
        assertFalse(new File(app.getCacheDir(), "escaped.txt").exists());
    }

    @Test
    public void unreadableZipGivesNoPath() throws IOException {
        // An empty string, not null, marks a failed deploy.
        assertEquals("", new FileUtils(app, modelZip(100)).deployRenderModelAssets("broken"));
        // what was written before the error goes too, so the next deploy starts over
        assertFalse(new File(app.getFilesDir(), "rendermodel/broken").exists());
        assertFalse(new FileUtils(app, modelZip(100)).doUnZIPAndDeploy(app.getCacheDir() + "/broken/"));
    }
}
