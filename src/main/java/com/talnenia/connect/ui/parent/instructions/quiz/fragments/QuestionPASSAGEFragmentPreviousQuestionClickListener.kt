/*
 * An object shared as a click listener: every click, whatever the view, posts a new
 * PreviousQueEvent to the default EventBus for its subscribers.
 */
package com.talnenia.connect.ui.parent.instructions.quiz.fragments

import android.view.View

import com.talnenia.connect.utils.events.PreviousQueEvent

import org.greenrobot.eventbus.EventBus

internal object QuestionPASSAGEFragmentPreviousQuestionClickListener : View.OnClickListener {

    public override fun onClick(view: View?): Unit {
      EventBus.getDefault().post(PreviousQueEvent())
    }
  }
