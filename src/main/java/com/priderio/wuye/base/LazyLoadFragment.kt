package com.priderio.wuye.base

import androidx.fragment.app.Fragment

/**
 * Base of BaseFragment, which does the lazy loading itself from setUserVisibleHint and
 * onViewCreated. This class only tells subclasses, through onFragmentResume, each time the
 * fragment becomes visible to the user: resumed while its user-visible hint is set, or the hint
 * set to true while resumed.
 */
abstract class LazyLoadFragment : Fragment() {

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            onFragmentResume()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed) {
            onFragmentResume()
        }
    }

    /**
     * Called each time the fragment becomes visible to the user.
     */
    open fun onFragmentResume() {
    }
}
