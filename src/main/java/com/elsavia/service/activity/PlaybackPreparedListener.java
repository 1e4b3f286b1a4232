/*
 * Starts the prepared player only when the ring image exists and is still selected. A click that
 * deselects it during preparation therefore stops playback from starting.
 */
package com.elsavia.service.activity;

import android.media.MediaPlayer;

class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
	final OrderPlayClickListener parent;
	PlaybackPreparedListener(OrderPlayClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		// 准备期间再次点击则不再播放
		if(parent.holder.activity.ringImage != null && parent.holder.activity.ringImage.isSelected()) {
			mp.start();
		}
	}
}
