// Stand-in for Google Play services' Marker: a marker held in the map's in-memory list; remove() takes it out.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private LatLng position;
    private String title;

    /** Made by GoogleMap.addMarker; owner is the map's marker list, which remove() edits. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    /** Takes the marker off the map; calling it again does nothing. */
    public void remove() {
        owner.remove(this);
    }
}
