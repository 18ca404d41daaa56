/*
 * Base activity that the app's screens extend, so each one is shown in the language saved in
 * preferences. It also keeps a flag in a separate preferences file, shows a dialog for a denied
 * location permission that leads to the app's settings page, and shows short toasts. The companion
 * object adds static helpers for the fine location permission, a timestamp string and an internet
 * check. The "Locale.Helper.Selected.Language" key in "my_preferences" is the same one
 * ChangeLanguageActivity reads for its initial selection.
 */
package gps.tape.measure.walk.compass

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import gps.tape.measure.walk.compass.databinding.LocationPermissionDailogBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import locale.LocaleHelper

open class BaseActivity : AppCompatActivity() {

    private val prefsName = "rate_us_prefs"
    private val lastShownTimeKey = "last_shown_time"
    private val activityPerformedKey = "activity_performed"

    /**
     * Runs before onCreate, so the wrapped context decides the language of every resource the
     * activity loads. A null base is passed on as null. The elvis fallback covers a null that was
     * stored explicitly, because getString returns the device language only when the key is
     * missing.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase?.let {
            val systemDefaultLanguage = Locale.getDefault().language
            LocaleHelper.wrap(
                it,
                it.getSharedPreferences("my_preferences", MODE_PRIVATE).getString(
                    "Locale.Helper.Selected.Language",
                    systemDefaultLanguage
                ) ?: systemDefaultLanguage
            )
        })
    }

    /**
     * The core-ktx edit block applies the change in the background by default, so a read straight
     * after this call can still see the old value.
     */
    protected fun setActivityPerformed(value: Boolean) {
        val sharedPreferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        sharedPreferences.edit {
            putBoolean(activityPerformedKey, value)
        }
    }

    /**
     * Only the two buttons can close the dialog, because setCancelable(false) stops both the back
     * key and taps outside from dismissing it.
     */
    fun showPermissionDeniedDialog(context: Context) {
        val dialog = Dialog(this@BaseActivity)
        val binding: LocationPermissionDailogBinding =
            LocationPermissionDailogBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.show()
        binding.errorDescriptionTextView.text =
            "You have denied the Location permission twice. To continue using the app, please enable the permission from the app's settings."
        binding.btnDeny.setOnClickListener { dialog.dismiss() }
        binding.btnAllow.setOnClickListener {
            // Open this app's details screen in the settings
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                data = Uri.parse("package:$packageName")
                dialog.dismiss()
            }
            startActivity(intent)
        }

    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * Process-wide insertion-ordered map that every subclass reaches through the companion.
         * LinkedHashMap is not synchronized.
         */
        val cache = LinkedHashMap<Any, Any>()

        @JvmStatic
        fun hasLocationPermission(context: Context): Boolean {
            return ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        }

        fun formatCurrentDateTime(): String {
            val currentDate = Date() // Get current time
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
            // The result shows day-month-year, then 24-hour hours and minutes in the device
            // locale.
            val simpleDateFormat =
                SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault())
            return simpleDateFormat.format(currentDate) // Format the date to string
        }

        fun isNetworkConnected(context: Context): Boolean {

            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network this is null, getNetworkCapabilities then gives null, and the
            // elvis returns false. NET_CAPABILITY_INTERNET only says the network claims internet
            // access. It does not say that access was verified.
            val network = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
        }

    }
}
