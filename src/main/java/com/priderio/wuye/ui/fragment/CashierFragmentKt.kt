package com.priderio.wuye.ui.fragment

// the fragment initialization parameters
private const val ARG_PARAM1 = "param1"
/**
 * Bundle keys read in onCreate; newInstance never puts them, so both params stay null.
 */
private const val ARG_PARAM2 = "param2"
