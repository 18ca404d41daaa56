package gps.tape.measure.walk.compass.model

import java.io.Serializable

/** One saved measurement (a location_master row); its points are the location_child rows of [id]. */
data class SavedLocationMaster(
    val id: Int,
    val name: String?,
    val date: String?,
    val value: String?,
    val unit: String?,
    val mode: Int,
    val zoom: Float,
    val mapType: Int,
    val latitude: String?,
    val longitude: String?
) : Serializable
