/*
 * Robolectric tests of MainActivity's start, refresh, blocked-account, maintenance, betting-off
 * and failure paths against the stub backend. signIn resets the stub data and HTTP status before
 * each test. A test changes settings, homeStatus or the server before it launches, because the
 * stub builds every answer from its current state when the request arrives. Tests that expect the
 * home answer to fail or to end the screen call launch and wait on their own condition, since
 * launchHome would wait for rows that never come.
 */
package com.free.AazadMatkaOnlineGames

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.app.stub.StubBackend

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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * A getter, not a stored value, so it always reads the data object that the latest signIn put
     * in place.
     */
    private val settings get() = Backend.server.data.getAsJsonObject("settings")

    @Before
    fun setUp() = signIn("1")

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, and the !! then
     * fails the test at that point.
     */
    private fun rowText(home: MainActivity, row: Int, id: Int) =
        home.recyclerView.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextView>(id)

    @Test
    fun startShowsUserAndLoadsAppInfoAndHomeData() {
        // Set to "0" so that the later check can show that loading the home data stores "1".
        prefs.edit().putString("countdown", "0").commit()
        val home = launchHome()

        assertEquals("Ravi Kumar", home.nameText.text.toString())
        assertEquals("9000000001", home.mobileText.text.toString())
        // Both counts follow the number of sliderdata entries in home.json, one slide for each
        // address.
        assertEquals(3, home.bannerSlider.childCount)
        assertEquals(3, home.imageList.size)
        assertEquals("1500", home.balanceText.text.toString())
        assertEquals(2, home.recyclerView.adapter!!.itemCount)
        assertEquals("MILAN DAY", rowText(home, 1, R.id.tvgamename).text.toString())
        assertEquals("123-68-459", rowText(home, 0, R.id.tvresult).text.toString())
        assertEquals("Betting is Running Now", rowText(home, 0, R.id.tvmsg).text.toString())
        assertEquals(View.VISIBLE, rowText(home, 0, R.id.tvmsg).visibility)
        // msg_status is read into the row model as an Int, not as a string.
        assertEquals(2, home.resultList[1].msg_status)
        assertEquals("919876543210", prefs.getString("whatappnumber", null))
        assertEquals("https://example.com/app", prefs.getString("app_link", null))
        assertEquals("1500", prefs.getString("wallet_amt", null))
        assertEquals("1", prefs.getString("countdown", null))
    }

    @Test
    fun pullToRefreshReplacesRows() {
        val home = launchHome()
        val first = home.recyclerView.adapter
        // mListener is a private field of SwipeRefreshLayout, so reflection is used to reach the
        // listener the screen installed and call onRefresh as a swipe would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        listener.isAccessible = true
        (listener.get(home.swipeRefreshLayout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // A refresh shows up as a new adapter instance, because each load builds a new adapter.
        until { home.recyclerView.adapter !== first }

        assertEquals(2, home.recyclerView.adapter!!.itemCount)
        // Still two rows after the refresh, so the new answer replaces resultList rather than
        // being added to it.
        assertEquals(2, home.resultList.size)
    }

    @Test
    fun blockedAccountOpensLogin() {
        // signIn does not touch "mobile", so it is set here and must be cleared when the blocked
        // user is sent to login.
        prefs.edit().putString("mobile", "9000000002").commit()
        signIn("2")
        val home = launch()
        // launch and not launchHome, since a blocked account ends the screen without waiting for
        // rows.
        until { home.isFinishing }

        assertEquals(login::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertTrue(home.isFinishing)
        assertNull(prefs.getString("user_id", null))
        assertNull(prefs.getString("mobile", null))
    }

    @Test
    fun maintenanceOpensMaintenanceScreen() {
        // The key name is spelled as the settings data spells it.
        settings.addProperty("maintainence_msg_status", "1")
        val home = launchHome()

        assertEquals(maintenancescreen::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertTrue(home.isFinishing)
    }

    @Test
    fun bettingOffHidesBettingEntries() {
        settings.addProperty("betting_status", "0")
        val home = launchHome()

        for (view in listOf(home.walletImage, home.balanceText, home.walletLayout, home.winHistoryLayout,
                home.bidHistoryText, home.historyImage, home.ratesText, home.playText, home.ratesImage, home.playImage)) {
            assertEquals(View.GONE, view.visibility)
        }
        // Unlike the other betting entries, the starline button is made invisible and still keeps
        // its space.
        assertEquals(View.INVISIBLE, home.starlineButton.visibility)
        assertEquals(View.GONE, rowText(home, 0, R.id.tvmsg).visibility)
    }

    @Test
    fun statusNotTrueShowsToast() {
        settings.addProperty("status", "false")
        val home = launch()
        // getAppInfo is a separate call that still succeeds, so the test also waits for the banner
        // slides.
        until { ShadowToast.shownToastCount() == 1 && home.bannerSlider.childCount > 0 }

        assertEquals("Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
            ShadowToast.getTextOfLatestToast())
        assertNull(home.recyclerView.adapter)
    }

    @Test
    fun serverErrorShowsToastAndClosesProgress() {
        // homeStatus applies only to getHomeData; getAppInfo still answers 200.
        Backend.server.homeStatus = 500
        val home = launch()
        until { ShadowToast.shownToastCount() == 1 && home.bannerSlider.childCount > 0 }

        assertEquals("Internal server error", ShadowToast.getTextOfLatestToast())
        assertFalse(home.progressDialog.isShowing)
    }

    @Test
    fun failedCallsShowToasts() {
        // With the server stopped, both calls fail, which gives two toasts and no slides or rows.
        Backend.server.stop()
        try {
            val home = launch()
            until { ShadowToast.shownToastCount() == 2 }
            assertEquals(0, home.bannerSlider.childCount)
            assertNull(home.recyclerView.adapter)
            assertFalse(home.progressDialog.isShowing)
        } finally {
            // stop(0) frees the port, so a new server can take it again for the tests that follow.
            Backend.server = StubBackend(Backend.port)
        }
    }

    @Test
    fun offlineShowsNoInternetConnection() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)
        // With no active network, ApiClient.isConnected returns false.
        shadowOf(connectivity as ConnectivityManager).setActiveNetworkInfo(null)
        val home = launch()
        // Waits until the snackbar's text view exists in the screen's view tree.
        until { home.findViewById<TextView?>(com.google.android.material.R.id.snackbar_text) != null }

        assertEquals("No Internet Connection",
            home.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast())
    }
}
