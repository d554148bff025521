/*
 * Gives ReqFetchVideoBatch from the admin model a second name here.
 */
package com.talnenia.connect.model.content

import com.talnenia.connect.admin.model.content.ReqFetchVideoBatch

typealias ReqFetchVideos = ReqFetchVideoBatch
