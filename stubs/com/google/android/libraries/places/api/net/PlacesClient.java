// Stand-in for Google Play services' PlacesClient: place search handed on to Android's Geocoder.
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class PlacesClient {
    private final Context context;

    public PlacesClient(Context context) {
        this.context = context;
    }

    /**
     * Up to five places whose names match query, from Geocoder.getFromLocationName. Empty when
     * the device has no geocoder or the lookup fails. Blocks on the network: call it off the
     * main thread.
     */
    @SuppressWarnings("deprecation")
    public List<Address> findPlaces(String query) {
        if (!Geocoder.isPresent()) return Collections.emptyList();
        try {
            List<Address> found = new Geocoder(context).getFromLocationName(query, 5);
            return found != null ? found : Collections.<Address>emptyList();
        } catch (IOException e) {
            return Collections.emptyList();
        }
    }
}
