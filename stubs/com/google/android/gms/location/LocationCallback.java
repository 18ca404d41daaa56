// Stand-in for Google Play services' LocationCallback: an empty base class that callers subclass with their own methods.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public LocationCallback() {
    }
}
