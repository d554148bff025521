/*
 * Switches one screen between two lists, with openCategory as the switch. Null shows the
 * categories, and a category id shows that category's bookmarks. Both lists come from
 * ProfileViewModel LiveData observed once in onCreate. A tap starts a load, and the observers
 * redraw when the data arrives. Back from the bookmarks rebuilds the categories from the last
 * count value instead of reloading.
 */
package com.talnenia.connect.ui.parent.profile.bookmarks

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.data.model.bookmark.Bookmark
import com.talnenia.connect.data.model.bookmark.BookmarkCount
import com.talnenia.connect.ui.parent.profile.ProfileViewModel
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

/**
 * The student's bookmarks (opened from the profile, [com.talnenia.connect.ui.parent.profile.ProfileFragment]):
 * first the categories with the number of bookmarks in each (`bookmark/all`), then, for the category
 * tapped, its bookmarks (`bookmark/category`). Back from a category returns to the categories.
 */
class BookmarksActivity : AppCompatActivity() {

    private val profileViewModel: ProfileViewModel by inject()
    private val utils: Utils by inject()

    private lateinit var rvCategories: RecyclerView
    private lateinit var rvBookmarks: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var noBookmarks: LinearLayout
    private lateinit var heading: TextView
    /**
     * Set by a tap before the load starts and cleared by back. showBookmarks reads it to drop
     * lists that arrive while the categories are shown.
     */
    private var openCategory: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bookmarks)

        heading = findViewById(R.id.tvToolbarHeading)
        rvCategories = findViewById(R.id.rvBookmarkCategories)
        rvBookmarks = findViewById(R.id.rvBookmarks)
        progress = findViewById(R.id.pbBookmarks)
        noBookmarks = findViewById(R.id.ll_noBookmarks)
        rvCategories.layoutManager = LinearLayoutManager(this)
        rvBookmarks.layoutManager = LinearLayoutManager(this)
        heading.text = "Bookmarks"
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener { onBackPressed() }

        profileViewModel.bookmarkCountData().observe(this, Observer { counts ->
            progress.visibility = View.GONE
            // A null value is drawn as no categories.
            showCategories(counts ?: emptyList())
        })
        profileViewModel.bookmarkListData().observe(this, Observer { bookmarks ->
            progress.visibility = View.GONE
            showBookmarks(bookmarks ?: emptyList())
        })
        // Errors only hide the indicator and show the message; the lists on screen stay as they
        // were.
        profileViewModel.profileError().observe(this, Observer { error ->
            progress.visibility = View.GONE
            if (error != null) utils.showMessage(error)
        })

        progress.visibility = View.VISIBLE
        profileViewModel.getAllBookmarkCount()
    }

    private fun showCategories(counts: List<BookmarkCount>) {
        // Categories with no bookmarks are left out: counts A 3 and B 0 list only A, and if all
        // are zero the empty view shows.
        val categories = counts.filter { it.count > 0 }
        rvBookmarks.visibility = View.GONE
        rvCategories.visibility = if (categories.isEmpty()) View.GONE else View.VISIBLE
        noBookmarks.visibility = if (categories.isEmpty()) View.VISIBLE else View.GONE
        // A fresh adapter is made on each call, so the rows always match the list just filtered.
        rvCategories.adapter = BookmarkCategoryAdapter(categories) { category ->
            openCategory = category.id
            heading.text = category.id
            progress.visibility = View.VISIBLE
            profileViewModel.getBookMarkByCategory(category.id)
        }
    }

    private fun showBookmarks(bookmarks: List<Bookmark>) {
        // LiveData replays its last value to a new observer, for example after the screen is
        // recreated with openCategory null. Checking here ignores that old bookmark list instead
        // of letting it cover the categories.
        if (openCategory == null) return
        rvCategories.visibility = View.GONE
        rvBookmarks.visibility = if (bookmarks.isEmpty()) View.GONE else View.VISIBLE
        noBookmarks.visibility = if (bookmarks.isEmpty()) View.VISIBLE else View.GONE
        rvBookmarks.adapter = BookmarkAdapter(bookmarks)
    }

    override fun onBackPressed() {
        if (openCategory != null) {
            openCategory = null
            heading.text = "Bookmarks"
            // Uses the cached counts without a new request, so they reflect the last load.
            showCategories(profileViewModel.bookmarkCountData().value ?: emptyList())
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        profileViewModel.disposeElements()
    }
}
