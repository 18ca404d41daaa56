package gps.tape.measure.walk.compass.Model;

import java.io.Serializable;

/** One segment row of the tape/walk screen: its end point, its start point, the time and its length. */
public class MeasurementsModel implements Serializable {
    public final double lat;
    public final double lon;
    public final double prevLat;
    public final double prevLon;
    public final String time;
    public final String distance;

    public MeasurementsModel(double lat, double lon, double prevLat, double prevLon, String time, String distance) {
        this.lat = lat;
        this.lon = lon;
        this.prevLat = prevLat;
        this.prevLon = prevLon;
        this.time = time;
        this.distance = distance;
    }
}
