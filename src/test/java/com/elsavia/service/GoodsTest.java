/*
 * Checks the seller's goods list and goods editor, using PhotoHost to pick photos and MineTest to
 * reach the list from the Mine tab. The list must show a first page of ten and a second page after
 * scrolling to the end. A row opens the goods for editing, and the right button opens a blank
 * form. Saving checks each required field in turn and then the picture, and every saved change is
 * confirmed on a newly opened list. Deleting needs the dialog's confirming button, while the list
 * screen behind it is stopped and restarted as the system would.
 */
package com.elsavia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.service.activity.GoodsActivity;
import com.elsavia.service.activity.GoodsListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 9 and 10: the seller's goods list, and adding, changing and deleting a goods. */
public class GoodsTest extends PhotoHost {

	/**
	 * Each call starts a new list screen from the Mine tab, so it shows what the backend holds at
	 * that moment, and settle() runs before the screen is returned.
	 */
	static GoodsListActivity goodsList() {
		MineTest.mine().doGoods(null);
		GoodsListActivity list = next(GoodsListActivity.class);
		settle();
		return list;
	}

	static ListView rows(GoodsListActivity list) {
		return (ListView) list.findViewById(R.id.lv_list);
	}

	/** The picture's colour, within what a JPEG round trip changes. */
	static void assertColor(int expected, ImageView image) {
		// Samples the pixel at (4, 4) and lets each channel differ by up to 11, because the
		// picture passes through JPEG and comes back slightly changed; the pixel's hex is the
		// failure message.
		int pixel = ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(4, 4);
		assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.red(expected)) < 12
				&& Math.abs(Color.green(pixel) - Color.green(expected)) < 12 && Math.abs(Color.blue(pixel) - Color.blue(expected)) < 12);
	}

	static GoodsActivity open(GoodsListActivity list, int position) {
		ListView rows = rows(list);
		// The row view, the position and the same index as id are passed, so the list's item click
		// listener runs as it would on a tap.
		rows.performItemClick(row(rows, position), position, position);
		return next(GoodsActivity.class);
	}

	@Test
	public void listShowsGoodsPagesOnScrollAndOpensThem() {
		login("seller01", "123456", false);
		GoodsListActivity list = goodsList();
		ListView rows = rows(list);
		assertEquals(10, rows.getCount());
		View first = row(rows, 0);
		assertEquals("饮水机清洗", ((TextView) first.findViewById(R.id.item_googs_title)).getText().toString());
		assertEquals("30元", ((TextView) first.findViewById(R.id.item_googs_price)).getText().toString());
		ImageView picture = (ImageView) first.findViewById(R.id.item_head_img);
		idleUntil("the goods picture", () -> picture.getDrawable() instanceof BitmapDrawable);

		scrollToEnd(rows);
		// Scrolling past the first ten rows loads the next page, which holds one more goods, for a
		// count of 11.
		idleUntil("the second page", () -> rows.getCount() == 11);

		GoodsActivity edit = open(list, 0);
		assertEquals("饮水机清洗", text(edit, R.id.goods_name));
		assertEquals("次", text(edit, R.id.goods_unit));
		assertEquals("30", text(edit, R.id.goods_price));
		// The list's right button opens the editor with no goods, so its fields start empty.
		list.findViewById(R.id.btn_right).performClick();
		GoodsActivity add = next(GoodsActivity.class);
		assertEquals("", text(add, R.id.goods_name));
	}

	@Test
	public void newGoodsNeedsEachFieldAndAPicture() throws Exception {
		login("seller01", "123456", false);
		goodsList().findViewById(R.id.btn_right).performClick();
		GoodsActivity add = next(GoodsActivity.class);
		assertEquals("请填写商品名称", toastAfter(() -> add.saveGoods(null)));
		type(add, R.id.goods_name, "矿泉水1.5L");
		assertEquals("请填写计价单位", toastAfter(() -> add.saveGoods(null)));
		type(add, R.id.goods_unit, "箱");
		assertEquals("请填写商品价格", toastAfter(() -> add.saveGoods(null)));
		type(add, R.id.goods_price, "28");
		// Each blank field gives its own toast, in the order name, unit, price, picture; filling
		// one field moves the check on to the next.
		assertEquals("请上传商品图片", toastAfter(() -> add.saveGoods(null)));

		pickPhoto(add, add.findViewById(R.id.goods_img), false, Color.RED);
		assertColor(Color.RED, (ImageView) add.findViewById(R.id.goods_img));
		assertEquals("商品信息保存成功", toastAfter(() -> add.saveGoods(null)));
		assertTrue(add.isFinishing());

		View first = row(rows(goodsList()), 0);
		assertEquals("矿泉水1.5L", ((TextView) first.findViewById(R.id.item_googs_title)).getText().toString());
		ImageView picture = (ImageView) first.findViewById(R.id.item_head_img);
		idleUntil("the uploaded picture", () -> picture.getDrawable() instanceof BitmapDrawable);
		assertColor(Color.RED, picture);
	}

	@Test
	public void goodsChangesKeepingItsPictureOrWithACameraPhoto() throws Exception {
		login("seller01", "123456", false);
		GoodsActivity edit = open(goodsList(), 0);
		type(edit, R.id.goods_price, "35");
		assertEquals("商品信息保存成功", toastAfter(() -> edit.saveGoods(null)));
		assertTrue(edit.isFinishing());

		GoodsActivity again = open(goodsList(), 0);
		assertEquals("35", text(again, R.id.goods_price));
		ImageView kept = (ImageView) again.findViewById(R.id.goods_img);
		idleUntil("the goods picture", () -> kept.getDrawable() instanceof BitmapDrawable);
		// After only the price changed, the kept picture must still be the seeded one, within the
		// same JPEG tolerance.
		assertColor(0xff787882, kept);	// device.png
		pickPhoto(again, kept, true, Color.BLUE);
		assertEquals("商品信息保存成功", toastAfter(() -> again.saveGoods(null)));
		ImageView picture = (ImageView) row(rows(goodsList()), 0).findViewById(R.id.item_head_img);
		idleUntil("the new picture", () -> picture.getDrawable() instanceof BitmapDrawable);
		assertColor(Color.BLUE, picture);
	}

	@Test
	public void goodsIsDeletedOnlyAfterYes() {
		login("seller01", "123456", false);
		GoodsListActivity list = goodsList();
		GoodsActivity goods = open(list, 0);
		// The list is stopped as the system would stop a screen covered by another, so the
		// restart().resume() below reproduces the return to it.
		lifecycles.get(list).pause().stop();
		goods.deleteGoods(null);
		AlertDialog no = ShadowAlertDialog.getLatestAlertDialog();
		// In this dialog the positive button refuses, so refusing is tapped here, and below the
		// negative button is the one that confirms the delete.
		assertEquals("否", no.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		no.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil("the question to close", () -> !no.isShowing());
		assertFalse(goods.isFinishing());
		goods.deleteGoods(null);
		AlertDialog yes = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("商品信息删除成功", toastAfter(() -> yes.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()));
		assertTrue(goods.isFinishing());
		// back on the list it came from, which no longer holds the deleted goods
		lifecycles.get(list).restart().resume();
		idleUntil("the list without the deleted goods", () -> !"饮水机清洗".equals(
				((TextView) row(rows(list), 0).findViewById(R.id.item_googs_title)).getText().toString()));
		assertEquals(10, rows(list).getCount());
		// With eleven goods and one deleted, ten remain, both on the restarted list and on a newly
		// opened one.
		assertEquals(10, rows(goodsList()).getCount());
	}
}
