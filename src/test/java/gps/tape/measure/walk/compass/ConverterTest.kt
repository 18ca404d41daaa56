/*
 * Robolectric tests for AreaConverterActivity, which converts the number in its input field into
 * eight units at once and switches between an area set and a length set through two cards. rows()
 * reads each of the eight rows as its label, value and symbol texts joined by spaces. pick()
 * changes the spinner unit and idles the main looper so the selection callback runs before the
 * rows are read.
 */
package gps.tape.measure.walk.compass

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConverterTest {

    /** Row k as "label value symbol". */
    private fun rows(c: AreaConverterActivity): List<String> = with(c.binding) {
        listOf(
            listOf(labelView0, valueView0, symbolView0), listOf(labelView1, valueView1, symbolView1),
            listOf(labelView2, valueView2, symbolView2), listOf(labelView3, valueView3, symbolView3),
            listOf(labelView4, valueView4, symbolView4), listOf(labelView5, valueView5, symbolView5),
            listOf(labelView6, valueView6, symbolView6), listOf(labelView7, valueView7, symbolView7)
        ).map { row -> row.joinToString(" ") { it.text } }
    }

    private fun pick(c: AreaConverterActivity, position: Int) {
        // setSelection delivers the item-selected callback through the main looper, so the idle is
        // needed before the rows reflect the new unit.
        c.binding.unitSpinner.setSelection(position)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun fromHomeATypedAreaIsShownInAllEightUnits() {
        val converter = AppStart.open<AreaConverterActivity>(AppStart.home(), R.id.btnAreaConverter)
        assertEquals("Area Converter", converter.binding.titleView.text.toString())
        assertEquals("Sq.Km", converter.binding.unitSpinner.selectedItem)

        // With Sq.Km selected, 1 becomes 100 hectares and 247.105 acres, each printed with three
        // decimals.
        converter.binding.inputField.setText("1")
        assertEquals(
            listOf(
                "Square Kilometer : 1.000 Sq.Km", "Square Meter : 1000000.000 Sq.m", "Square Mile : 0.386 Sq.Mile",
                "Square Yard : 1196000.000 Sq.Y", "Square Feet : 10760000.000 Sq.Feet",
                "Square Inch : 1550000000.000 Sq.inch", "Square Hectare : 100.000 Sq.Hec", "Square Acre : 247.105 Sq.Acre"
            ), rows(converter)
        )

        // Position 6 is the hectare. The rows are recomputed from the "1" already typed, so 1 ha
        // gives 0.010 Sq.Km and 2.471 acres. The map then keeps the next-to-last word of each row,
        // which is its number.
        pick(converter, 6)
        assertEquals(6, converter.selectedAreaUnit)
        assertEquals(
            listOf("0.010", "10000.000", "0.004", "11959.900", "107639.104", "15500000.000", "1.000", "2.471"),
            rows(converter).map { it.split(" ").dropLast(1).last() }
        )
    }

    @Test
    fun secondCardSwitchesToLengthAndTheFirstBackToAreaThenBackCloses() {
        val converter = AppStart.open<AreaConverterActivity>(AppStart.home(), R.id.btnDistanceConverter)
        converter.binding.inputField.setText("1")
        converter.binding.cardSecond.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Length Converter", converter.binding.titleView.text.toString())
        // The length set also has eight units, so the same eight rows are reused.
        assertEquals(8, converter.binding.unitSpinner.adapter.count)
        // the spinner's new unit converts the number already typed
        assertEquals(
            listOf(
                "Kilometer : 1.000 .km", "Meter : 1000.000 .m", "Centimeter : 100000.000 .cm",
                "Millimeter : 1000000.000 .mm", "Mile : 0.622 .mile", "Yard : 1093.613 .yd",
                "Foot : 3280.840 .ft", "Inch : 39370.079 .in"
            ), rows(converter)
        )
        // Position 4 is the mile, so 2 miles gives 3.218 km and 3520 yards.
        pick(converter, 4)
        converter.binding.inputField.setText("2")
        assertEquals("Kilometer : 3.218 .km", rows(converter)[0])
        assertEquals("Yard : 3520.000 .yd", rows(converter)[5])

        converter.binding.cardFirst.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Area Converter", converter.binding.titleView.text.toString())
        // Back in area mode with Sq.Km, 3 becomes 3 × 247.105 = 741.315 acres.
        converter.binding.inputField.setText("3")
        assertEquals("Square Kilometer : 3.000 Sq.Km", rows(converter)[0])
        assertEquals("Square Acre : 741.315 Sq.Acre", rows(converter)[7])

        converter.onBackPressedDispatcher.onBackPressed()
        assertTrue(converter.isFinishing)
    }

    @Test
    fun emptyOrNonNumericInputKeepsThePreviousRows() {
        // The screen is built directly here rather than through the home screen, so the language
        // is stored first.
        AppStart.storeLanguage("en")
        val converter = Robolectric.buildActivity(AreaConverterActivity::class.java).setup().get()
        converter.binding.inputField.setText("")
        converter.binding.inputField.setText(".")
        // Before any number has been parsed, each row is three empty texts joined into two spaces.
        assertEquals(List(8) { "  " }, rows(converter))

        converter.binding.inputField.setText("2")
        val shown = rows(converter)
        // None of these texts parse as a number, so the rows and the first stored area value must
        // stay as they were for 2.
        for (text in listOf("", " ", ".", "-", "1.2.3")) {
            converter.binding.inputField.setText(text)
            assertEquals(text, shown, rows(converter))
            assertEquals(2.0, converter.areaValues[0], 0.0)
        }
    }
}
