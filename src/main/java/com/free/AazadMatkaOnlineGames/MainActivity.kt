/*
 * Runs the home screen. onCreate binds the main and drawer-header views, wires each tap target to
 * an ActionClickListener or the logout sheet, and reads the saved user from the MyPrf preferences.
 * When online, it also sends the app-info request, whose reply goes to HomeLoadCallback. onResume
 * and pull-to-refresh call loadData, which posts the home request and handles a successful reply:
 * it copies status strings into the public fields, saves several to MyPrf, hides or shows views by
 * betting status and binds a new result adapter. ActionClickListener reads those public fields at
 * tap time, so each tap uses the latest stored reply.
 */
package com.free.AazadMatkaOnlineGames

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.app.data.api.ApiClient
import com.app.ui.HomeLoadCallback
import com.app.ui.adapter.ResultAdapter
import com.app.ui.model.ResultItem

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import ss.com.bannerslider.Slider

/**
 * Most view fields are lateinit and are set in onCreate, so any use before those lookups throws
 * UninitializedPropertyAccessException.
 */
class MainActivity : AppCompatActivity() {
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var mainRelayLayout: RelativeLayout
    lateinit var progressDialog: ProgressDialog
    lateinit var whatsappLayout: LinearLayout
    lateinit var recyclerView: RecyclerView
    lateinit var nameText: TextView
    lateinit var mobileText: TextView
    /**
     * Null when the mobileno key was never saved. It is replaced by mobile_no from each successful
     * home response, and the WHATSAPP and CALL_LAYOUT actions read it when tapped.
     */
    var mobileNo: String? = ""
    lateinit var logoutText: TextView
    lateinit var changePasswordText: TextView
    lateinit var playText: TextView
    lateinit var ratesText: TextView
    lateinit var ratesPpText: TextView
    lateinit var shareText: TextView
    lateinit var myProfileText: TextView
    lateinit var bidHistoryText: TextView
    lateinit var navHeader: View
    lateinit var callLayout: LinearLayout
    lateinit var drawerButton: ImageView
    lateinit var winHistoryLayout: LinearLayout
    lateinit var walletLayout: LinearLayout
    lateinit var contactUsLayout: LinearLayout
    lateinit var balanceText: TextView
    lateinit var drawerLayout: DrawerLayout
    var userName: String? = ""
    lateinit var starlineButton: LinearLayout
    lateinit var historyImage: ImageView
    lateinit var ratesImage: ImageView
    lateinit var playImage: ImageView
    lateinit var walletImage: ImageView
    lateinit var bannerSlider: Slider
    lateinit var imageList: ArrayList<String>
    /**
     * These status fields start empty and are set only by loadData's reply. Every check compares
     * them as text, such as "0", "1" or "true", since getString returns the server's values as
     * strings.
     */
    var withdrawStatus: String = ""
    var userId: String? = ""
    var maintenanceStatus: String? = ""
    var maintenanceMsg: String? = ""
    var shareMsg: String? = ""
    var walletAmount: String? = ""
    var bettingStatus: String? = ""
    var transferPointStatus: String = ""
    var appLink: String? = ""
    var accountBlockStatus: String? = ""
    /**
     * Reread from MyPrf in each onResume before loadData runs. It is null when the key is absent,
     * and a null value makes the equals("0") test in loadData false.
     */
    var countdown: String?= "0"
    /**
     * Starts empty and is sent as player_id by each loadData call.
     */
    var playerId: String = ""
    /**
     * Filled by loadData from the result array and handed to each new ResultAdapter. onResume and
     * pull-to-refresh clear it right after starting a load.
     */
    val resultList = ArrayList<ResultItem>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val dialog = Dialog(this@MainActivity)
        balanceText = findViewById(R.id.tvbalance)
        walletImage = findViewById(R.id.walletimage)
        starlineButton = findViewById(R.id.starlinebtn)
        bannerSlider = findViewById(R.id.banner_slider)
        imageList = ArrayList<String>()
        mainRelayLayout = findViewById(R.id.mainrelayapp)
        recyclerView = findViewById(R.id.rcvhome)
        swipeRefreshLayout = findViewById(R.id.swipeToRefresh)
        whatsappLayout = findViewById(R.id.lvwhatsapp)
        callLayout = findViewById(R.id.lvcallme)
        drawerLayout = findViewById(R.id.drawer_layout)
        var navView: NavigationView = findViewById(R.id.nav_view)
        // getHeaderView(0) returns the drawer's first header view. The drawer entries below are
        // looked up inside it, not in the activity layout, so their ids must live in that header.
        navHeader = navView.getHeaderView(0)
        walletLayout = navHeader.findViewById(R.id.walletll)
        nameText = navHeader.findViewById(R.id.tvname)
        mobileText = navHeader.findViewById(R.id.tvmobile)
        logoutText = navHeader.findViewById(R.id.tvlogout)
        changePasswordText = navHeader.findViewById(R.id.tvchangepssword)
        playText = navHeader.findViewById(R.id.tvplay)
        ratesText = navHeader.findViewById(R.id.tvrates)
        ratesPpText = navHeader.findViewById(R.id.tvratespp)
        shareText = navHeader.findViewById(R.id.tvshare)
        mobileText = navHeader.findViewById(R.id.tvmobile)
        myProfileText = navHeader.findViewById(R.id.tvmyprofile)
        bidHistoryText = navHeader.findViewById(R.id.tvHistory)
        contactUsLayout = navHeader.findViewById(R.id.lvcontactus)
        ratesImage = navHeader.findViewById(R.id.imgRates)
        historyImage = navHeader.findViewById(R.id.imgHistory)
        playImage = navHeader.findViewById(R.id.imgPlay)
        winHistoryLayout = navHeader.findViewById(R.id.winhistoryll)
        drawerButton = findViewById(R.id.drawer)
        // Each tap target gets a fresh ActionClickListener carrying this activity, since every
        // branch there casts the object back to MainActivity.
        drawerButton.setOnClickListener(ActionClickListener(DRAWER_BTN, this@MainActivity))
        walletLayout.setOnClickListener(ActionClickListener(DRAWER_WALLET, this@MainActivity))
        winHistoryLayout.setOnClickListener(ActionClickListener(DRAWER_WINHISTORY, this@MainActivity))
        Log.e("maaaagg", false.toString())
        walletImage.setOnClickListener(ActionClickListener(WALLET_IMG, this@MainActivity))
        balanceText.setOnClickListener(ActionClickListener(WALLET_TEXT, this@MainActivity))
        logoutText.setOnClickListener(object : View.OnClickListener {
            @SuppressLint("ResourceAsColor")
            override fun onClick(view: View?) {
                // A new sheet is built from dialoglogout on each tap. The transparent window
                // background lets the roundalert drawable, set on the inflated view, show as the
                // sheet's shape.
                var bottomSheetDialog: BottomSheetDialog = BottomSheetDialog(this@MainActivity)
                val layoutInflater: LayoutInflater = this@MainActivity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                var view = layoutInflater.inflate(R.layout.dialoglogout, null, false)
                var window: Window? = bottomSheetDialog.window
                if (window != null) {
                    window.setBackgroundDrawableResource(android.R.color.transparent)
                }
                view.background = this@MainActivity.getResources().getDrawable(R.drawable.roundalert)
                bottomSheetDialog.setContentView(view)
                // yes and no exist only after setContentView puts the inflated layout in the
                // sheet, and the !! below throws if either id is missing from it.
                var yes: TextView? = bottomSheetDialog.findViewById(R.id.yes)
                var no: TextView? = bottomSheetDialog.findViewById(R.id.no)
                bottomSheetDialog.show()
                yes!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        bottomSheetDialog.dismiss()
                        // Logout removes user_id, security and mobile from MyPrf, then opens login
                        // and finishes this activity so going back does not return to the home
                        // screen.
                        val sharedPreferences: SharedPreferences = getSharedPreferences("MyPrf", Context.MODE_PRIVATE)
                        var editor: SharedPreferences.Editor = sharedPreferences.edit()
                        editor.remove("user_id")
                        editor.remove("security")
                        editor.remove("mobile")
                        editor.apply()
                        val intent = Intent(this@MainActivity, login::class.java)
                        startActivity(intent)
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
                        finish()
                    }
                })
                // The no button only dismisses the sheet, leaving preferences and the screen as
                // they were.
                no!!.setOnClickListener(DialogDismissListener(bottomSheetDialog))
            }
        })
        starlineButton.setOnClickListener(ActionClickListener(STARLINE_BTN, this@MainActivity))
        myProfileText.setOnClickListener(ActionClickListener(PROFILE_TEXT, this@MainActivity))
        shareText.setOnClickListener(ActionClickListener(SHARE_TEXT, this@MainActivity))
        ratesPpText.setOnClickListener(ActionClickListener(RATE_PP, this@MainActivity))
        contactUsLayout.setOnClickListener(ActionClickListener(CONTACT_US, this@MainActivity))
        ratesText.setOnClickListener(ActionClickListener(RATE_TEXT, this@MainActivity))
        changePasswordText.setOnClickListener(ActionClickListener(CHANGE_PASSWORD, this@MainActivity))
        playText.setOnClickListener(ActionClickListener(PLAY_TEXT, this@MainActivity))
        bidHistoryText.setOnClickListener(ActionClickListener(BID_HISTORY, this@MainActivity))

        swipeRefreshLayout.setColorSchemeResources(R.color.black)
        swipeRefreshLayout.isRefreshing = false
        progressDialog = ProgressDialog(this@MainActivity)
        try {
            // The dialog is shown once so setContentView can put the custom progress layout on its
            // window, then it is dismissed; later show() calls display that layout. Any failure in
            // this block is swallowed so onCreate goes on.
            progressDialog.show()
            progressDialog.setCancelable(false)
            progressDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            progressDialog.setContentView(R.layout.layout_progress)
        } catch (e: Exception) {
        }
        progressDialog.dismiss()
        whatsappLayout.setOnClickListener(ActionClickListener(WHATSAPP, this@MainActivity))
        // loadData returns once the request is queued, so the list is cleared and the spinner
        // stopped before any reply arrives. Meanwhile the progress dialog shown by loadData is the
        // only busy sign.
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadData()
                resultList.clear()
                swipeRefreshLayout.isRefreshing = false
            }

        })

        // Vertical list with dividers. An adapter is attached only when a home reply with status
        // true arrives.
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val sharedPreferences: SharedPreferences = this@MainActivity.getSharedPreferences("MyPrf", MODE_PRIVATE)
        // The null default leaves userId, mobileNo and userName null when nothing has saved them,
        // and setText(null) then shows an empty field.
        userId = sharedPreferences.getString("user_id", null)
        mobileNo = sharedPreferences.getString("mobileno", null)
        userName = sharedPreferences.getString("user_name", null)
        nameText.setText(userName)
        mobileText.setText(mobileNo)
        Log.e("player_id", "player_id"+playerId)
        callLayout.setOnClickListener(ActionClickListener(CALL_LAYOUT, this@MainActivity))
        if (accountBlockStatus == "0") {
            var editor = this@MainActivity.getSharedPreferences("MyPrf", Context.MODE_PRIVATE).edit()
            editor.remove("user_id")
            editor.remove("mobile")
            editor.commit()
            val intent = Intent(this, login::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
        imageList.clear()
        if (ApiClient.isConnected(this)) {
            progressDialog.show()
            // Only app_key is sent here, and the reply goes to HomeLoadCallback with this
            // activity. Per-user data comes from loadData, which onResume calls right after.
            val internalObject = JsonObject()
            internalObject.addProperty("app_key", "YOUR_APP_KEY")
            Log.e("internalObject", "res     " + internalObject.keySet())
            ApiClient.apiService.getAppInfo(internalObject).enqueue(HomeLoadCallback(this))
        } else {
            progressDialog.dismiss()
            // When offline, nothing is sent and a snackbar appears on the root layout. onResume
            // still calls loadData, which shows its own offline toast.
            Snackbar.make(mainRelayLayout, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Clears the list and, when online, shows the progress dialog and queues the home request with
     * app_key, user_id and player_id. All further work happens in the callback, which builds a new
     * adapter on each successful reply.
     */
    fun loadData() {
        resultList.clear()
        if (ApiClient.isConnected(this)) {
            progressDialog.show()
            val internalObject = JsonObject()
            internalObject.addProperty("app_key", "YOUR_APP_KEY")
            internalObject.addProperty("user_id", userId)
            internalObject.addProperty("player_id", playerId)
            ApiClient.apiService.getHomeData(internalObject).enqueue(object : Callback<JsonObject> {
                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    // Only 2xx responses reach this branch; others close the progress dialog and
                    // show the server-error toast. body()!! throws on an empty body.
                    // Every getString below throws JSONException if its key is absent, which
                    // aborts the rest of the handler.
                    if (response.isSuccessful) {
                        progressDialog.dismiss()
                        // enableHomeViews runs before any field is parsed, so the views are shown
                        // again even if a getString below throws and ends the handler.
                        enableHomeViews()
                        val jsonObject: JsonObject = response.body()!!
                        val res = jsonObject.toString()
                        // The Gson JsonObject is written to text and reparsed as an org.json
                        // JSONObject. Its getString also turns numbers and booleans into their
                        // text, so "status" matches "true" either way.
                        val internalObject = JSONObject(res)
                        withdrawStatus = internalObject.getString("withdraw_status")
                        maintenanceStatus = internalObject.getString("maintainence_msg_status")
                        maintenanceMsg = internalObject.getString("app_maintainence_msg")
                        shareMsg = internalObject.getString("share_msg")
                        walletAmount = internalObject.getString("wallet_amt")
                        mobileNo = internalObject.getString("mobile_no")
                        bettingStatus = internalObject.getString("betting_status")
                        transferPointStatus = internalObject.getString("transfer_point_status")
                        accountBlockStatus = internalObject.getString("account_block_status")
                        balanceText.text = walletAmount
                        // A blocked account clears user_id and mobile with commit(), so the write
                        // finishes before login starts. The handler returns after finish(), so
                        // nothing below runs on the finishing activity.
                        if (accountBlockStatus == "0") {
                            var editor = this@MainActivity.getSharedPreferences("MyPrf", Context.MODE_PRIVATE).edit()
                            editor.remove("user_id")
                            editor.remove("mobile")
                            editor.commit()
                            val intent = Intent(this@MainActivity, login::class.java)
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(intent)
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout)
                            finish()
                            return
                        }
                        // Past the block check, status values are cached in MyPrf. mobileNo is
                        // stored as whatappnumber, not mobileno, so the mobileno key that onCreate
                        // reads is left unchanged.
                        var editor: SharedPreferences.Editor = this@MainActivity.getSharedPreferences("MyPrf",
                            Context.MODE_PRIVATE).edit()
                        editor.putString("withdrawstatus", withdrawStatus)
                        editor.putString("wallet_amt", walletAmount)
                        editor.putString("whatappnumber", mobileNo)
                        editor.putString("maintenancemsg", maintenanceMsg)
                        editor.putString("transfer_point_status", transferPointStatus)
                        editor.putString("share_msg", shareMsg)
                        editor.apply()
                        editor.commit()
                        // A maintenance status of exactly "1" opens maintenancescreen and finishes
                        // this activity; any other text keeps the home screen.
                        if (maintenanceStatus == "1") {
                            val intent = Intent(this@MainActivity, maintenancescreen::class.java)
                            startActivity(intent)
                            finish()
                        }
                        // Betting off hides the wallet, history, rates and play entries.
                        // enableHomeViews shows them again on each response, so they come back
                        // once betting is on again.
                        if(bettingStatus == "0"){
                            walletImage.setVisibility(View.GONE)
                            balanceText.setVisibility(View.GONE)
                            // The starline button is made INVISIBLE rather than GONE, so it keeps
                            // its space in the layout while the other entries collapse.
                            starlineButton.setVisibility(View.INVISIBLE)
                            walletLayout.setVisibility(View.GONE)
                            winHistoryLayout.setVisibility(View.GONE)
                            bidHistoryText.setVisibility(View.GONE)
                            historyImage.setVisibility(View.GONE)
                            ratesText.setVisibility(View.GONE)
                            playText.setVisibility(View.GONE)
                            ratesImage.setVisibility(View.GONE)
                            playImage.setVisibility(View.GONE)
                        }
                        // Both the refresh spinner and the progress dialog are cleared before the
                        // status test, so neither stays up on either branch.
                        swipeRefreshLayout.setRefreshing(false)
                        progressDialog.dismiss()
                        // status is compared as the text "true". Any other value falls to the
                        // toast branch even though the HTTP call succeeded.
                        if (internalObject.getString("status") == "true") {
                            appLink = internalObject.getString("app_link")
                            val user_current_version = internalObject.getString("user_current_version")
                            val user_minimum_version = internalObject.getString("user_minimum_version")
                            val pop_status = internalObject.getString("pop_status")
                            val message = internalObject.getString("message")
                            val link = internalObject.getString("link")
                            val link_btn_text = internalObject.getString("link_btn_text")
                            val action_type = internalObject.getString("action_type")
                            val action_btn_text = internalObject.getString("action_btn_text")
                            val app_date = internalObject.getString("app_date")
                            var editor: SharedPreferences.Editor = this@MainActivity.getSharedPreferences("MyPrf",
                                Context.MODE_PRIVATE).edit()
                            editor.putString("app_link", appLink)
                            editor.putString("maintenancemsg", maintenanceMsg)
                            editor.apply()
                            editor.commit()
                            Log.e("mmaa", editor.toString())
                            // Once this block stores "1" in the field and in MyPrf, later onResume
                            // reads keep it from running again.
                            if(countdown.equals("0")){
                                var editor: SharedPreferences.Editor = this@MainActivity.getSharedPreferences("MyPrf", Context.MODE_PRIVATE).edit()
                                editor.putString("countdown","1")
                                editor.apply()
                                editor.commit()
                                countdown = "1"
                            }
                            // Each result element becomes one ResultItem with its fields in
                            // constructor order. msg_status is read with getInt, so a value that
                            // is not a number throws and the adapter is left as it was.
                            val resultArray = internalObject.getJSONArray("result")
                            val resultArrayLength = resultArray.length()
                            for (i in 0 until resultArrayLength) {
                                val jobject = resultArray.getJSONObject(i)
                                val close_result = jobject.getString("close_result")
                                val close_time = jobject.getString("close_time")
                                val game_id = jobject.getString("game_id")
                                val game_name = jobject.getString("game_name")
                                val game_name_hindi = jobject.getString("game_name_hindi")
                                val game_name_letter = jobject.getString("game_name_letter")
                                val msg = jobject.getString("msg")
                                val msg_status = jobject.getInt("msg_status")
                                val open_result = jobject.getString("open_result")
                                val open_time = jobject.getString("open_time")
                                val open_time_sort = jobject.getString("open_time_sort")
                                val web_chart_url = jobject.getString("web_chart_url")
                                resultList.add(
                                    ResultItem(
                                        close_result,
                                        close_time,
                                        game_id,
                                        game_name,
                                        game_name_hindi,
                                        game_name_letter,
                                        msg,
                                        msg_status,
                                        open_result,
                                        open_time,
                                        open_time_sort,
                                        web_chart_url
                                    )
                                )

                            }
                            // A new adapter is built on every successful load and set below, so
                            // the RecyclerView is rebound to the fresh list rather than updated in
                            // place. bettingStatus is non-null here because getString set it
                            // above.
                            val resultAdapter = ResultAdapter(
                                this@MainActivity,
                                resultList,
                                bettingStatus!!

                            )
                            resultAdapter.notifyDataSetChanged()
                            if (resultList.isEmpty()) {
                                resultList.clear()
                                resultAdapter.notifyDataSetChanged()
                            }
                            recyclerView.adapter = resultAdapter

                        } else {
                            val message: String
                            if (response.code() == 500) {
                                progressDialog.dismiss()
                                message = "Internal server error"
                            } else {
                                progressDialog.dismiss()
                                message =
                                    "Server has encountered a problem and needs to close. We are sorry for the inconvenience."
                            }
                            Toast.makeText(this@MainActivity, message, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        // For non-2xx replies, code 500 gets its own message and every other code
                        // gets the generic one.
                        progressDialog.dismiss()
                        Toast.makeText(this@MainActivity, if (response.code() == 500) "Internal server error" else
                            "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                            Toast.LENGTH_SHORT).show()
                    }
                }

                // Retrofit calls onFailure when the request fails in transport or the reply cannot
                // be read, and the throwable's message is shown as is.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    progressDialog.dismiss()
                    Toast.makeText(this@MainActivity, t.message, Toast.LENGTH_SHORT).show()
                }

            })
        } else {
            // The dismiss covers a dialog left showing by an earlier call; no request is sent.
            progressDialog.dismiss()
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Undoes the betting-off hiding.
     */
    private fun enableHomeViews() {
        // Sets visible the same eleven views that the betting-off branch in loadData hides, so the
        // two lists must change together. A betting status of "0" later in the same reply hides
        // them again.
        starlineButton.setVisibility(View.VISIBLE)
        walletImage.setVisibility(View.VISIBLE)
        for (view in listOf(balanceText, walletLayout, winHistoryLayout, bidHistoryText, historyImage, ratesText,
                playText, ratesImage, playImage)) view.setVisibility(View.VISIBLE)
    }
    /**
     * Every return to the screen, including the first one right after onCreate, rereads countdown
     * and starts a home load. So a fresh launch sends the app-info and home requests back to back.
     */
    override fun onResume() {
        val sharedPreferences = getSharedPreferences("MyPrf", Context.MODE_PRIVATE)
        countdown = sharedPreferences.getString("countdown",null)
        loadData()
        super.onResume()
        // This clear runs after the request is queued and before its reply adds the new rows.
        resultList.clear()
    }

}
