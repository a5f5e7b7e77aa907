// Stand-in for the Baidu OCR SDK, which cannot be had here: the SDK and its service are not available.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    /** The OCR service cannot be reached from here. */
    public static final int SERVICE_NOT_AVAILABLE = -1;

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() { return errorCode; }
}
