/*
 * Makes Too another name for Byy; both refer to one type.
 */
package com.talnenia.connect.model.follow

typealias Too = Byy
