/*
 * Converts a typed number between eight area units or eight length units and shows every result in
 * one shared screen. isAreaMode picks the mode. setupUnitInput fills the spinner with that mode's
 * symbols and attaches a listener and a text watcher, each built with index 0 for area or 1 for
 * length. convertArea and convertLength rebuild an eight-entry list in the order of the matching
 * symbol and label arrays. updateAreaResults and updateLengthResults read that list by index 0 to
 * 7, so each must run only after a successful conversion has filled its list.
 */
package gps.tape.measure.walk.compass;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import navigation.BackPressedCallback;

import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import viewutils.ViewFinder;

import viewutils.TextViewHelper;

import listeners.InputTextWatcher;
import listeners.SpinnerItemSelectedListener;
import listeners.ViewClickListener;

import binding.AreaConverterBinding;

public class AreaConverterActivity extends BaseActivity {
    /**
     * Holds the views looked up in onCreate and is null until onCreate reaches its constructor;
     * every other method dereferences it, so none may run before the layout is bound.
     */
    public AreaConverterBinding binding;

    /**
     * Chooses which unit set setupUnitInput wires up; it starts as true, so the first setup is for
     * area.
     */
    public boolean isAreaMode = true;

    /**
     * Index into areaUnitSymbols of the unit the input is read in; convertArea switches on it, and
     * a value outside 0 to 7 falls to its default branch, which yields all zeros.
     */
    public int selectedAreaUnit = 0;
    /**
     * The spinner entries in area mode; index i here, in areaUnitLabels and in areaValues all
     * refer to the same unit, so the three must keep the same order and length.
     */
    public final String[] areaUnitSymbols = {"Sq.Km", "Sq.m", "Sq.Mile", "Sq.Y", "Sq.Feet", "Sq.inch", "Sq.Hec", "Sq.Acre"};
    public final String[] areaUnitLabels = {"Square Kilometer :", "Square Meter :", "Square Mile :", "Square Yard :", "Square Feet :", "Square Inch :", "Square Hectare :", "Square Acre :"};
    /**
     * Filled by convertArea in the order km², m², mile², yd², ft², in², hectare, acre, and read by
     * updateAreaResults at indexes 0 to 7.
     */
    public final ArrayList<Double> areaValues = new ArrayList<>();

    /**
     * Index into lengthUnitSymbols of the unit the input is read in; convertLength switches on it,
     * and an out-of-range value yields all zeros.
     */
    public int selectedLengthUnit = 0;
    public final String[] lengthUnitSymbols = {".km", ".m", ".cm", ".mm", ".mile", ".yd", ".ft", ".in"};
    public final String[] lengthUnitLabels = {"Kilometer :", "Meter :", "Centimeter :", "Millimeter :", "Mile :", "Yard :", "Foot :", "Inch :"};
    /**
     * Filled by convertLength in the order km, m, cm, mm, mile, yd, ft, in, which matches
     * lengthUnitSymbols, and read by updateLengthResults at indexes 0 to 7.
     */
    public final ArrayList<Double> lengthValues = new ArrayList<>();

    /**
     * Inflates the layout, checks that each required view exists, binds them, sets up the toolbar
     * and the card clicks, then runs setupUnitInput for the current mode.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the root view is then used directly as the content view.
        View view = getLayoutInflater().inflate(R.layout.activity_area_converter, null, false);
        // Always holds the ID being looked up, so after a break it names the view that was
        // missing.
        int id;
        // Each failed lookup breaks out of this block and skips the rest of the setup, so the code
        // after the block runs only when a view is absent.
        missingView:
        {
            id = R.id.adLayout;
            // adLayout, bottomLayout and resultLayout are only checked for presence; they are not
            // passed to the binding.
            if ((RelativeLayout) ViewFinder.findChildViewById(view, id) == null) {
                break missingView;
            }
            id = R.id.bottomLayout;
            if ((LinearLayout) ViewFinder.findChildViewById(view, id) == null) {
                break missingView;
            }
            id = R.id.cardFirst;
            MaterialCardView cardFirst = (MaterialCardView) ViewFinder.findChildViewById(view, id);
            if (cardFirst == null) {
                break missingView;
            }
            id = R.id.cardSecond;
            MaterialCardView cardSecond = (MaterialCardView) ViewFinder.findChildViewById(view, id);
            if (cardSecond == null) {
                break missingView;
            }
            id = R.id.converterTitle;
            TextView titleView = (TextView) ViewFinder.findChildViewById(view, id);
            if (titleView == null) {
                break missingView;
            }
            // The root of activity_area_converter must be a CoordinatorLayout, or this cast throws
            // ClassCastException.
            CoordinatorLayout layout = (CoordinatorLayout) view;
            id = R.id.etValue;
            EditText inputField = (EditText) ViewFinder.findChildViewById(view, id);
            if (inputField == null) {
                break missingView;
            }
            id = R.id.ivCardFirst;
            ImageView firstIcon = (ImageView) ViewFinder.findChildViewById(view, id);
            if (firstIcon == null) {
                break missingView;
            }
            id = R.id.ivCardSecond;
            ImageView secondIcon = (ImageView) ViewFinder.findChildViewById(view, id);
            if (secondIcon == null) {
                break missingView;
            }
            id = R.id.resultLayout;
            if ((LinearLayout) ViewFinder.findChildViewById(view, id) == null) {
                break missingView;
            }
            id = R.id.spinnerUnit;
            Spinner unitSpinner = (Spinner) ViewFinder.findChildViewById(view, id);
            if (unitSpinner == null) {
                break missingView;
            }
            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(view, id);
            if (toolbar == null) {
                break missingView;
            }
            id = R.id.tvCaption;
            TextView captionView = (TextView) ViewFinder.findChildViewById(view, id);
            if (captionView == null) {
                break missingView;
            }
            id = R.id.tvMarquee;
            TextView marqueeView = (TextView) ViewFinder.findChildViewById(view, id);
            if (marqueeView == null) {
                break missingView;
            }
            // The text IDs pair up by row k from 0 to 7: txt(2k+1) is value k, txt(2k+2) is symbol
            // k and txt(k+1)Lab is label k; for example txt9 is valueView4 and txt10 is
            // symbolView4.
            id = R.id.txt1;
            TextView valueView0 = (TextView) ViewFinder.findChildViewById(view, id);
            if (valueView0 == null) {
                break missingView;
            }
            id = R.id.txt10;
            TextView symbolView4 = (TextView) ViewFinder.findChildViewById(view, id);
            if (symbolView4 == null) {
                break missingView;
            }
            id = R.id.txt11;
            TextView valueView5 = (TextView) ViewFinder.findChildViewById(view, id);
            if (valueView5 == null) {
                break missingView;
            }
            id = R.id.txt12;
            TextView symbolView5 = (TextView) ViewFinder.findChildViewById(view, id);
            if (symbolView5 == null) {
                break missingView;
            }
            id = R.id.txt13;
            TextView valueView6 = (TextView) ViewFinder.findChildViewById(view, id);
            if (valueView6 == null) {
                break missingView;
            }
            id = R.id.txt14;
            TextView symbolView6 = (TextView) ViewFinder.findChildViewById(view, id);
            if (symbolView6 == null) {
                break missingView;
            }
            id = R.id.txt15;
            TextView valueView7 = (TextView) ViewFinder.findChildViewById(view, id);
            if (valueView7 == null) {
                break missingView;
            }
            id = R.id.txt16;
            TextView symbolView7 = (TextView) ViewFinder.findChildViewById(view, id);
            if (symbolView7 == null) {
                break missingView;
            }
            id = R.id.txt1Lab;
            TextView labelView0 = (TextView) ViewFinder.findChildViewById(view, id);
            if (labelView0 == null) {
                break missingView;
            }
            id = R.id.txt2;
            TextView symbolView0 = (TextView) ViewFinder.findChildViewById(view, id);
            if (symbolView0 == null) {
                break missingView;
            }
            id = R.id.txt2Lab;
            TextView labelView1 = (TextView) ViewFinder.findChildViewById(view, id);
            if (labelView1 == null) {
                break missingView;
            }
            id = R.id.txt3;
            TextView valueView1 = (TextView) ViewFinder.findChildViewById(view, id);
            if (valueView1 == null) {
                break missingView;
            }
            id = R.id.txt3Lab;
            TextView labelView2 = (TextView) ViewFinder.findChildViewById(view, id);
            if (labelView2 == null) {
                break missingView;
            }
            id = R.id.txt4;
            TextView symbolView1 = (TextView) ViewFinder.findChildViewById(view, id);
            if (symbolView1 == null) {
                break missingView;
            }
            id = R.id.txt4Lab;
            TextView labelView3 = (TextView) ViewFinder.findChildViewById(view, id);
            if (labelView3 == null) {
                break missingView;
            }
            id = R.id.txt5;
            TextView valueView2 = (TextView) ViewFinder.findChildViewById(view, id);
            if (valueView2 == null) {
                break missingView;
            }
            id = R.id.txt5Lab;
            TextView labelView4 = (TextView) ViewFinder.findChildViewById(view, id);
            if (labelView4 == null) {
                break missingView;
            }
            id = R.id.txt6;
            TextView symbolView2 = (TextView) ViewFinder.findChildViewById(view, id);
            if (symbolView2 == null) {
                break missingView;
            }
            id = R.id.txt6Lab;
            TextView labelView5 = (TextView) ViewFinder.findChildViewById(view, id);
            if (labelView5 == null) {
                break missingView;
            }
            id = R.id.txt7;
            TextView valueView3 = (TextView) ViewFinder.findChildViewById(view, id);
            if (valueView3 == null) {
                break missingView;
            }
            id = R.id.txt7Lab;
            TextView labelView6 = (TextView) ViewFinder.findChildViewById(view, id);
            if (labelView6 == null) {
                break missingView;
            }
            id = R.id.txt8;
            TextView symbolView3 = (TextView) ViewFinder.findChildViewById(view, id);
            if (symbolView3 == null) {
                break missingView;
            }
            id = R.id.txt8Lab;
            TextView labelView7 = (TextView) ViewFinder.findChildViewById(view, id);
            if (labelView7 == null) {
                break missingView;
            }
            id = R.id.txt9;
            TextView valueView4 = (TextView) ViewFinder.findChildViewById(view, id);
            if (valueView4 == null) {
                break missingView;
            }
            // The arguments are positional, so their order must match the AreaConverterBinding
            // constructor exactly; swapping two TextViews would compile but show text in the wrong
            // row.
            binding = new AreaConverterBinding(layout, cardFirst, cardSecond, titleView, inputField,
                    firstIcon, secondIcon, unitSpinner, toolbar, captionView,
                    marqueeView, valueView0, symbolView4, valueView5, symbolView5,
                    valueView6, symbolView6, valueView7, symbolView7, labelView0,
                    symbolView0, labelView1, valueView1, labelView2, symbolView1,
                    labelView3, valueView2, labelView4, symbolView2, labelView5,
                    valueView3, labelView6, symbolView3, labelView7, valueView4);
            // The content view must be set before setSupportActionBar so the toolbar is already
            // attached to the window.
            setContentView(layout);
            setSupportActionBar(binding.toolbar);
            // Throws NullPointerException if no support action bar exists; the next two calls rely
            // on this check having passed.
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            binding.toolbar.setNavigationIcon(R.drawable.arrow_left_circle);
            // The listener index tells ViewClickListener which element was clicked: 0 for the
            // toolbar navigation, 1 and 2 for the two cards.
            binding.toolbar.setNavigationOnClickListener(new ViewClickListener(this, 0));
            // A TextView only scrolls in marquee mode while selected, so it is selected here.
            binding.marqueeView.setSelected(true);
            binding.cardFirst.setOnClickListener(new ViewClickListener(this, 1));
            binding.cardSecond.setOnClickListener(new ViewClickListener(this, 2));
            // Runs after binding is set, because setupUnitInput writes to the title, the input
            // field and the spinner.
            setupUnitInput();
            // Tied to this activity's lifecycle, so the dispatcher drops the callback when the
            // activity is destroyed.
            getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this, 1));
            return;
        }
        // The first required view missing from the layout
        String resourceName = view.getResources().getResourceName(id);
        // Reports the full resource name of the first missing view, for example a missing
        // tvCaption shows its package-qualified ID name.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // Converts the input from the selected area unit into all eight area units
    public final void convertArea(String str) {
        // Blank or null input returns early and leaves areaValues as it was, so a later
        // updateAreaResults shows the last values, or throws IndexOutOfBoundsException if the list
        // is empty.
        if (str == null || str.trim().isEmpty()) {
            return;
        }
        try {
            // Double.parseDouble trims surrounding whitespace and accepts forms such as 1e3, NaN
            // and Infinity, but not a comma decimal such as 1,5, which goes to the catch below.
            double value = Double.parseDouble(str);
            double sqKm;
            double sqM;
            double sqMile;
            double sqYard;
            double sqFeet;
            double sqInch;
            double sqHectare;
            double sqAcre;
            // Each case converts straight from the chosen unit to every target with fixed factors
            // instead of going through one base unit, so results can differ slightly by route; for
            // example unit 1 with input 2 gives 2.0E-6 km², 21.528 ft², 2.392 yd², 3100 in² and
            // 2.0E-4 hectares.
            switch (selectedAreaUnit) {
                case 0:
                    sqM = value * 1E06;
                    sqMile = value / 2.59;
                    sqYard = 1.196 * value * 1E06;
                    sqFeet = 1.076 * value * 1E07;
                    sqInch = 1.55E09 * value;
                    sqHectare = 100.0 * value;
                    sqAcre = 247.105 * value;
                    sqKm = value;
                    break;
                case 1:
                    sqKm = value / 1E06;
                    sqAcre = value / 4046.856;
                    sqHectare = value / 10000.0;
                    sqInch = 1550.0 * value;
                    sqFeet = 10.764 * value;
                    sqYard = 1.196 * value;
                    sqMile = value / 2.59E06;
                    sqM = value;
                    break;
                case 2:
                    // Square meters and hectares come from the km² value already computed, so 1
                    // mile² gives 2.59 km², 2590000 m² and 259 hectares.
                    sqKm = 2.59 * value;
                    sqM = sqKm * 1E06;
                    sqYard = 3.098 * value * 1E06;
                    sqHectare = 100.0 * sqKm;
                    sqInch = 4.014E09 * value;
                    sqAcre = 640.0 * value;
                    sqFeet = 2.788 * value * 1E07;
                    sqMile = value;
                    break;
                case 3:
                    sqKm = value / 1.196E06;
                    sqAcre = value / 4840.0;
                    sqFeet = 9.0 * value;
                    sqM = value / 1.196;
                    sqMile = value / 3.098E06;
                    sqHectare = value / 11959.9;
                    sqInch = 1296.0 * value;
                    sqYard = value;
                    break;
                case 4:
                    sqKm = value / 1.076E07;
                    sqAcre = value / 43560.0;
                    sqYard = value / 9.0;
                    sqM = value / 10.764;
                    sqMile = value / 2.7879999999999996E07;
                    sqHectare = value / 107639.104;
                    sqInch = 144.0 * value;
                    sqFeet = value;
                    break;
                case 5:
                    sqKm = value / 1.55E09;
                    sqM = value / 1550.003;
                    sqFeet = value / 144.0;
                    sqYard = value / 1296.0;
                    sqAcre = value / 6.273E06;
                    sqMile = value / 4.014E09;
                    sqHectare = value / 1.55E07;
                    sqInch = value;
                    break;
                case 6:
                    sqYard = 11959.9 * value;
                    sqAcre = 2.471 * value;
                    sqM = 10000.0 * value;
                    sqMile = value / 259.0;
                    sqInch = 1.55E07 * value;
                    sqFeet = 107639.104 * value;
                    sqHectare = value;
                    sqKm = value / 100.0;
                    break;
                case 7:
                    sqFeet = 43560.0 * value;
                    sqInch = 6.273E06 * value;
                    sqHectare = value / 2.471;
                    sqYard = 4840.0 * value;
                    sqMile = value / 640.0;
                    sqM = 4046.856 * value;
                    sqAcre = value;
                    sqKm = value / 247.105;
                    break;
                // Reached only when selectedAreaUnit is outside 0 to 7; all eight results are then
                // 0.0, not left stale.
                default:
                    sqKm = 0.0;
                    sqM = 0.0;
                    sqMile = 0.0;
                    sqYard = 0.0;
                    sqFeet = 0.0;
                    sqInch = 0.0;
                    sqHectare = 0.0;
                    sqAcre = 0.0;
                    break;
            }
            // Cleared and refilled only after every variable is set, so a parse failure above
            // never leaves a partly filled list.
            areaValues.clear();
            areaValues.add(Double.valueOf(sqKm));
            areaValues.add(Double.valueOf(sqM));
            areaValues.add(Double.valueOf(sqMile));
            areaValues.add(Double.valueOf(sqYard));
            areaValues.add(Double.valueOf(sqFeet));
            areaValues.add(Double.valueOf(sqInch));
            areaValues.add(Double.valueOf(sqHectare));
            areaValues.add(Double.valueOf(sqAcre));
        } catch (NumberFormatException e) {
            // Bad input is only logged; the list keeps its previous contents and nothing on screen
            // changes here.
            e.printStackTrace();
        }
    }

    // Converts the input from the selected length unit into all eight length units
    public final void convertLength(String str) {
        // Same early return as convertArea: blank input leaves lengthValues unchanged.
        if (str == null || str.trim().isEmpty()) {
            return;
        }
        try {
            // Parsed the same way as in convertArea, so the same non-numeric input reaches the
            // catch and leaves the list untouched.
            double value = Double.parseDouble(str);
            double km;
            double meter;
            double cm;
            double mm;
            double mile;
            double yard;
            double foot;
            double inch;
            // The cases use direct factors from the selected unit; for example unit 4 with input 3
            // gives km 4.827, m 4828.032, yd 5280, ft 15840 and in 190080.
            switch (selectedLengthUnit) {
                case 0:
                    yard = 1093.613 * value;
                    mile = value / 1.609;
                    mm = 1E06 * value;
                    foot = 3280.84 * value;
                    inch = 39370.079 * value;
                    cm = 100000.0 * value;
                    meter = 1000.0 * value;
                    km = value;
                    break;
                case 1:
                    km = value / 1000.0;
                    yard = 1.094 * value;
                    mile = value / 1609.344;
                    foot = 3.281 * value;
                    inch = 39.37 * value;
                    mm = 1000.0 * value;
                    cm = 100.0 * value;
                    meter = value;
                    break;
                case 2:
                    km = value / 100000.0;
                    mile = value / 160934.4;
                    mm = 10.0 * value;
                    foot = value / 30.48;
                    inch = value / 2.54;
                    yard = value / 91.44;
                    meter = value / 100.0;
                    cm = value;
                    break;
                case 3:
                    km = value / 1E06;
                    meter = value / 1000.0;
                    cm = value / 10.0;
                    mile = value / 1.609344E06;
                    inch = value / 25.4;
                    foot = value / 304.8;
                    yard = value / 914.4;
                    mm = value;
                    break;
                case 4:
                    km = 1.609 * value;
                    inch = 63360.0 * value;
                    meter = 1609.344 * value;
                    cm = 160934.4 * value;
                    mm = 1.609344E06 * value;
                    yard = 1760.0 * value;
                    foot = 5280.0 * value;
                    mile = value;
                    break;
                case 5:
                    mile = value / 1760.0;
                    foot = 3.0 * value;
                    inch = 36.0 * value;
                    mm = 914.4 * value;
                    cm = 91.44 * value;
                    meter = value / 1.094;
                    yard = value;
                    km = value / 1093.613;
                    break;
                case 6:
                    meter = value / 3.281;
                    cm = 30.48 * value;
                    mm = 304.8 * value;
                    mile = value / 5280.0;
                    yard = value / 3.0;
                    inch = 12.0 * value;
                    foot = value;
                    km = value / 3280.84;
                    break;
                case 7:
                    meter = value / 39.37;
                    mm = 25.4 * value;
                    foot = value / 12.0;
                    yard = value / 36.0;
                    mile = value / 63360.0;
                    cm = 2.54 * value;
                    inch = value;
                    km = value / 39370.079;
                    break;
                // Reached only when selectedLengthUnit is outside 0 to 7, giving eight zeros.
                default:
                    km = 0.0;
                    meter = 0.0;
                    cm = 0.0;
                    mm = 0.0;
                    mile = 0.0;
                    yard = 0.0;
                    foot = 0.0;
                    inch = 0.0;
                    break;
            }
            // The add order must match lengthUnitSymbols and lengthUnitLabels, since
            // updateLengthResults pairs them by index.
            lengthValues.clear();
            lengthValues.add(Double.valueOf(km));
            lengthValues.add(Double.valueOf(meter));
            lengthValues.add(Double.valueOf(cm));
            lengthValues.add(Double.valueOf(mm));
            lengthValues.add(Double.valueOf(mile));
            lengthValues.add(Double.valueOf(yard));
            lengthValues.add(Double.valueOf(foot));
            lengthValues.add(Double.valueOf(inch));
        } catch (NumberFormatException e) {
            // Only logged; lengthValues keeps whatever it held before.
            e.printStackTrace();
        }
    }

    /**
     * Prepares the input, spinner and title for the mode chosen by isAreaMode; the listener and
     * watcher objects get index 0 for area and 1 for length.
     */
    public final void setupUnitInput() {
        if (isAreaMode) {
            // Empties the area results so values from an earlier run are not shown against the new
            // setup.
            areaValues.clear();
            binding.titleView.setText(R.string.area_converter);
            EditText editText = binding.inputField;
            // Moves the selection end to the end of the current text.
            editText.extendSelection(editText.getText().length());
            // The spinner lists the short symbols, so spinner position i matches index i of
            // areaUnitSymbols and the cases in convertArea.
            ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, areaUnitSymbols);
            binding.unitSpinner.setAdapter(arrayAdapter);
            binding.unitSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this, 0));
            // Each call adds a new watcher; addTextChangedListener does not remove earlier ones.
            binding.inputField.addTextChangedListener(new InputTextWatcher(this, 0));
            return;
        }
        // Reached only when isAreaMode is false; it mirrors the area branch with the length arrays
        // and list.
        lengthValues.clear();
        binding.titleView.setText(R.string.length_converter);
        EditText editText = binding.inputField;
        editText.extendSelection(editText.getText().length());
        // Spinner positions match lengthUnitSymbols and the cases in convertLength.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, lengthUnitSymbols);
        binding.unitSpinner.setAdapter(arrayAdapter);
        binding.unitSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this, 1));
        // The watcher built with index 1 is the length counterpart of the area watcher above.
        binding.inputField.addTextChangedListener(new InputTextWatcher(this, 1));
    }

    /**
     * Writes each of the eight length results into rows 0 to 7; lengthValues.get throws
     * IndexOutOfBoundsException unless convertLength has filled all eight entries.
     */
    public final void updateLengthResults() {
        // Rounds to three decimals in the device locale, so 1609.344 can show as 1609.344 or
        // 1609,344, and values under 0.0005 show as 0.000.
        binding.valueView0.setText(String.format(Locale.getDefault(), "%.03f", lengthValues.get(0)));
        // Each row gets the unit symbol and label at the same index as its value.
        TextViewHelper.setText(new StringBuilder(""), lengthUnitSymbols[0], binding.symbolView0);
        TextViewHelper.setText(new StringBuilder(""), lengthUnitLabels[0], binding.labelView0);
        binding.valueView1.setText(String.format(Locale.getDefault(), "%.03f", lengthValues.get(1)));
        TextViewHelper.setText(new StringBuilder(""), lengthUnitSymbols[1], binding.symbolView1);
        TextViewHelper.setText(new StringBuilder(""), lengthUnitLabels[1], binding.labelView1);
        binding.valueView2.setText(String.format(Locale.getDefault(), "%.03f", lengthValues.get(2)));
        TextViewHelper.setText(new StringBuilder(""), lengthUnitSymbols[2], binding.symbolView2);
        TextViewHelper.setText(new StringBuilder(""), lengthUnitLabels[2], binding.labelView2);
        binding.valueView3.setText(String.format(Locale.getDefault(), "%.03f", lengthValues.get(3)));
        TextViewHelper.setText(new StringBuilder(""), lengthUnitSymbols[3], binding.symbolView3);
        TextViewHelper.setText(new StringBuilder(""), lengthUnitLabels[3], binding.labelView3);
        binding.valueView4.setText(String.format(Locale.getDefault(), "%.03f", lengthValues.get(4)));
        TextViewHelper.setText(new StringBuilder(""), lengthUnitSymbols[4], binding.symbolView4);
        TextViewHelper.setText(new StringBuilder(""), lengthUnitLabels[4], binding.labelView4);
        binding.valueView5.setText(String.format(Locale.getDefault(), "%.03f", lengthValues.get(5)));
        TextViewHelper.setText(new StringBuilder(""), lengthUnitSymbols[5], binding.symbolView5);
        TextViewHelper.setText(new StringBuilder(""), lengthUnitLabels[5], binding.labelView5);
        binding.valueView6.setText(String.format(Locale.getDefault(), "%.03f", lengthValues.get(6)));
        TextViewHelper.setText(new StringBuilder(""), lengthUnitSymbols[6], binding.symbolView6);
        TextViewHelper.setText(new StringBuilder(""), lengthUnitLabels[6], binding.labelView6);
        binding.valueView7.setText(String.format(Locale.getDefault(), "%.03f", lengthValues.get(7)));
        TextViewHelper.setText(new StringBuilder(""), lengthUnitSymbols[7], binding.symbolView7);
        TextViewHelper.setText(new StringBuilder(""), lengthUnitLabels[7], binding.labelView7);
    }

    /**
     * Same row layout as updateLengthResults but with area data; it needs areaValues to hold eight
     * entries, so a cleared list makes the first get throw.
     */
    public final void updateAreaResults() {
        // With three decimals, small results vanish; for example 2 m² as km² is 2.0E-6 and shows
        // as 0.000.
        binding.valueView0.setText(String.format(Locale.getDefault(), "%.03f", areaValues.get(0)));
        TextViewHelper.setText(new StringBuilder(""), areaUnitSymbols[0], binding.symbolView0);
        TextViewHelper.setText(new StringBuilder(""), areaUnitLabels[0], binding.labelView0);
        binding.valueView1.setText(String.format(Locale.getDefault(), "%.03f", areaValues.get(1)));
        TextViewHelper.setText(new StringBuilder(""), areaUnitSymbols[1], binding.symbolView1);
        TextViewHelper.setText(new StringBuilder(""), areaUnitLabels[1], binding.labelView1);
        binding.valueView2.setText(String.format(Locale.getDefault(), "%.03f", areaValues.get(2)));
        TextViewHelper.setText(new StringBuilder(""), areaUnitSymbols[2], binding.symbolView2);
        TextViewHelper.setText(new StringBuilder(""), areaUnitLabels[2], binding.labelView2);
        binding.valueView3.setText(String.format(Locale.getDefault(), "%.03f", areaValues.get(3)));
        TextViewHelper.setText(new StringBuilder(""), areaUnitSymbols[3], binding.symbolView3);
        TextViewHelper.setText(new StringBuilder(""), areaUnitLabels[3], binding.labelView3);
        binding.valueView4.setText(String.format(Locale.getDefault(), "%.03f", areaValues.get(4)));
        TextViewHelper.setText(new StringBuilder(""), areaUnitSymbols[4], binding.symbolView4);
        TextViewHelper.setText(new StringBuilder(""), areaUnitLabels[4], binding.labelView4);
        binding.valueView5.setText(String.format(Locale.getDefault(), "%.03f", areaValues.get(5)));
        TextViewHelper.setText(new StringBuilder(""), areaUnitSymbols[5], binding.symbolView5);
        TextViewHelper.setText(new StringBuilder(""), areaUnitLabels[5], binding.labelView5);
        binding.valueView6.setText(String.format(Locale.getDefault(), "%.03f", areaValues.get(6)));
        TextViewHelper.setText(new StringBuilder(""), areaUnitSymbols[6], binding.symbolView6);
        TextViewHelper.setText(new StringBuilder(""), areaUnitLabels[6], binding.labelView6);
        binding.valueView7.setText(String.format(Locale.getDefault(), "%.03f", areaValues.get(7)));
        TextViewHelper.setText(new StringBuilder(""), areaUnitSymbols[7], binding.symbolView7);
        // Row 7 is the acre row, matching the last entry added by convertArea.
        TextViewHelper.setText(new StringBuilder(""), areaUnitLabels[7], binding.labelView7);
    }
}
