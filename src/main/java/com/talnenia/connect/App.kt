/*
 * Application entry point that initializes third-party SDKs, local storage and dependency
 * injection once per process. In onCreate, Intercom is set up and Firebase offline persistence and
 * Crashlytics collection are enabled. initAll then sets the StrictMode VM policy, starts Hawk and
 * Prefs, and finally starts Koin. The two injected fields resolve lazily, so they only work once
 * startKoin has run.
 */
package com.talnenia.connect

import android.content.Context
import android.os.StrictMode
import androidx.multidex.MultiDexApplication
import com.google.android.play.core.splitcompat.SplitCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.FirebaseDatabase
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.di.AppModule
import com.talnenia.connect.ui.parent.instructions.quiz.QuizFetchViewModel
import com.talnenia.connect.utils.Utils
import io.intercom.android.sdk.Intercom
import org.koin.android.ext.android.inject
import org.koin.android.ext.android.startKoin

@Suppress("DEPRECATION")
class App : MultiDexApplication(){

    /**
     * Koin resolves this on first access, so it must not be read before setUpKoinModules has run.
     */
    private val utils by inject<Utils>()
    private val quizFetchViewModel by inject<QuizFetchViewModel>()

    override fun onCreate() {
        super.onCreate()

        Intercom.initialize(
            this,
            "YOUR_INTERCOM_API_KEY",
            "YOUR_INTERCOM_APP_ID"
        )
        // Firebase requires this call before any database reference is created, so it has to stay
        // at the start of onCreate.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        initAll()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs after super.attachBaseContext so that code and resources from dynamically installed
        // splits become reachable through this context.
        SplitCompat.install(this)
    }

    private fun initAll() {
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        Hawk.init(this).build()
        // Configures the Prefs store from which screens such as ProfileActivity read the token,
        // organization and user image.
        Prefs.Builder()
            .setContext(this)
            .setMode(Context.MODE_PRIVATE)
            .setPrefsName(packageName)
            .setUseDefaultSharedPreference(true)
            .build()

        // Koin starts last, after Hawk and Prefs are ready for anything it builds.
        setUpKoinModules()
    }

    private fun setUpKoinModules() {
        startKoin(
            this,
            listOf(
                AppModule().appModules,
                AppModule().getNetModule("https://dev.example/")
            )
        )
    }

}
