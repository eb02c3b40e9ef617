/*
 * Shows nested lists of notes and MCQ entries from DataBaseHelper, drilling one level deeper on
 * each tap until an item has no children. An item with no children opens McqActivity or
 * NotesActivity instead. The list is normally the top level, or the bookmarks when started with
 * the "isBookmarks" extra. Each level is a new ItemsFragment pushed on the fragment back stack,
 * and the toolbar back button's visibility follows that stack. A banner and an interstitial ad are
 * requested in onCreate, and both are destroyed in onDestroy.
 */
package com.ralbevel.letterwritingformatinenglish

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

class DashboardActivity : AppCompatActivity() {
    /**
     * Tag for the interstitial listener's log lines.
     */
    private val TAG = "FB_ADS"

    private lateinit var adView: AdView
    private lateinit var interstitialAd: InterstitialAd
    private lateinit var ibBack: ImageButton
    private lateinit var dbHelper: DataBaseHelper

    /**
     * Chooses the starting list and keeps the back button visible on the bookmarks screen.
     */
    private var isBookmarks = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)


        //======= Initialize the Audience Network SDK========================
        AudienceNetworkAds.initialize(this)

        //======= to Load the banner ad========================
        adView = AdView(
            this,
            "BANNER_PLACEMENT_ID",
            AdSize.BANNER_HEIGHT_50
        )

        // Find the Ad Container
        val adContainer: LinearLayout = findViewById(R.id.banner_container)

        // Add the ad view to your activity layout
        adContainer.addView(adView)

        // Request an ad
        val adListener: AdListener = object : AdListener {
            // Banner callbacks are empty, so a banner that fails to load just leaves the container
            // empty.
            override fun onError(ad: Ad, adError: AdError) {}
            override fun onAdLoaded(ad: Ad) {}
            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build())

        //======= to Load the intersential ad   ========================
        interstitialAd = InterstitialAd(this, "INTERSTITIAL_PLACEMENT_ID")

        // Create listeners for the Interstitial Ad
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.")
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial ad dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.")
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.errorMessage)
            }

            // show() is called from the load callback, so the interstitial appears as soon as it
            // loads, once per onCreate.
            override fun onAdLoaded(ad: Ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!")
                // Show the ad
                interstitialAd.show()
            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!")
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!")
            }
        }


        interstitialAd.loadAd(
            interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )

        // Without the extra this is false, so a plain launch shows the top-level list.
        isBookmarks = intent.getBooleanExtra("isBookmarks", false)
        ibBack = findViewById<View>(R.id.toolbar).findViewById(R.id.ib_back)

        // The bookmarks screen hides its own favourites button, so it cannot open another
        // bookmarks screen on top of itself.
        if (isBookmarks) {
            findViewById<View>(R.id.toolbar).findViewById<ImageButton>(R.id.favourites_menu).visibility =
                View.GONE
        }


        dbHelper = DataBaseHelper.getInstance(this)
        // The list goes to the fragment under key "data".
        val notesMcqs = if (isBookmarks) dbHelper.bookmarks else dbHelper.getNotesMcqs("0")
        val fragment = ItemsFragment()
        val bundle = Bundle()
        bundle.putParcelableArrayList("data", notesMcqs)
        fragment.arguments = bundle
        // The first fragment is not added to the back stack, so the stack count is 0 while the
        // root list is showing.
        supportFragmentManager.beginTransaction().replace(
            R.id.container, fragment, fragment.javaClass.simpleName
        ).commit()


        findViewById<View>(R.id.toolbar).findViewById<ImageButton>(R.id.favourites_menu).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Starts a second DashboardActivity in bookmarks mode on top of this one,
                    // rather than swapping the fragment.
                    val intent = Intent(this@DashboardActivity, DashboardActivity::class.java)
                    intent.putExtra("isBookmarks", true)
                    startActivity(intent)
                }
            }
        )


        ibBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // A press pops one list level, or finishes the activity when the stack is empty.
                onBackPressed()
            }
        })
    }

    /**
     * The banner and the interstitial are destroyed with the activity.
     */
    protected override fun onDestroy() {
        super.onDestroy()
        adView.destroy()
        interstitialAd.destroy()
    }

    override fun onResume() {
        super.onResume()
        // INVISIBLE hides the button but keeps its toolbar space. The bookmarks screen always
        // shows it, because pressing it there closes the activity.
        if (!isBookmarks && supportFragmentManager.backStackEntryCount == 0) {
            ibBack.visibility = View.INVISIBLE
        } else {
            ibBack.visibility = View.VISIBLE
        }
    }

    public override fun onBackPressed() {
        // The count is read after super has popped. For example, two levels deep gives a count of
        // 2, one press leaves 1 so the button stays, and the next leaves 0 so it hides outside
        // bookmarks.
        super.onBackPressed()
        if (!isBookmarks && supportFragmentManager.backStackEntryCount == 0) {
            ibBack.visibility = View.INVISIBLE
        } else {
            ibBack.visibility = View.VISIBLE
        }
    }

    /**
     * ItemsFragment calls this with the tapped item. The item's id is used as the parent id to
     * load its children. For example, id 5 with children pushes a list of those children, while id
     * 5 with none opens the detail screen with parent_id 5.
     */
    fun onItemSelected(parentId: Int, title: String, isMCQType: Boolean) {
        ibBack.visibility = View.VISIBLE
        val notesMcqs = dbHelper.getNotesMcqs(parentId.toString())
        if (notesMcqs.isEmpty()) {
            val intent = if (isMCQType) {
                Intent(this, McqActivity::class.java)
            } else {
                Intent(this, NotesActivity::class.java)
            }
            intent.putExtra("title", title)
            intent.putExtra("parent_id", parentId)
            // Passes bookmarks mode on to the detail screen.
            intent.putExtra("isBookmarks", isBookmarks)
            startActivity(intent)
        } else {
            val bundle = Bundle()
            bundle.putParcelableArrayList("data", notesMcqs)
            val fragment = ItemsFragment()
            fragment.arguments = bundle
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(
                R.id.container,
                fragment,
                fragment.javaClass.simpleName
            )
            // Pressing back then restores the previous list.
            fragmentTransaction.addToBackStack(fragment.javaClass.simpleName)
            fragmentTransaction.commit()
        }
    }


}
