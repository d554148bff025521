/*
 * A property reference bound to one PracticeActivity that reads and writes its timerDisposable.
 * Set casts to Disposable?, so null clears the field and any other type throws.
 */
package com.talnenia.connect.ui.parent.practice

import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound reference to PracticeActivity.timerDisposable
internal class PracticeActivityTimerDisposableReference(activity: PracticeActivity) :
    MutablePropertyReference0Impl(activity, PracticeActivity::class.java, "timerDisposable", "getTimerDisposable()Lio/reactivex/disposables/Disposable;", 0) {

    override fun get(): Any? = (receiver as PracticeActivity).timerDisposable

    override fun set(value: Any?) {
        (receiver as PracticeActivity).timerDisposable = value as Disposable?
    }
}
