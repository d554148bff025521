/*
 * Wraps one RespFetchVideoBatch instance in the mutable field classItem.
 */
package com.talnenia.connect.utils.events

import com.talnenia.connect.admin.model.content.RespFetchVideoBatch

class VideoClassEditEvent (
    var classItem : RespFetchVideoBatch
)
