// Stand-in for Google Play services' BitmapDescriptor: holds the marker image as a Bitmap or a drawable resource id.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The image given to fromBitmap, or null for a resource descriptor. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The id given to fromResource, or 0 for a bitmap descriptor. */
    public int getResourceId() {
        return resourceId;
    }
}
