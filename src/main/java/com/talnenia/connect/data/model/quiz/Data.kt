/*
 * Empty class with no fields, constructor arguments or methods at all.
 */
package com.talnenia.connect.data.model.quiz

class Data
