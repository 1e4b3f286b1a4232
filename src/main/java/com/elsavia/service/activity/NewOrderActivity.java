/*
 * Shows a pull-to-refresh list of the current seller's pending orders, with reject and accept
 * buttons on each row. onCreate binds an OrderAdapter to the activity's orders list, requests the
 * orders from the server with loadNewOrders and registers NewOrderReceiver for the neworder
 * broadcast. The adapter and the receiver work on the same list instance, so a change the receiver
 * makes appears only after notifyDataSetChanged. onDestroy releases the MediaPlayer and
 * unregisters the receiver that onCreate set up, so the two methods must stay paired.
 */
package com.elsavia.service.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.elsavia.service.R;
import com.elsavia.service.SoftApplication;
import com.elsavia.service.entity.Goods;
import com.elsavia.service.entity.Order;
import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.HttpUtils;
import com.elsavia.service.common.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

public class NewOrderActivity extends ExitConfirmActivity {
	OrderAdapter adapter;
	PullToRefreshListView refreshList;
	private NewOrderReceiver receiver;
	/**
	 * The one list both the receiver and the adapter use; onCreate passes this instance to the
	 * adapter rather than a copy.
	 */
	List<Order> orders = new ArrayList<Order>();
	MediaPlayer mediaPlayer;
	boolean isLoading;
	ImageView ringImage;
	/**
	 * Merges a pushed order into the list by ID. A known ID only refreshes its state and urge
	 * flag, while an unknown one is inserted at the top.
	 */
	public class NewOrderReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.elsavia.service.neworder")){	
				Order order = (Order) intent.getSerializableExtra("data");
				boolean exist = false;
				// IDs are compared with equals, so an order pushed twice updates the existing row
				// instead of adding a duplicate.
				for(Order it :orders){
					if (it.getID().equals(order.getID())){
						//重置状态
						it.setState(order.getState());
						it.setIsCuiDan(order.getIsCuiDan());
						exist = true;
						break;
					}
				}
				// The count broadcast goes out only when the list actually grew. After the first
				// push into an empty list it carries index 0 and number 1.
				if (!exist){
					orders.add(0, order);
					   //发送广播
					 Intent numberIntent = new Intent("com.elsavia.service.order.number");
				     numberIntent.putExtra("index", 0);
				     numberIntent.putExtra("number", orders.size());
				     sendBroadcast(numberIntent);
				}
				// Vibration happens for both updates and inserts, and the refresh is needed
				// because the list was changed outside the adapter.
				AppUtils.vibrate(context);
				adapter.notifyDataSetChanged();
			}
		}
		
	}
	
	public class OrderAdapter extends BaseAdapter  {
		final NewOrderActivity activity = NewOrderActivity.this;
		private Context context;
		private List<Order> orders;

		public OrderAdapter(Context context,List<Order> orders){
			this.context=context;
			this.orders=orders;
		}
		public Order getOrder(int position){
			return this.orders.get(position);
		}

		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int position) {
			return getOrder(position);
		}
		@Override
		public long getItemId(int position) {
			// The row position doubles as the item ID, so IDs shift whenever the receiver inserts
			// at index 0.
			return position;
		}
		@SuppressLint("ResourceAsColor") 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled row keeps everything the previous order set on it, which is why each
			// branch below sets visibility and content explicitly.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.new_order_item, null);
			}
			
			Order tempOrder = getOrder(position);
			//订单号
			TextView tx = (TextView) convertView.findViewById(R.id.order_id);
			tx.setText(tempOrder.getID()+"号");
			
			View lineImg = convertView.findViewById(R.id.img_line);
			// An IsCuiDan value of 1 turns the line and the order number red; any other value
			// gives green.
			if (tempOrder.getIsCuiDan() ==1){
				lineImg.setBackgroundColor(NewOrderActivity.this.getResources().getColor(R.color.red));
				tx.setTextColor(NewOrderActivity.this.getResources().getColor(R.color.red));
			}else{
				lineImg.setBackgroundColor(NewOrderActivity.this.getResources().getColor(R.color.green));
				tx.setTextColor(NewOrderActivity.this.getResources().getColor(R.color.green));
			}

			//下单时间
			tx=(TextView) convertView.findViewById(R.id.order_time);
			tx.setText(tempOrder.getCreateTime());
			
			tx=(TextView) convertView.findViewById(R.id.user_name);
			tx.setText(tempOrder.getUserName());
			
			//联系电话
			tx=(TextView) convertView.findViewById(R.id.user_tel);
			tx.setText(tempOrder.getUserMobile());
			
			//收货地址
			tx=(TextView) convertView.findViewById(R.id.user_address);
			tx.setText(tempOrder.getAddress());
			
			tx=(TextView) convertView.findViewById(R.id.user_name);
			tx.setText(tempOrder.getUserName());
			
			//标签			
			tx=(TextView) convertView.findViewById(R.id.label);
			// The label is made visible again first because an unknown pay type hides it in the
			// default case, and a recycled row would otherwise stay hidden.
			tx.setVisibility(View.VISIBLE);
			switch(tempOrder.getPayType()){
	        case 1:
	        	 tx.setText("在线支付"); 
	        	 break;
	        case 3:
	            tx.setText("余额支付"); 
	            break;
	 	   case 2:
	           tx.setText("货到付款");
	           break;
	 	   case 4:
	          tx.setText("水票支付");
	          break;
	    	case 5:
	          tx.setText("签单");
	          break;
	    	default:
	    		tx.setVisibility(View.GONE);
	    		break;
			}
		
			//支付状态
			ImageView img = (ImageView) convertView.findViewById(R.id.online_pay_img);
			img.setVisibility(View.GONE);
			// The paid icon is hidden by default and shown only for pay type 1 with state 2, for
			// example an online-paid order.
			if (tempOrder.getPayType()==1 && tempOrder.getState() == 2){
				img.setVisibility(View.VISIBLE);
			}

	       //商品列表
			LinearLayout  goodsListContainer = (LinearLayout)convertView.findViewById(R.id.goods_list);
			// Goods rows are appended on every bind, so the container is cleared first; otherwise
			// a recycled row would accumulate the goods of earlier orders.
			goodsListContainer.removeAllViews();
            
			//语音状态
			ImageView imgPlay = (ImageView) convertView.findViewById(R.id.btn_play);
			if (tempOrder.getIsYuYin() == 1){
				//语音
				imgPlay.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.goods_layout).setVisibility(View.GONE);
				
				// The play button's selected state is cleared so a recycled row does not show a
				// previous order as playing.
				imgPlay.setSelected(false);
				imgPlay.setOnClickListener(new OrderPlayClickListener(this,tempOrder));
			}else{
				imgPlay.setVisibility(View.GONE);
				convertView.findViewById(R.id.goods_layout).setVisibility(View.VISIBLE);
				
				// In voice orders the goods, total and remark are skipped, and the goods layout
				// stays hidden.
				for(Goods goods :tempOrder.getGoods()){
					View itemView =LayoutInflater.from(context).inflate(R.layout.new_order_goods_item, null) ;
					
					tx = (TextView) itemView.findViewById(R.id.goods_name);
					tx.setText(goods.getGoodsName());
					
					tx = (TextView) itemView.findViewById(R.id.goods_number);
					tx.setText(goods.getPrice() + "X" + goods.getNumber());
					
					tx = (TextView) itemView.findViewById(R.id.price);
					tx.setText(goods.getTotalPrice() + "元");
					
					goodsListContainer.addView(itemView);
				}
				
				tx = (TextView) convertView.findViewById(R.id.total_price);
				tx.setText(tempOrder.getMoney() + "元");
				
				//备注
				tx = (TextView) convertView.findViewById(R.id.remark);
				tx.setText("备注：" + tempOrder.getNote());
			}
			
			//拒单
			Button btn = (Button) convertView.findViewById(R.id.btn_cancle);
			// Each button carries its order as a tag, so the click listener can find the row's
			// order without its position.
			btn.setTag(tempOrder);
			btn.setOnClickListener(new OrderRejectClickListener(this));
			//接单
			btn = (Button) convertView.findViewById(R.id.btn_accept);
			btn.setTag(tempOrder);
			btn.setOnClickListener(new OrderAcceptClickListener(this));
			
			return convertView;
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_order);
		setHeaderTitle("快快");
		
		// The adapter must exist before loadNewOrders and before the receiver is registered,
		// because both lead to notifyDataSetChanged on it.
		adapter = new OrderAdapter(this,orders);
		refreshList = (PullToRefreshListView)findViewById(R.id.lv_list);
		ListView actualListView = refreshList.getRefreshableView();
		actualListView.setAdapter(adapter);
		//设置拉动刷新
		refreshList.setMode(Mode.PULL_FROM_START);
		refreshList.setOnRefreshListener(new NewOrderRefreshListener(this));
		loadNewOrders();
		
		receiver = new NewOrderReceiver();
		this.registerReceiver(receiver, new IntentFilter("com.elsavia.service.neworder"));
		
		mediaPlayer = new MediaPlayer();
	
	}
	
	final void loadNewOrders(){
		RequestParams params = new RequestParams();
		// The seller ID is sent as a string built from the current user.
		params.put("sellerId", SoftApplication.currentUser.getSellerID() + "");
		HttpUtils.post(this,
	    		"/API/Store/NewAllWeiChuLiOrderLists", "订单数据获取中，请稍等......", params, new NewOrderLoadCallback(this));
	}
	
	/**
	 * Sends the chosen state for the order with an empty shutdown reason. The returned order is
	 * handled through OrderHandleCallback, which receives the order object.
	 */
	final void acceptOrder(Order order,String state){
        RequestParams params = new RequestParams();
        params.put("orderId", order.getID());
        params.put("state", state);
        params.put("shutdownReason", "");
        //peiSongId：用户类型为1时传0，否则传当前用户ID
        if (SoftApplication.currentUser.getType() == 1){
        	params.put("peiSongId","0");
        }else{
        	params.put("peiSongId",SoftApplication.currentUser.getID() + "");
        }
       
        HttpUtils.post(this,
                "/API/Store/NewSellerJieDan","订单处理中，请稍等......",params,new OrderHandleCallback(this,order));
    }
	/**
	 * The title is left unchanged when the layout has no head_title view or when the text is
	 * blank.
	 */
	public void setHeaderTitle(String title){
		TextView tx = (TextView) findViewById(R.id.head_title);
		if (tx != null && ValidateUtils.isNotBlank(title)){
		    tx.setText(title);	
		}
	}
	@Override 
	public void onDestroy(){
		// These releases mirror the setup in onCreate. Unregistering here stops broadcasts from
		// reaching a destroyed activity's list.
		mediaPlayer.release();
		this.unregisterReceiver(receiver);
		super.onDestroy();
	}
}
