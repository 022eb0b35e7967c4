/*
 * Keeps two string maps of user data in memory, loaded from JSON objects saved as strings in
 * private shared preferences. initStore reads both entries and only then sets the initialized
 * flag, and writeToCache stores a JSON string under a key. Each top-level JSON key becomes a map
 * entry with its value as a string.
 */
package appevents

import android.content.Context
import android.os.Bundle

import org.json.JSONObject

import sdk.SdkContext

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * User data for app events, cached as JSON in SharedPreferences.
 */
object UserDataStorage {
    const val TAG = "UserDataStorage"
    /**
     * Preference file that holds both cached entries; the two keys below name them.
     */
    private const val PREFERENCES_NAME = "app.events.UserDataStorage"
    private const val USER_DATA_KEY = "com.facebook.appevents.UserDataStore.userData"
    private const val INTERNAL_USER_DATA_KEY = "com.facebook.appevents.UserDataStore.internalUserData"

    /**
     * Becomes true only after both maps are loaded, so a true value means the cache has been read.
     */
    val initialized = AtomicBoolean(false)
    /**
     * Concurrent maps let several threads read and write without a lock, and they reject null keys
     * and values.
     */
    val userData: MutableMap<String, String> = ConcurrentHashMap()
    val internalUserData: MutableMap<String, String> = ConcurrentHashMap()

    fun initStore() {
        userData.putAll(readFromCache(USER_DATA_KEY))
        internalUserData.putAll(readFromCache(INTERNAL_USER_DATA_KEY))
        initialized.set(true)
    }

    fun applyUserData(bundle: Bundle) {
        for (key in bundle.keySet()) {
            val value = bundle.get(key)
            // Only string values are kept; values of other types and nulls are skipped, and a key
            // already present is overwritten.
            if (value is String) {
                userData[key] = value
            }
        }
    }

    fun writeToCache(key: String, json: String) {
        // apply saves in the background and reports no failure to the caller.
        preferences().edit().putString(key, json).apply()
    }

    private fun readFromCache(key: String): Map<String, String> {
        // A missing entry reads as an empty object and so gives an empty map; malformed JSON
        // throws JSONException.
        val json = JSONObject(preferences().getString(key, null) ?: "{}")
        return json.keys().asSequence().associateWith { json.getString(it) }
    }

    private fun preferences() =
        SdkContext.applicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
}
