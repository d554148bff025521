/*
 * Contract for a card source that reports its size and emits the card view at a position.
 */
package com.talnenia.connect.utils.cardlibrary

import androidx.cardview.widget.CardView
import io.reactivex.Observable

interface CardAdapter {

  val baseElevation: Float

  fun getCardViewAt(position: Int): Observable<CardView>

  fun getSize(): Int

  companion object {
    const val MAX_ELEVATION_FACTOR = 5
  }

}
