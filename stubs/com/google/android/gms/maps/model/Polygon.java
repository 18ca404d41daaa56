// Stand-in for Google Play services' Polygon: a polygon held in the map's in-memory list; remove() takes it out.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final List<Polygon> owner;
    private final List<LatLng> points;

    /** Made by GoogleMap.addPolygon; owner is the map's polygon list, which remove() edits. */
    public Polygon(PolygonOptions options, List<Polygon> owner) {
        this.owner = owner;
        this.points = new ArrayList<>(options.getPoints());
    }

    /** A copy of the outline, as the real API returns. */
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void remove() {
        owner.remove(this);
    }
}
