/*
 * Sends JSON POST requests to a configured HTTP API and decodes replies into model objects with
 * kotlinx.serialization. Callers build queries from Filter and Order values made by eq, gte, lte,
 * in and order. selectList, selectSingle, update, insert and the other calls wrap these in request
 * bodies that all go through post. login stores the returned token in shared volatile state, and
 * post attaches it to every later request. Chosen columns of returned rows can be turned into
 * strings before decoding so that numeric ids fit String fields.
 */
package com.example.galaxyportal.utils

import com.example.galaxyportal.data.models.AppUpdateInfo
import com.example.galaxyportal.data.models.UserCredentials
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Client for the company's HTTP API. Every request is a JSON POST to [baseUrl] plus a path;
 * after [login] the token goes along as `Authorization: Bearer`. A non-2xx answer throws with
 * the server's `error` text.
 */
object HostingerApiClient {

    /**
     * One condition, sent as {column, op, value}. The value is already JSON, so nulls, numbers,
     * booleans and arrays keep their types.
     */
    data class Filter(val column: String, val op: String, val value: JsonElement)

    data class Order(val column: String, val ascending: Boolean)

    /**
     * Decoder shared by every call: unknown keys are skipped, coerced invalid values fall back to
     * defaults, and null properties are left out when encoding.
     */
    val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        isLenient = true
        explicitNulls = false
    }

    /** The API's address, a setting: system property `galaxyportal.api.url`. */
    private val baseUrl: String
        get() = System.getProperty("galaxyportal.api.url", "http://localhost:8080/").trimEnd('/')

    /**
     * Volatile so that a token written by login on one thread is seen by post running on IO
     * dispatcher threads.
     */
    @Volatile
    private var authToken: String? = null

    /**
     * Passing null drops the Authorization header from later requests.
     */
    fun setAuthToken(token: String?) {
        authToken = token
    }

    /**
     * Values go through toJson, so eq("id", 5) sends the number 5, while eq("id", "5") sends the
     * string "5".
     */
    fun eq(column: String, value: Any?) = Filter(column, "eq", toJson(value))
    fun gte(column: String, value: Any?) = Filter(column, "gte", toJson(value))
    fun lte(column: String, value: Any?) = Filter(column, "lte", toJson(value))
    /**
     * Each element is converted separately; an empty list sends an empty array.
     */
    fun `in`(column: String, values: List<Any?>) = Filter(column, "in", JsonArray(values.map { toJson(it) }))
    fun order(column: String, ascending: Boolean = true) = Order(column, ascending)

    suspend fun login(username: String, password: String): UserCredentials {
        val response = post("auth/login", buildJsonObject {
            put("username", username)
            put("password", password)
        }).jsonObject
        // A missing token becomes an empty string.
        val token = response["token"]?.jsonPrimitive?.content.orEmpty()
        val user = json.decodeFromJsonElement(
            UserCredentials.serializer(),
            stringify(response.getValue("user"), setOf("id", "reference_id"))
        ).copy(apiToken = token)
        setAuthToken(token)
        return user
    }

    /**
     * Rows of [table] that match every filter, in the given order. [select] names the columns
     * (comma-separated, "*" for all); [stringKeys] are columns whose values are turned into JSON
     * strings before decoding (numeric ids in the database, String ids in the models).
     */
    suspend fun <T> selectList(
        serializer: KSerializer<T>,
        table: String,
        select: String = "*",
        filters: List<Filter> = emptyList(),
        order: List<Order> = emptyList(),
        stringKeys: Set<String> = emptySet()
    ): List<T> {
        // The reply must be a JSON array; jsonArray throws otherwise, including for a blank body,
        // which post returns as JsonNull.
        val rows = post("select", buildJsonObject {
            put("table", table)
            put("select", select)
            put("filters", JsonArray(filters.map { filterJson(it) }))
            put("order", JsonArray(order.map { buildJsonObject { put("column", it.column); put("ascending", it.ascending) } }))
        }).jsonArray
        return json.decodeFromJsonElement(
            ListSerializer(serializer),
            JsonArray(rows.map { stringify(it, stringKeys) })
        )
    }

    /**
     * Keeps only the first row; the request itself has no limit, so every match is still fetched.
     */
    suspend fun <T> selectSingle(
        serializer: KSerializer<T>,
        table: String,
        select: String = "*",
        filters: List<Filter> = emptyList(),
        order: List<Order> = emptyList(),
        stringKeys: Set<String> = emptySet()
    ): T? = selectList(serializer, table, select, filters, order, stringKeys).firstOrNull()

    /**
     * The reply is ignored; success only means that post did not throw.
     */
    suspend fun update(table: String, values: JsonObject, filters: List<Filter>) {
        post("update", buildJsonObject {
            put("table", table)
            put("values", values)
            put("filters", JsonArray(filters.map { filterJson(it) }))
        })
    }

    suspend fun insert(table: String, values: JsonObject) {
        post("insert", buildJsonObject {
            put("table", table)
            put("values", values)
        })
    }

    suspend fun registerFcmToken(token: String, platform: String) {
        post("fcm-token", buildJsonObject {
            put("token", token)
            put("platform", platform)
        })
    }

    /** The update row when the server has an enabled one above [versionCode], else null. */
    suspend fun checkAppUpdate(versionCode: Int): AppUpdateInfo? {
        val response = post("app-update", buildJsonObject { put("version_code", versionCode) })
        // An empty reply reaches here as JsonNull, meaning no update is offered.
        if (response is JsonNull) return null
        val info = json.decodeFromJsonElement(AppUpdateInfo.serializer(), response)
        // Rechecks the server's row: with versionCode 12, an enabled row at 12 gives null, while
        // an enabled row at 13 is returned.
        return info.takeIf { it.enabled && it.versionCode > versionCode }
    }

    private fun filterJson(filter: Filter) = buildJsonObject {
        put("column", filter.column)
        put("op", filter.op)
        put("value", filter.value)
    }

    /**
     * Numbers and booleans keep their JSON type; anything else, such as strings or enums, is sent
     * as its toString text.
     */
    private fun toJson(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is JsonElement -> value
        is Boolean -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        else -> JsonPrimitive(value.toString())
    }

    private fun stringify(row: JsonElement, keys: Set<String>): JsonElement {
        // Rows that are not objects, and calls with no keys, pass through unchanged.
        if (keys.isEmpty() || row !is JsonObject) return row
        // JsonNull is itself a JsonPrimitive, hence the explicit check, so nulls stay null instead
        // of becoming the string "null".
        return JsonObject(row.mapValues { (key, value) ->
            if (key in keys && value is JsonPrimitive && value !is JsonNull) JsonPrimitive(value.content) else value
        })
    }

    /**
     * Runs the blocking connection on Dispatchers.IO so that callers can invoke it from the main
     * thread.
     */
    private suspend fun post(path: String, body: JsonObject): JsonElement = withContext(Dispatchers.IO) {
        val connection = URL("$baseUrl/$path").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = 15_000
            connection.readTimeout = 30_000
            connection.setRequestProperty("Content-Type", "application/json")
            // The token is read on every call, so a later setAuthToken applies from the next
            // request onward.
            authToken?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
            // The body is written as UTF-8, the default charset of toByteArray.
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            val code = connection.responseCode
            // errorStream can be null; the safe call below then yields empty text.
            val stream = if (code in 200..299) connection.inputStream else connection.errorStream
            val text = stream?.bufferedReader()?.use { it.readText() }.orEmpty()
            // A blank body becomes JsonNull instead of failing to parse.
            val element = if (text.isBlank()) JsonNull else json.parseToJsonElement(text)
            if (code !in 200..299) {
                val message = (element as? JsonObject)?.get("error")?.jsonPrimitive?.content
                // For example, a 401 with {"error":"Invalid credentials"} throws that text; an
                // error body without that key gives "HTTP 401".
                throw Exception(message ?: "HTTP $code")
            }
            element
        } finally {
            // Runs on success and on every exception, so the connection is always released.
            connection.disconnect()
        }
    }
}
