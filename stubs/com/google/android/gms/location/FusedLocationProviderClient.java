// Stand-in for Google Play services' FusedLocationProviderClient: answers from Android's LocationManager with a completed Task.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /**
     * A task already completed with the last known fix (GPS first, then network), or with null
     * when there is none. Its listeners run on the main thread, as with the real client.
     */
    public Task<Location> getLastLocation() {
        return Tasks.forResult(LocationServices.lastKnownLocation(context));
    }
}
