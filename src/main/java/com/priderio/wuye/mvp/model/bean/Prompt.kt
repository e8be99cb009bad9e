/*
 * Immutable pair of non-null strings: title_tip and welcome text.
 */
package com.priderio.wuye.mvp.model.bean

data class Prompt(val title_tip: String, val welcome: String)
