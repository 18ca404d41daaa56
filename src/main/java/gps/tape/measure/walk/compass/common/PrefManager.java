package gps.tape.measure.walk.compass.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the ads were removed by a purchase. Nothing in the app stores a purchase, so this
 * answers unpaid unless a test writes the stored state itself.
 */
public class PrefManager {
    public static final String PREFS_NAME = "purchase_prefs";
    public static final String KEY_PURCHASED = "ads_removed";

    private final SharedPreferences preferences;

    public PrefManager(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getvalue() {
        return preferences.getBoolean(KEY_PURCHASED, false);
    }
}
