/*
 * Frees a destroyed screen's Context for garbage collection by using reflection to null out
 * InputMethodManager's private view fields. A field is cleared only if it holds a View created
 * with that same context. The three fields are checked in a fixed order.
 */
package com.priderio.wuye.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.lang.reflect.Field

object CleanLeakUtils {

    fun fixInputMethodManagerLeak(destContext: Context?) {
        if (null == destContext) return
        val imm: InputMethodManager =
            destContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        val arr = arrayOf("mCurRootView", "mServedView", "mNextServedView")
        var f: Field? = null
        var obj_get: Any? = null
        for (i in arr.indices) {
            val param = arr[i]
            // If this Android version lacks the field, or reflection fails, the error is printed
            // and the loop moves on to the next name.
            try {
                f = imm.javaClass.getDeclaredField(param)
                if (!f!!.isAccessible) {
                    f.isAccessible = true
                }
                obj_get = f[imm]
                // A null or non-View value is skipped without ending the loop. Only a View from
                // another context triggers the break below.
                if (obj_get != null && obj_get is View) {
                    val v_get = obj_get
                    if (v_get.context === destContext) { // 被InputMethodManager持有引用的context是想要目标销毁的
                        f[imm] = null // 置空，破坏掉path to gc节点
                    } else {
                        // 不是想要目标销毁的，即为又进了另一层界面了，不要处理，避免影响原逻辑,也就不用继续for循环了
                        break
                    }
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

}
