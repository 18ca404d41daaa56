package gps.tape.measure.walk.compass.Database;

import android.content.Context;

import database.AreaMeasureDbHelper;

/** The saved-measurements database under the name that the older screens use. */
public class DatabaseHelper extends AreaMeasureDbHelper {
    public DatabaseHelper(Context context) {
        super(context, "AreaMeasureDB.db", null, 1);
    }
}
