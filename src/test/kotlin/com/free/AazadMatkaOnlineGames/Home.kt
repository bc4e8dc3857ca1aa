package com.free.AazadMatkaOnlineGames

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper

import com.app.data.api.ApiClient
import com.app.stub.StubBackend

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import java.net.ServerSocket
import java.time.Duration

/** One stand-in backend for the whole run, on a free port; ApiClient is pointed at it before its first call. */
object Backend {
    val port = ServerSocket(0).use { it.localPort }
    var server = StubBackend(port)

    init {
        ApiClient.baseUrl = "http://127.0.0.1:$port/"
    }
}

val prefs: SharedPreferences
    get() = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrf", Context.MODE_PRIVATE)

/** Stores the data file's user in MyPrf, as login would, and gives the backend fresh data. */
fun signIn(userId: String) {
    Backend.server.data = StubBackend.load()
    Backend.server.homeStatus = 200
    val user = Backend.server.data.getAsJsonObject("users").getAsJsonObject(userId)
    prefs.edit().putString("user_id", userId).putString("user_name", user["user_name"].asString)
        .putString("mobileno", user["mobileno"].asString).commit()
}

/** Runs the main looper, where Retrofit's callbacks arrive from other threads, until done() holds. */
fun until(done: () -> Boolean) {
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/** Launches the home screen and waits for both answers: the banner slides and the result rows. */
fun launchHome(): MainActivity = launch().also { home ->
    until { home.bannerSlider.childCount > 0 && home.recyclerView.adapter != null }
}
