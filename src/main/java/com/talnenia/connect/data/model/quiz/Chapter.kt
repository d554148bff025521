/*
 * Empty class whose only trait is that it implements Serializable.
 */
package com.talnenia.connect.data.model.quiz

import java.io.Serializable

class Chapter : Serializable
