/*
 * Carries one mutable delete flag, set through the primary constructor.
 */
package com.talnenia.connect.utils.events

class AdminDeleteEvent(var delete: Boolean) {

}
