package gps.tape.measure.walk.compass.model

import java.io.Serializable

/** A saved marker as the area screen restores it: position (as stored, strings), zoom, map type. */
data class MarkerModel(val latitude: String, val longitude: String, val zoom: Float, val mapType: Int) : Serializable
