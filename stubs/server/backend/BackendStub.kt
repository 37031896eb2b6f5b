// Stands in for the app's backend server (getHost's API host) in tests: agreement list, update config,
// feedback upload, plus the speed-test download/ping endpoints. Data comes from /backend-data.json.
package backend

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Serves fixed JSON from one resource over a loopback HTTP server on a free port; start registers
 * the routes before the server starts, and requests run on daemon threads. Every answer goes out
 * with HTTP status 200, so a 404 or 400 appears only in the body's code field. The config route
 * returns configValue as a JSON string built from a copy, with versionOverride patched in.
 * Accepted feedback is kept for feedbacks, and download sizes are clamped to between 0 and 50 MiB
 * of zero bytes.
 */
class BackendStub private constructor(private val server: HttpServer, private val executor: ExecutorService) {

    private val gson = Gson()
    private val data: JsonObject = BackendStub::class.java.getResourceAsStream("/backend-data.json")!!
        .reader(Charsets.UTF_8).use { gson.fromJson(it, JsonObject::class.java) }
    private val received = CopyOnWriteArrayList<Map<String, Any?>>()

    val url: String = "http://127.0.0.1:${server.address.port}/"

    /** What feedback/add.json received, in order. */
    val feedbacks: List<Map<String, Any?>> get() = received

    /** When set, replaces the versionId the update config answers. */
    @Volatile
    var versionOverride: String? = null

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }

    private fun routes() {
        server.createContext("/ntyyap/agmbrv/protocol/config/getConfig.json") { ex ->
            ex.requestBody.readBytes()
            reply(ex, 200, "success", data.get("agreements"))
        }
        server.createContext("/ntyyap/agmbrv/configInfo/list.json") { ex ->
            val req = gson.fromJson(ex.requestBody.readBytes().toString(Charsets.UTF_8), JsonObject::class.java)
            val key = req?.get("configKey")?.takeIf { it.isJsonPrimitive }?.asString
            val stored = key?.let { data.getAsJsonObject("configs").getAsJsonObject(it) }
            if (stored == null) {
                reply(ex, 404, "config not found: $key", null)
            } else {
                val value = stored.getAsJsonObject("configValue").deepCopy()
                versionOverride?.let { value.addProperty("versionId", it) }
                val config = JsonObject()
                config.add("status", stored.get("status"))
                config.addProperty("configValue", value.toString())
                reply(ex, 200, "success", config)
            }
        }
        server.createContext("/ntyyap/agmbrv/feedback/add.json") { ex ->
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val feedback: Map<String, Any?> =
                gson.fromJson(body, object : TypeToken<Map<String, Any?>>() {}.type) ?: emptyMap()
            if ((feedback["content"] as? String).isNullOrBlank()) {
                reply(ex, 400, "content is empty", null)
            } else {
                received.add(feedback)
                reply(ex, 200, "success", JsonPrimitive("ok"))
            }
        }
        server.createContext("/speedtest/ping") { ex ->
            send(ex, "text/plain", "pong".toByteArray())
        }
        server.createContext("/speedtest/download") { ex ->
            val requested = ex.requestURI.rawQuery.orEmpty().split("&")
                .firstOrNull { it.startsWith("bytes=") }?.substringAfter("=")?.toLongOrNull() ?: 0L
            val total = requested.coerceIn(0L, MAX_DOWNLOAD)
            ex.responseHeaders.set("Content-Type", "application/octet-stream")
            ex.sendResponseHeaders(200, if (total == 0L) -1 else total)
            ex.responseBody.use { out ->
                val chunk = ByteArray(64 * 1024)
                var left = total
                while (left > 0) {
                    val n = minOf(left, chunk.size.toLong()).toInt()
                    out.write(chunk, 0, n)
                    left -= n
                }
            }
        }
    }

    /** Answers SYApiResult JSON {code, message, data}. */
    private fun reply(ex: HttpExchange, code: Int, message: String, payload: JsonElement?) {
        val result = JsonObject()
        result.addProperty("code", code)
        result.addProperty("message", message)
        result.add("data", payload)
        send(ex, "application/json; charset=utf-8", gson.toJson(result).toByteArray(Charsets.UTF_8))
    }

    private fun send(ex: HttpExchange, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        private const val MAX_DOWNLOAD = 50L * 1024 * 1024

        fun start(): BackendStub {
            val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
            val executor = Executors.newCachedThreadPool { r -> Thread(r, "backend-stub").apply { isDaemon = true } }
            server.executor = executor
            val stub = BackendStub(server, executor)
            stub.routes()
            server.start()
            return stub
        }
    }
}
