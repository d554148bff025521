/*
 * Pages a fixed list of courses by building one CoursesFragment per course at construction, then
 * serving those fragments by position both to the pager and to CardAdapter callers. The course
 * list and the fragment list are filled together in init and are not changed afterwards, so index
 * i in one always matches index i in the other.
 */
package com.talnenia.connect.utils.cardlibrary

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.talnenia.connect.data.model.courses.Courses
import com.talnenia.connect.ui.parent.practice.CoursesFragment
import io.reactivex.Observable

class CardFragmentPagerAdapter(
    fm: FragmentManager, override val baseElevation: Float,
    courseList: List<Courses>
) : FragmentStatePagerAdapter(fm), CardAdapter {


  private val list = arrayListOf<Courses>()
  private val mFragments: MutableList<Fragment> = ArrayList()

  override fun getCount(): Int {
    return list.size
  }

  override fun getSize(): Int {
    return list.size
  }

  override fun getItem(position: Int): Fragment {
    return mFragments[position]
  }

  /**
   * Kotlin runs property initializers and init blocks in declaration order, so this block must
   * stay below list and mFragments or it would touch uninitialized lists.
   */
  init {
    list.clear()
    list.addAll(courseList)
    for (courses in list) {
      mFragments.add(CoursesFragment.newInstance(courses))
    }
  }

  override fun getCardViewAt(position: Int): Observable<CardView> {
    // The cast cannot fail because mFragments is private and only ever receives CoursesFragment
    // instances, but an index outside 0 until getSize() throws.
    val coursesFragment = mFragments[position] as CoursesFragment
    return coursesFragment.cardViewFrom
  }

}
