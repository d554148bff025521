/*
 * Another name for ReqStudentsInBatch; both names denote one type.
 */
package com.talnenia.connect.admin.model.attendance

import com.talnenia.connect.admin.model.batch.ReqStudentsInBatch

typealias ReqBatchUsers = ReqStudentsInBatch
