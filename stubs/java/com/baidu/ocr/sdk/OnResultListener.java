// Stand-in for the Baidu OCR SDK, which cannot be had here: the SDK and its service are not available.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
