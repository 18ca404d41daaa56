/*
 * Lets the user drop vertices on a Google map, sums the geodesic length between them, shows it in
 * the unit Util.getDistanceUnit names, and stores the vertices with that shown value through
 * DatabaseHelper. onResume checks that GPS is on and calls init, which wires the controls and
 * requests the map. onMapReady then installs the map listeners and either restores saved vertices
 * and camera or moves toward the user. addPoint, removeLast and clear keep trace, markers and
 * segment lines in step and refresh the value text.
 */
package gps.tape.measure.walk.compass.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.maps.android.SphericalUtil;

import gps.tape.measure.walk.compass.Database.DatabaseHelper;
import gps.tape.measure.walk.compass.R;
import gps.tape.measure.walk.compass.Utils.Util;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Stack;

/**
 * Acts as its own map-ready callback and as the click listener for the three map-type buttons, so
 * the map and those clicks are handled by the same object.
 */
public class LandAreaCaculatorActivity extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener {
    private static final float MIN_DISTANCE = 1000;
    private static final float LINE_WIDTH = 5;

    /**
     * Alpha 128 of 255 makes the segment lines half transparent, so the base map shows through
     * them.
     */
    private static final int COLOR_LINE = Color.argb(128, 0, 0, 0);
    private static final int COLOR_POINT = Color.argb(128, 255, 0, 0);
    /**
     * ELEVATION can only be reached from the value text or the top overlay when this is true and
     * the connection check passes.
     */
    public static boolean PRO_VERSION = false;

    /**
     * Locale-dependent, so 1234.5 shows as 1,234.5 in a US locale. init limits formatter_two_dec
     * to two fraction digits, and because the field is public static, other classes see the same
     * instance.
     */
    private static final NumberFormat formatter_no_dec = NumberFormat.getInstance(Locale.getDefault());
    public static final NumberFormat formatter_two_dec = NumberFormat.getInstance(Locale.getDefault());

    /**
     * The pin icon is created in onMapReady, and drawMarker uses it, so markers are only drawn
     * once the map is ready.
     */
    private static BitmapDescriptor marker;
    /**
     * lines, points and trace move together. points and trace always hold the same count, and
     * lines holds one fewer, or none when the trace is empty, because the first vertex has no
     * segment.
     */
    private final Stack<Polyline> lines = new Stack<>();
    private final Stack<Marker> points = new Stack<>();

    public enum MeasureType {
        DISTANCE,
        AREA,
        ELEVATION
    }
    /**
     * Starts null, so the first tap on the value text or the top overlay falls to the last branch
     * and selects DISTANCE.
     */
    public MeasureType type;

    /**
     * Read from the settings preferences in init, defaulting to true for any locale other than US.
     * It is also carried through the saved instance state.
     */
    public static boolean metric;
    public GoogleMap mMap;
    public GoogleApiClient mGoogleApiClient;

    private Polygon areaOverlay;

    /**
     * Running length in metres, the sum of SphericalUtil distances between consecutive trace
     * points. It is not saved in the instance state; onMapReady rebuilds it by re-adding the
     * restored points.
     */
    public float distance;

    /**
     * Vertices in tap order; the top is the end the next segment starts from.
     */
    public final Stack<LatLng> trace = new Stack<>();
    private TextView valueTv;
    public Pair<Float, Float> altitude;

    LinearLayout llMap;
    LinearLayout llSatellite;
    LinearLayout llTerrain;

    LinearLayout saveArea;
    /**
     * Once a record has been saved, the save button switches to rewriting the most recent record
     * instead of asking for a new name.
     */
    boolean isSaved = false;

    private boolean navBarOnRight;

    private FusedLocationProviderClient mFusedLocationProviderClient;
    private int navBarHeight;
    private int drawerSize;
    private int statusbar;

    private LocationCallback lastLocationCallback;
    /**
     * Held only when a saved state carried a camera position, and cleared by onMapReady once used.
     */
    private Bundle restoredState;
    TextView tvGpTool;
    TextView tvSavedText;
    RelativeLayout layout;
    DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_land_area_calculator);

        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar's up arrow behaves like the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        databaseHelper = new DatabaseHelper(this);
        tvSavedText = findViewById(R.id.tvSavedText);

        llMap = findViewById(R.id.llMap);
        llMap.setOnClickListener(this);
        llSatellite = findViewById(R.id.llSatellite);
        llSatellite.setOnClickListener(this);
        llTerrain = findViewById(R.id.llTerrain);
        llTerrain.setOnClickListener(this);
        saveArea = findViewById(R.id.saveArea);
        // Two modes, chosen by isSaved. The first press asks for a name and creates a record;
        // later presses rewrite the latest record's points and value. With an empty trace, both
        // modes only show a toast.
        saveArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSaved) {
                    // Already saved: replace the stored points of the last record
                    if (trace.size() > 0) {
                        saveArea.setVisibility(View.GONE);
                        // The id is read before the old children are deleted, so the current
                        // vertices and value are written under that same id.
                        int lastLocationID = databaseHelper.getLastId();
                        databaseHelper.deleteChildData(lastLocationID);
                        String unitTextView = valueTv.getText().toString();

                        // The value text has the form number, space, unit: "1.5 km" splits into
                        // "1.5" and "km". Text without a space is stored whole, with an empty
                        // unit.
                        String[] result = unitTextView.split(" ");
                        if (result.length >= 2) {
                            String Prob1 = result[0];
                            String Prob2 = result[1];
                            databaseHelper.updateUnits(lastLocationID, Prob1, Prob2);
                        } else {
                            databaseHelper.updateUnits(lastLocationID, unitTextView, "");
                        }


                        // Each vertex is stored as latitude and longitude strings in trace order,
                        // so the path can be redrawn in the same order.
                        for (int i = 0; i < trace.size(); i++) {
                            databaseHelper.addLocationChild(lastLocationID, String.valueOf(trace.get(i).latitude), String.valueOf(trace.get(i).longitude));
                        }

                    } else {
                        Toast toast = Toast.makeText(LandAreaCaculatorActivity.this, "Add Markers on Map.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {
                    if (trace.size() > 0) {
                        Date fDate = Calendar.getInstance().getTime();
                        // The date and the value text are read when the dialog opens, not when OK
                        // is pressed.
                        String date = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(fDate);

                        String unitTextView = valueTv.getText().toString();
                        String[] cmtext = unitTextView.split(" ");

                        Dialog dialog = new Dialog(LandAreaCaculatorActivity.this);
                        dialog.setContentView(R.layout.dialog_save_dialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        EditText etFolderName = dialog.findViewById(R.id.etFolderName);
                        EditText finalEtFolderName = etFolderName;
                        // Prefilled with a millisecond timestamp, so a name left unchanged is
                        // non-empty.
                        etFolderName.setText("LandArea" + "_" + System.currentTimeMillis());

                        LinearLayout llOK = dialog.findViewById(R.id.llOK);
                        ImageView ivCancelName = dialog.findViewById(R.id.ivCancelName);

                        // Not cancelable, so the dialog closes only through OK with a non-empty
                        // name; the cancel icon only empties the field.
                        dialog.setCancelable(false);
                        llOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // An empty name shows an error on the field and keeps the dialog
                                // open.
                                if (etFolderName.getText().length() == 0) {
                                    finalEtFolderName.setError("Enter File Name.");
                                } else {
                                    // The flag is set before writing, so from here on the button
                                    // works in update mode.
                                    isSaved = true;
                                    tvSavedText.setText("Update");
                                    saveArea.setVisibility(View.GONE);

                                    if (cmtext.length >= 2) {
                                        String Prob1 = cmtext[0];
                                        String Prob2 = cmtext[1];
                                        databaseHelper.addLocationMasterLand(etFolderName.getText().toString(), date, Prob1, Prob2);

                                    } else {
                                        databaseHelper.addLocationMasterLand(etFolderName.getText().toString(), date, unitTextView, "");
                                    }
                                    // The master row is added first, and the id read right after
                                    // it is the one the vertices are attached to. Reading the id
                                    // before the insert would attach them to the previous record.
                                    int lastLocationID = databaseHelper.getLastId();
                                    for (int i = 0; i < trace.size(); i++) {
                                        databaseHelper.addLocationChild(lastLocationID, String.valueOf(trace.get(i).latitude), String.valueOf(trace.get(i).longitude));
                                    }

                                    dialog.dismiss();
                                }
                            }
                        });

                        ivCancelName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finalEtFolderName.setText("");
                            }
                        });

                        dialog.show();


                    } else {
                        Toast toast = Toast.makeText(LandAreaCaculatorActivity.this, "Add Markers on Map.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Each button changes the map type and stores it for the next onMapReady. The Satellite
        // button uses HYBRID, which draws roads and labels over the imagery.
        switch (view.getId()) {
            case R.id.llMap:
                changeView(GoogleMap.MAP_TYPE_NORMAL);
                break;

            case R.id.llSatellite:
                changeView(GoogleMap.MAP_TYPE_HYBRID);
                break;

            case R.id.llTerrain:
                changeView(GoogleMap.MAP_TYPE_TERRAIN);
                break;

            default:
                break;
        }
    }


    public GoogleMap getMap() {
        return mMap;
    }

    /**
     * Converts the metre total for the unit name from Util. For example, 1500 m gives "1.5 km" for
     * Kilometers, 1500 × 0.00062137 ≈ "0.93 mi" for Miles, and 1500 × 3.2808 = "4,921.2 ft" for
     * Feets in a US locale. An unmatched unit name yields an empty string.
     */
    private String getFormattedString() {

        String unit = Util.getDistanceUnit(this);
        String value = "";
        if (unit.equals("Meters")) {
            value = formatter_two_dec.format(distance) + " m";
        } else if (unit.equals("Kilometers")) {
            value = formatter_two_dec.format(distance / 1000.0f) + " km";
        } else if (unit.equals("Miles")) {
            value = formatter_two_dec.format(distance * 0.00062137) + " mi";
        } else if (unit.equals("Feets")) {
            value = formatter_two_dec.format(distance * 3.2808) + " ft";
        } else if (unit.equals("Yards")) {
            value = formatter_two_dec.format(distance * 1.0936) + " yd";
        }

        return value;
    }

    /**
     * mMap is assigned only in onMapReady, which runs after state is restored. A state saved with
     * a map is kept for onMapReady, which puts back the vertices and the camera.
     */
    public void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // metric is restored even when no camera position was saved.
        metric = state.getBoolean("metric");
        // A state saved before the map was ready has no camera keys, so its trace is not kept for
        // restoring either.
        if (state.containsKey("position-zoom")) {
            restoredState = state;
        }
    }


    public void onSaveInstanceState(Bundle savedInstanceState) {
        // LatLng is Parcelable, so the vertices are stored as a list, from which onMapReady
        // rebuilds the markers, lines and distance.
        savedInstanceState.putParcelableArrayList("trace", new ArrayList<>(trace));
        savedInstanceState.putBoolean("metric", metric);
        if (mMap != null) {
            savedInstanceState.putDouble("position-lon", mMap.getCameraPosition().target.longitude);
            savedInstanceState.putDouble("position-lat", mMap.getCameraPosition().target.latitude);
            savedInstanceState.putFloat("position-zoom", mMap.getCameraPosition().zoom);
        }
        super.onSaveInstanceState(savedInstanceState);
    }


    /**
     * Needs mMap, so it must run after onMapReady. Example: with A on the stack, adding B draws
     * segment A–B and adds its length; the first point adds only a marker.
     */
    public void addPoint(LatLng position) {
        if (!trace.isEmpty()) {
            lines.push(mMap.addPolyline(new PolylineOptions().color(COLOR_LINE).width(LINE_WIDTH)
                    .add(trace.peek()).add(position)));
            distance += SphericalUtil.computeDistanceBetween(position, trace.peek());
        }
        points.push(drawMarker(position));
        Objects.toString(position);
        trace.push(position);
        updateValueText();

        // After a save the button is hidden; adding a point shows it again so the changed trace
        // can be written with Update.
        if (isSaved) {
            if (saveArea.getVisibility() == View.GONE) {
                saveArea.setVisibility(View.VISIBLE);
            }
        }


    }


    /**
     * mMap.clear removes every marker and line in one call, so the stacks are only emptied rather
     * than popped and removed one by one. It also removes any other overlay on the map.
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
     * Undoes addPoint in reverse. With A, B, C traced, it removes C's marker, subtracts the C–B
     * length now that B is on top, and removes the B–C line. With a single point there is no line
     * and no length to subtract.
     */
    public void removeLast() {
        if (!trace.isEmpty()) {
            Marker removed = points.pop();
            removed.remove();
            LatLng position = trace.pop();
            if (!trace.isEmpty())
                distance -= SphericalUtil.computeDistanceBetween(position, trace.peek());
            if (!lines.isEmpty())
                lines.pop().remove();
            updateValueText();
        } else {
            Toast toast = Toast.makeText(LandAreaCaculatorActivity.this, "Please Add Markers on Map.", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }





    /**
     * Called from onResume while mMap is null. It sets the number formats and metric before the
     * first value text is drawn, then asks for the map asynchronously, so onMapReady follows
     * later.
     */
    private void init() {
        formatter_no_dec.setMaximumFractionDigits(0);
        formatter_two_dec.setMaximumFractionDigits(2);
        final SharedPreferences preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        metric = preferences.getBoolean("metric", !Locale.getDefault().equals(Locale.US));


        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(this);

        valueTv = findViewById(R.id.distance);
        updateValueText();
        // Cycles DISTANCE to AREA; AREA to ELEVATION when online with PRO_VERSION set, otherwise
        // back to DISTANCE; anything else to DISTANCE. The top overlay below repeats the same
        // cycle.
        valueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == MeasureType.DISTANCE) {
                    changeType(MeasureType.AREA);
                } else if (type == MeasureType.AREA) {
                    if (Util.checkInternetConnection(LandAreaCaculatorActivity.this) && PRO_VERSION) {
                        changeType(MeasureType.ELEVATION);
                    } else {
                        changeType(MeasureType.DISTANCE);
                    }
                } else {
                    changeType(MeasureType.DISTANCE);
                }
            }
        });
        final View delete = findViewById(R.id.delete);
        final View undo = findViewById(R.id.undo);
        // A short press clears at once; a long press asks first and shows the vertex count in the
        // message.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
            }
        });
        undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeLast();
            }
        });
        delete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(LandAreaCaculatorActivity.this);
                builder.setMessage(getString(R.string.delete_all, trace.size()));
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        clear();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                // Returning true consumes the long press, so the short-press clear does not also
                // run.
                return true;
            }
        });
        findViewById(R.id.topCenterOverlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == MeasureType.DISTANCE) {
                    changeType(MeasureType.AREA);
                } else if (type == MeasureType.AREA) {
                    if (Util.checkInternetConnection(LandAreaCaculatorActivity.this) && PRO_VERSION)
                        changeType(MeasureType.ELEVATION);
                    else
                        changeType(MeasureType.DISTANCE);
                } else {
                    changeType(MeasureType.DISTANCE);
                }
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        marker = BitmapDescriptorFactory.fromResource(R.drawable.pin);
        final SharedPreferences prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Reapplies the map type chosen last, or NORMAL when none was stored.
        changeView(prefs.getInt("mapView", GoogleMap.MAP_TYPE_NORMAL));

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                addPoint(marker.getPosition());
                return true;
            }
        });
        mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                getCurrentLocation(new LocationCallback() {

                    public void gotLocation(Location location) {

                    }
                }, 0);
                return true;
            }
        });
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng position) {
                addPoint(position);

            }
        });

        if (hasLocationPermission()) {
            // Returns early only when neither fine nor coarse location is granted, since
            // setMyLocationEnabled needs a granted permission.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mMap.setMyLocationEnabled(true);
        }
        // Padding keeps the map's controls clear of the system bars. With the navigation bar on
        // the right, the padding goes on the right side instead of the bottom.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (navBarOnRight) {
                mMap.setPadding(drawerSize, statusbar, navBarHeight, 0);
            } else {
                mMap.setPadding(0, statusbar, 0, navBarHeight);
            }
        }

        // A recreated screen puts back its vertices and camera instead of moving to the user.
        if (restoredState != null) {
            // Each restored vertex goes through addPoint, so markers, lines and distance are
            // rebuilt; the camera is then placed without animation.
            for (LatLng position : restoredState.<LatLng>getParcelableArrayList("trace")) {
                addPoint(position);
            }
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(restoredState.getDouble("position-lat"), restoredState.getDouble("position-lon")), restoredState.getFloat("position-zoom")));
            restoredState = null;
        } else {
            // Purpose 1 only moves the camera to the user.
            getCurrentLocation(new LocationCallback() {
                public void gotLocation(Location location) {

                }
            }, 1);
        }
    }



    // purpose 0: add a point at the user's position if the camera is already there, otherwise move to it;
    // any other purpose only moves the camera
    public void getCurrentLocation(final LocationCallback callback, final int purpose) {
        // Needs both permissions. Without them it stores the callback and asks, and
        // onRequestPermissionsResult calls back in with purpose 1.
        if (hasLocationPermission()) {
            if (callback == null)
                return;
            // A callback kept for after a permission request is used up here.
            lastLocationCallback = null;
            // Each call builds a new client that reads the last known location once on connect,
            // then disconnects and drops itself. After a finished read, onResume therefore finds
            // mGoogleApiClient null.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {
                            if (ActivityCompat.checkSelfPermission(LandAreaCaculatorActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(LandAreaCaculatorActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                            mGoogleApiClient.disconnect();
                            mGoogleApiClient = null;
                            if (purpose == 0) {
                                if (location != null) {
                                    LatLng foundPosition = new LatLng(location.getLatitude(), location.getLongitude());
                                    // Tolerance of 0.5 m. After the first press animates the
                                    // camera to the user, a second press finds the target within
                                    // range and adds the user's position as a vertex.
                                    if (SphericalUtil.computeDistanceBetween(foundPosition,
                                            mMap.getCameraPosition().target) < 0.5) {
                                        addPoint(foundPosition);
                                    } else {
                                        moveCamera(foundPosition);
                                    }
                                }
                            } else {
                                if (location != null) {
                                    moveCamera(new LatLng(location.getLatitude(), location.getLongitude()));
                                }
                            }
                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                        }
                    })
                    .build();
            mGoogleApiClient.connect();
        } else {
            // Below API 23 nothing is requested, and the callback is not stored.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                lastLocationCallback = callback;

                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            }
        }
    }

    public void moveCamera(LatLng loc) {
        // Zoom 12 is used for every move to the user.
        moveCamera(loc, 12);

    }

    private void moveCamera(LatLng loc, float zoom) {
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, zoom));
    }



    public void changeType(MeasureType newType) {
        // The value text is redrawn for the new type, and leaving AREA removes the area polygon if
        // one was set.
        this.type = newType;
        updateValueText();
        if (type != MeasureType.AREA) {
            if (areaOverlay != null)
                areaOverlay.remove();
        }
    }

    /**
     * Stores the type even before the map is ready, so onMapReady applies it later; commit writes
     * it synchronously.
     */
    public void changeView(int newType) {

        if (mMap != null) {
            mMap.setMapType(newType);
        }

        final SharedPreferences prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
        prefs.edit().putInt("mapView", newType).commit();


    }

    private Marker drawMarker(LatLng position) {
        // Flat and anchored at its centre, so the pin lies on the map with its middle on the
        // vertex.
        return mMap.addMarker(new MarkerOptions().position(position).flat(true).anchor(0.5f, 0.5f)
                .icon(marker));
    }

    /**
     * Does nothing until init has found the value view; the font is set again on every update.
     */
    public void updateValueText() {


        if (valueTv != null) {
            valueTv.setText(getFormattedString());
            valueTv.setTypeface(ResourcesCompat.getFont(this, R.font.overpass_bold));
        }

    }


    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Request code 0 is the location request from getCurrentLocation; other codes go to the
        // superclass.
        switch (requestCode) {
            case 0: {
                // Coarse and fine, in the order of the request, must both be granted, as
                // getCurrentLocation needs both. Otherwise the camera falls back.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // lastLocationCallback is the callback stored before the request. If none was
                    // stored, getCurrentLocation returns at once, but the my-location layer is
                    // still turned on below.
                    getCurrentLocation(lastLocationCallback, 1);
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    mMap.setMyLocationEnabled(true);
                } else {
                    // Fall back to the camera position stored as "lat#lon#zoom" in onDestroy
                    String lastLocation = getSharedPreferences("settings",
                            Context.MODE_PRIVATE).getString("lastLocation", null);
                    // Example: "10.5#-20.25#12.0" splits into three parts and moves the camera
                    // there at zoom 12. A value without three parts is ignored, and a malformed
                    // number is only logged.
                    if (lastLocation != null && lastLocation.contains("#")) {
                        String[] coords = lastLocation.split("#");
                        try {
                            if (coords.length == 3) {
                                moveCamera(
                                        new LatLng(Double.parseDouble(coords[0]), Double.parseDouble(coords[1])),
                                        Float.parseFloat(coords[2]));
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMap != null) {
            CameraPosition pos = mMap.getCameraPosition();
            if (pos != null) {
                SharedPreferences.Editor edit = getSharedPreferences("settings",
                        Context.MODE_PRIVATE).edit();
                edit.putString("lastLocation",
                        pos.target.latitude + "#" + pos.target.longitude + "#" + pos.zoom).commit();
            }
        }
    }

    private boolean hasLocationPermission() {
        // True only when coarse and fine are both granted; either one alone counts as not granted.
        return PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Moves the camera directly, without animation, to the last known location at zoom 22. Nothing
     * happens if the task fails or returns no location. The client is created once and reused.
     */
    private void getDeviceLocation() {
        try {
            if (hasLocationPermission()) {
                if (mFusedLocationProviderClient == null) {
                    mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
                }
                Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();
                locationResult.addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            Location mLastKnownLocation = task.getResult();
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                    new LatLng(mLastKnownLocation.getLatitude(),
                                            mLastKnownLocation.getLongitude()), 22.0f));
                        }
                    }
                });
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Turns the my-location dot and button on or off to match the permissions, and when they are
     * granted also centres the camera through getDeviceLocation.
     */
    private void updateLocationUI() {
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
     * Opens the system location settings; a device without that screen gets a toast instead.
     */
    public void enableGPS() {
        try {
            Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(callGPSSettingIntent);
        } catch (ActivityNotFoundException e) {
            Toast toast = Toast.makeText(getApplicationContext(), "Unable to open GPS configuration", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Only the GPS provider counts, so network location alone reads as off; requireNonNull throws
     * if the service is missing.
     */
    public boolean checkGPSActivation() {
        boolean enabled = false;
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Objects.requireNonNull(locationManager);
        enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return enabled;
    }

    /**
     * Not cancelable. After Yes opens the settings, returning to this screen runs onResume, which
     * checks GPS again.
     */
    private void NoGPSOnDialog() {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Location Permission");
        builder.setMessage("Your GPS Location is off please turn it on for using location services.")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        enableGPS();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only a client that has not read its location yet is left to reconnect.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }

        // init runs once, on the first resume that finds GPS on, so with GPS off the value text,
        // buttons and map callback stay unset until a later resume finds it on. onMapReady asks
        // for permission; a resume only uses it once it is there.
        if (checkGPSActivation()) {
            if (mMap == null) {
                init();
            }
            // Runs on every resume that finds GPS on, not only the first.
            updateLocationUI();
            if (hasLocationPermission()) {
                // With no stored callback, getCurrentLocation returns at once, so an ordinary
                // resume does not move the camera.
                getCurrentLocation(lastLocationCallback, 1);
            }
        } else {
            NoGPSOnDialog();
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }
}
