// Stand-in for the Baidu OCR SDK, which cannot be had here: the SDK and its service are not available.
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private final String accessToken;

    public AccessToken(String accessToken) { this.accessToken = accessToken; }

    public String getAccessToken() { return accessToken; }
}
