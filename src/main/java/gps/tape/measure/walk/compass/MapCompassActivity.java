/*
 * Shows a Google map together with a compass screen. onCreate checks that every required child
 * view is present before building the binding, then sets up the toolbar, an optional banner ad,
 * the shared direction names, the map request, the two buttons and the sensor state. onMapReady
 * and onRequestPermissionsResult work as a pair: the map is only configured once a location
 * permission is held, and a grant under request code 11 runs onMapReady again with the stored map.
 * The lifecycle methods register and unregister compassSensors for the accelerometer and
 * magnetometer, so they depend on onCreate having finished.
 */
package gps.tape.measure.walk.compass;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import navigation.BackPressedCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.measurement.T1;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import viewutils.ViewFinder;

import binding.CompassBinding;

import compass.AzimuthListener;
import androidx.appcompat.app.ActionBar;

import java.util.Objects;

import location.LastLocationListener;

import listeners.CompassClickListener;

import compass.CompassSensors;
import compass.DirectionNames;

public class MapCompassActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Set in onMapReady and kept so that onRequestPermissionsResult can pass the same map back
     * into onMapReady after a grant.
     */
    public GoogleMap googleMap;
    /**
     * Built and filled in onCreate; the lifecycle methods use it both as the sensor listener and
     * as the holder of the sensor manager and sensors.
     */
    public CompassSensors compassSensors;
    public RelativeLayout adContainer;
    public float azimuth;
    public DirectionNames directionNames;
    /**
     * Given its value once, in the static initializer.
     */
    public static final int DEFAULT_STATE;
    public FusedLocationProviderClient locationClient;
    public CompassBinding binding;
    public T1 adConsentHelper;
    /**
     * The same value onMapReady applies.
     */
    public int mapType = GoogleMap.MAP_TYPE_NORMAL;
    public double latitude;
    public double longitude;

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and without attaching, so nothing appears until setContentView
        // receives this root further down.
        View rootView = getLayoutInflater().inflate(R.layout.activity_map_compass, null, false);
        // Each required child view is looked up; the first one missing is reported below.
        int missingId = R.id.adContainer;
        // adContainer, compassLayout and toolbarTitle are only checked for presence, while the
        // other views found here are passed to the binding.
        if ((RelativeLayout) ViewFinder.findChildViewById(rootView, R.id.adContainer) != null) {
            missingId = R.id.ivCompass;
            ImageView imageView = (ImageView) ViewFinder.findChildViewById(rootView, R.id.ivCompass);
            if (imageView != null) {
                missingId = R.id.compassLayout;
                if ((RelativeLayout) ViewFinder.findChildViewById(rootView, R.id.compassLayout) != null) {
                    missingId = R.id.btnMapType;
                    LinearLayout firstLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, R.id.btnMapType);
                    if (firstLayout != null) {
                        missingId = R.id.btnMyLocation;
                        LinearLayout secondLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, R.id.btnMyLocation);
                        if (secondLayout != null) {
                            missingId = R.id.ivMapType;
                            ImageView secondImageView = (ImageView) ViewFinder.findChildViewById(rootView, R.id.ivMapType);
                            if (secondImageView != null) {
                                missingId = R.id.tvHeading;
                                TextView textView = (TextView) ViewFinder.findChildViewById(rootView, R.id.tvHeading);
                                if (textView != null) {
                                    missingId = R.id.toolbar;
                                    Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(rootView, R.id.toolbar);
                                    if (toolbar != null) {
                                        missingId = R.id.toolbarTitle;
                                        if ((AppCompatTextView) ViewFinder.findChildViewById(rootView, R.id.toolbarTitle) != null) {
                                            // The cast requires the layout root to be a
                                            // CoordinatorLayout, otherwise a ClassCastException is
                                            // thrown here.
                                            CoordinatorLayout root = (CoordinatorLayout) rootView;
                                            this.binding = new CompassBinding(root, imageView, firstLayout, secondLayout,
                                                    secondImageView, textView, toolbar, 3);
                                            setContentView(root);
                                            // The toolbar has to become the support action bar
                                            // first, because only then can getSupportActionBar
                                            // return non-null; requireNonNull stops with a
                                            // NullPointerException if it does not.
                                            setSupportActionBar(this.binding.toolbar);
                                            ActionBar supportActionBar = getSupportActionBar();
                                            Objects.requireNonNull(supportActionBar);
                                            supportActionBar.setDisplayHomeAsUpEnabled(true);
                                            getSupportActionBar().setHomeButtonEnabled(true);
                                            getSupportActionBar().setDisplayShowHomeEnabled(true);


                                            this.binding.toolbar.setNavigationIcon(R.drawable.ic_back);
                                            // The navigation click, the two button clicks below
                                            // and the back callback each hand this activity and a
                                            // different int to their listener class.
                                            this.binding.toolbar.setNavigationOnClickListener(new CompassClickListener(this, 0));

                                            this.adConsentHelper = new T1(this);
                                            // This lookup succeeds only because setContentView has
                                            // already attached the inflated tree.
                                            this.adContainer = findViewById(R.id.adContainer);
                                            // The banner is built and loaded only when c() on the
                                            // helper returns false; otherwise adContainer stays
                                            // empty.
                                            if (!this.adConsentHelper.c()) {
                                                AdView adView = new AdView(this);
                                                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                                                DisplayMetrics displayMetrics = new DisplayMetrics();
                                                defaultDisplay.getMetrics(displayMetrics);
                                                // The width in dp is pixels divided by density and
                                                // then truncated, so 1080 px at density 2.75 gives
                                                // 392.7, which becomes 392.
                                                adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density)));
                                                adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                                                this.adContainer.addView(adView);
                                                adView.loadAd(new AdRequest.Builder().build());
                                            }

                                            this.directionNames = new DirectionNames();

                                            // names is static, so it is filled once per process,
                                            // in the locale active at that moment, and later
                                            // activities reuse it. North is entered both at index
                                            // 0 and at index 8, giving nine entries.
                                            if (DirectionNames.names == null)
                                                DirectionNames.names = new String[]{
                                                        getString(R.string.direction_N),
                                                        getString(R.string.direction_NE),
                                                        getString(R.string.direction_E),
                                                        getString(R.string.direction_SE),
                                                        getString(R.string.direction_S),
                                                        getString(R.string.direction_SW),
                                                        getString(R.string.direction_W),
                                                        getString(R.string.direction_NW),
                                                        getString(R.string.direction_N)
                                                };

                                            // Obtain the SupportMapFragment and get notified when the map is ready to be used.
                                            SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                                                    .findFragmentById(R.id.map);
                                            // The cast requires R.id.map to hold a
                                            // SupportMapFragment, and the map is delivered later
                                            // through onMapReady.
                                            supportMapFragment.getMapAsync(this);
                                            // onMapReady reads this client to ask for the last
                                            // known location.
                                            this.locationClient = LocationServices.getFusedLocationProviderClient(this);

                                            // firstButton and secondButton are the btnMapType and
                                            // btnMyLocation layouts found above.
                                            this.binding.firstButton.setOnClickListener(new CompassClickListener(this, 1));
                                            this.binding.secondButton.setOnClickListener(new CompassClickListener(this, 2));

                                            this.compassSensors = new CompassSensors();
                                            // The arrays are sized three, the length of one x/y/z
                                            // sensor vector, and nine, a 3×3 matrix.
                                            this.compassSensors.gravity = new float[3];
                                            this.compassSensors.geomagnetic = new float[3];
                                            this.compassSensors.rotationMatrix = new float[9];
                                            this.compassSensors.remappedMatrix = new float[9];
                                            SensorManager systemService = (SensorManager) getSystemService(SENSOR_SERVICE);
                                            this.compassSensors.sensorManager = systemService;
                                            // Either is null on a device without that sensor.
                                            this.compassSensors.accelerometer = systemService.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                                            this.compassSensors.magnetometer = systemService.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                                            // The listener is given this activity.
                                            this.compassSensors.listener = new AzimuthListener(this, 19);

                                            // Because the callback is tied to this activity as
                                            // lifecycle owner, the dispatcher drops it when the
                                            // activity is destroyed.
                                            getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this, 5));
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only if a lookup failed; missingId still holds the id of the first view that was
        // not found, and its full resource name goes into the message.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Check for location permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request location permissions
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    11);
            // Returning here leaves the map unconfigured until the permission answer arrives.
            return;
        }
        // The built-in my-location button is hidden, while the blue location layer enabled below
        // still shows.
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Enable "My Location" layer
        googleMap.setMyLocationEnabled(true);
        // Use the normal map type
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // On success the last known location goes to a LastLocationListener created with this
        // activity.
        if(BaseActivity.hasLocationPermission(this))locationClient.getLastLocation().addOnSuccessListener(new LastLocationListener(this, 8));
        else showPermissionDeniedDialog(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer to the request made in onMapReady: once granted the map is set up again,
        // otherwise the denied dialog points to the app's settings.
        if (requestCode == 11) {
            // grantResults can be empty when the request is interrupted, which this treats as a
            // denial; on a grant the stored map is set up again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) onMapReady(googleMap);
            else showPermissionDeniedDialog(this);
        }
    }


    @Override // android.app.Activity
    public final void onPause() {
        super.onPause();
        // Unregistering by listener alone removes it from every sensor it was registered for.
        compassSensors.sensorManager.unregisterListener(compassSensors);
        Log.v(getClass().getSimpleName(), "onPause()");
    }

    @Override // android.app.Activity
    public final void onResume() {
        super.onResume();
        SensorManager sensorManager = compassSensors.sensorManager;
        // SENSOR_DELAY_GAME is fast enough for a smoothly turning needle.
        sensorManager.registerListener(compassSensors, compassSensors.accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(compassSensors, compassSensors.magnetometer, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Log.d("CompassActivity", "start compass");
        SensorManager sensorManager = compassSensors.sensorManager;
        sensorManager.registerListener(compassSensors, compassSensors.accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(compassSensors, compassSensors.magnetometer, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public final void onStop() {
        super.onStop();
        Log.d("CompassActivity", "stop compass");
        // As in onPause, every sensor registration held by compassSensors is removed.
        compassSensors.sensorManager.unregisterListener(compassSensors);
    }
}
