/*
 * Room type converters that store a string list as JSON text and read it back; null stays null in
 * both directions.
 */
package com.talnenia.connect.persistance.local

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class Converter {

    @TypeConverter
    fun fromStringList(list: List<String>?): String? {
        return if (list == null) null else Gson().toJson(list)
    }

    @TypeConverter
    fun toStringList(value: String?): List<String>? {
        if (value == null) return null
        // The TypeToken keeps List<String> at runtime, which a plain class literal would erase.
        val type = object : TypeToken<List<String>>() {}.type
        return Gson().fromJson(value, type)
    }
}
