package com.torrebex.dailyquotes;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's wallpaper service. Robolectric 4.18.1's own wallpaper shadow names a
 * class that SDK 35 lacks, so WallpaperManager can't load under it; this one keeps the bitmap set.
 */
@Implements(WallpaperManager.class)
public class WallpaperStandIn {

    static Bitmap wallpaper;

    @Implementation
    protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
        wallpaper = fullImage;
        return 1;
    }
}
