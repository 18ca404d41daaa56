// Stand-in for Google Play services' PolygonOptions: fluent; keeps the outline's points (colours are accepted, not kept).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();

    public PolygonOptions() {
    }

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng p : points) this.points.add(p);
        return this;
    }

    /** Accepted and ignored: nothing is drawn. */
    public PolygonOptions strokeColor(int color) {
        return this;
    }

    /** Accepted and ignored: nothing is drawn. */
    public PolygonOptions fillColor(int color) {
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
