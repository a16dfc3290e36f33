/*
 * Runs a camera barcode scanner and returns the first decoded text to the caller as the "qrcode"
 * extra with result code 100. A CaptureManager handles the camera lifecycle, so the resume, pause,
 * destroy, state-saving and permission callbacks are forwarded to it. Meanwhile dbv decodes
 * QR_CODE and CODE_39 continuously. Once ivBorder's height is known, a scan line moves up and down
 * inside it, and a flashlight button switches the torch and its icon.
 */
package com.sd02.dobhallv

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewTreeObserver
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.sd02.common.base.SimpleActivity
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.dp
import com.sd02.common.extension.setGone
import com.sd02.common.extension.setVisible
import kotlinx.android.synthetic.main.act_scan.*

class ScanActivity: SimpleActivity() {
    private lateinit var capture:CaptureManager
    private var savedInstanceState: Bundle? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Stored before super.onCreate so the value is already set if initView runs inside that
        // call, where initializeFromIntent uses it to restore state.
        this.savedInstanceState = savedInstanceState
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId()=R.layout.act_scan

    override fun initView() {
        capture = CaptureManager(this, dbv)
        capture.initializeFromIntent(this.intent, savedInstanceState)
        capture.decode()
        dbv.viewFinder.setVisible(false)
        dbv.statusView.setGone(false)
        val formats: Collection<BarcodeFormat> = listOf(
            BarcodeFormat.QR_CODE,
            BarcodeFormat.CODE_39
        )
        // dbv reads its settings from this fresh Intent's extras, not from the Intent that started
        // the activity.
        val parameters = Intent()
        parameters.putExtra("SCAN_CAMERA_ID", 0)
        parameters.putExtra("BEEP_ENABLED", true)
        parameters.putExtra("BARCODE_IMAGE_ENABLED", false)
        dbv.initializeFromIntent(parameters)
        // Set after initializeFromIntent, so this format list is the one used for decoding.
        dbv.barcodeView.decoderFactory = DefaultDecoderFactory(formats)
        dbv.decodeContinuous { result ->
            if(result.result!=null){
                val text = result.result.text
                val intent = Intent()
                intent.putExtra("qrcode", text)
                // The caller has to match this code, 100, not RESULT_OK.
                setResult(100, intent)
                back2Pre()
            }
        }
        ivBorder.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // The height is only known after layout. The line travels from the top to 20dp
                // above ivBorder's bottom; for example, a 300px border at density 3 gives 300 - 60
                // = 240px of travel.
                val target = ivBorder.height - 20.dp
                setLineAnimation(target)
                // Removing the listener stops later layout passes from starting more animators.
                ivBorder.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private var animator: ValueAnimator? = null
    private fun setLineAnimation(target:Int){
        // One pass takes 2000 ms, and REVERSE makes it bounce back, so a full down-and-up cycle
        // lasts 4000 ms until onDestroy cancels it.
        animator = ObjectAnimator.ofFloat(ivLine, "translationY", 0.0f, target.toFloat()) as ValueAnimator
        animator?.duration = 2000
        animator?.repeatCount = ValueAnimator.INFINITE
        animator?.repeatMode = ValueAnimator.REVERSE
        animator?.start()
    }

    override fun initData() {

    }
    private var flashLightOn = false
    override fun initListener() {
        super.initListener()
        ivFlashlight.delayClick {
            // The flag flips first, so it records the state the torch is switched into below.
            flashLightOn = !flashLightOn
            if(flashLightOn){
                ivFlashlight.setImageResource(R.mipmap.ic_flashlight_on)
                dbv.setTorchOn()
            }else{
                ivFlashlight.setImageResource(R.mipmap.ic_flashlight_off)
                dbv.setTorchOff()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        capture.onResume()
    }

    override fun onPause() {
        super.onPause()
        capture.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        capture.onDestroy()
        // Cancelling stops the infinite animator from running after the activity is gone.
        animator?.cancel()
        animator = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // dbv gets the first chance at key presses; only keys it does not consume reach the
        // default handling.
        return dbv.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }
}
