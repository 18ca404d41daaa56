package gps.tape.measure.walk.compass

import android.content.Intent
import android.os.Bundle

/**
 * Home screen: one button per tool.
 */
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        open(R.id.btnAreaMeasurement, Intent(this, AreaMeasurementActivity::class.java))
        open(R.id.btnSaved, Intent(this, SavedDataActivity::class.java))
    }

    private fun open(buttonId: Int, intent: Intent) {
        findViewById<android.view.View>(buttonId).setOnClickListener { startActivity(intent) }
    }
}
