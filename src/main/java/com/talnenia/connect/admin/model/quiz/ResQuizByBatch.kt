/*
 * Mutable list of per-batch quiz groups, subclassing ArrayList so the list has its own named type.
 */
package com.talnenia.connect.admin.model.quiz

/**
 * Each override only calls the ArrayList method, so behaviour is unchanged; contains, indexOf and
 * remove compare items by data-class equality over all fields.
 */
class ResQuizByBatch : ArrayList<ResQuizByBatchItem>(){
    override fun contains(element: ResQuizByBatchItem): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: ResQuizByBatchItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: ResQuizByBatchItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: ResQuizByBatchItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): ResQuizByBatchItem {
        return super.removeAt(index)
    }

}
