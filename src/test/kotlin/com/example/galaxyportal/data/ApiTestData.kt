/*
 * Test helper that starts the local API server on an ephemeral port with a JSON table body and
 * points the app's client at it through a system property. It also supplies three active user
 * rows, one per user_type.
 */
package com.example.galaxyportal.data

import com.example.galaxyportal.utils.HostingerApiClient
import stubs.server.ApiServer
import stubs.server.startApiServer

/** Starts the API stand-in on a free port with [tables] and points the app's client at it. */
fun startTestServer(tables: String): ApiServer {
    val server = startApiServer(0, tables)
    System.setProperty("galaxyportal.api.url", server.url)
    // Drops any token a previous test left in the shared client.
    HostingerApiClient.setAuthToken(null)
    return server
}

/**
 * A fragment; callers wrap it in braces, alone or ahead of other tables.
 */
const val TEST_USERS = """
  "user_credentials": [
    {"id": 1, "user_type": "client", "reference_id": 7, "display_name": "Ram", "username": "ram", "password": "secret1", "is_active": true},
    {"id": 2, "user_type": "staff", "reference_id": 3, "display_name": "Hari", "username": "hari", "password": "secret2", "is_active": true},
    {"id": 3, "user_type": "admin", "reference_id": 0, "display_name": "Boss", "username": "boss", "password": "secret3", "is_active": true}
  ]"""
