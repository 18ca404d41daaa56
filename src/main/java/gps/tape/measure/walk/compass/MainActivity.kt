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
        open(R.id.btnGPSCompass, Intent(this, MapCompassActivity::class.java))
    }

    private fun open(buttonId: Int, intent: Intent) {
        findViewById<android.view.View>(buttonId).setOnClickListener { startActivity(intent) }
    }
}
