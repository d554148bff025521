package com.talnenia.connect.ui.parent.doubts.answerdoubt

import com.talnenia.connect.data.model.doubts.Solution

internal object AnswerDoubtActivityOnCreateClosure1x1x3: (Solution) -> Unit {
    override fun invoke(doubt: Solution) {
    }
}
