// Stand-in for Google Play services' Projection: Web-Mercator maths around the camera (256 px tiles); tilt and bearing are ignored.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final double centerX;
    private final double centerY;

    /** centerX/centerY: where the camera target sits on screen, the middle of the padded view. */
    Projection(CameraPosition camera, double centerX, double centerY) {
        this.camera = camera;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public Point toScreenLocation(LatLng location) {
        double worldSize = 256.0 * Math.pow(2.0, camera.zoom);
        double dx = (worldX(location) - worldX(camera.target)) * worldSize;
        double dy = (worldY(location) - worldY(camera.target)) * worldSize;
        return new Point((int) Math.round(centerX + dx), (int) Math.round(centerY + dy));
    }

    // Position across the world map, 0..1 from the antimeridian eastwards.
    private static double worldX(LatLng p) {
        return (p.longitude + 180.0) / 360.0;
    }

    // Position down the world map, 0 at the top; latitude is limited to the Mercator range.
    private static double worldY(LatLng p) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, p.latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
