/*
 * Runs a loopback HTTP server, started once per JVM, that records each request and answers from
 * maps the tests fill, and adds helpers for the chat list, its shown lines, the emotion core and a
 * message's packed bytes. Tests call ChatHttp.use() in setUp before opening a room, so the code
 * under test sends its HTTP calls to this server. Entries in users and bodies stay for the whole
 * JVM, so a later test sees what an earlier one set.
 */
package com.teldafen.mobile.meipai.chat

import android.support.v4.app.Fragment
import com.duowan.mobile.basemedia.watchlive.activity.LiveRoomActivity
import com.sun.net.httpserver.HttpServer
import com.teldafen.mobile.meipai.chat.ui.MeiPaiChatPluginComponent
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCoreImpl
import com.yy.mobile.liveapi.chatemotion.uicore.IChatEmotionCore
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.ent.protos.IEntProtocol
import com.yy.mobile.yyprotocol.core.ByteString
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** Loopback HTTP for the chat area's fixed hosts: config, user info and blacklist answers set by the tests. */
object ChatHttp {
    /** Each request as "path?decoded query". */
    val requests = CopyOnWriteArrayList<String>()
    /** anchor/info data by "type/uid"; absent means code 1. */
    val users = ConcurrentHashMap<String, String>()
    /**
     * Response body by request path; a path with no entry gets a 404 with no body. The config
     * entry is put in when the server first starts.
     */
    val bodies = ConcurrentHashMap<String, String>()

    /** One config for the whole JVM (the plug-in caches it): guide phrases (10003) and notices (10005). */
    private const val CONFIG = """{"code":0,"message":"","data":[
 {"id":1,"name":"guide","type":10003,"biz":"b","leftTopShowTime":0,"rightTopShowTime":0,"rightBottomShowTime":0,
  "data":[{"id":1,"title":"主播好美","sex":0},{"id":2,"title":"主播好帅","sex":1}]},
 {"id":2,"name":"notice","type":10005,"biz":"b","leftTopShowTime":0,"rightTopShowTime":0,"rightBottomShowTime":0,
  "data":[{"id":1,"title":"欢迎来到直播间","showTarget":3},{"id":2,"title":"仅主播可见","showTarget":2},
          {"id":3,"title":"仅观众可见","showTarget":4},{"id":4,"title":"粉丝专属","showTarget":1},{"id":5,"title":"无效目标","showTarget":9}]}]}"""

    /**
     * Lazy, so the server starts once on first use. Port 0 lets the system pick a free port. The
     * config body goes in before the server exists, so no request can miss it.
     */
    private val server: HttpServer by lazy {
        bodies["/nav/config"] = CONFIG
        HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                val path = ex.requestURI.path
                val query = URLDecoder.decode(ex.requestURI.rawQuery ?: "", "UTF-8")
                requests.add("$path?$query")
                // Splits the decoded query into a map; a part without "=" is dropped and limit 2
                // keeps any later "=" inside the value, so "type=3&queryUid=7001" gives {type=3,
                // queryUid=7001}.
                val q = query.split("&").mapNotNull { it.split("=", limit = 2).takeIf { p -> p.size == 2 } }.associate { it[0] to it[1] }
                val body = if (path == "/anchor/info") {
                    // Looks up "type/queryUid", so users["3/7001"] answers type=3&queryUid=7001
                    // wrapped as {"code":0,"data":...}; a missing user still gets status 200, with
                    // code 1.
                    users["${q["type"]}/${q["queryUid"]}"]?.let { """{"code":0,"data":$it}""" } ?: """{"code":1,"message":"none"}"""
                } else bodies[path]
                val bytes = (body ?: "").toByteArray()
                // A length of -1 tells HttpServer that no body follows.
                ex.sendResponseHeaders(if (body == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
                if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
                ex.close()
            }
            start()
        }
    }

    /**
     * Reading server.address forces the lazy start, then points the HTTP base property at the
     * chosen port; calling it again reuses the same server.
     */
    fun use() {
        System.setProperty("meipai.http.base", "http://127.0.0.1:${server.address.port}")
    }
}

/**
 * Throws if no fragment with that tag has been added yet.
 */
fun LiveRoomActivity.component(tag: String): Fragment = supportFragmentManager.findFragmentByTag(tag)!!

/** The chat list the emotion component adds under "tag_chat". */
fun LiveRoomActivity.chatList(): MeiPaiChatPluginComponent =
        component("MeiPaiChatEmotionComponent").childFragmentManager.findFragmentByTag("tag_chat") as MeiPaiChatPluginComponent

/**
 * Prefers each message's spannable over its plain text, so a line reads as it is shown.
 */
fun LiveRoomActivity.chatLines(): List<String> = chatList().shownMessages.map { (it.spannable ?: it.text).toString() }

/**
 * Casts to the implementation class, so the getter throws if another core is registered.
 */
val chatCore: ChatEmotionCoreImpl get() = ICoreManagerBase.getCore(IChatEmotionCore::class.java) as ChatEmotionCoreImpl

/** The body bytes of a message as its toString(ByteString) packs them. */
fun IEntProtocol.body(): ByteArray = ByteString().also { toString(it) }.bytes
