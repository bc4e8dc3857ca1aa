// Stand-in for the app's backend server, which can't be had here: a small HTTP server on 127.0.0.1
// that answers the app's two calls from the data file home.json beside it. getAppInfo gives the banner
// image addresses; getHomeData gives the settings, the wallet_amt and account_block_status of the user
// whose user_id was posted, and the result rows, with the HTTP status homeStatus (200 unless a test
// sets another). Compiled for the tests and the start, not into the app.
package com.app.stub

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.InputStreamReader
import java.net.InetSocketAddress

class StubBackend(port: Int) {
    var data: JsonObject = load()
    var homeStatus = 200
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    init {
        server.createContext("/") { exchange ->
            val request = JsonParser.parseReader(InputStreamReader(exchange.requestBody)).asJsonObject
            val answer = JsonObject()
            var status = 200
            when (exchange.requestURI.path) {
                "/getAppInfo" -> answer.add("sliderdata", data["sliderdata"])
                "/getHomeData" -> {
                    for ((key, value) in data.getAsJsonObject("settings").entrySet()) answer.add(key, value)
                    val user = data.getAsJsonObject("users").getAsJsonObject(request["user_id"].asString)
                    answer.add("wallet_amt", user["wallet_amt"])
                    answer.add("account_block_status", user["account_block_status"])
                    answer.add("result", data["result"])
                    status = homeStatus
                }
            }
            val bytes = answer.toString().toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    companion object {
        fun load(): JsonObject = JsonParser.parseString(File("stubs/backend/home.json").readText()).asJsonObject
    }
}
