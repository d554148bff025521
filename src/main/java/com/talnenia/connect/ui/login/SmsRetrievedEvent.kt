package com.talnenia.connect.ui.login

import android.content.Intent

// Carries the SMS User Consent prompt (the retriever's consent intent) to the OTP screen
class SmsRetrievedEvent(val intent: Intent)
