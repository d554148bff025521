/*
 * Fieldless type distinct from LoadingPracticeEvent, and its instances hold no state.
 */
package com.talnenia.connect.utils.events

class LoadingSubTopicPraticeEvent {
}
