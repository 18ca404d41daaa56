/*
 * Robolectric tests of how the app starts. A first launch opens the language choice, where picking
 * French and pressing the button stores "fr" and the next screen runs in a French locale. A later
 * launch opens the home screen, whose nine buttons each start one screen. Reopening the language
 * choice with Japanese stored ends by restarting the home screen in a cleared task.
 */
package gps.tape.measure.walk.compass

import android.content.Context
import android.os.Looper
import gps.tape.measure.walk.compass.Activity.GPSTapMeasureActivity
import gps.tape.measure.walk.compass.Activity.LandAreaCaculatorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstRunGoesToLanguageChoiceAndTheChoiceAppliesToTheNextScreen() {
        val language = AppStart.launch() as ChangeLanguageActivity
        assertTrue(language.isFromSplashPage)
        assertEquals(language.getString(R.string.first_time_continue), language.binding.button.text.toString())
        // The list is expected to hold 14 languages, so adding or removing one means changing this
        // count.
        assertEquals(14, language.languageAdapter.itemCount)

        val list = language.binding.recyclerView
        // A RecyclerView makes view holders only once laid out. The 4000 px height lets rows down
        // to French be bound; otherwise findViewHolderForAdapterPosition gives null and the !!
        // fails.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        val french = (0 until language.languageAdapter.itemCount).first { language.languageAdapter.currentList[it].code == "fr" }
        list.findViewHolderForAdapterPosition(french)!!.itemView.performClick()
        assertEquals("fr", language.languageAdapter.selected)

        language.binding.button.performClick()
        val prefs = language.getSharedPreferences("my_preferences", Context.MODE_PRIVATE)
        // The choice must be stored in this preference file under this exact key.
        assertEquals("fr", prefs.getString("Locale.Helper.Selected.Language", null))
        val home = AppStart.follow(language)
        assertTrue(home is MainActivity)
        assertEquals("fr", home.resources.configuration.locales[0].language)
    }

    @Test
    fun laterRunGoesHomeWhoseButtonsStartEachTool() {
        val home = AppStart.home()
        val screens = listOf(
            R.id.btnTapMeasure to GPSTapMeasureActivity::class.java,
            R.id.btnWalkingMeasure to GPSTapMeasureActivity::class.java,
            R.id.btnLandArea to LandAreaCaculatorActivity::class.java,
            R.id.btnAreaMeasurement to AreaMeasurementActivity::class.java,
            R.id.btnAreaConverter to AreaConverterActivity::class.java,
            R.id.btnDistanceConverter to AreaConverterActivity::class.java,
            R.id.btnGPSCompass to MapCompassActivity::class.java,
            R.id.btnSaved to SavedDataActivity::class.java,
            R.id.btnSetting to SettingsActivity::class.java
        )
        val started = screens.map { (button, _) ->
            home.findViewById<android.view.View>(button).performClick()
            // Each call takes the oldest start not yet read, so reading one per click keeps the
            // list in button order. A button that starts nothing yields null and fails the next
            // assert.
            shadowOf(home).nextStartedActivity
        }
        assertEquals(screens.map { it.second.name }, started.map { it.component!!.className })
        // The default is true, so the second entry is false only when the walking button sets
        // isTape to false explicitly.
        assertEquals(listOf(true, false), started.take(2).map { it.getBooleanExtra("isTape", true) })
    }

    @Test
    fun languageChosenLaterReopensTheAppScreens() {
        val home = AppStart.home()
        AppStart.storeLanguage("ja")
        val language = org.robolectric.Robolectric.buildActivity(ChangeLanguageActivity::class.java).setup().get()
        assertEquals("ja", language.languageAdapter.selected)
        language.binding.button.performClick()
        // Runs the work the button posted to the main looper before the started screen is read.
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(language).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(next.flags and android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(language.isFinishing)
        home.finish()
    }
}
