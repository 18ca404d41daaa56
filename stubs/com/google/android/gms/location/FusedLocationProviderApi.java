// Stand-in for Google Play services' FusedLocationProviderApi: reads the last known fix from Android's LocationManager.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public final class FusedLocationProviderApi {
    FusedLocationProviderApi() {
    }

    /** The last known fix (GPS first, then network) or null. The client must be connected. */
    public Location getLastLocation(GoogleApiClient client) {
        if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
        return LocationServices.lastKnownLocation(client.getContext());
    }
}
