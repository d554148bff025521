/*
 * Empty event type with no data; QuizCompletedFragment.onCloneEvent handles it by cloning the last
 * clicked quiz.
 */
package com.talnenia.connect.admin.views.quiz.fragment

class CloneEvent
