/*
 * Feeds a list of fragments and optional tab titles to a pager through FragmentPagerAdapter,
 * reading the count and items straight from the list. The three-argument constructor goes through
 * setFragments. setFragments removes the current list's fragments from the FragmentManager in one
 * transaction, swaps in the new list and notifies the pager.
 */
package com.priderio.wuye.base

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class BaseFragmentAdapter : FragmentPagerAdapter {
    private var fragmentList: List<out Fragment> = ArrayList()
    private var mTitles: List<String>? = null

    constructor(fm: FragmentManager, fragmentList: List<out Fragment>) : super(fm) {
        this.fragmentList = fragmentList
    }

    constructor(fm: FragmentManager, fragmentList: List<out Fragment>, mTitles: List<String>) : super(fm) {
        this.mTitles = mTitles
        setFragments(fm, fragmentList, mTitles)
    }

    @SuppressLint("CommitTransaction")
    private fun setFragments(fm: FragmentManager, fragments: List<out Fragment>, mTitles : List<String>) {
        this.mTitles= mTitles
        if (this.fragmentList != null) {
            val ft = fm.beginTransaction()
            for (f in this.fragmentList) {
                ft.remove(f)
            }
            // commitAllowingStateLoss commits even after state has been saved.
            // executePendingTransactions applies the removals at once, before the new list is
            // assigned.
            ft.commitAllowingStateLoss()
            fm.executePendingTransactions()
        }
        this.fragmentList = fragments
        notifyDataSetChanged()
    }
    override fun getPageTitle(position: Int): CharSequence {
        // Without titles, every tab title is empty. With titles, position must be a valid index
        // into mTitles.
        return if (mTitles != null) mTitles!![position] else ""
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList.get(position)
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

}
