package com.priderio.wuye.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject

/**
 * Gson/JSON conversions used to round-trip beans into maps and typed lists.
 */
object JsonUtil {

    private val gson = Gson()

    @JvmStatic
    fun jsonFromObject(obj: Any?): String = gson.toJson(obj)

    @JvmStatic
    fun jsonFromList(list: Any): String = gson.toJson(list)

    @JvmStatic
    fun <T> objectFromJson(json: String, clazz: Class<T>): T = gson.fromJson(json, clazz)

    @JvmStatic
    fun <T> jsonToList(json: String, clazz: Class<T>): List<T> {
        val type = TypeToken.getParameterized(List::class.java, clazz).type
        return gson.fromJson(json, type)
    }

    /**
     * Top-level fields of a JSON object as a map; numbers stay numbers (Integer/Long/Double), so
     * their toString() is the JSON text, e.g. 1 stays "1".
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun jsonToMap(json: String): Map<String, Any> {
        val obj = JSONObject(json)
        val map = LinkedHashMap<String, Any>()
        for (key in obj.keys()) {
            map[key] = obj.get(key)
        }
        return map
    }

    /**
     * Top-level fields of a JSON object as text values, e.g. {"a":1,"b":"x"} gives a=1, b=x.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun jsonToMapStr(json: String): Map<String, String> {
        val obj = JSONObject(json)
        val map = LinkedHashMap<String, String>()
        for (key in obj.keys()) {
            map[key] = obj.get(key).toString()
        }
        return map
    }
}
