/*
 * Shows the signed-in seller's goods in a list fetched from the server and opens the editor to add
 * an item. The activity's goodsList is handed to GoodsAdapter by reference, so whatever the load
 * callback puts into that list is what the rows draw. pageIndex is zero-based; onRestart resets it
 * to 0 and reloads, so coming back from the editor requests the first page again.
 */
package com.elsavia.service.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.elsavia.service.R;
import com.elsavia.service.SoftApplication;
import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.HttpUtils;
import com.elsavia.service.entity.Goods;

import java.util.ArrayList;
import java.util.List;

import lib.image.loader.core.ImageLoader;

/**
 * 商品列表
 */
public class GoodsListActivity extends BaseActivity {
	
	GoodsAdapter adapter;
	private ImageLoader imageLoader;
	private ListView listView;
	boolean loading;

	List<Goods> goodsList=new ArrayList<Goods>();
	int pageIndex=0;
	int totalPages=0;
	
	/**
	 * 获取商品信息
	 */
	final void loadGoods(){
		RequestParams params = new RequestParams();
		params.put("sellerId", SoftApplication.currentUser.getID() + "");
		// The server page number is one-based: pageIndex 0 asks for page 1, and pageIndex 2 for
		// page 3.
		params.put("currentPageIndex", (pageIndex+1)+"");
		HttpUtils.post(this, "/API/Store/NewGetAllGoodsBySellerId", "获取商品列表，请稍等......", params, 
				new GoodsListLoadCallback(this));
	}
	
	@Override
	public void doRightBtn(View view){
		// Starts the editor without a "data" extra, so it opens in create mode.
		startActivity(new Intent(this, GoodsActivity.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_list);
		setHeadTitle("商品列表");
		showBackButton();
		showRightButton("添加");
		imageLoader=ImageLoader.getInstance(this);
		adapter = new GoodsAdapter(this,goodsList);
		listView = (ListView) findViewById(R.id.lv_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GoodsListItemClickListener(this));
	    listView.setOnScrollListener(new GoodsListScrollListener(this));
	    
	    loadGoods();		
	}
	
	/**
	 * 从商品详情返回时重新获取第一页，显示新增、修改或删除后的商品
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		pageIndex = 0;
		loadGoods();
	}
	
	public class GoodsAdapter extends BaseAdapter{

		private Context context;
		/**
		 * The same list object as the activity's goodsList, not a copy, so changes made there
		 * appear once the adapter is notified.
		 */
		private List<Goods> goods;
		
		public GoodsAdapter(Context context,List<Goods> goods){
			this.context = context;
			this.goods=goods;
		}
		
		public Goods getGoods(int position){
			return goods.get(position);
		}
		
		@Override
		public int getCount() {
			return goods.size();
		}

		@Override
		public Object getItem(int position) {
			return getGoods(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply positions.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A row is inflated only when no recycled view is passed in; a reused view has its
			// image, name and price all overwritten below.
			if(view==null){
				view = LayoutInflater.from(context).inflate(
						R.layout.goods_list_item, null);
			}
			Goods goods=this.goods.get(position);
			
			ImageView headImage = (ImageView) view.findViewById(R.id.item_head_img);
			// Uses the activity's image loader through the inner class's reference to its outer
			// instance.
			imageLoader.display(headImage,
					AppUtils.buildUrl(goods.getPicture()));
			
			TextView goodsName = (TextView) view.findViewById(R.id.item_googs_title);
			goodsName.setText(goods.getGoodsName());
			
			TextView goodsPrice = (TextView)view.findViewById(R.id.item_googs_price);
			goodsPrice.setText(goods.getSellerRetailPrice()+"元");
			
			return view;
		}
		
	}
	
}
