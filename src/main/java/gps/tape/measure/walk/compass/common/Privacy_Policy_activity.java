/*
 * Shows the privacy policy page bundled with the app: on creation it inflates its layout and
 * points the layout's web view at the page.
 */
package gps.tape.measure.walk.compass.common;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import gps.tape.measure.walk.compass.R;

/** Shows the privacy policy page shipped with the app. */
public class Privacy_Policy_activity extends AppCompatActivity {
    public static final String POLICY_URL = "file:///android_asset/privacy_policy.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy_activity_sr);
        WebView webView = findViewById(R.id.privacy_webview);
        // The android_asset path is read from the app's own assets, so the page loads with no
        // network.
        webView.loadUrl(POLICY_URL);
    }
}
