/*
 * Robolectric tests for SettingsActivity. Each row, when clicked, starts an intent that the test
 * reads back from the shadow activity, and the banner ad depends on the ads_removed flag in the
 * purchase_prefs preferences. click() returns the next started intent, so each row's intent is
 * checked right after its click.
 */
package gps.tape.measure.walk.compass

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.RelativeLayout
import com.google.android.gms.ads.AdView
import gps.tape.measure.walk.compass.common.Privacy_Policy_activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private fun click(settings: SettingsActivity, rowId: Int): Intent {
        settings.findViewById<RelativeLayout>(rowId).performClick()
        return shadowOf(settings).nextStartedActivity
    }

    @Test
    fun fromHomeEachRowStartsItsActionAndBackCloses() {
        val settings = AppStart.open<SettingsActivity>(AppStart.home(), R.id.btnSetting)
        // The store listing address ends with this app's package name, and both the shared text
        // and the rate intent use it.
        val store = "http://play.google.com/store/apps/details?id=" + settings.packageName

        assertEquals(ChangeLanguageActivity::class.java.name, click(settings, R.id.rowFirst).component!!.className)

        // Share and mail both go through a chooser that wraps the actual ACTION_SEND intent in
        // EXTRA_INTENT.
        val share = click(settings, R.id.rowSecond)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val shareSend = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "text/plain", shareSend.action to shareSend.type)
        assertTrue(shareSend.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(store))

        val rate = click(settings, R.id.rowThird)
        assertEquals(Intent.ACTION_VIEW to store, rate.action to rate.dataString)

        val mail = click(settings, R.id.rowFifth)
        assertEquals(Intent.ACTION_CHOOSER, mail.action)
        val mailSend = mail.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "message/rfc822", mailSend.action to mailSend.type)
        assertEquals(listOf("support@developer.example"), mailSend.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())

        // The fourth row opens the privacy screen, whose WebView loads a page from the app's
        // assets. Reading that asset by its file name checks that it holds the policy text.
        val privacy = AppStart.open<Privacy_Policy_activity>(settings, R.id.rowFourth)
        val page = shadowOf(privacy.findViewById<WebView>(R.id.privacy_webview)).lastLoadedUrl
        assertEquals("file:///android_asset/privacy_policy.html", page)
        assertTrue(privacy.assets.open(page.substringAfterLast('/')).reader().readText().contains("Privacy Policy"))

        val toolbar = settings.binding.toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(settings.isFinishing)
    }

    @Test
    fun bannerShowsWhileUnpaidAndIsGoneOnceAdsAreRemoved() {
        AppStart.storeLanguage("en")
        val unpaid = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val container = unpaid.findViewById<RelativeLayout>(R.id.ad_view_container)
        assertEquals(1, container.childCount)
        // While unpaid, the container holds exactly one AdView, and that view has made one ad
        // request.
        assertEquals(1, (container.getChildAt(0) as AdView).adRequests.size)

        // commit writes the flag synchronously, so the screen built afterwards reads it and adds
        // no banner.
        unpaid.getSharedPreferences("purchase_prefs", Context.MODE_PRIVATE).edit().putBoolean("ads_removed", true).commit()
        val paid = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals(0, paid.findViewById<RelativeLayout>(R.id.ad_view_container).childCount)
    }
}
