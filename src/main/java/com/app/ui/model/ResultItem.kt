package com.app.ui.model

/**
 * One market of the home answer, its values in the order loadData reads them.
 */
data class ResultItem(
    val close_result: String,
    val close_time: String,
    val game_id: String,
    val game_name: String,
    val game_name_hindi: String,
    val game_name_letter: String,
    val msg: String,
    val msg_status: Int,
    val open_result: String,
    val open_time: String,
    val open_time_sort: String,
    val web_chart_url: String
)
