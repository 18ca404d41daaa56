/*
 * Creates and queries two SQLite tables. The master table holds one row per saved measurement:
 * name, date, value, unit, kind code, zoom, map type and an optional position. The child table
 * holds points, each tied to a master row by master_id. Callers store the master row first, take
 * its id from addRecord or getLastId, and then add its points. getAllRecords and getPoints read
 * the rows back, and getPoints parses the stored coordinate text into doubles.
 */
package database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.android.gms.maps.model.LatLng
import gps.tape.measure.walk.compass.model.SavedLocationMaster

/**
 * The saved measurements: one master row per measurement (its kind in "mode") and one child row
 * per point. The older screens reach the same database as Database.DatabaseHelper.
 */
open class AreaMeasureDbHelper(
    context: Context,
    name: String,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int
) : SQLiteOpenHelper(context, name, factory, version) {

    /**
     * Runs once, when the database file is first created.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $MASTER (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date TEXT, " +
                "value TEXT, unit TEXT, mode INTEGER, zoom REAL, map_type INTEGER, latitude TEXT, longitude TEXT)"
        )
        db.execSQL(
            "CREATE TABLE $CHILD (id INTEGER PRIMARY KEY AUTOINCREMENT, master_id INTEGER, " +
                "latitude TEXT, longitude TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /** Stores one measurement and returns its id. */
    fun addRecord(
        name: String, date: String, value: String?, unit: String?, mode: Int,
        zoom: Float = 15f, mapType: Int = 1, latitude: String? = null, longitude: String? = null
    ): Int {
        val values = ContentValues()
        values.put("name", name)
        values.put("date", date)
        values.put("value", value)
        values.put("unit", unit)
        values.put("mode", mode)
        values.put("zoom", zoom)
        values.put("map_type", mapType)
        values.put("latitude", latitude)
        values.put("longitude", longitude)
        // insert returns the new row id, or -1 when the insert fails; the Long is narrowed to Int.
        return writableDatabase.insert(MASTER, null, values).toInt()
    }

    /** Tape (mode 1) or walk (mode 0) measurement of the GPS tape screen. */
    fun addLocationMaster(name: String, date: String, value: String, unit: String, mode: Int) {
        // Takes addRecord's defaults: zoom 15, map type 1 and no position.
        addRecord(name, date, value, unit, mode)
    }

    fun addLocationMasterLand(name: String, date: String, value: String, unit: String) {
        addRecord(name, date, value, unit, MODE_LAND)
    }

    /**
     * masterId is not checked against the master table; getPoints finds the point only by this
     * value.
     */
    fun addLocationChild(masterId: Int, latitude: String, longitude: String) {
        val values = ContentValues()
        values.put("master_id", masterId)
        values.put("latitude", latitude)
        values.put("longitude", longitude)
        writableDatabase.insert(CHILD, null, values)
    }

    /** The id of the newest measurement, 0 when there is none. */
    fun getLastId(): Int {
        // MAX returns exactly one row, holding NULL on an empty table, and getInt reads that NULL
        // as 0, so moveToFirst succeeds even then.
        readableDatabase.rawQuery("SELECT MAX(id) FROM $MASTER", null).use {
            return if (it.moveToFirst()) it.getInt(0) else 0
        }
    }

    fun deleteChildData(masterId: Int) {
        // Removes every point of the measurement but keeps its master row, so a new set of points
        // can be stored under the same id.
        writableDatabase.delete(CHILD, "master_id = ?", arrayOf(masterId.toString()))
    }

    fun updateUnits(masterId: Int, value: String, unit: String) {
        val values = ContentValues()
        values.put("value", value)
        values.put("unit", unit)
        // Changes only value and unit of one row; an id with no row updates nothing.
        writableDatabase.update(MASTER, values, "id = ?", arrayOf(masterId.toString()))
    }

    /** Every measurement, newest first. */
    fun getAllRecords(): List<SavedLocationMaster> {
        // Ids grow with each insert under AUTOINCREMENT, so descending id order lists the newest
        // first.
        readableDatabase.rawQuery(
            "SELECT id, name, date, value, unit, mode, zoom, map_type, latitude, longitude FROM $MASTER ORDER BY id DESC", null
        ).use {
            val records = ArrayList<SavedLocationMaster>()
            while (it.moveToNext()) {
                // Reads columns by their position in the SELECT list, so the list and these
                // indexes must change together.
                records.add(SavedLocationMaster(it.getInt(0), it.getString(1), it.getString(2), it.getString(3), it.getString(4),
                    it.getInt(5), it.getFloat(6), it.getInt(7), it.getString(8), it.getString(9)))
            }
            return records
        }
    }

    /** The points of one measurement, in the order they were added. */
    fun getPoints(masterId: Int): ArrayList<LatLng> {
        readableDatabase.rawQuery(
            "SELECT latitude, longitude FROM $CHILD WHERE master_id = ? ORDER BY id", arrayOf(masterId.toString())
        ).use {
            val points = ArrayList<LatLng>()
            while (it.moveToNext()) points.add(LatLng(it.getString(0).toDouble(), it.getString(1).toDouble()))
            return points
        }
    }

    companion object {
        const val MASTER = "location_master"
        const val CHILD = "location_child"
        /**
         * Values of the mode column; SavedDataAdapter indexes its kind names in this same order.
         */
        const val MODE_WALK = 0
        const val MODE_TAPE = 1
        const val MODE_LAND = 2
        const val MODE_MARKER = 3
        const val MODE_DISTANCE = 4
        const val MODE_FIELD = 5
    }
}
