@file:JvmName("NoRefundFragmentKt")

package com.priderio.wuye.ui.fragment

/**
 * These constants are private to this file, so they do not clash with the same names in other
 * files.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
