/*
 * Toggles voice playback for an order row. It uses the activity's shared mediaPlayer, and
 * ringImage records which row's view is playing. Tapping the playing view stops playback; tapping
 * another view deselects the old one, selects the new one, and prepares the order's audio URL
 * asynchronously on a fresh player.
 */
package com.elsavia.service.activity;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.elsavia.service.common.AppUtils;
import com.elsavia.service.entity.Order;

class OrderPlayClickListener implements View.OnClickListener {
	final NewOrderActivity.OrderAdapter holder;
	private final Order order;
	OrderPlayClickListener(NewOrderActivity.OrderAdapter holder, Order order) {
		this.holder = holder;
		this.order = order;
	}
	
	@Override
	public void onClick(View v) {
		if(v == holder.activity.ringImage && holder.activity.ringImage.isSelected()) {
			holder.activity.ringImage.setSelected(false);
			if(holder.activity.mediaPlayer.isPlaying()) {
				holder.activity.mediaPlayer.stop();
			}
		} else {
			if(holder.activity.ringImage != null) {
				holder.activity.ringImage.setSelected(false);
			}
			v.setSelected(true);
			holder.activity.ringImage = (ImageView) v;
			if(holder.activity.mediaPlayer.isPlaying()) {
				holder.activity.mediaPlayer.stop();
			}
			// Releasing and recreating the player leaves it in the idle state, which setDataSource
			// requires.
			holder.activity.mediaPlayer.release();
			holder.activity.mediaPlayer = new MediaPlayer();
			holder.activity.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
			holder.activity.mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this));
			holder.activity.mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener(this));
			try {
				holder.activity.mediaPlayer.setDataSource(AppUtils.buildUrl(order.getYuYin()));
				holder.activity.mediaPlayer.prepareAsync();
			} catch (Exception e) {
				holder.activity.ringImage.setSelected(false);
				e.printStackTrace();
			}
		}
	}

}
