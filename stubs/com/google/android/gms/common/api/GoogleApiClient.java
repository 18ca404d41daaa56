// Stand-in for Google Play services' GoogleApiClient: connect() always succeeds, reporting onConnected on the main looper.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable reportConnected = this::reportConnected;
    private boolean connecting;
    private boolean connected;

    GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public Context getContext() {
        return context;
    }

    /** Posts onConnected(null) to every callback on the main looper; does nothing if already connecting or connected. */
    public void connect() {
        if (connecting || connected) return;
        // Needs no Play services and never fails here; the real client can instead report a failed
        // connection to its connection-failed listeners.
        connecting = true;
        mainHandler.post(reportConnected);
    }

    /** Drops the connection, and a pending onConnected with it. */
    public void disconnect() {
        mainHandler.removeCallbacks(reportConnected);
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    private void reportConnected() {
        connecting = false;
        connected = true;
        for (ConnectionCallbacks callback : new ArrayList<>(callbacks)) {
            if (!connected) break; // a callback disconnected: the rest are not told
            callback.onConnected(null);
        }
    }

    public static final class Builder {
        private final Context context;
        private final List<Api> apis = new ArrayList<>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
            if (context == null) throw new NullPointerException("Context must not be null");
            this.context = context;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            if (apis.isEmpty()) throw new IllegalArgumentException("must call addApi() to add at least one API");
            return new GoogleApiClient(context, new ArrayList<>(callbacks));
        }
    }
}
