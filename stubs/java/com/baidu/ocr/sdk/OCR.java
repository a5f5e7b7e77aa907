// Stand-in for the Baidu OCR SDK, which cannot be had here: the SDK and its service are not available.
// No token can be had: every request reports OCRError(SERVICE_NOT_AVAILABLE) to its listener at once.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;

public final class OCR {
    private static final OCR INSTANCE = new OCR();

    private OCR() {}

    public static OCR getInstance(Context context) { return INSTANCE; }

    /**
     * Always fails at once; the Baidu SDK fetches a token from its server.
     */
    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        if (listener != null) {
            listener.onError(new OCRError(OCRError.SERVICE_NOT_AVAILABLE, "Baidu OCR service is not available here"));
        }
    }
}
