/*
 * Groups a list of strings with name and desc strings.
 */
package com.talnenia.connect.utils.events

class VideoCreateEvent (
    var batchList : List<String>,
    var name : String,
    var desc : String,

)
