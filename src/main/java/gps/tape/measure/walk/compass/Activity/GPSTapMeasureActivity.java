/*
 * Records a path of map points and shows its total length in the unit chosen in settings. In tape
 * mode the user adds points one tap at a time; in walk mode each location update adds a point
 * while recording runs. Each added point goes onto the trace stack, with a connecting polyline
 * and, in tape mode, a marker; segments also add rows to the list under the map. removeLast pops
 * all of these together so the stacks, rows and total stay in step. Map work waits for onMapReady,
 * which init requests on the first resume that finds GPS on, and which restores a saved trace or
 * else centers the camera on the last known location. The save button first writes a master record
 * with the displayed total and one child row per point; later presses rewrite the child rows of
 * the record getLastId reports.
 */
package gps.tape.measure.walk.compass.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener;
import com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import gps.tape.measure.walk.compass.Adapter.LocationListAdapter;
import gps.tape.measure.walk.compass.Database.DatabaseHelper;
import gps.tape.measure.walk.compass.MainActivity;
import gps.tape.measure.walk.compass.Model.MeasurementsModel;
import gps.tape.measure.walk.compass.R;
import gps.tape.measure.walk.compass.Utils.Util;
import gps.tape.measure.walk.compass.common.MiledAppsStudio_Const;
import gps.tape.measure.walk.compass.common.PrefManager;
import gps.tape.measure.walk.compass.common.Privacy_Policy_activity;

import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

public class GPSTapMeasureActivity extends AppCompatActivity implements OnMapReadyCallback {
    private static final float LINE_WIDTH = 5.0f;
    /**
     * Black at alpha 128 of 255, so segment lines draw about half transparent over the map.
     */
    private static final int COLOR_LINE = Color.argb(128, 0, 0, 0);
    /**
     * Read from the "settings" preferences in init and carried across recreation in the saved
     * state; the distance text built in this class comes from Util.getDistanceUnit and does not
     * read this flag.
     */
    public static boolean metric;
    /**
     * Shared by every instance of the activity; init caps the fraction digits at zero here and at
     * two for formatter_two_dec.
     */
    private static final NumberFormat formatter_no_dec = NumberFormat.getInstance(Locale.getDefault());
    static final NumberFormat formatter_two_dec = NumberFormat.getInstance(Locale.getDefault());
    LinearLayout llMapMode, saveArea, addTaps, startStop;
    DatabaseHelper databaseHelper;
    ImageView ivMapMode;
    /**
     * One polyline per segment, so while the stacks are in step it holds one entry fewer than
     * trace.
     */
    private final Stack<Polyline> lines = new Stack<Polyline>();
    /**
     * Holds a marker per point only in tape mode, so in walk mode it stays empty and removeLast
     * guards its pop.
     */
    private final Stack<Marker> points = new Stack<Marker>();
    /**
     * Every added point in order; the top is the previous point that addPoint measures from and
     * draws from.
     */
    public final Stack<LatLng> trace = new Stack<>();
    private TextView valueTv;
    /**
     * Running sum in meters of every segment length in trace, kept as a float; addPoint adds to it
     * and removeLast subtracts the same pair's length.
     */
    public float distance;
    /**
     * Null until onMapReady assigns it; onResume uses that to decide whether init still has to
     * run.
     */
    public GoogleMap mMap;
    RelativeLayout layout;
    PrefManager prefManager;

    /**
     * The adaptive banner expects a width in density-independent units, so the pixel width is
     * divided by density; for example 1080 pixels at density 2.75 gives 392.7, cast down to 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Non-null only while getCurrentLocation waits for a connection; onConnected resets it to null
     * after reading the location, so onResume reconnects only a read that is still pending.
     */
    public GoogleApiClient mGoogleApiClient;

    TextView tvSavedText, tvStartStop;
    /**
     * False until the first save; after that the save button rewrites the last record instead of
     * opening the name dialog.
     */
    boolean isSaved = false;
    Toolbar toolbar;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * True until the first point of a trace is taken; while true, a tap uses oldLatLong and
     * addPoint adds no list row.
     */
    boolean isFirstClick = true;
    /**
     * While true, location updates are written to oldLatLong; after the first tap or walk point
     * they go to updatedLatLong instead.
     */
    boolean firstCall = true;
    /**
     * The last point taken, or before that the first location seen; a tap adds updatedLatLong only
     * when it differs from this.
     */
    LatLng oldLatLong;
    LatLng updatedLatLong;
    LocationListAdapter locationListAdapter;
    RecyclerView rvLocationsData;
    /**
     * Same list object the adapter was built with, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    ArrayList<MeasurementsModel> arrayListLocation = new ArrayList<>();

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g_p_s_tap_measure);
        // One analytics event is logged per screen creation, with a fixed parameter value.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putInt("GpsTapeOpenTapeMeasureScreenId", 2);
        mFirebaseAnalytics.logEvent("GpsTapeOpenTapeMeasureScreen", bundle);
        databaseHelper = new DatabaseHelper(GPSTapMeasureActivity.this);

        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was just installed as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        prefManager = new PrefManager(GPSTapMeasureActivity.this);

        layout = findViewById(R.id.adView);
        // The banner is added only when the stored flag is false and ads are switched on in the
        // constants; otherwise the ad container stays empty.
        if (prefManager.getvalue() == false && MiledAppsStudio_Const.isActive_adMob) {
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(MiledAppsStudio_Const.BANNER_AD_PUB_ID);
            layout.addView(adView);
            AdRequest adRequest4 = new AdRequest.Builder().build();
            adView.loadAd(adRequest4);
        }
        saveArea = findViewById(R.id.saveArea);
        tvSavedText = findViewById(R.id.tvSavedText);
        addTaps = findViewById(R.id.btnAddMark);
        rvLocationsData = findViewById(R.id.rvLocationsData);
        llMapMode=findViewById(R.id.llMapMode);
        ivMapMode=findViewById(R.id.ivMapMode);
        startStop=findViewById(R.id.startStop);
        tvStartStop=findViewById(R.id.tvStartStop);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(GPSTapMeasureActivity.this);
        rvLocationsData.setLayoutManager(linearLayoutManager);
        rvLocationsData.setItemAnimator(new DefaultItemAnimator());

        locationListAdapter = new LocationListAdapter(GPSTapMeasureActivity.this, arrayListLocation);
        rvLocationsData.setAdapter(locationListAdapter);
        // The marker icon is rendered once here and reused for every tape point drawn by
        // drawMarker.
        marker = bitmapDescriptorFromVector(this, R.drawable.ic_markeree);
        Intent intent=getIntent();


        // Without the isTape extra, isTapeMode keeps its field default of true, and the button
        // visibility and title are left as the layout sets them.
        if(intent.hasExtra("isTape"))
        {
            isTapeMode=intent.getBooleanExtra("isTape",true);
            AppCompatTextView appCompatTextView=findViewById(R.id.toolbar_text);
           if(isTapeMode)
           {
               addTaps.setVisibility(View.VISIBLE);
               startStop.setVisibility(View.GONE);
               appCompatTextView.setText("GPS Tape Measure");


           }
           else
           {
               // INVISIBLE hides the add button but keeps its space in the layout, unlike GONE for
               // the start button in tape mode.
               addTaps.setVisibility(View.INVISIBLE);
               startStop.setVisibility(View.VISIBLE);
               appCompatTextView.setText("GPS Walk & Measure");

           }
        }
        // Only flips isStarted and the label; the location listener in onMapReady reads the flag,
        // so walk points are added only while it is true, and stopping leaves the trace as it is.
        startStop.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View v) {
                if(isStarted)
                {
                    isStarted=false;
                    tvStartStop.setText("Start");


                }
                else
                {
                    isStarted=true;
                    tvStartStop.setText("Stop");

                }
            }
        });
        // Cycles the stored mode 1 to 2 to 3 and back to 1, setting satellite, terrain and normal
        // maps in turn; any other stored value does nothing. It relies on mMap from onMapReady.
        llMapMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               int value= Util.getMapModeId(getApplicationContext());
               if(value==1)
               {
                   Util.setMapModeId(getApplicationContext(),2);

                   mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                   ivMapMode.setImageResource(R.drawable.ic_satellite);

               }
               else if(value==2)
               {
                   Util.setMapModeId(getApplicationContext(),3);

                   mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                   ivMapMode.setImageResource(R.drawable.ic_terrain);

               }
               else if(value==3)
               {
                   Util.setMapModeId(getApplicationContext(),1);

                   mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                   ivMapMode.setImageResource(R.drawable.ic_map);

               }
            }
        });

        // Two paths. Before the first save, a name dialog creates a new master record. After it,
        // the record getLastId reports gets its child rows replaced by the current trace and its
        // value and unit rewritten.
        saveArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isSaved) {
                    if (trace.size() > 0) {
                        // Marks the trace as stored, so back navigation skips the exit dialog
                        // until a new point is added.
                        isJustSaved = true;
                        saveArea.setVisibility(View.GONE);
                        // Old child rows are deleted before the new ones are written, so a trace
                        // that got shorter leaves no stale points behind.
                        int lastId = databaseHelper.getLastId();
                        databaseHelper.deleteChildData(lastId);
                        String value=valueTv.getText().toString();
                        // The displayed text is split on spaces into number and unit, so "1,234.5
                        // m" gives "1,234.5" and "m"; text without a space is stored whole with an
                        // empty unit.
                        String[] arr=value.split(" ");
                        if (arr.length >= 2) {
                            databaseHelper.updateUnits(lastId, arr[0], arr[1]);
                        } else {
                            databaseHelper.updateUnits(lastId, value, "");
                        }
                        // Child rows are written in trace order, with latitude and longitude as
                        // strings.
                        for (int i = 0; i < trace.size(); i++) {
                            databaseHelper.addLocationChild(lastId, String.valueOf(trace.get(i).latitude), String.valueOf(trace.get(i).longitude));
                        }

                        Toast toast = Toast.makeText(GPSTapMeasureActivity.this, "Data Updated.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    } else {
                        Toast toast = Toast.makeText(GPSTapMeasureActivity.this, "Add Markers on Map.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {
                    if (trace.size() > 0) {

                            // The date and the displayed total are read when the dialog opens, not
                            // when OK is pressed.
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                            String formattedDate = df.format(c.getTime());
                            String lastValue=valueTv.getText().toString();
                            String[] arr=lastValue.split(" ");

                            Dialog dialogSave = new Dialog(GPSTapMeasureActivity.this);
                            dialogSave.setContentView(R.layout.dialog_save_dialog);
                            dialogSave.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            final EditText etFolderName = dialogSave.findViewById(R.id.etFolderName);
                            if(isTapeMode)
                            {
                                // The default name is the prefix plus the current time in epoch
                                // milliseconds, so two saves in different milliseconds get
                                // different names.
                                etFolderName.setText("GPSTape_"+System.currentTimeMillis());

                            }
                            else
                            {
                                etFolderName.setText("GPSWalk_"+System.currentTimeMillis());

                            }

                            LinearLayout llOK = dialogSave.findViewById(R.id.llOK);
                            ImageView ivCancelName = dialogSave.findViewById(R.id.ivCancelName);
                            dialogSave.setCancelable(true);
                            llOK.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // An empty name only sets an error on the field and keeps the
                                    // dialog open.
                                    if (etFolderName.getText().length() == 0) {
                                        etFolderName.setError("Enter File Name.");
                                    } else {
                                        isSaved=true;
                                        isJustSaved = true;
                                        tvSavedText.setText("Update");
                                        saveArea.setVisibility(View.GONE);

                                        // The mode is stored as 1 for tape and 0 for walk.
                                        int mode=0;
                                        if(isTapeMode)
                                        {
                                            mode=1;

                                        }
                                        if(arr.length>=2)
                                        {
                                            databaseHelper.addLocationMaster(etFolderName.getText().toString(), formattedDate, arr[0], arr[1],mode);

                                        }
                                        else
                                        {
                                            databaseHelper.addLocationMaster(etFolderName.getText().toString(), formattedDate, lastValue, "",mode);

                                        }

                                        // Child rows are linked to the id getLastId reports right
                                        // after the master insert.
                                        int lastId = databaseHelper.getLastId();
                                        if (trace.size() > 0) {
                                            for (int i = 0; i < trace.size(); i++) {
                                                databaseHelper.addLocationChild(lastId,String.valueOf(trace.get(i).latitude), String.valueOf(trace.get(i).longitude));
                                            }
                                        }
                                        dialogSave.dismiss();

                                        Toast toast = Toast.makeText(GPSTapMeasureActivity.this, "Data Saved.", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                }
                            });
                            // The cancel icon only clears the name field; it does not close the
                            // dialog, which closes on OK or by cancelling.
                            ivCancelName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    etFolderName.setText("");
                                }
                            });
                            dialogSave.show();


                    } else {
                        Toast toast = Toast.makeText(GPSTapMeasureActivity.this, "Add Markers on Map.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        });

        // The first tap uses oldLatLong, the first location seen; later taps use updatedLatLong
        // and are refused when it equals the last point taken. Setting firstCall false here makes
        // the listener send later locations to updatedLatLong.
        addTaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstCall = false;
                isJustSaved = false;
                if (isFirstClick) {

                    // Before any location arrives oldLatLong is null, so the tap adds nothing and
                    // isFirstClick stays true for the next try.
                    if (oldLatLong != null) {
                        addPoint(oldLatLong);
                        isFirstClick = false;
                    }
                } else {
                    if (oldLatLong.equals(updatedLatLong)) {
                        Toast toast = Toast.makeText(GPSTapMeasureActivity.this, "Location not changed.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else if (updatedLatLong != null) {
                        addPoint(updatedLatLong);
                        // oldLatLong follows each added point, so the next tap is compared against
                        // this one.
                        oldLatLong = updatedLatLong;
                    } else {
                        Toast toast = Toast.makeText(GPSTapMeasureActivity.this, "Location not changed.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }

                // Shows the save button after every tap; pressing it while the trace is empty only
                // shows a toast.
                if (saveArea.getVisibility() != View.VISIBLE) {
                    saveArea.setVisibility(View.VISIBLE);
                }

            }
        });
    }


    private void init() {
        // These run on the first onResume with GPS on, so until then the shared formatters keep
        // their default fraction digits.
        formatter_no_dec.setMaximumFractionDigits(0);
        formatter_two_dec.setMaximumFractionDigits(2);

        // A stored value wins; otherwise metric is true for any default locale other than exactly
        // Locale.US, so for example en_GB gives true.
        final SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        final boolean defMetric = !Locale.getDefault().equals(Locale.US);
        metric = settings.getBoolean("metric", defMetric);

        final SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // getMapAsync leads to onMapReady on this activity, where mMap is assigned.
        mapFrag.getMapAsync(this);

        // valueTv is assigned only here, so updateValueText skips the text until init has run.
        valueTv = findViewById(R.id.tvTotalDisplacement);
        updateValueText();

        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeLast();
            }
        });
    }
    private BitmapDescriptor marker;
    /**
     * Kept across a permission request: getCurrentLocation stores it when it asks and clears it
     * once permission is there.
     */
    private LocationCallback lastLocationCallback;
    /**
     * Non-null only between onRestoreInstanceState and the onMapReady that applies it.
     */
    private Bundle restoredState;

    @Override
    public void onRestoreInstanceState(final Bundle state) {
        super.onRestoreInstanceState(state);
        // mMap is assigned only in onMapReady, which runs after state is restored. A state saved
        // with a ready map is kept for onMapReady, which puts back the trace and the camera.
        metric = state.getBoolean("metric");
        if (state.containsKey("position-zoom")) {
            restoredState = state;
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle state) {
        // The trace goes out as an ArrayList of parcelable LatLng, together with the list rows,
        // tap flags and save button visibility, so onMapReady can rebuild the screen.
        state.putParcelableArrayList("trace", new ArrayList<>(trace));
        state.putSerializable("rows", arrayListLocation);
        state.putBoolean("isFirstClick", isFirstClick);
        state.putBoolean("firstCall", firstCall);
        state.putParcelable("oldLatLong", oldLatLong);
        state.putBoolean("isStarted", isStarted);
        state.putInt("saveArea", saveArea.getVisibility());
        state.putBoolean("metric", metric);
        // Camera keys are written only with a ready map, and the zoom key is the one
        // onRestoreInstanceState checks for.
        if (mMap != null) {
            state.putDouble("position-lon", mMap.getCameraPosition().target.longitude);
            state.putDouble("position-lat", mMap.getCameraPosition().target.latitude);
            state.putFloat("position-zoom", mMap.getCameraPosition().zoom);
        }
        super.onSaveInstanceState(state);
    }

    /**
     * Resets the map overlays, all three stacks and the total together; the list rows and tap
     * flags are left as they are.
     */
    public void clear() {
        mMap.clear();
        trace.clear();
        lines.clear();
        points.clear();
        distance = 0;
        updateValueText();
    }


    /**
     * When a previous point exists, draws a line from it, adds the straight distance to the total
     * and, once isFirstClick is false, adds a list row; then pushes the marker (tape mode only)
     * and the point. Example: two points 100 m apart in Meters take distance from 0 to 100 and the
     * text to "100 m".
     */
    public void addPoint(final LatLng point) {
        if (!trace.isEmpty()) {
            lines.push(mMap.addPolyline(new PolylineOptions().color(COLOR_LINE).width(LINE_WIDTH)
                    .add(trace.peek()).add(point)));
            // The distance is measured before the push, while peek still returns the previous
            // point.
            double dist = getDistanceInMeter(point, trace.peek());
            distance += dist;
            if (!isFirstClick) {
                // The row time uses a 12-hour clock with seconds and an AM/PM marker.
                DateFormat dateFormat = new SimpleDateFormat("hh:mm:ss a");

                // Each row holds the new point, the previous point, the time and the segment
                // length formatted with the Util unit helpers.
                arrayListLocation.add(new MeasurementsModel(point.latitude, point.longitude, trace.peek().latitude, trace.peek().longitude, dateFormat.format(new Date()), Util.getFormatMeasures(GPSTapMeasureActivity.this, dist) + Util.getFormatUnit(GPSTapMeasureActivity.this)));
                locationListAdapter.notifyDataSetChanged();
            }
        }
        if(isTapeMode)
        {
            points.push(drawMarker(point));

        }
        trace.push(point);
        updateValueText();

        // After a save, a new point shows the save button again so the record can be rewritten.
        if (isSaved && saveArea.getVisibility() == View.GONE) {
            saveArea.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Undoes addPoint in reverse: marker, point, distance, line and list row. The distance is
     * taken against the new top of trace, the same pair addPoint measured, so the total drops by
     * exactly what was added.
     */
    public void removeLast() {
        if (!trace.isEmpty()) {

            // points is empty in walk mode, so the marker pop is guarded.
            if(points.size()>0)
            {
                points.pop().remove();

            }
            final LatLng removed = trace.pop();
            if (!trace.isEmpty()) {
                final double dist = getDistanceInMeter(removed, trace.peek());
                distance -= dist;
            }
            // The first point of a trace has no line, so removing it finds lines already empty.
            if (!lines.isEmpty()) {
                lines.pop().remove();
            }
            // While rows remain, oldLatLong becomes (0, 0), so the next tap compares the newest
            // location against that rather than against the removed point.
            if (arrayListLocation.size() != 0) {
                arrayListLocation.remove(arrayListLocation.size() - 1);
                locationListAdapter.notifyDataSetChanged();
                oldLatLong = new LatLng(0, 0);
            } else {
                // With no row left to remove, taps start over: isFirstClick is set again and
                // oldLatLong takes the newest location if one has arrived.
                isFirstClick = true;
                if (updatedLatLong != null) {
                    oldLatLong = updatedLatLong;
                }

            }
            updateValueText();

        } else {
            Toast toast = Toast.makeText(GPSTapMeasureActivity.this, "Please Add Markers on Map.", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    /**
     * Both points are wrapped in Location objects only to use distanceTo, which returns the
     * ellipsoidal distance in meters as a float; for example points one degree of latitude apart
     * at the equator give about 110.6 km. The provider names are only labels.
     */
    public double getDistanceInMeter(LatLng start, LatLng end) {

        Location loc1 = new Location("Loc1");
        loc1.setLatitude(start.latitude);
        loc1.setLongitude(start.longitude);

        Location loc2 = new Location("Loc2");
        loc2.setLatitude(end.latitude);
        loc2.setLongitude(end.longitude);

        return loc1.distanceTo(loc2);
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        mMap = map;

        // The my-location button reads the last known location and animates the camera there;
        // returning true keeps the map from also doing its own centering.
        map.setOnMyLocationButtonClickListener(new OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                getCurrentLocation(new LocationCallback() {
                    public void gotLocation(final Location l) {
                    }
                }, 0);
                return true;
            }
        });

        // Each location update writes oldLatLong until the first point is taken, then
        // updatedLatLong. In walk mode while recording, the first update after Start becomes the
        // first point, and later ones are added only when they differ from the last point added.
        map.setOnMyLocationChangeListener(new OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(final Location loc) {
                double currentLatitude = loc.getLatitude();
                double currentLongitude = loc.getLongitude();
                if (firstCall) {
                    oldLatLong = new LatLng(currentLatitude, currentLongitude);

                } else {
                    updatedLatLong = new LatLng(currentLatitude, currentLongitude);
                }
                if(!isTapeMode)
                {
                    if(isStarted)
                    {
                        if (firstCall) {
                            addPoint(oldLatLong);
                            firstCall = false;
                            isFirstClick = false;
                        } else {

                            if (!oldLatLong.equals(updatedLatLong)) {
                                oldLatLong = updatedLatLong;
                                addPoint(updatedLatLong);
                                isFirstClick = false;

                            }

                        }
                        if (saveArea.getVisibility() != View.VISIBLE) {
                            saveArea.setVisibility(View.VISIBLE);
                        }

                        // Each update while recording clears isJustSaved, so leaving asks before
                        // discarding the walk.
                        isJustSaved=false;
                    }
                }
                Log.e("HHHH","Changed.."+isTapeMode);

            }
        });
        // The location layer, which also produces the updates the listener above receives, is
        // turned on only when both location permissions are granted.
        if (hasLocationPermission()) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            map.setMyLocationEnabled(true);
        }
        // A recreated screen puts back its own trace, rows, recording state and camera. When opened
        // to view data, the map loads from the intent's data instead of centering on the device.
        if (restoredState != null) {
            // addPoint runs here with isFirstClick at its field default of true, so it redraws the
            // lines and the total without adding rows; the saved rows are then added in one step,
            // and only after that are the flags restored.
            for (LatLng point : restoredState.<LatLng>getParcelableArrayList("trace")) {
                addPoint(point);
            }
            arrayListLocation.addAll((ArrayList<MeasurementsModel>) restoredState.getSerializable("rows"));
            locationListAdapter.notifyDataSetChanged();
            isFirstClick = restoredState.getBoolean("isFirstClick");
            firstCall = restoredState.getBoolean("firstCall");
            oldLatLong = restoredState.getParcelable("oldLatLong");
            isStarted = restoredState.getBoolean("isStarted");
            tvStartStop.setText(isStarted ? "Stop" : "Start");
            saveArea.setVisibility(restoredState.getInt("saveArea"));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(restoredState.getDouble("position-lat"), restoredState.getDouble("position-lon")),
                    restoredState.getFloat("position-zoom")));
            // Cleared so the saved state is applied only once.
            restoredState = null;
        } else if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            try {
                // Util.loadFromFile gets the intent's data URI and this activity; an IOException
                // is only printed.
                Util.loadFromFile(getIntent().getData(), this);
            } catch (final IOException e) {
                e.getClass().getSimpleName();
                e.getMessage();
                e.printStackTrace();
            }
        } else {
            // The empty callback only has to be non-null for getCurrentLocation to act; the camera
            // move happens inside it.
            getCurrentLocation(new LocationCallback() {
                public void gotLocation(final Location l) {
                }
            }, 1);
        }
        // Traffic, map mode and compass all follow the stored settings each time the map becomes
        // ready.
        map.setTrafficEnabled(Util.getDisplayTraffic(getApplicationContext()));
        updateMapMode(GPSTapMeasureActivity.this);
        map.getUiSettings().setCompassEnabled(Util.getDisplayCompass(GPSTapMeasureActivity.this));
    }

    /**
     * Each call builds a new client, reads the last known location once and disconnects. Both move
     * values animate the camera the same way. With permission but a null callback, nothing
     * happens; with a callback, a callback kept for after a permission request is used up.
     */
    public void getCurrentLocation(final LocationCallback callback, final int move) {
        if (hasLocationPermission()) {
            if (callback != null) {
                // Clearing it here makes the later onResume call with lastLocationCallback do
                // nothing, so the camera moves once per request.
                lastLocationCallback = null;
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                            @Override
                            public void onConnectionSuspended(int cause) {

                            }

                            @Override
                            public void onConnected(Bundle connectionHint) {
                                if (ActivityCompat.checkSelfPermission(GPSTapMeasureActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(GPSTapMeasureActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                                        mGoogleApiClient);
                                // The client is disconnected and nulled right after the read, so
                                // onResume will not reconnect a finished client.
                                mGoogleApiClient.disconnect();
                                mGoogleApiClient = null;

                                if (move == 0) {
                                    if (mLastLocation != null) {
                                        LatLng plocation = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                                        moveCamera(plocation);
                                    }
                                } else {
                                    if (mLastLocation != null) {
                                        LatLng plocation = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                                        moveCamera(plocation);
                                    }
                                }
                            }
                        }).build();
                mGoogleApiClient.connect();
            }
        } else if (VERSION.SDK_INT >= VERSION_CODES.M) {
            lastLocationCallback = callback;
            // After the permission dialog closes the activity resumes, and onResume retries with
            // the kept callback once permission is granted.
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
    }

    /**
     * The public call uses a fixed zoom of 20 with an animated move.
     */
    public void moveCamera(final LatLng latLng) {
        moveCamera(latLng, 20.0f);
    }

    private void moveCamera(final LatLng latLng, final float zoomLevel) {
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
    }

    /**
     * Flat with a center anchor, so the icon lies on the map surface and is centered on the point.
     */
    private Marker drawMarker(final LatLng point) {
        return mMap.addMarker(new MarkerOptions().icon(marker).position(point).flat(true)
                .anchor(0.5f, 0.5f));
    }

    /**
     * Draws the vector drawable at its intrinsic size onto an ARGB_8888 bitmap so it can be used
     * as a marker icon.
     */
    private BitmapDescriptor bitmapDescriptorFromVector(Context context, int vectorResId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorResId);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Callers run this after every change to trace or distance; it also hides the save button once
     * the trace is empty.
     */
    public void updateValueText() {
        if (valueTv != null) {
            valueTv.setText(getFormattedString()+ "");
            valueTv.setTypeface(ResourcesCompat.getFont(GPSTapMeasureActivity.this, R.font.overpass_regular));
        }
        if (trace.isEmpty() && saveArea.getVisibility() == View.VISIBLE) {
            saveArea.setVisibility(View.GONE);
        }

    }

    /**
     * Applies the stored mode with the same 1, 2, 3 mapping as the toggle in onCreate; when
     * Util.isMapMode is false the toggle is hidden and the map type is left unchanged.
     */
    public void updateMapMode(Context context) {
        if (Util.isMapMode(context)) {
            llMapMode.setVisibility(View.VISIBLE);
            int value = Util.getMapModeId(context);
            if (value == 1) {
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                ivMapMode.setImageResource(R.drawable.ic_map);

            } else if (value == 2) {
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                ivMapMode.setImageResource(R.drawable.ic_satellite);

            } else if (value == 3) {
                mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                ivMapMode.setImageResource(R.drawable.ic_terrain);

            }
        } else {
            llMapMode.setVisibility(View.GONE);
        }

    }

    /**
     * Converts the meter total by fixed factors: km divides by 1000, mi multiplies by 0.00062137,
     * ft by 3.2808 and yd by 1.0936. Example: 1609.34 m in Miles gives 0.999995, shown as "1 mi".
     * Any other unit string gives an empty string.
     */
    private String getFormattedString() {
        String value = Util.getDistanceUnit(GPSTapMeasureActivity.this);
        String result = "";
        if (value.equals("Meters")) {

            result = formatter_two_dec.format(distance) + " m";

        } else if (value.equals("Kilometers")) {

            result = formatter_two_dec.format(distance / 1000) + " km";

        } else if (value.equals("Miles")) {

            result = formatter_two_dec.format((distance * 0.00062137)) + " mi";

        } else if (value.equals("Feets")) {

            result = formatter_two_dec.format((distance * 3.2808)) + " ft";

        } else if (value.equals("Yards")) {

            result = formatter_two_dec.format((distance * 1.0936)) + " yd";
        }

        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The camera target and zoom are stored as "lat#lon#zoom" in the settings preferences;
        // commit writes them synchronously.
        if (mMap != null) {
            final CameraPosition pos = mMap.getCameraPosition();
            if (pos != null) {
                getSharedPreferences("settings", Context.MODE_PRIVATE)
                        .edit()
                        .putString("lastLocation",
                                pos.target.latitude + "#" + pos.target.longitude + "#" + pos.zoom)
                        .commit();
            }
        }
    }

    /**
     * Both coarse and fine access are required; either one missing counts as no permission.
     */
    private boolean hasLocationPermission() {
        return PermissionChecker.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && PermissionChecker.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private FusedLocationProviderClient mFusedLocationProviderClient;

    private void getDeviceLocation() {
                /*
                 * Get the best and most recent location of the device, which may be null in rare
                 * cases when a location is not available.
                 */
        try {
            if (hasLocationPermission()) {
                if (mFusedLocationProviderClient != null) {
                    mFusedLocationProviderClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(@NonNull Task<Location> task) {
                            if (task.isSuccessful()) {
                                // Set the map's camera position to the current location of the device.
                                Location mLastKnownLocation = task.getResult();

                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                        new LatLng(mLastKnownLocation.getLatitude(),
                                                mLastKnownLocation.getLongitude()), 22));

                            }
                        }
                    });
                }
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Updates the map's UI settings based on whether the user has granted location permission.
     */
    private void updateLocationUI() {
        // onResume can call this before onMapReady has set mMap; then it does nothing.
        if (mMap == null) {
            return;
        }
        try {
            if (hasLocationPermission()) {
                mMap.setMyLocationEnabled(true);
                mMap.getUiSettings().setMyLocationButtonEnabled(true);

                getDeviceLocation();

            } else {
                mMap.setMyLocationEnabled(false);
                mMap.getUiSettings().setMyLocationButtonEnabled(false);

            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }
    /**
     * Opens the system location settings screen; a device without that screen gets a toast
     * instead.
     */
    public void enableGPS() {
        try {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast toast = Toast.makeText(getApplicationContext(), "Unable to open GPS configuration", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Only the GPS provider is checked, so network-only location counts as off.
     */
    public boolean checkGPSActivation() {

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    /**
     * Cannot be dismissed by back or outside touch; Yes opens the settings, and returning from
     * them runs onResume, which checks again.
     */
    private void NoGPSOnDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(GPSTapMeasureActivity.this, R.style.AlertDialogTheme);
        builder.setTitle("Location Permission");
        builder.setMessage("Your GPS Location is off please turn it on for using location services.").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog1, int id) {


                enableGPS();//****************************************Enabling GPS**************************************
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // This reconnects a client created by getCurrentLocation that has not read its location
        // yet, if any, when the activity returns.
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
        // Map setup runs once, on the first resume that finds the GPS provider enabled. Until then
        // the user is asked to turn it on, and the check repeats on the next resume.
        if (checkGPSActivation()) {
            // Missing internet only shows a warning; map setup still goes ahead.
            boolean isConnected = Util.checkInternetConnection(GPSTapMeasureActivity.this);
            if (!isConnected) {
                Toast toast = Toast.makeText(this, "Please turn on Internet.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            }
            if (mMap == null) {
                init();
            }
            updateLocationUI();
            // lastLocationCallback is set only when a permission request was made, and is used up
            // once permission is there, so this moves the camera once after such a request. A
            // resume without permission does not ask again; onMapReady has asked.
            if (hasLocationPermission()) {
                getCurrentLocation(lastLocationCallback, 1);
            }

        } else {
            NoGPSOnDialog();
        }

    }
    /**
     * Confirms leaving while unsaved points exist; Yes finishes the activity, No keeps it, and it
     * cannot be dismissed any other way.
     */
    public void showExitDialog() {
        final Dialog dialogExit = new Dialog(this);
        dialogExit.setContentView(R.layout.dialog_exit );
        dialogExit.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialogExit.setCancelable(false);

        Button btnYes = dialogExit.findViewById(R.id.btnYes);
        Button btnNo = dialogExit.findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogExit.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialogExit.dismiss();
                finish();
            }
        });
        dialogExit.show();
    }

    private AlarmManager getAlarmManager() {
        return (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
    }

    private void SetGpscor() {

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1 * 10, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = getAlarmManager();
        long triggerTime = TimeUnit.MINUTES.toMillis(1);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + triggerTime, pendingIntent);
    }

    private void SetGPSData() {
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1 * 10, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = getAlarmManager();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long triggerTime = TimeUnit.MINUTES.toMillis(5);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setWindow(AlarmManager.RTC, calendar.getTimeInMillis(), triggerTime, pendingIntent);
        }
    }

    @Override
    public void onBackPressed() {
        // Asks first only when there are points and nothing has been saved since the last point
        // was added; otherwise it leaves directly.
        if (!trace.isEmpty() && !isJustSaved) {
            showExitDialog();
        } else {
            super.onBackPressed();
            finish();

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow behaves like back, including the exit dialog.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.contact:
                // Opens a chooser for an email to a fixed recipient with empty subject and body;
                // if no app can handle it, nothing happens.
                Intent send = new Intent(Intent.ACTION_SEND);
                String[] recipients = {"support@developer.example"};
                send.setType("message/rfc822");
                send.putExtra(Intent.EXTRA_EMAIL, recipients);
                send.putExtra(Intent.EXTRA_SUBJECT, "");
                send.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    startActivity(Intent.createChooser(send, "Send mail..."));
                } catch (ActivityNotFoundException ex) {

                }
                return true;

            case R.id.privacy:
                Intent i = new Intent(getApplicationContext(), Privacy_Policy_activity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                return true;
            case R.id.share:
                // Sharing and rating both need a network, checked with isOnline; without one only
                // a toast is shown.
                boolean isConnect = isOnline();

                if (isConnect) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    String shareBody = "Hi! I'm using a Land Area Measure Application. Check it out:http://play.google.com/store/apps/details?id=" + getPackageName();

                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(shareIntent, "Share with Friends"));
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;
            case R.id.rate:
                boolean isConnect2 = isOnline();

                if (isConnect2) {
                    // Opens the app's listing page built from this package name, in a new task.
                    Intent shareIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    shareIntent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    shareIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(shareIntent2);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * A network that is still connecting also counts as online.
     */
    public boolean isOnline() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Active network such as WIFI or mobile data, if any.
        return netInfo != null && netInfo.isConnectedOrConnecting();

    }
    /**
     * True right after a save and until a new point is added; onBackPressed reads it to decide
     * whether to ask first.
     */
    boolean isJustSaved=false;
    /**
     * Set from the isTape extra in onCreate; decides whether markers are drawn and whether taps or
     * location updates add points.
     */
    boolean isTapeMode=true;
    /**
     * The walk recording switch, toggled by Start/Stop and restored from saved state in
     * onMapReady.
     */
    boolean isStarted=false;

}
