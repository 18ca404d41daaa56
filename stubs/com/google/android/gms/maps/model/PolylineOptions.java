// Stand-in for Google Play services' PolylineOptions: fluent; keeps the line's points (colour and width are accepted, not kept).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();

    public PolylineOptions() {
    }

    public PolylineOptions add(LatLng... points) {
        Collections.addAll(this.points, points);
        return this;
    }

    /** Accepted and ignored: nothing is drawn. */
    public PolylineOptions color(int color) {
        return this;
    }

    /** Accepted and ignored: nothing is drawn. */
    public PolylineOptions width(float width) {
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
