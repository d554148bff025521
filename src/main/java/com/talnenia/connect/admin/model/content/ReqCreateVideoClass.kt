package com.talnenia.connect.admin.model.content

data class ReqCreateVideoClass(
    var about:String="",
    var batches: List<String> = emptyList(),
    var name:String="",
    var orgId:String=""
)
