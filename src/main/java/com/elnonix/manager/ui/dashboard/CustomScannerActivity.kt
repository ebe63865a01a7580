/*
 * Hosts a barcode capture screen. In onCreate, CaptureManager from the zxing embedded library is
 * bound to the layout's scanner view, set up from the launching intent and any saved state, and
 * started with decode(). Each lifecycle, state-save and permission callback is then passed to that
 * same CaptureManager after the superclass call. onCreate must therefore run before any of them,
 * since it sets both lateinit fields.
 */
package com.elnonix.manager.ui.dashboard

import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.elnonix.manager.databinding.ActivityCustomScannerBinding
import com.journeyapps.barcodescanner.CaptureManager

/**
 * The QR scanner screen, launched with action com.google.zxing.client.android.SCAN. The
 * CaptureManager decodes one code and finishes with the text in the SCAN_RESULT extra; the cancel
 * button closes the screen with no result.
 */
class CustomScannerActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCustomScannerBinding
    private lateinit var capture: CaptureManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCustomScannerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        capture = CaptureManager(this, binding.zxingBarcodeScanner)
        // Passing savedInstanceState lets the manager restore what its own onSaveInstanceState
        // wrote before the activity was recreated.
        capture.initializeFromIntent(intent, savedInstanceState)
        capture.decode()

        binding.btnCancelScan.setOnClickListener { finish() }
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
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passed on so the manager can act on the result of the camera permission request.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The scanner view gets each key first. Only when it returns false does the activity's default
     * handling, such as back, run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean =
        binding.zxingBarcodeScanner.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
}
