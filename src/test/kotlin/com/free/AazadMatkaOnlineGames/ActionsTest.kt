/*
 * Robolectric tests of what the home screen's clickable entries do. Each test starts from
 * signIn("1"), which gives the stub backend fresh data, and most wait through launchHome for both
 * answers before clicking. A click's result is read from the shadow activity's queue of started
 * intents; nextStartedActivity takes one intent per call, so each click is checked before the next
 * one is made.
 */
package com.free.AazadMatkaOnlineGames

import android.content.Intent
import android.widget.TextView

import androidx.core.view.GravityCompat

import com.google.android.material.bottomsheet.BottomSheetDialog

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ActionsTest {
    @Before
    fun setUp() = signIn("1")

    @Test
    fun drawerButtonOpensDrawer() {
        val home = launchHome()
        home.drawerButton.performClick()
        // The drawer opens through an animated settle, and computeScroll moves it forward, so the
        // drawer only counts as open once the settle has finished.
        until { home.drawerLayout.computeScroll(); home.drawerLayout.isDrawerOpen(GravityCompat.START) }
    }

    @Test
    fun navigationEntriesOpenTheirScreens() {
        val home = launchHome()
        val entries = listOf(
            home.walletLayout to Wallet::class.java, home.walletImage to Wallet::class.java,
            home.balanceText to Wallet::class.java, home.winHistoryLayout to WinningHistory::class.java,
            home.starlineButton to starline::class.java, home.myProfileText to Profile::class.java,
            home.contactUsLayout to contactus::class.java, home.ratesText to Gamerates::class.java,
            home.changePasswordText to changepasswordinapp::class.java, home.playText to howtoplay::class.java,
            home.bidHistoryText to Bidhistory::class.java
        )
        // Each started intent is taken right after its click, so a wrong target fails on the entry
        // that caused it.
        for ((view, screen) in entries) {
            view.performClick()
            val started = shadowOf(home).nextStartedActivity
            assertEquals(screen.name, started.component!!.className)
            // Only the bid history entry is expected to carry the "back" extra, with the value
            // "1".
            if (screen == Bidhistory::class.java) assertEquals("1", started.getStringExtra("back"))
        }
    }

    @Test
    fun outgoingIntentsCarryHomeValues() {
        val home = launchHome()
        home.shareText.performClick()
        val share = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        // The shared text must be the message followed by the app link from the home answer.
        assertEquals("Play and win every day. Download the app: https://example.com/app",
            share.getStringExtra(Intent.EXTRA_TEXT))
        // The rate entry opens the app link itself as the intent's data.
        home.ratesPpText.performClick()
        assertEquals("https://example.com/app", shadowOf(home).nextStartedActivity.dataString)
        home.whatsappLayout.performClick()
        val whatsapp = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, whatsapp.action)
        assertEquals("https://api.whatsapp.com/send?phone=919876543210", whatsapp.dataString)
        home.callLayout.performClick()
        val call = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:919876543210", call.dataString)
    }

    @Test
    fun rateBeforeAppLinkStartsNothing() {
        // Set before launch, because the stub builds each getHomeData answer from data at the time
        // of the request.
        Backend.server.data.getAsJsonObject("settings").addProperty("status", "false")
        val home = launch()
        // One toast is the status problem; waiting for it means the home answer has been handled.
        until { ShadowToast.shownToastCount() == 1 }
        // Turns on Robolectric's check of started activities before the rate entry is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        home.ratesPpText.performClick()

        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun logoutSheetNoClosesAndYesSignsOut() {
        // Stored first so that the end of the test can show that signing out removes them.
        prefs.edit().putString("security", "1234").putString("mobile", "9000000001").commit()
        val home = launchHome()
        home.logoutText.performClick()
        val first = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(first.isShowing)
        // Pressing No must close the sheet without starting any screen.
        first.findViewById<TextView>(R.id.no)!!.performClick()
        assertFalse(first.isShowing)
        assertNull(shadowOf(home).nextStartedActivity)

        // A second click shows a new sheet, which getLatestDialog then returns.
        home.logoutText.performClick()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<TextView>(R.id.yes)!!.performClick()
        assertEquals(login::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertTrue(home.isFinishing)
        // Signing out must remove the user id and both stored values, not just open login.
        for (key in listOf("user_id", "security", "mobile")) assertNull(prefs.getString(key, null))
    }
}
