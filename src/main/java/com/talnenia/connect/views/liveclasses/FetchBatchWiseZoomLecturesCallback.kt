package com.talnenia.connect.views.liveclasses

/** LiveClassesListActivity's callback for fetchZoomMeetingByBatchV2: the lecture list, each row joining its meeting. */
typealias FetchBatchWiseZoomLecturesCallback = ZoomLecturesCallback
