package com.teldafen.mobile.meipai

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ConcurrentHashMap

/** A loopback HTTP server for the hosts the code names: answers by path, records each request's path and query. */
object FakeHttp {
    private val answers = ConcurrentHashMap<String, (String) -> ByteArray?>()
    val requests = CopyOnWriteArrayList<String>()
    private val server: HttpServer by lazy {
        HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                val path = ex.requestURI.path
                requests.add(path + "?" + (ex.requestURI.rawQuery ?: ""))
                // An answer that throws gives a 404 rather than a request left open (OkHttp allows 5 per host).
                val body = try { answers[path]?.invoke(ex.requestURI.rawQuery ?: "") } catch (e: Exception) { null }
                val bytes = body ?: ByteArray(0)
                ex.sendResponseHeaders(if (body == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
                ex.responseBody.use { it.write(bytes) }
            }
            start()
        }
    }

    /** The server's address, where the plug-in's fixed hosts are pointed once an answer is set. */
    val base: String get() = "http://127.0.0.1:${server.address.port}"

    /** Points the plug-in's HTTP at this server and answers [path] with [body]. */
    fun answer(path: String, body: String) = answerBy(path) { body }

    /** Answers [path] with what [body] gives for the request's query (null: 404). */
    fun answerBy(path: String, body: (String) -> String?) = answerBytes(path) { body(it)?.toByteArray() }

    /** Answers [path] with the bytes [body] gives (a file download, for example). */
    fun answerBytes(path: String, body: (String) -> ByteArray?) {
        System.setProperty("meipai.http.base", base)
        answers[path] = body
    }

    fun requestsTo(path: String) = requests.filter { it.startsWith("$path?") }
}

/** Runs the main looper until [done] holds (background threads and HTTP answers included), at most ~10 s. */
fun waitFor(what: String = "condition", done: () -> Boolean) {
    repeat(1000) {
        TestRoom.idle()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out waiting for $what")
}
