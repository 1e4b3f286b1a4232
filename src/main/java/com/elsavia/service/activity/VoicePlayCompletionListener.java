/*
 * Clears the selection on the activity's current image when a voice message ends, so the next
 * click on that image starts a new playback instead of stopping.
 */
package com.elsavia.service.activity;

import android.media.MediaPlayer;

class VoicePlayCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoicePlayClickListener parent;
	
	VoicePlayCompletionListener(VoicePlayClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		if(parent.adapter.activity.headImage != null) {
			parent.adapter.activity.headImage.setSelected(false);
		}
	}
}
