/*
 * Drives the personal-centre screen, launched as tab type 2, first as a seller and then as staff,
 * and checks what the backend's answer renders. A test must log in before calling mine(), which
 * waits for the screen's first request to finish so later assertions see loaded data. The seller
 * test flips both store toggles and then relaunches the screen, so that a fresh load shows whether
 * the backend kept the change. It then opens the account tab. The staff test checks which controls
 * are hidden or disabled and that the reservation toggle still works.
 */
package com.elsavia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.elsavia.service.activity.PersonalCenterActivity;

import org.junit.Test;

/** Job 8, Mine: the store's state from the backend, its two toggles, the account tab, and what staff may not see. */
public class MineTest extends PhotoHost {

	/**
	 * Type 2 is the index the tab screen gives this screen (see OrderScreensTest). settle()
	 * returns only once no ProgressDialog is showing, so the store name and toggles are already
	 * filled in.
	 */
	static PersonalCenterActivity mine() {
		PersonalCenterActivity mine = launch(PersonalCenterActivity.class,
				new Intent(app(), PersonalCenterActivity.class).putExtra("type", 2));
		settle();
		return mine;
	}

	@Test
	public void sellerTogglesStoreStateAndSeesTodaysTurnover() {
		login("seller01", "123456", false);
		PersonalCenterActivity mine = mine();
		View open = mine.findViewById(R.id.business_status_img);
		View reserve = mine.findViewById(R.id.lv_reserve_img);
		assertEquals("清泉水站", text(mine, R.id.store_name));
		assertTrue(open.isSelected());
		assertTrue(reserve.isSelected());	// selected: no reservations taken (IsJieShouYuDing 0)

		// The business toggle is clicked through its layout and the reservation toggle through the
		// image's parent; each change appears only after the request returns, hence the waits.
		mine.findViewById(R.id.lv_business_layout).performClick();
		idleUntil("the closed state", () -> !open.isSelected());
		((View) reserve.getParent()).performClick();
		idleUntil("the reservation flag", () -> !reserve.isSelected());
		// A new launch reloads from the backend, so both flags reading unselected proves the
		// backend stored them, not just the old views.
		PersonalCenterActivity again = mine();
		assertFalse(again.findViewById(R.id.business_status_img).isSelected());
		assertFalse(again.findViewById(R.id.lv_reserve_img).isSelected());

		again.findViewById(R.id.btn_account).performClick();
		// The account tab hides the store section; turnover arrives later, so it is awaited, and
		// the order count is read once the turnover shows.
		assertEquals(View.GONE, again.findViewById(R.id.store_layout).getVisibility());
		idleUntil("today's turnover", () -> text(again, R.id.lv_turnover).equals("71.5元"));
		assertEquals("3单", text(again, R.id.lv_order_count));
	}

	@Test
	public void staffSeeNoGoodsNorAccountButToggleTheirStoresReservations() {
		// The last login argument is true here and false for the seller.
		login("ps01", "123456", true);
		PersonalCenterActivity mine = mine();
		assertEquals(View.GONE, mine.findViewById(R.id.lv_goods_layout).getVisibility());
		// Staff can open neither the account tab nor the business switch, yet the reservation
		// toggle below stays clickable.
		assertFalse(mine.findViewById(R.id.btn_account).isEnabled());
		assertFalse(mine.findViewById(R.id.lv_business_layout).isEnabled());
		View reserve = mine.findViewById(R.id.lv_reserve_img);
		assertTrue(reserve.isSelected());
		((View) reserve.getParent()).performClick();
		idleUntil("the reservation flag", () -> !reserve.isSelected());
	}
}
