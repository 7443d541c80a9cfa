// Stands in for the company's HTTP API (the MySQL-backed server that utils/HostingerApiClient calls):
// in-memory tables loaded from a seed, bearer-token sign-in, select/update/insert, push tokens and
// the app-update row. Loopback only.
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.time.Instant
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

private class ApiError(val status: Int, message: String) : Exception(message)

class ApiServer internal constructor(seed: JsonObject, port: Int) {
    private val tables: MutableMap<String, MutableList<JsonObject>> =
        seed.mapValuesTo(mutableMapOf()) { (_, rows) -> rows.jsonArray.map { it.jsonObject }.toMutableList() }
    private val tokens = mutableMapOf<String, JsonElement>()
    private val random = SecureRandom()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val port: Int get() = http.address.port
    val url: String get() = "http://127.0.0.1:$port/"

    init {
        http.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        http.start()
    }

    fun stop() = http.stop(0)

    /** Current rows of [table], for tests to check what was stored. */
    fun rows(table: String): List<JsonObject> = synchronized(this) { tables[table]?.toList().orEmpty() }

    private fun handle(exchange: HttpExchange) {
        val (status, answer) = try {
            val path = exchange.requestURI.path.trim('/')
            val text = exchange.requestBody.bufferedReader().readText()
            val body = if (text.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(text).jsonObject
            synchronized(this) {
                if (path == "auth/login") {
                    200 to login(body)
                } else {
                    val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
                    val userId = token?.let { tokens[it] } ?: throw ApiError(401, "Unauthorized")
                    200 to when (path) {
                        "select" -> select(body)
                        "update" -> update(body)
                        "insert" -> insert(body)
                        "fcm-token" -> fcmToken(userId, body)
                        "app-update" -> tables["app_updates"].orEmpty()
                            .maxByOrNull { number(it["version_code"]) ?: 0.0 } ?: JsonNull
                        else -> throw ApiError(404, "Not found: $path")
                    }
                }
            }
        } catch (e: ApiError) {
            e.status to error(e.message)
        } catch (e: Exception) {
            400 to error(e.message ?: e.toString())
        }
        val bytes = answer.toString().toByteArray()
        exchange.responseHeaders.set("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun error(message: String?) = buildJsonObject { put("error", message) }

    private fun login(body: JsonObject): JsonElement {
        val username = body.string("username").trim().lowercase()
        val password = body.string("password")
        val users = table("user_credentials")
        val index = users.indexOfFirst {
            truthy(it["is_active"]) && it.string("username").trim().lowercase() == username &&
                it.string("password") == password
        }
        if (index < 0) throw ApiError(401, "Invalid username or password")
        val user = JsonObject(users[index] + mapOf(
            "login_count" to JsonPrimitive((number(users[index]["login_count"]) ?: 0.0).toLong() + 1),
            "last_login" to JsonPrimitive(Instant.now().toString())
        ))
        users[index] = user
        val token = ByteArray(24).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
        tokens[token] = user["id"] ?: JsonNull
        return buildJsonObject {
            put("user", JsonObject(user - "password"))
            put("token", token)
        }
    }

    private fun select(body: JsonObject): JsonElement {
        val filters = body["filters"]?.jsonArray.orEmpty().map { it.jsonObject }
        var rows = table(body.string("table")).filter { row -> filters.all { matches(row, it) } }
        for (order in body["order"]?.jsonArray.orEmpty().map { it.jsonObject }.reversed()) {
            val column = order.string("column")
            val comparator = Comparator<JsonObject> { a, b -> compare(a[column], b[column]) }
            // Stable sorts applied from the last order entry to the first give "sort by each in turn".
            rows = rows.sortedWith(if (order["ascending"]?.let { truthy(it) } != false) comparator else comparator.reversed())
        }
        val columns = body["select"]?.jsonPrimitive?.content?.split(",")?.map { it.trim() }
        return JsonArray(rows.map { row ->
            if (columns == null || "*" in columns) row else JsonObject(row.filterKeys { it in columns })
        })
    }

    private fun update(body: JsonObject): JsonElement {
        val tableName = body.string("table")
        val rows = table(tableName)
        val values = body["values"]!!.jsonObject
        val filters = body["filters"]?.jsonArray.orEmpty().map { it.jsonObject }
        val matching = rows.indices.filter { i -> filters.all { matches(rows[i], it) } }
        checkUniqueUsername(tableName, values, rows.filterIndexed { i, _ -> i !in matching })
        matching.forEach { rows[it] = JsonObject(rows[it] + values) }
        return buildJsonObject { put("updated", matching.size) }
    }

    private fun insert(body: JsonObject): JsonElement {
        val tableName = body.string("table")
        val rows = tables.getOrPut(tableName) { mutableListOf() }
        val values = body["values"]!!.jsonObject
        checkUniqueUsername(tableName, values, rows)
        val row = values.toMutableMap()
        if ("id" !in row) row["id"] = JsonPrimitive((rows.maxOfOrNull { number(it["id"]) ?: 0.0 } ?: 0.0).toLong() + 1)
        if ("created_at" !in row) row["created_at"] = JsonPrimitive(Instant.now().toString())
        return JsonObject(row).also { rows.add(it) }
    }

    private fun fcmToken(userId: JsonElement, body: JsonObject): JsonElement {
        val rows = tables.getOrPut("fcm_tokens") { mutableListOf() }
        rows.removeAll { compare(it["user_id"], userId) == 0 }
        rows.add(buildJsonObject {
            put("user_id", userId)
            put("token", body.string("token"))
            put("platform", body.string("platform"))
            put("updated_at", Instant.now().toString())
        })
        return buildJsonObject { put("ok", true) }
    }

    /** `username` is a unique key of user_credentials, compared as MySQL's default collation does. */
    private fun checkUniqueUsername(tableName: String, values: JsonObject, others: List<JsonObject>) {
        val name = (values["username"] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
        if (tableName != "user_credentials" || name == null) return
        if (others.any { it.string("username").trim().lowercase() == name.trim().lowercase() }) {
            throw ApiError(409, "Duplicate entry '$name' for key 'username'")
        }
    }

    private fun table(name: String) = tables[name] ?: throw ApiError(400, "Unknown table $name")

    private fun matches(row: JsonObject, filter: JsonObject): Boolean {
        val value = row[filter.string("column")]
        val wanted = filter["value"] ?: JsonNull
        if (value == null || value is JsonNull) return filter.string("op") == "eq" && wanted is JsonNull
        return when (filter.string("op")) {
            "eq" -> compare(value, wanted) == 0
            "gte" -> wanted !is JsonNull && compare(value, wanted) >= 0
            "lte" -> wanted !is JsonNull && compare(value, wanted) <= 0
            "in" -> wanted.jsonArray.any { compare(value, it) == 0 }
            else -> throw ApiError(400, "Unknown operator ${filter.string("op")}")
        }
    }

    /** Numbers (and numeric strings, booleans as 1/0) numerically, otherwise as strings; nulls first. */
    private fun compare(a: JsonElement?, b: JsonElement?): Int {
        val aNull = a == null || a is JsonNull
        val bNull = b == null || b is JsonNull
        if (aNull || bNull) return compareValues(!aNull, !bNull)
        val x = number(a)
        val y = number(b)
        return if (x != null && y != null) x.compareTo(y) else a!!.jsonPrimitive.content.compareTo(b!!.jsonPrimitive.content)
    }

    private fun number(e: JsonElement?): Double? {
        val p = e as? JsonPrimitive ?: return null
        if (p is JsonNull) return null
        if (!p.isString) p.booleanOrNull?.let { return if (it) 1.0 else 0.0 }
        return p.content.trim().takeIf { NUMBER.matches(it) }?.toDouble()
    }

    private fun truthy(e: JsonElement?) = number(e)?.let { it != 0.0 } ?: false

    private fun JsonObject.string(key: String) =
        (this[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content.orEmpty()

    private companion object {
        val NUMBER = Regex("-?\\d+(\\.\\d+)?")
    }
}

/** Starts the stand-in on 127.0.0.1; [seedJson] maps each table name to an array of row objects. Port 0 picks a free port. */
fun startApiServer(port: Int, seedJson: String): ApiServer =
    ApiServer(Json.parseToJsonElement(seedJson).jsonObject, port)

fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 8080
    val seed = File(args.getOrNull(1) ?: "stubs/server/seed.json").readText()
    val server = startApiServer(port, seed)
    println("API stand-in listening on ${server.url}")
}
