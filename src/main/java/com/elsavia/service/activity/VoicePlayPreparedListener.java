/*
 * Starts the prepared voice player only when the head image exists and is still selected.
 * Deselecting it during preparation therefore stops playback from starting.
 */
package com.elsavia.service.activity;

import android.media.MediaPlayer;

class VoicePlayPreparedListener implements MediaPlayer.OnPreparedListener {
	final VoicePlayClickListener parent;
	
	VoicePlayPreparedListener(VoicePlayClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		// 准备期间再次点击则不再播放
		if(parent.adapter.activity.headImage != null && parent.adapter.activity.headImage.isSelected()) {
			mp.start();
		}
	}
}
