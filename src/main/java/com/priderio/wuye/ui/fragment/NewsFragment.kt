package com.priderio.wuye.ui.fragment

/**
 * Bundle keys that NewFragment's onCreate and newInstance use.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
