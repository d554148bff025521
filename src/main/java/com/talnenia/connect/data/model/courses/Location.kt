/*
 * Empty class with no fields, constructor arguments or methods.
 */
package com.talnenia.connect.data.model.courses

class Location
