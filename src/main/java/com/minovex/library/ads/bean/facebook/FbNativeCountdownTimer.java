/*
 * Runs the close countdown of a FbNativeInter. Each tick writes the whole seconds left into the
 * owner's countdown view, and finishing reports the ad closed to its listener.
 */
package com.minovex.library.ads.bean.facebook;

import android.os.CountDownTimer;

import common.helper.log.Logger;

class FbNativeCountdownTimer extends CountDownTimer {

	final FbNativeInterListener owner;

	FbNativeCountdownTimer(FbNativeInterListener listener, long millisInFuture,
						   long countDownInterval) {
		super(millisInFuture, countDownInterval);
		owner = listener;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Milliseconds are truncated to seconds, so 3100 shows "3s" and 2100 shows "2s".
		owner.nativeInter.mCountdownView.setText(String.format("%ss", String.valueOf(
				(int) (millisUntilFinished / 1000))));
	}

	@Override
	public void onFinish() {
		Logger.info("ads", "FbNativeInter CountDownTimer onFinish");
		if (owner.nativeInter.mAdListener != null) {
			owner.nativeInter.mAdListener.onAdClosed(owner.nativeInter);
		}
	}
}
