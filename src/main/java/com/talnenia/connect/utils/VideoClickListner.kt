/*
 * Callback that receives the topic position and subtopic position of a clicked video.
 */
package com.talnenia.connect.utils

interface VideoClickListner {

        fun click(topicPos: Int, subtopicPos: Int) }
