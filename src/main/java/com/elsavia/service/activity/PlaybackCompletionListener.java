/*
 * When playback ends, deselects the row image marked as playing, if there is one, so that no row
 * stays selected.
 */
package com.elsavia.service.activity;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final OrderPlayClickListener parent;
	PlaybackCompletionListener(OrderPlayClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		if(parent.holder.activity.ringImage != null) {
			parent.holder.activity.ringImage.setSelected(false);
		}
	}
}
