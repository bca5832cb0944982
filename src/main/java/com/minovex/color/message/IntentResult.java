/*
 * Bundles a request code, a result code and an Intent into three public fields, all set by the
 * constructor.
 */
package com.minovex.color.message;

import android.content.Intent;

public class IntentResult {
    public int requestCode;
    public int resultCode;
    public Intent intent;

    public IntentResult(int requestCode, int resultCode, Intent intent) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.intent = intent;
    }
}
