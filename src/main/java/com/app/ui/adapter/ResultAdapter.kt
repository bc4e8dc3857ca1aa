/*
 * ResultAdapter binds each ResultItem of a list fixed at construction to one inflated item_result
 * row. ViewHolder finds the row's four text views once per inflated row, and onBindViewHolder only
 * fills them in for each position. bettingStatus is also fixed at construction, so a new status or
 * list needs a new adapter.
 */
package com.app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.app.ui.model.ResultItem
import com.free.AazadMatkaOnlineGames.R

/**
 * Home-screen rows, one per market. With betting off ("0") the row's message is hidden, as the
 * home screen hides its betting entries.
 */
class ResultAdapter(
    private val context: Context,
    private val list: ArrayList<ResultItem>,
    private val bettingStatus: String
) : RecyclerView.Adapter<ResultAdapter.ViewHolder>() {

    /**
     * Holds the four text views of one row so that rebinding a recycled row does no view lookups.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val gameName: TextView = view.findViewById(R.id.tvgamename)
        val result: TextView = view.findViewById(R.id.tvresult)
        val time: TextView = view.findViewById(R.id.tvtime)
        val msg: TextView = view.findViewById(R.id.tvmsg)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_result, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.gameName.text = item.game_name
        // Plain concatenation with no separator, so any separator shown between the open and close
        // parts must already be in the two strings.
        holder.result.text = item.open_result + item.close_result
        holder.time.text = "${item.open_time} - ${item.close_time}"
        holder.msg.text = item.msg
        // Only the exact string "0" hides the message; any other value, including an empty one,
        // shows it.
        holder.msg.visibility = if (bettingStatus == "0") View.GONE else View.VISIBLE
    }
}
