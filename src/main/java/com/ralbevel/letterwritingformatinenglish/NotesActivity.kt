/*
 * Shows one note, with its title taken from the intent and its body loaded from the database by
 * parent id, and lets the user share it, toggle a bookmark, resize the text and switch to a dark
 * palette. onCreate reads the extras and routes every button to the single onClick dispatcher.
 * onResume re-checks the bookmark table so the heart icon matches the database after returning
 * from other screens. The bookmark and night-mode flags are local toggles; each click updates the
 * view first and then flips the flag. The banner and interstitial ads are created during onCreate
 * and destroyed in onDestroy.
 */
package com.ralbevel.letterwritingformatinenglish

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.startapp.android.publish.adsCommon.StartAppAd

import kotlinx.android.synthetic.main.activity_notes.*

class NotesActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var adView: AdView
    private val TAG = "FB_ADS"
    private lateinit var interstitialAd:InterstitialAd

    // Shared helper from getInstance, assigned in onCreate before any click handler can use it.
    private lateinit var dbHelper: DataBaseHelper
    // Comes from the "parent_id" extra and defaults to 0 when it is absent; it keys both the note
    // text lookup and the bookmark rows.
    private var parentId = 0
    // Mirrors whether parentId is in the bookmarks table; onResume reloads it and each favourite
    // click flips it locally.
    private var isBookmarked: Boolean = false
    // Starts false on every launch, so each new screen opens in the light palette.
    private var isNightModeOn: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notes)

        loadAds()

        dbHelper = DataBaseHelper.getInstance(this)
        parentId = intent.getIntExtra("parent_id", 0)
        val title = intent.getStringExtra("title") ?: ""
        tv_title.text = title
        // The id is passed to the lookup as a string; a missing title extra shows as empty text.
        tv_content.text = dbHelper.getNotesData(parentId.toString())

        ib_back.setOnClickListener(this)
        ib_share.setOnClickListener(this)
        favourites_menu.setOnClickListener(this)
        ib_addToFav.setOnClickListener(this)
        ib_changeFont.setOnClickListener(this)
        ib_nightMode.setOnClickListener(this)

        // When this screen was opened from the bookmarks list, the shortcut to the bookmarks
        // dashboard is hidden.
        if (intent.getBooleanExtra("isBookmarks", false)) {
            favourites_menu.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        // Every button except "back" triggers a StartApp ad
        if (v != ib_back) {
            StartAppAd.showAd(this)
        }

        when (v) {
            ib_back -> onBackPressed()
            ib_share -> {
                // The shared text is whatever tv_content currently shows, which is the note body
                // without the title.
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(
                        Intent.EXTRA_TEXT,
                        tv_content.text.toString()
                    )
                    type = "text/plain"
                }

                val shareIntent = Intent.createChooser(sendIntent, "Share Note")
                startActivity(shareIntent)
            }
            favourites_menu -> {
                // Sends the same isBookmarks flag that onCreate checks, so the opened list marks
                // itself as the bookmarks view.
                val i = Intent(this, DashboardActivity::class.java).apply {
                    putExtra("isBookmarks", true)
                }
                startActivity(i)
            }
            ib_addToFav -> {
                // The database write and icon change use the old flag value, and the flip comes
                // afterwards. For example, a false flag leads to saveBookmark(parentId, 0) and the
                // filled icon, and the flag then becomes true.
                if (isBookmarked)
                    dbHelper.removeFromBookmark(parentId).also {
                        ib_addToFav.setImageResource(R.drawable.ic_favourite)
                    }
                else
                    dbHelper.saveBookmark(parentId, 0).also {
                        ib_addToFav.setImageResource(R.drawable.ic_favourite_fill)
                    }

                isBookmarked = !isBookmarked
            }
            ib_changeFont -> showFontSizeDialog()
            ib_nightMode -> setupNightMode()
        }
    }

    override fun onResume() {
        super.onResume()

        // Reads the id from the intent again instead of parentId; both come from the same extra,
        // so they hold the same value.
        isBookmarked = DataBaseHelper.getInstance(this).checkInBookmarks(
            intent.getIntExtra("parent_id", 0)
        )

        if (isBookmarked)
            ib_addToFav.setImageResource(R.drawable.ic_favourite_fill)
        else
            ib_addToFav.setImageResource(R.drawable.ic_favourite)

    }

    override fun onBackPressed() {
        super.onBackPressed()

    }

    private fun showFontSizeDialog() {

        val container = LinearLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            setHorizontalGravity(Gravity.CENTER_HORIZONTAL)
        }

        // The picker covers 14 to 25 inclusive, which is 12 sizes. It opens at 14 rather than at
        // the current text size.
        val numberPicker = NumberPicker(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            minValue = 14
            maxValue = 25
        }

        container.addView(numberPicker)

        AlertDialog.Builder(this)
            .setTitle("Select the Size of Text")
            .setView(container)
            .setPositiveButton("OK") { dialog, _ ->
                // Title is kept 4sp larger than the content
                tv_content.textSize = numberPicker.value.toFloat()
                // For example, picking 20 sets the body to 20sp and the title to 24sp.
                tv_title.textSize = numberPicker.value.toFloat() + 4
                dialog?.dismiss()
            }
            .setNegativeButton("CANCEL") { dialog, _ ->
                dialog?.dismiss()
            }
            .create().also { it.show() }
    }

    private fun setupNightMode() {
        // The flag holds the current state, so true means switching back to light: a white
        // background and the platform's light primary text colour for both views.
        if (isNightModeOn) {
            rl_notes.setBackgroundColor(Color.WHITE)
            val textColor: Int = ContextCompat.getColor(this, android.R.color.primary_text_light)
            tv_title.setTextColor(textColor)
            tv_content.setTextColor(textColor)
            ib_nightMode.setImageResource(R.drawable.ic_night_mode)
        } else {
            // The dark palette uses separate colours for the title and the body.
            rl_notes.setBackgroundColor(ContextCompat.getColor(this, R.color.colorNightPrimary))
            val textColor: Int = ContextCompat.getColor(this, R.color.nightModeTextColor)
            val contentTextColor: Int = ContextCompat.getColor(this, R.color.nightModeTextColor2)
            tv_title.setTextColor(textColor)
            tv_content.setTextColor(contentTextColor)
            ib_nightMode.setImageResource(R.drawable.ic_night_mode_fill)
        }
        // Flipped only after the colours are applied, so the next click reverses this one.
        isNightModeOn = !isNightModeOn
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both ad fields are lateinit and assigned in loadAds during onCreate, so they are set by
        // the time this runs.
        adView.destroy()
        interstitialAd.destroy()
    }

    private fun loadAds() {
        setupInterstitialAd()
        AudienceNetworkAds.initialize(this)
        adView = AdView(
            this,
            "YOUR_BANNER_PLACEMENT_ID",
            AdSize.BANNER_HEIGHT_50
        )

        // The banner is attached to banner_container before loading and appears in place once it
        // is filled.
        findViewById<LinearLayout>(R.id.banner_container).addView(adView)

        // Every banner callback is empty, so load errors, clicks and impressions are ignored.
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(object : AdListener {
            override fun onError(ad: Ad, adError: AdError) {
            }

            override fun onAdLoaded(ad: Ad) {
            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
            }
        }).build())
    }

    private fun setupInterstitialAd() {
        // The listener below reads this field inside onAdLoaded, so it has to be assigned before
        // loadAd is called.
        interstitialAd = InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID")


        val listener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.e(TAG, "Interstitial ad displayed.")
            }

            override fun onInterstitialDismissed(ad: Ad) {
                Log.e(TAG, "Interstitial ad dismissed.")
            }

            override fun onError(ad: Ad, adError: AdError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.errorMessage)
            }

            // The interstitial is shown as soon as it has loaded
            override fun onAdLoaded(ad: Ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!")
                interstitialAd.show()
            }

            override fun onAdClicked(ad: Ad) {
                Log.d(TAG, "Interstitial ad clicked!")
            }

            override fun onLoggingImpression(ad: Ad) {
                Log.d(TAG, "Interstitial ad impression logged!")
            }
        }

        interstitialAd.loadAd(
            interstitialAd.buildLoadAdConfig()
                .withAdListener(listener)
                .build()
        )
    }

}
