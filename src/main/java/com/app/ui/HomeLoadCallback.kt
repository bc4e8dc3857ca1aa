package com.app.ui

import android.widget.Toast

import com.free.AazadMatkaOnlineGames.MainActivity
import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * App-info callback of the home screen: closes the progress dialog and hands the banner image
 * addresses of the answer to the banner slider.
 */
class HomeLoadCallback(private val activity: MainActivity) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        activity.progressDialog.dismiss()
        if (response.isSuccessful) {
            for (image in response.body()!!.getAsJsonArray("sliderdata")) {
                activity.imageList.add(image.asString)
            }
            activity.bannerSlider.setImages(activity.imageList)
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        activity.progressDialog.dismiss()
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
    }
}
