/*
 * Plays an order's voice message when its image is clicked. The activity holds one shared
 * MediaPlayer and one currently selected image. Clicking the selected image again stops playback.
 * Clicking another image releases the old player, builds a new one with completion, error and
 * prepared listeners, and starts asynchronous preparation of the order's voice URL.
 */
package com.elsavia.service.activity;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.elsavia.service.common.AppUtils;
import com.elsavia.service.entity.Order;

/**
 * 播放语音点击
 *
 */
class VoicePlayClickListener implements View.OnClickListener {
	final OrderListActivity.OrderAdapter adapter;
	private final Order order;
	
	VoicePlayClickListener(OrderListActivity.OrderAdapter adapter, Order order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		// 再次点击播放按钮，则停止语音播放
		if(v == adapter.activity.headImage && adapter.activity.headImage.isSelected()) {
			// On a second click on the playing image, it is deselected and playback stops, and the
			// player is kept for the next click to release.
			adapter.activity.headImage.setSelected(false);
			if(adapter.activity.mediaPlayer != null && adapter.activity.mediaPlayer.isPlaying()) {
				adapter.activity.mediaPlayer.stop();
			}
		}
		// 否则，开始播放新的语音
		else {
			// 选择状态回退
			if(adapter.activity.headImage != null) {
				// Deselects whichever image was playing before, so that at most one image shows as
				// selected.
				adapter.activity.headImage.setSelected(false);
			}
			v.setSelected(true);
			adapter.activity.headImage = (ImageView) v;
			
			// 尝试停止先前的语音播放，并释放先前的播放器
			if(adapter.activity.mediaPlayer != null && adapter.activity.mediaPlayer.isPlaying()) {
				adapter.activity.mediaPlayer.stop();
			}
			if(adapter.activity.mediaPlayer != null) {
				// The old player must be released before the field is replaced, or it can no
				// longer be reached.
				adapter.activity.mediaPlayer.release();
			}
			
			// 重新创建一个播放器实例
			adapter.activity.mediaPlayer = new MediaPlayer();
			adapter.activity.mediaPlayer.setOnCompletionListener(new VoicePlayCompletionListener(this));
			adapter.activity.mediaPlayer.setOnErrorListener(new VoicePlayErrorListener(this));
			adapter.activity.mediaPlayer.setOnPreparedListener(new VoicePlayPreparedListener(this));
			// 尝试播放语音（在后台准备，准备好后开始播放）
			try {
				adapter.activity.mediaPlayer.setDataSource(AppUtils.buildUrl(order.getYuYin()));
				adapter.activity.mediaPlayer.prepareAsync();
			}
			// 如果出现异常，则清除选中状态
			catch (Exception e) {
				// If setDataSource or prepareAsync throws, the new player stays unprepared, so
				// only the selection is undone.
				adapter.activity.headImage.setSelected(false);
				e.printStackTrace();
			}
		}
	}
}
