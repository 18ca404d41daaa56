package com.google.android.gms.internal.measurement

import android.content.Context
import gps.tape.measure.walk.compass.common.PrefManager

/** The purchase check of the main version's screens: the same stored state as PrefManager. */
class T1(context: Context) {
    private val prefManager = PrefManager(context)

    /** True when the ads were removed by a purchase. */
    fun c(): Boolean = prefManager.getvalue()
}
