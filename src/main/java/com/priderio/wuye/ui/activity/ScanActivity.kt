/*
 * QR-code scanning screen, started for a result by the home pages. The camera and the decoder are
 * outside the app; whatever reads the code passes the decoded text to onScanned, which returns it
 * to the caller with result code 100 in the "str" extra and closes the screen.
 */
package com.priderio.wuye.ui.activity

import android.content.Intent
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity

class ScanActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_scan

    override fun getTitleContent(): String? = "扫一扫"

    override fun initData() {
    }

    override fun initView() {
    }

    override fun start() {
    }

    /**
     * Receives the decoded QR text. The callers read result code 100 and the "str" extra.
     */
    fun onScanned(text: String) {
        val data = Intent()
        data.putExtra("str", text)
        setResult(100, data)
        finish()
    }
}
