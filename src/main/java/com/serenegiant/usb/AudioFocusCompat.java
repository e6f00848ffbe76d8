/*
 * Static wrappers that each pass their arguments to one platform call: making or copying an audio
 * focus request builder, registering a receiver, setting a configuration's color mode and
 * abandoning a focus request; doNothing has an empty body and the class keeps no state.
 */
package com.serenegiant.usb;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

public abstract class AudioFocusCompat {

	public static AudioFocusRequest.Builder newFocusRequestBuilder(int focusGain) {
		return new AudioFocusRequest.Builder(focusGain);
	}

	public static AudioFocusRequest.Builder copyFocusRequestBuilder(AudioFocusRequest request) {
		return new AudioFocusRequest.Builder(request);
	}

	public static void doNothing() {
	}

	/**
	 * The RECEIVER_NOT_EXPORTED flag keeps the receiver from getting broadcasts sent by other
	 * apps.
	 */
	public static void registerNotExportedReceiver(Context context, UsbMonitorReceiver receiver, IntentFilter filter) {
		context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	public static void setColorMode(Configuration config, int colorMode) {
		config.colorMode = colorMode;
	}

	/**
	 * Abandons focus by request object, so pass the request that was used to gain focus.
	 */
	public static void abandonAudioFocus(AudioManager audioManager, AudioFocusRequest request) {
		audioManager.abandonAudioFocusRequest(request);
	}
}
