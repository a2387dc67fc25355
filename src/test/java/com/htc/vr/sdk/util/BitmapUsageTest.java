package com.htc.vr.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.htc.vr.sdk.overlay.VROverlayError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapUsageTest {
    private static final int MB = 1 << 20;

    @Test
    public void countsBitmapsAgainstItsShareOfTheHeap() {
        // a share of the heap of 2.5 MB
        BitmapUsage usage = new BitmapUsage(2.5f / (Runtime.getRuntime().maxMemory() >> 20));
        Bitmap bitmap = usage.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        // 512 x 512 pixels x 4 bytes = 1 MB, reported in MB.
        assertEquals(1f, usage.getBitmapSize(bitmap), 0f);
        assertFalse(usage.isOverUsage());
        assertEquals(VROverlayError.None, usage.checkAndWaitBitmapUsage());

        usage.plusSize(2 * MB);
        // 1 MB of bitmap plus 2 MB added is 3 MB, over the 2.5 MB budget.
        assertTrue(usage.isOverUsage());
        assertEquals(VROverlayError.OnLowMemory, usage.checkAndWaitBitmapUsage());

        usage.recycleBitmap(bitmap);
        assertTrue(bitmap.isRecycled());
        // Recycling takes the bitmap's 1 MB off the count, leaving 2 MB.
        assertFalse(usage.isOverUsage());

        usage.plusSize(MB);
        // 2 + 1 = 3 MB is over again; clear brings the count back under the budget.
        assertTrue(usage.isOverUsage());
        usage.clear();
        assertFalse(usage.isOverUsage());
    }
}
