/*
 * Routes taps from the home screen's views to what they open. Each view gets its own listener
 * holding an action code and the object to act on. onClick switches on that code to open the
 * drawer, start an in-app screen, or hand a share text, link or phone number to another app. Every
 * handled branch casts obj to MainActivity, so a listener built with any other object throws
 * ClassCastException on its first tap. Several branches read MainActivity fields at tap time, so
 * what they send depends on whether preferences or a home response have filled those fields yet.
 */
package com.free.AazadMatkaOnlineGames

import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.core.view.GravityCompat

// Action codes handled by ActionClickListener
const val RATE_PP = 0
/**
 * when compares these by value and takes the first branch that fits, so every code must stay
 * distinct or a later branch would never run.
 */
const val CONTACT_US = 1
const val RATE_TEXT = 2
const val CHANGE_PASSWORD = 3
const val PLAY_TEXT = 4
const val BID_HISTORY = 5
const val WHATSAPP = 6
const val CALL_LAYOUT = 7
const val DRAWER_BTN = 8
const val DRAWER_WALLET = 9
const val DRAWER_WINHISTORY = 10
const val WALLET_IMG = 11
const val WALLET_TEXT = 12
const val STARLINE_BTN = 13
const val PROFILE_TEXT = 14
const val SHARE_TEXT = 15

/**
 * Both values are fixed at construction, and MainActivity builds one listener per view in
 * onCreate, so each view's behaviour is set when it is wired.
 */
class ActionClickListener(
    private val action: Int,
    private val obj: Any
) : View.OnClickListener {
    /**
     * v is never read, and the branch depends only on the stored code. That is why WALLET_IMG,
     * WALLET_TEXT and DRAWER_WALLET, wired to different views, all open Wallet.
     */
    override fun onClick(v: View?) {
        when (action) {

            DRAWER_BTN -> {
                val mainActivity = obj as MainActivity
                mainActivity.drawerLayout.openDrawer(GravityCompat.START)
            }

            DRAWER_WALLET ->{
                val mainActivity=obj as MainActivity
                mainActivity.apply {
                    startActivity(Intent(mainActivity, Wallet::class.java))
                }
            }
            DRAWER_WINHISTORY -> {
                val mainActivity=obj as MainActivity
                mainActivity.apply {
                    startActivity(Intent(mainActivity, WinningHistory::class.java))
                }
            }
            WALLET_IMG -> {
                val mainActivity=obj as MainActivity
                mainActivity.apply {
                    startActivity(Intent(mainActivity, Wallet::class.java))
                }
            }
            WALLET_TEXT ->{
                val mainActivity=obj as MainActivity
                mainActivity.apply {
                    startActivity(Intent(mainActivity, Wallet::class.java))
                }
            }
            STARLINE_BTN ->{
                val mainActivity=obj as MainActivity
                mainActivity.apply {
                    startActivity(Intent(mainActivity, starline::class.java))
                }
            }
            PROFILE_TEXT -> {
                val mainActivity = obj as MainActivity
                mainActivity.apply {
                    startActivity(Intent(mainActivity, Profile::class.java))
                    // Calling overridePendingTransition right after startActivity replaces the
                    // default window animation with the fade pair, for this transition only.
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout)
                }
            }

            SHARE_TEXT -> {
                val mainActivity = obj as MainActivity
                mainActivity.apply {
                    // ACTION_SEND with type text/plain lets the system offer any app that takes
                    // shared text. shareMsg stays empty until a successful home response sets it.
                    var i: Intent = Intent()
                    i.setAction(Intent.ACTION_SEND)
                    i.putExtra(Intent.EXTRA_TEXT, mainActivity.shareMsg)
                    i.setType("text/plain")
                    startActivity(i)
                }
            }

            // appLink is empty until a successful home response has set it; until then the tap
            // does nothing, as no screen opens an empty address.
            RATE_PP -> {
                val mainActivity = obj as MainActivity
                mainActivity.apply {
                    if (mainActivity.appLink.isNullOrEmpty()) return
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(mainActivity.appLink)
                    startActivity(intent)
                }
            }

            CONTACT_US -> {
                val mainActivity = obj as MainActivity
                mainActivity.apply {
                    startActivity(
                        Intent(
                            mainActivity, contactus::class.java
                        )
                    )
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout)
                }
            }

            RATE_TEXT -> {
                val mainActivity = obj as MainActivity
                mainActivity.apply {
                    startActivity(
                        Intent(
                            mainActivity,
                            Gamerates::class.java
                        )
                    )
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout)
                }
            }
            CHANGE_PASSWORD -> {
                val mainActivity = obj as MainActivity
                mainActivity.apply {
                    startActivity(
                        Intent(
                            mainActivity,
                            changepasswordinapp::class.java
                        )
                    )
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout)
                }
            }
            PLAY_TEXT -> {
                val mainActivity = obj as MainActivity
                mainActivity.apply {
                    startActivity(Intent(mainActivity, howtoplay::class.java))
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout)
                }
            }
            BID_HISTORY -> {
                val mainActivity = obj as MainActivity
                mainActivity.apply {
                    startActivity(Intent(mainActivity, Bidhistory::class.java).also {
                        // The extra is the String "1", so the receiving screen has to read it as a
                        // string.
                        it.putExtra("back", "1")
                    })
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout)
                }
            }
            WHATSAPP -> {
                val mainActivity = obj as MainActivity
                mainActivity.apply {
                    // mobileNo goes into the phone parameter unencoded. At start it holds the
                    // saved mobileno value, and after that it holds mobile_no from each successful
                    // home response.
                    var url = "https://api.whatsapp.com/send?phone=$mobileNo"
                    var i = Intent(Intent.ACTION_VIEW)
                    i.data = Uri.parse(url)
                    startActivity(i)
                }
            }
            CALL_LAYOUT -> {
                val mainActivity = obj as MainActivity
                mainActivity.apply {
                    // ACTION_DIAL with a tel: URI only fills in the dialer, so the user still
                    // places the call and no call permission is needed.
                    var intent: Intent = Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:${mobileNo}")
                    )
                    startActivity(intent)
                }
            }
            else -> {
                // Any code without a branch above throws on tap, so a new constant needs its own
                // branch before a view is wired with it.
                throw NullPointerException()
            }
        }
    }
}
