/*
 * Reads and writes the older screens' map and unit preferences in the private SharedPreferences
 * file "settings"; each getter supplies its default when the key is absent. getFormatMeasures and
 * getFormatUnit both follow the stored distance unit, so a number and suffix shown together agree.
 * checkInternetConnection asks ConnectivityManager about the active network. loadFromFile feeds a
 * text trace into GPSTapMeasureActivity one point at a time.
 */
package gps.tape.measure.walk.compass.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.util.Locale;

import gps.tape.measure.walk.compass.Activity.GPSTapMeasureActivity;

/** Map and unit settings of the older screens (SharedPreferences "settings"), and a trace loader. */
public class Util {
    private static SharedPreferences settings(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** 1 normal, 2 satellite, 3 terrain. */
    public static int getMapModeId(Context context) {
        return settings(context).getInt("mapModeId", 1);
    }

    public static void setMapModeId(Context context, int id) {
        // apply writes to disk in the background, but reads made right after already see the new
        // value from the in-memory copy.
        settings(context).edit().putInt("mapModeId", id).apply();
    }

    /** Whether the map-mode button is shown. */
    public static boolean isMapMode(Context context) {
        return settings(context).getBoolean("mapMode", true);
    }

    public static boolean getDisplayTraffic(Context context) {
        return settings(context).getBoolean("displayTraffic", false);
    }

    public static boolean getDisplayCompass(Context context) {
        return settings(context).getBoolean("displayCompass", true);
    }

    /** "Meters", "Kilometers", "Miles", "Feets" or "Yards". */
    public static String getDistanceUnit(Context context) {
        return settings(context).getString("distanceUnit", "Meters");
    }

    /** The length in the chosen unit, at most two decimals. */
    public static String getFormatMeasures(Context context, double meters) {
        // Example: 1500 meters with Miles gives 1500 × 0.00062137 = 0.932055, formatted as 0.93.
        // Any other unit string leaves the value in meters.
        String unit = getDistanceUnit(context);
        double value = meters;
        if (unit.equals("Kilometers")) {
            value = meters / 1000;
        } else if (unit.equals("Miles")) {
            value = meters * 0.00062137;
        } else if (unit.equals("Feets")) {
            value = meters * 3.2808;
        } else if (unit.equals("Yards")) {
            value = meters * 1.0936;
        }
        // Uses the default locale's separators, so 1234.5 may read 1,234.5 or 1.234,5; the text is
        // meant for display, not for parsing back.
        NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
        format.setMaximumFractionDigits(2);
        return format.format(value);
    }

    /** The short name of the chosen unit, with its leading space. */
    public static String getFormatUnit(Context context) {
        switch (getDistanceUnit(context)) {
            case "Kilometers":
                return " km";
            case "Miles":
                return " mi";
            case "Feets":
                return " ft";
            case "Yards":
                return " yd";
            default:
                // An unknown stored unit falls back to " m", which matches getFormatMeasures
                // leaving the value in meters in that case.
                return " m";
        }
    }

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null and so false; connected means the network reports a
        // connection, not that any server answers.
        return info != null && info.isConnected();
    }

    /**
     * Reads a trace, one "latitude,longitude" point per line (blank lines skipped), adds each point
     * to the screen and moves the camera to the last one.
     */
    public static void loadFromFile(Uri uri, GPSTapMeasureActivity activity) throws IOException {
        LatLng last = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                activity.getContentResolver().openInputStream(uri)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines are skipped before splitting, so trailing empty lines don't fail the
                // read.
                if (line.trim().isEmpty()) continue;
                String[] parts = line.split(",");
                try {
                    // A wrong field count goes through the same exception as an unparsable number,
                    // so both end as one IOException naming the line; points already added stay on
                    // the screen.
                    if (parts.length != 2) throw new NumberFormatException();
                    last = new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
                } catch (NumberFormatException e) {
                    throw new IOException("Not a point: " + line, e);
                }
                activity.addPoint(last);
            }
        }
        // An empty or all-blank file adds nothing and leaves the camera where it was.
        if (last != null) activity.moveCamera(last);
    }
}
