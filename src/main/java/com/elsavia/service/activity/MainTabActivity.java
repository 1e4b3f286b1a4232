/*
 * Hosts four tabs, each launching its own activity with its tab index in the "type" extra, and
 * shows an order-count badge on each tab indicator. The badge TextViews are collected in tab order
 * while the tabs are built. A receiver for the order-number action then updates the badge whose
 * index arrives in the broadcast. That receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.elsavia.service.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.elsavia.service.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 主页面
 */
public class MainTabActivity extends BaseTabActivity implements
		TabHost.OnTabChangeListener {
	
	private OrderNumberReceiver receiver;
	
	private TabHost tabHost;
	private TabWidget tabWidget;
	
	/**
	 * tabIcons, tabTitles and tabActivities are parallel arrays read by the same index; initTabs
	 * loops to tabTitles.length, so all three must keep the same length and order.
	 */
	private int[] tabIcons = new int[] { R.drawable.main_tab_neworder_seletor,
			R.drawable.main_tab_handler_seletor,
			R.drawable.main_tab_user_seletor, R.drawable.main_tab_more_seletor };

	private String[] tabTitles = { "新订单", "已处理", "我的", "更多" };

	private Class[] tabActivities = { NewOrderActivity.class, 
			OrderListActivity.class, PersonalCenterActivity.class, MoreActivity.class };
	
	/**
	 * Position i holds the badge of tab i, and the receiver indexes into this list directly, so a
	 * broadcast index outside 0 to 3 throws.
	 */
	private List<TextView> badgeViews = new ArrayList<TextView>();
	
	/**
	 * 初始化tab
	 */
	private void initTabs() {
		for (int i = 0; i < tabTitles.length; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.main_tab_item, null);
			
			// tab图标
			ImageView icon = (ImageView) view.findViewById(R.id.item_img);
			icon.setImageResource(tabIcons[i]);
			// tab标题
			TextView title = (TextView) view.findViewById(R.id.item_title);
			title.setText(tabTitles[i]);
			// 订单数量
			TextView number = (TextView) view.findViewById(R.id.item_number);
			// Each badge starts hidden and appears only when a broadcast brings a nonzero count.
			number.setVisibility(View.GONE);
			
			badgeViews.add(number);
			
			Intent intent = new Intent(this, tabActivities[i]);
			intent.putExtra("type", i);
			// The title also serves as the tab tag that onTabChanged receives.
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i])
					.setIndicator(view).setContent(intent);
			tabHost.addTab(tabSpec);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tabHost = getTabHost();
	
		tabHost.setOnTabChangedListener(this);
		tabWidget = tabHost.getTabWidget();
		tabWidget.setStripEnabled(false);
		
		initTabs();
		tabHost.setCurrentTab(0);
		
		receiver=new OrderNumberReceiver();
		registerReceiver(receiver, new IntentFilter(
				"com.elsavia.service.order.number"));
	}
	
	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onTabChanged(String tabId) {

	}
	
	/**
	 * 接收广播，显示tab订单数量
	 */
	public class OrderNumberReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com.elsavia.service.order.number")) {
				
				int number = intent.getIntExtra("number", 0);
				int index = intent.getIntExtra("index", 0);
				
				// A count of 0, including a missing "number" extra, hides the badge; 1 to 99 shows
				// the number, and anything above 99 shows "...", so 150 appears as "...".
				if (number == 0) {
					badgeViews.get(index).setVisibility(View.GONE);
				}else{
					badgeViews.get(index).setVisibility(View.VISIBLE);
					badgeViews.get(index).setText(number>99?"...":number+"");
				}
			}
		}

	}
	
}
