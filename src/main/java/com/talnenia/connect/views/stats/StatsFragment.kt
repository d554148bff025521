package com.talnenia.connect.views.stats

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
