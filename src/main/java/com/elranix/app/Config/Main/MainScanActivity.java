package com.elranix.app.Config.Main;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The camera screen that reads a code for IntentIntegrator.
 */
public class MainScanActivity extends CaptureActivity {
}
