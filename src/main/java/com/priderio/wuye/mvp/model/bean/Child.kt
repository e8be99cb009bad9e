/*
 * Two read-only boolean flags, cashier and door, with data-class equality.
 */
package com.priderio.wuye.mvp.model.bean

data class Child(val cashier: Boolean, val door: Boolean)
