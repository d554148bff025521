/*
 * Saves and loads lists and maps in SharedPreferences. Question lists and string id lists go into
 * the default preferences as Gson JSON under a key the caller picks, and are written with apply().
 * A String-to-Int map goes into the "MyVariables" file, and a nested map into "offlineid". Both
 * are stored as org.json text under "My_map" and written with commit(). Each loader returns an
 * empty collection when nothing is stored, and the map loaders log parse failures instead of
 * throwing them.
 */
package com.talnenia.connect.utils

import android.app.Activity
import android.content.Context
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talnenia.connect.model.practice.QuestionsItem
import org.json.JSONObject

class StoreList {
    companion object {
        ////////////////////////////////////////////////////
        /////save and load array list to shared preference
        fun saveArrayList(list: List<QuestionsItem>, key: String, activity: Activity) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
            val editor = prefs.edit()
            val gson = Gson()
            val json = gson.toJson(list)
            editor.putString(key, json)
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so an immediate getArrayList in the same process sees the new list.
            editor.apply()
        }

        fun getArrayList(key: String, activity: Activity): List<QuestionsItem> {
            val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
            val gson = Gson()
            val json = prefs.getString(key, null)
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // QuestionsItem objects rather than plain maps.
            val type = object : TypeToken<ArrayList<QuestionsItem>>() {

            }.type
            // For a missing key, json is null, Gson returns null and the caller gets an empty
            // list.
            return gson.fromJson<List<QuestionsItem>>(json, type) ?: ArrayList()
        }


        //////save map and load to shared preference
        fun saveMap(inputMap: Map<String, Int>, context: Context) {
            val pSharedPref =
                context.getSharedPreferences(USERDATA, Context.MODE_PRIVATE)
            if (pSharedPref != null) {
                // JSONObject(Map) turns each Int value into a JSON number, for example {"a":3}.
                val jsonString = JSONObject(inputMap as Map<*, *>).toString()
                val editor = pSharedPref.edit()
                // Two synchronous commits run on the calling thread: one clears the old entry,
                // then one stores the new text.
                editor.remove("My_map").commit()
                editor.putString("My_map", jsonString)
                editor.commit()
            }
        }

        fun loadMap(context: Context): Map<String, Int> {
            // This is declared as a read-only Map, so the loop below casts it back to HashMap to
            // add entries.
            var outputMap: Map<String, Int> = HashMap()
            val pSharedPref =
                context.getSharedPreferences(USERDATA, Context.MODE_PRIVATE)
            try {
                if (pSharedPref != null) {
                    val jsonString = pSharedPref
                        .getString("My_map", JSONObject().toString())
                    val jsonObject = JSONObject(jsonString)
                    val keysItr = jsonObject.keys()
                    while (keysItr.hasNext()) {
                        val key = keysItr.next()
                        // A number too large for Int (such as 3000000000) parses as Long, so the
                        // cast throws. The catch then returns only the entries read before it.
                        val value =
                            jsonObject.get(key) as Int
                        (outputMap as HashMap<String, Int>).put(key, value)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return outputMap
        }

        /**
         * This is the preferences file name shared by saveMap and loadMap; the offline map helpers
         * use "offlineid" instead.
         */
        val USERDATA =
            "MyVariables"

        ////////////////////////////////////////////////////////
        //////save and load offline ids to shared preferences
        fun saveOfflineId(list: ArrayList<String>, key: String, activity: Activity) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
            val editor = prefs.edit()
            val gson = Gson()
            val json = gson.toJson(list)
            editor.putString(key, json)
            editor.apply()
        }

        fun getOfflineId(key: String, activity: Activity): List<String> {
            val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
            val gson = Gson()
            val json = prefs.getString(key, null)
            val type = object : TypeToken<ArrayList<String>>() {

            }.type
            // The cast to List<String> is unchecked, and a null result (no stored key) falls back
            // to an empty list.
            return gson.fromJson<Any?>(json, type) as List<String>? ?: ArrayList()
        }


        //////save map and load to shared preference
        fun saveOfflineMap(inputMap: Map<String, Map<String, Any>>, context: Context) {
            val pSharedPref =
                context.getSharedPreferences("offlineid", Context.MODE_PRIVATE)
            if (pSharedPref != null) {
                // JSONObject(Map) also wraps each inner map as a nested JSON object.
                val jsonString = JSONObject(inputMap as Map<*, *>).toString()
                val editor = pSharedPref.edit()
                // This uses the same "My_map" key as saveMap, but a different file, so the two
                // maps do not overwrite each other.
                editor.remove("My_map").commit()
                editor.putString("My_map", jsonString)
                editor.commit()
            }
        }

        fun loadOfflineMap(context: Context): Map<String, Map<String, Any>> {
            var outputMap: Map<String, Map<String, Any>> = HashMap()
            val pSharedPref =
                context.getSharedPreferences("offlineid", Context.MODE_PRIVATE)
            try {
                if (pSharedPref != null) {
                    val jsonString = pSharedPref
                        .getString("My_map", JSONObject().toString())
                    val jsonObject = JSONObject(jsonString)
                    val keysItr = jsonObject.keys()
                    while (keysItr.hasNext()) {
                        val key = keysItr.next()
                        // nested maps come back as JSONObject, so copy them into a map
                        val inner = jsonObject.getJSONObject(key)
                        val value = HashMap<String, Any>()
                        val innerKeys = inner.keys()
                        while (innerKeys.hasNext()) {
                            val innerKey = innerKeys.next()
                            // Inner values stay as org.json types, so a map nested one level
                            // deeper remains a JSONObject.
                            value[innerKey] = inner.get(innerKey)
                        }
                        (outputMap as HashMap<String, Map<String, Any>>).put(key, value)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return outputMap
        }
    }
}
