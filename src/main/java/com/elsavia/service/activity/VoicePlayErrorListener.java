/*
 * Clears the current image's selection on a player error and returns false. Under MediaPlayer's
 * contract, false means the error is unhandled, so the completion listener is called too.
 */
package com.elsavia.service.activity;

import android.media.MediaPlayer;

class VoicePlayErrorListener implements MediaPlayer.OnErrorListener {
	final VoicePlayClickListener parent;
	
	VoicePlayErrorListener(VoicePlayClickListener parent) {
		this.parent = parent;
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		if(parent.adapter.activity.headImage != null) {
			parent.adapter.activity.headImage.setSelected(false);
		}
		return false;
	}
	
}
