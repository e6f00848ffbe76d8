/*
 * Groups the calls to build, send and retry an RTSP request with fields for a payload, headers and
 * a status code.
 */
package app.privodex;

import android.net.Uri;

import collect.FixedMap;

import rtsp.RtspRequest;

// Compile-only: the RTSP request sender / response merged under one name (TaskRunner kind 17).
public final class MessageSender {
    public Object payload, headers;
    public int code;

    public RtspRequest buildRequest(int method, String sessionId, FixedMap headers, Uri uri) {
        return null;
    }

    public void sendRequest(RtspRequest request) {
    }

    public void retryLastRequest() {
    }
}
