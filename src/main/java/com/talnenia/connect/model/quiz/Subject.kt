/*
 * Holds a nullable name and _id, and implements Serializable for Java object serialization.
 */
package com.talnenia.connect.model.quiz

import java.io.Serializable

data class Subject(
        val name: String? = null,
        val _id: String? = null
) : Serializable
