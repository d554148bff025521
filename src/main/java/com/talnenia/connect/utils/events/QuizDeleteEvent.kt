/*
 * Same shape as AdminDeleteEvent, holding a single mutable delete Boolean.
 */
package com.talnenia.connect.utils.events

class QuizDeleteEvent(var delete: Boolean) {

}
