/*
 * Runs a full-screen ZXing scanner view. The camera runs only between onResume and onPause, and
 * the first decoded code is passed to LoginAuthActivity before this screen closes.
 */
package com.lorvaria.app.uinew.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.Result;
import com.lorvaria.app.ui.activity.BaseActivity;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * The QR-code scanner of the mine tab (signed in): the code of a login shown on another device is handed to
 * LoginAuthActivity, which confirms that login.
 */
public class LoginScanActivity extends BaseActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView mScannerView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginScanActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set again on each resume, because startCamera here is paired with
        // stopCamera in onPause.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        // Passes the decoded text unchanged, then finishes so that going back skips the scanner.
        LoginAuthActivity.start(this, rawResult.getText());
        finish();
    }
}
