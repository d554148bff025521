/*
 * Shows the leaderboard layout and sets no listeners or data of its own.
 */
package com.talnenia.connect.views.leaderboard

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class MyLeaderBoardActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.alvalix.talnenia.R.layout.activity_my_leader_board)
    }
}
