/*
 * Wires each home button to a fixed Intent built once in onCreate, and a tap starts that Intent.
 * The tape and walking buttons open the same screen and differ only in the isTape extra. Both
 * converter buttons open AreaConverterActivity with no extra.
 */
package gps.tape.measure.walk.compass

import android.content.Intent
import android.os.Bundle
import gps.tape.measure.walk.compass.Activity.GPSTapMeasureActivity
import gps.tape.measure.walk.compass.Activity.LandAreaCaculatorActivity

/**
 * Home screen: one button per tool.
 */
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        open(R.id.btnTapMeasure, Intent(this, GPSTapMeasureActivity::class.java).putExtra("isTape", true))
        open(R.id.btnWalkingMeasure, Intent(this, GPSTapMeasureActivity::class.java).putExtra("isTape", false))
        open(R.id.btnLandArea, Intent(this, LandAreaCaculatorActivity::class.java))
        open(R.id.btnAreaConverter, Intent(this, AreaConverterActivity::class.java))
        open(R.id.btnDistanceConverter, Intent(this, AreaConverterActivity::class.java))
        open(R.id.btnSetting, Intent(this, SettingsActivity::class.java))
        open(R.id.btnGPSCompass, Intent(this, MapCompassActivity::class.java))
        open(R.id.btnAreaMeasurement, Intent(this, AreaMeasurementActivity::class.java))
        open(R.id.btnSaved, Intent(this, SavedDataActivity::class.java))
    }

    private fun open(buttonId: Int, intent: Intent) {
        // Each listener keeps its own Intent, so repeated taps start the same screen with the same
        // extras.
        findViewById<android.view.View>(buttonId).setOnClickListener { startActivity(intent) }
    }
}
