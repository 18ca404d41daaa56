/*
 * Language picker that lists 14 languages in a two-column grid and marks the one saved in
 * preferences, or the device language if none is saved. A single Ref.ObjectRef holds the current
 * code and is shared between the grid's select listener and the confirm button's listener, so
 * confirming uses whatever was picked last. When the activity is started with an
 * "isFromSplashPage" extra, the button gets its first-time label and the toolbar navigation
 * finishes the activity instead of going through the back dispatcher. Setup order matters: the
 * adapter is built with its listener, the list is submitted, and only then is the stored code set
 * as the selection.
 */
package gps.tape.measure.walk.compass

import adapters.LanguageAdapter
import adapters.LanguageDiffCallback
import android.os.Bundle
import navigation.BackPressedCallback
import androidx.recyclerview.widget.GridLayoutManager
import bindings.ChangeLanguageBinding
import java.util.Locale
import kotlin.jvm.internal.Ref
import listeners.LanguageConfirmListener
import listeners.LanguageSelectListener
import location.LastLocationListener
import models.LanguageItem

class ChangeLanguageActivity : BaseActivity() {
    companion object {
        private const val defaultIndex = 0
    }

    lateinit var binding: ChangeLanguageBinding
    private var languages = arrayListOf<LanguageItem>()
    lateinit var languageAdapter: LanguageAdapter
    /**
     * Set to true only when the intent carries the extra, and it stays true for the life of the
     * activity.
     */
    var isFromSplashPage = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChangeLanguageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        binding.toolbar.setNavigationIcon(R.drawable.back_arrow_icon);
        // From the splash flow, finish() closes the screen directly. Otherwise the press goes
        // through the dispatcher, so the BackPressedCallback registered at the end of onCreate
        // handles it.
        binding.toolbar.setNavigationOnClickListener {
            if (isFromSplashPage) {
                finish()
            } else {
                getOnBackPressedDispatcher().onBackPressed();
            }
        }
        // Only whether the extra exists is checked. An extra holding false still switches to the
        // splash behaviour.
        if (intent.hasExtra("isFromSplashPage")) {
            binding.button.text = getString(R.string.first_time_continue)
            isFromSplashPage = true
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            supportActionBar?.setHomeButtonEnabled(true)
        }

        val lastLocation = LastLocationListener(this)
        // Shared with the listeners so the confirm button sees the latest selection
        val selectedLanguage = Ref.ObjectRef<String>()
        // Create a list of LanguageItems
        var code = Locale.getDefault().language

        // This is the same file and key that BaseActivity.attachBaseContext reads, so the marked
        // language matches the locale the screen was drawn in. If nothing is stored and the device
        // language is, for example, "de", the selection is "de", which equals no listed code.
        selectedLanguage.element = getSharedPreferences("my_preferences", MODE_PRIVATE).getString(
            "Locale.Helper.Selected.Language",
            code
        ) ?: code
        languages.add(
            LanguageItem(
                R.drawable.eng_flag,
                "English",
                "en"
            )
        )
        languages.add(
            LanguageItem(
                R.drawable.hindi_flag,
                "Hindi",
                "hi"
            )
        )
        languages.add(
            LanguageItem(
                R.drawable.korean_flag,
                "Korean",
                "ko"
            )
        )
        languages.add(
            LanguageItem(
                R.drawable.portuguese,
                "Portuguese",
                "pt"
            )
        )
        // "in" is the older ISO code that Locale.getLanguage() reports for Indonesian, so it can
        // match the device default used above.
        languages.add(
            LanguageItem(
                R.drawable.indonesian,
                "Indonesian",
                "in"
            )
        )
        languages.add(
            LanguageItem(
                R.drawable.thai,
                "Thai",
                "th"
            )
        )
        languages.add(
            LanguageItem(
                R.drawable.filpino,
                "Filipino",
                "fil"
            )
        )
        languages.add(
            LanguageItem(
                R.drawable.arabic,
                "Arabic",
                "ar"
            )
        )
        languages.add(
            LanguageItem(
                R.drawable.malay,
                "Malay",
                "ms"
            )
        )
        languages.add(
            LanguageItem(
                R.drawable.turkish,
                "Turkish",
                "tr"
            )
        )
        languages.add(
            LanguageItem(
                R.drawable.chinese,
                "Mandarin Chinese",
                "zh"
            )
        )
        languages.add(
            LanguageItem(
                R.drawable.japanese,
                "Japanese",
                "ja"
            )
        )
        languages.add(
            LanguageItem(
                R.drawable.spanish,
                "Spanish",
                "es"
            )
        )
        languages.add(
            LanguageItem(
                R.drawable.french,
                "Français",
                "fr"
            )
        )

        languageAdapter = LanguageAdapter(
            diffCallback = LanguageDiffCallback(1),
        ).apply {
            listener = LanguageSelectListener(selectedLanguage, this@ChangeLanguageActivity)
            // This "en" is only a starting value. It is replaced by the stored code right after
            // the list is submitted.
            selected = "en"
        }
        binding.recyclerView.apply {
            // Two columns, so the 14 items fill 7 rows.
            layoutManager = GridLayoutManager(this@ChangeLanguageActivity, 2)
            adapter = languageAdapter
        }
        // submitList works out differences off the main thread. The full notifyDataSetChanged that
        // follows rebinds every row so that the new selection is drawn.
        languageAdapter.submitList(languages)
        // The element was assigned before this point and is never null, so this block always runs.
        selectedLanguage.element.let {
            languageAdapter.selected = it
            languageAdapter.notifyDataSetChanged()
        }
        // The same Ref instance is passed here as to the select listener. That is the only link
        // between picking an item and confirming it.
        binding.button.setOnClickListener(
            LanguageConfirmListener(
                lastLocation,
                1,
                this,
                selectedLanguage
            )
        )
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 3))
    }
}
