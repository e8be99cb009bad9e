/*
 * QR-code scanning screen, started for a result by the home pages. Its ZXingScannerView runs the
 * camera while the screen is in front and passes the decoded text to onScanned, which returns it
 * to the caller with result code 100 in the "str" extra and closes the screen.
 */
package com.priderio.wuye.ui.activity

import android.content.Intent
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.google.zxing.Result
import kotlinx.android.synthetic.main.activity_scan.*
import me.dm7.barcodescanner.zxing.ZXingScannerView

class ScanActivity : BaseActivity(), ZXingScannerView.ResultHandler {

    override fun layoutId(): Int = R.layout.activity_scan

    override fun getTitleContent(): String? = "扫一扫"

    override fun initData() {
    }

    override fun initView() {
        scanner_view.setResultHandler(this)
    }

    override fun onResume() {
        super.onResume()
        scanner_view.startCamera()
    }

    override fun onPause() {
        super.onPause()
        scanner_view.stopCamera()
    }

    override fun handleResult(rawResult: Result) {
        onScanned(rawResult.text)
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
