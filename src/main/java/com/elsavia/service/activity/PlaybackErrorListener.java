/*
 * On a playback error, deselects the playing row image; returning false lets MediaPlayer also call
 * the completion listener.
 */
package com.elsavia.service.activity;

import android.media.MediaPlayer;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
	final OrderPlayClickListener parent;
	PlaybackErrorListener(OrderPlayClickListener parent) {
		this.parent = parent;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if(parent.holder.activity.ringImage != null) {
			parent.holder.activity.ringImage.setSelected(false);
		}
		return false;
	}
}
