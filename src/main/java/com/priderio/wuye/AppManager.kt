package com.priderio.wuye

import android.app.Activity
import java.util.Stack

/**
 * Keeps the open activities in a stack: BaseActivity adds each one on create and removes it by
 * class on destroy; the session-expired interceptor reads the top one and finishes them all.
 */
class AppManager private constructor() {

    fun addActivity(activity: Activity) {
        if (aliveActivitys == null) {
            aliveActivitys = Stack()
        }
        aliveActivitys?.add(activity)
    }

    /**
     * Removes every activity of the given class from the stack and finishes the ones not already
     * finishing.
     */
    fun finishActivity(cls: Class<*>) {
        val stack = aliveActivitys ?: return
        val matches = stack.filter { it.javaClass == cls }
        for (activity in matches) {
            stack.remove(activity)
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
    }

    fun finishAllActivity() {
        val stack = aliveActivitys ?: return
        for (activity in ArrayList(stack)) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
        stack.clear()
    }

    companion object {
        var aliveActivitys: Stack<Activity>? = null
            private set

        private val instance: AppManager by lazy { AppManager() }

        fun getAppManager(): AppManager = instance

        /**
         * The most recently added activity still in the stack, or null when there is none.
         */
        fun getTopActivity(): Activity? {
            val stack = aliveActivitys
            return if (stack.isNullOrEmpty()) null else stack.lastElement()
        }
    }
}
