/*
 * Lets a seller create a new goods item or edit one passed in the "data" extra, and pick its photo
 * from the gallery or the camera. A chosen bitmap is shown and at once JPEG-compressed and
 * Base64-encoded into encodedImage, which saveGoods later sends as goodsJpg. Whether goods is null
 * drives the whole flow: a new item needs a photo, sends a type id and posts to the add endpoint,
 * while an edit sends the goods id, may skip the photo and posts to the update endpoint.
 */
package com.elsavia.service.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.elsavia.service.R;
import com.elsavia.service.SoftApplication;
import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.Base64Coder;
import com.elsavia.service.common.HttpUtils;
import com.elsavia.service.common.ValidateUtils;
import com.elsavia.service.entity.Goods;

import java.io.ByteArrayOutputStream;
import java.io.File;

import lib.image.loader.core.ImageLoader;

/**
 * 发布商品、修改商品信息
 */
public class GoodsActivity extends BaseActivity {
	
	/**
	 * Labels for the photo-source dialog opened by doCamrea; the dialog's listener receives the
	 * tapped index.
	 */
	private String[] photoOptions = { "选择本地图片", "拍照" };
	/**
	 * Stays empty until a photo is picked, and an empty value means no new image: saveGoods then
	 * omits goodsJpg and blocks only a new item for lacking it.
	 */
	private String encodedImage = "";										// base64上传图片参数值
	
	/**
	 * Null for a new item; set in onCreate from the "data" extra when editing, and read by
	 * saveGoods to choose both parameters and endpoint.
	 */
	Goods goods;
	
	ImageView goodsImage;
	
	private Handler handler = new GoodsHandler(this);
	
	/**
	 * 显示图片
	 * @param bitmap		位图
	 */
	private void showImage(Bitmap bitmap) {
		// A null bitmap, from a failed decode or a missing camera file, is ignored, so the
		// previous image and encodedImage stay as they were.
		if (bitmap != null) {
			goodsImage.setImageBitmap(bitmap);
			// 图片编码base64处理
			encodedImage = encodeBitmap(bitmap);
		}
	}
	
	/**
	 * 编码图片
	 * 超过240KB时逐步降低压缩质量
	 * @param bitmap		位图
	 * @return
	 * 		图片字符串
	 */
	private String encodeBitmap(Bitmap bitmap) {
		// The loop limit is maxImageSize - 16, that is 240 under integer KB division: a
		// 245,000-byte output gives 239 and is kept without recompressing.
		int maxImageSize = 256;
		int quality = 100;
		byte[] buffer = null;
		
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
	        // The integer KB size must exceed 240 to loop. Quality steps 100→70→40→10, and the
	        // loop stops when it reaches 10. So 40 is the lowest quality actually written, and the
	        // result can still be over 240 KB. The step must keep landing exactly on 10; otherwise
	        // quality goes negative and compress throws.
	        while (bos.toByteArray().length / 1024 > (maxImageSize - 16) && quality != 10) {	        
	        	bos.reset();
	            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
	            quality -= 30;
	        }
	        buffer = bos.toByteArray();
	        bos.close();
		} catch (Exception e) {}
		
		return Base64Coder.encode(buffer);
	}
	
	/**
	 * The "是" (yes) choice sits on the negative button and carries the delete listener, while "否"
	 * on the positive button only cancels.
	 */
	public void deleteGoods(View view) {
		new AlertDialog.Builder(this).setTitle("删除提示")
				.setMessage("确定删除商品").setPositiveButton("否",
						new GoodsDeleteCancelListener(this)).setNegativeButton("是",
						new GoodsDeleteClickListener(this)).show();
	}
	/**
	 * 拍照（相机、相册）
	 */
	public void doCamrea(View view) {
		view.setEnabled(false);
		handler.sendEmptyMessageDelayed(1, 1000);
		// 删除原图片缓冲
		File imgCacheFile = new File(AppUtils.getCacheFolder(getApplicationContext()), "image.jpg");
		// onActivityResult decodes this same cache file for a camera result, so removing it first
		// keeps a photo from an earlier capture from being read as the new one.
		imgCacheFile.delete();
		
		// 拍照，从系统相册选择
		new AlertDialog.Builder(this).setTitle("设置头像")
				.setItems(photoOptions,	new GoodsPhotoOptionListener(this))
				.setNegativeButton("取消", new GoodsDialogDismissListener(this))
				.show();		
	}
	
	/**
	 * 选择及拍照回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not RESULT_OK leave the image untouched, and super is also called only
		// on success.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
	        // 本地图片
	        case 0:
	        	// Request code 0 is the gallery pick: the returned Uri is loaded at full size
	        	// through the content resolver, and a load failure is only logged.
	        	Uri uri = data.getData();  
				ContentResolver cr = this.getContentResolver();  
				try {  
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, uri);
					showImage(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 拍照
	        case 1:
	        	// 拍照后图片存储地址
				File imgCacheFile = new File(AppUtils.getCacheFolder(getApplicationContext()),"image.jpg");
				// Request code 1 reads the camera output from the fixed cache path; decodeFile
				// returns null when the file is absent, which showImage skips.
				Bitmap bitmap = BitmapFactory.decodeFile(imgCacheFile.getPath());
				showImage(bitmap);
				
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
		
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods);
		showBackButton();
		// 商品图片
		goodsImage=(ImageView)findViewById(R.id.goods_img);
		
		// The presence of the "data" extra switches the screen into edit mode and pre-fills the
		// fields and the remote picture.
		if(getIntent().hasExtra("data")){
			goods = (Goods)getIntent().getSerializableExtra("data");
			
			// 商品信息
			EditText name = (EditText) findViewById(R.id.goods_name);
			name.setText(goods.getGoodsName());
			EditText norm = (EditText) findViewById(R.id.goods_unit);
			norm.setText(goods.getNorm());
			EditText price = (EditText) findViewById(R.id.goods_price);
			price.setText(goods.getSellerRetailPrice());
			
			// 加载商品图片
			ImageLoader.getInstance(this).display(goodsImage,AppUtils.buildUrl(goods.getPicture()));
		}
	}
	
	/**
	 * 发布/修改商品信息
	 * @param view
	 */
	public void saveGoods(View view) {
		// 商品名称
		EditText name = (EditText) findViewById(R.id.goods_name);
		// Fields are checked in the order name, unit, price; the first blank one stops the save
		// with a toast.
		if (ValidateUtils.isBlank(name.getText().toString().trim())) {
			AppUtils.showToast(this, "请填写商品名称");
			return;
		}
		// 计价单位
		EditText norm = (EditText) findViewById(R.id.goods_unit);
		if (ValidateUtils.isBlank(norm.getText().toString().trim())) {
			AppUtils.showToast(this, "请填写计价单位");
			return;
		}
		// 商品价格
		EditText price = (EditText) findViewById(R.id.goods_price);
		if (ValidateUtils.isBlank(price.getText().toString().trim())) {
			AppUtils.showToast(this, "请填写商品价格");
			return;
		}
		// A photo is required only for a new item, so an edit can be saved without choosing a new
		// one.
		if (ValidateUtils.isBlank(this.encodedImage) && goods == null) {
			AppUtils.showToast(this, "请上传商品图片");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("sellerId", SoftApplication.currentUser.getID() + "");
		// 修改时传商品Id，新增时传商品类型
		if (goods != null) {
			params.put("goodsId", goods.getID());
		}else{
			params.put("goodsTypeId", "22");
		}
		params.put("goodsName", name.getText().toString().trim());
		params.put("danWei", norm.getText().toString().trim());
		params.put("shouJia", price.getText().toString().trim());
	
		// 上传图片
		if(ValidateUtils.isNotBlank(this.encodedImage)){
			params.put("goodsJpg", this.encodedImage);
		}
		HttpUtils.post(this, goods == null ? "/API/Store/NewAddGoodBySellerId" : "/API/Store/NewUpdateGoodsBySellerId", "商品信息保存中，请稍等......", params,
				new GoodsSaveCallback(this));
	}
}
