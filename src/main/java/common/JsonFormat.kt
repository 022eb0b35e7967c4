/*
 * Converts a string map to JSON object text, such as {"k":"v"}.
 */
package common

import org.json.JSONObject

object JsonFormat {
    fun fromMap(map: Map<String, String>): String = JSONObject(map).toString()
}
