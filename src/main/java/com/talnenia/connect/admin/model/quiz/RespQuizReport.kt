/*
 * A quiz report is a list of per-subject report items.
 */
package com.talnenia.connect.admin.model.quiz

class RespQuizReport : ArrayList<RespQuizReportItem>()
