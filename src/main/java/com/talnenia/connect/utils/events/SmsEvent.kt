/*
 * Holds a single mutable string, sms, as an event object.
 */
package com.talnenia.connect.utils.events

class SmsEvent(
    var sms : String )
