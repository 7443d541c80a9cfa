/*
 * Holds an app update notice decoded from snake_case JSON by kotlinx.serialization; every field
 * has a default, so missing keys decode to disabled, no update, version zero and null texts.
 */
package com.example.galaxyportal.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppUpdateInfo(
    @SerialName("app_id")
    val appId: String = "",
    val enabled: Boolean = false,
    @SerialName("update_available")
    val updateAvailable: Boolean = false,
    @SerialName("version_code")
    val versionCode: Int = 0,
    @SerialName("version_name")
    val versionName: String? = null,
    @SerialName("update_url")
    val updateUrl: String? = null,
    val title: String? = null,
    val message: String? = null
)
