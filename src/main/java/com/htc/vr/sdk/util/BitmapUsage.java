/*
 * Keeps a running estimate, in megabytes, of the bitmap memory counted through this object, and
 * compares it with a ceiling set as a fraction of the heap limit. Callers add a bitmap's byte
 * count when they create one and subtract it when they recycle one; checkAndWaitBitmapUsage then
 * polls the total briefly to decide whether more bitmaps may be made. Additions, subtractions and
 * the ceiling setup are synchronized on lock, while the wait time is static and so shared by every
 * instance.
 */
package com.htc.vr.sdk.util;

import android.graphics.Bitmap;
import android.util.Log;

import com.htc.vr.sdk.overlay.VROverlayError;

public class BitmapUsage {
    private static String TAG = "BitmapUsage";
    /**
     * 1 << 20 is 1,048,576 bytes, so byte counts divide into megabytes; a 1024 x 1024 ARGB_8888
     * bitmap of 4,194,304 bytes counts as 4.0.
     */
    private static final float BitmapSizeUnit = (1 << 20);
    private static final float DefaultUsageRatio = 0.15f;
    private final Object lock = new Object();
    private float mTotalBitmapSize = 0f;
    private float mUsageRatio = DefaultUsageRatio;
    /**
     * The shift drops fractional megabytes before scaling: a 256 MB heap limit with a ratio of
     * 0.15 gives a ceiling of 38.4.
     */
    private float mMaxTotalBitmapSize = (Runtime.getRuntime().maxMemory() >> 20) * mUsageRatio;

    /**
     * Static, so a value set through any instance applies to all of them.
     */
    private static int mWaitTimeWhenLowMemory = 10;
    private static final int MaxWaitTimeWhenLowMemory = 60;
    private static final int DefaultWaitTimeWhenLowMemory = 10;

    public BitmapUsage() {
        calculateMaxTotalBitmapSize(DefaultUsageRatio);
    }

    /**
     * @Brief Constructor with a usage ratio.
     * usageRatio is 0~1. Ex:0.15F is 15%. It depends on Total heap memory.
     * Ex : Application core used : Runtime.getRuntime().maxMemory()=256MB => 256 * usageRatio
     */
    public BitmapUsage(float usageRatio) {
        calculateMaxTotalBitmapSize(usageRatio);
    }

    /**
     * @param milliseconds - Set the time when low memory.
     *                     Default time is DefaultWaitTimeWhenLowMemory.
     * @Brief Sets how long to wait for bitmap memory to be released when usage is over the limit.
     * Values below {@link BitmapUsage#DefaultWaitTimeWhenLowMemory} are raised to it.
     */
    public void setWaitTimeWhenLowMemory(int milliseconds) {
        // Examples: 61 throws, 30 is kept, and 5 or 0 become 10.
        if (milliseconds > MaxWaitTimeWhenLowMemory) {
            throw new RuntimeException("The max value(>" + MaxWaitTimeWhenLowMemory + ") of WaitTime is invalid.");
        }
        mWaitTimeWhenLowMemory = (milliseconds > DefaultWaitTimeWhenLowMemory) ? milliseconds : DefaultWaitTimeWhenLowMemory;

    }

    private void calculateMaxTotalBitmapSize(float usageRatio) {
        synchronized (lock) {
            mUsageRatio = usageRatio;
            mMaxTotalBitmapSize = (Runtime.getRuntime().maxMemory() >> 20) * mUsageRatio;
        }
    }

    /**
     * The new bitmap is counted at once; it must later go through recycleBitmap or one of the
     * minus methods, or the total stays high.
     */
    public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        plusSize(bitmap);
        return bitmap;
    }

    private void recycleAndCheckBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Subtracts the byteCount the caller supplies even when the bitmap is null or was already
     * recycled.
     */
    public void recycleAndMinusBitmap( final int byteCount , Bitmap bitmap) {
        recycleAndCheckBitmap(bitmap);
        minusSize(byteCount);
    }

    /**
     * @Brief Recycle bitmap and minus the bitmap used count.
     */
    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        // The size is read before recycle(); each call subtracts again, so a given bitmap must be
        // passed here only once.
        float bitmapSizeInMB = getBitmapSize(bitmap);
        bitmap.recycle();
        minus(bitmapSizeInMB);
    }

    private int getByteCount(final Bitmap bitmap){
        if (bitmap == null){
            return 0;
        }
        return bitmap.getByteCount();
    }

    public float getBitmapSize(final Bitmap bitmap) {
        int byteCount = getByteCount(bitmap);
        return getBitmapSize(byteCount);
    }

    public int plusSize(final Bitmap bitmap) {
        int byteCount = getByteCount(bitmap);
        plusSize(byteCount);

        return byteCount;
    }

    public int minusSize(final Bitmap bitmap) {
        int byteCount = getByteCount(bitmap);
        minusSize(byteCount);

        return byteCount;
    }

    public void plusSize(final int byteCount) {
        float bitmapSize = getBitmapSize(byteCount);
        plus(bitmapSize);
    }

    public void minusSize(final int byteCount) {
        float bitmapSize = getBitmapSize(byteCount);
        minus(bitmapSize);
    }

    private float getBitmapSize(final int byteCount) {
        return byteCount / BitmapSizeUnit;
    }

    private void plus(final float size) {
        synchronized (lock) {
            mTotalBitmapSize = mTotalBitmapSize + size;
        }
    }

    private void minus(final float size) {
        synchronized (lock) {
            mTotalBitmapSize = mTotalBitmapSize - size;
        }
    }

    public boolean isOverUsage() {
        return mTotalBitmapSize > mMaxTotalBitmapSize;
    }

    private int mMemoryThreshold = 1024;

    public int getMemoryThreshold() {
        return mMemoryThreshold;
    }

    /**
     * Each pass checks the total and then sleeps 1 ms, even when the check passed, so a call
     * always takes at least about 1 ms; with the default of 10 it gives up after 10 checks. After
     * an interrupt the flag is restored, so later sleeps in the loop throw at once and the
     * remaining passes run without waiting.
     */
    public VROverlayError checkAndWaitBitmapUsage() {
        int index = 0;
        boolean isNotEnough = true;

        while (isNotEnough && (index < mWaitTimeWhenLowMemory)) {       //Wait up to mWaitTimeWhenLowMemory ms for releasing memory.
            isNotEnough = isOverUsage();
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Log.d(TAG, "checkAndWaitBitmapUsage() e = " + e);
                Thread.currentThread().interrupt();
            }
            index++;
        }

        if (isNotEnough) {
            Log.d(TAG, "Out of bitmap usage : (TotalBitmapSize= " + mTotalBitmapSize + "MB , mMaxTotalBitmapSize = " + mMaxTotalBitmapSize + " MB)");
            return VROverlayError.OnLowMemory;
        }
        return VROverlayError.None;
    }

    /**
     * Zeroes the count only; no bitmap is recycled.
     */
    public void clear() {
        synchronized (lock) {
            mTotalBitmapSize = 0f;
        }
    }
}
