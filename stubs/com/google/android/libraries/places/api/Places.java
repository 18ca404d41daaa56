// Stand-in for Google Play services' Places: remembers the API key and hands out Geocoder-backed PlacesClient objects.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static String apiKey;

    private Places() {
    }

    public static synchronized void initialize(Context context, String key) {
        if (context == null) throw new NullPointerException("Context must not be null.");
        if (key == null || key.isEmpty()) throw new IllegalArgumentException("API Key must not be null or empty.");
        apiKey = key;
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }

    public static synchronized PlacesClient createClient(Context context) {
        if (apiKey == null) throw new IllegalStateException("Places must be initialized first.");
        // Gives a Geocoder-backed client, unlike the real class, whose client queries the Places
        // web service.
        return new PlacesClient(context);
    }
}
