package com.free.AazadMatkaOnlineGames

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start (README), not a test: signs in the data file's user "1" as login would, launches
 * MainActivity under Robolectric against the stand-in backend and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        signIn("1")
        val home = launchHome()
        println("== home screen")
        show(home.window.decorView)
        println("== drawer header")
        show(home.navHeader)
    }

    private fun show(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i))
    }
}
