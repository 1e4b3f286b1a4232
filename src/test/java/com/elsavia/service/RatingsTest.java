package com.elsavia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elsavia.service.activity.EvaluationActivity;

import org.junit.Test;

/** Job 12, ratings: the summary, the three filtered lists paged on scroll, and the reply box. */
public class RatingsTest extends PhotoHost {

	static String title(EvaluationActivity ratings, int filter) {
		return ((TextView) ((LinearLayout) ratings.findViewById(filter)).getChildAt(0)).getText().toString();
	}

	static int bar(EvaluationActivity ratings, int id) {
		return ratings.findViewById(id).getLayoutParams().width;
	}

	@Test
	public void summaryFiltersPagingAndReply() {
		login("seller01", "123456", false);
		MineTest.mine().doEvaluation(null);
		EvaluationActivity ratings;
		// The bars are drawn to the laid-out width: as on a phone, the screen's first frame comes before the
		// backend's answer (the host's clock stands still while a reply comes in, so the backend waits for it).
		synchronized (backend) {
			ratings = next(EvaluationActivity.class);
			View barArea = (View) ratings.findViewById(R.id.lv_scale_5).getParent();
			idleUntil("the first frame", () -> barArea.getWidth() > 0);
		}
		idleUntil("the summary", () -> text(ratings, R.id.lv_average).equals("3.8"));
		assertEquals(3.8f, ((RatingBar) ratings.findViewById(R.id.rating_average)).getRating(), 0.01f);
		assertEquals("13", text(ratings, R.id.lv_evaluation_total));
		assertEquals("6", text(ratings, R.id.lv_number_5));
		assertEquals("1", text(ratings, R.id.lv_number_1));
		int full = ((View) ratings.findViewById(R.id.lv_scale_5).getParent()).getWidth();
		assertTrue(full > 0);
		assertEquals(6 * full / 13, bar(ratings, R.id.lv_scale_5), 1);
		assertEquals(3 * full / 13, bar(ratings, R.id.lv_scale_4), 1);
		assertEquals(2 * full / 13, bar(ratings, R.id.lv_scale_2), 1);
		assertEquals(full / 13, bar(ratings, R.id.lv_scale_1), 1);
		assertEquals("全部(13)", title(ratings, R.id.lv_all_layout));
		assertEquals("差评(3)", title(ratings, R.id.lv_bad_layout));
		assertEquals("未读(4)", title(ratings, R.id.lv_unread_layout));

		ListView list = (ListView) ratings.findViewById(R.id.lv_list);
		settle();
		assertEquals(10, list.getCount());
		scrollToEnd(list);
		idleUntil("the second page", () -> list.getCount() == 13);
		ratings.findViewById(R.id.lv_bad_layout).performClick();
		idleUntil("the bad ratings", () -> list.getCount() == 3);
		// the bad list's first row is replied; the unread list's first row, unreplied, is drawn into its view
		ratings.findViewById(R.id.lv_unread_layout).performClick();
		idleUntil("the unread ratings", () -> list.getCount() == 4);
		View first = row(list, 0);
		TextView said = (TextView) first.findViewById(R.id.lv_evaluation_content);
		assertEquals("电话打不通", said.getText().toString());
		assertEquals(View.VISIBLE, said.getVisibility());
		assertEquals("", ((TextView) first.findViewById(R.id.lv_reply_content)).getText().toString());

		first.findViewById(R.id.btn_reply).performClick();
		assertEquals(View.GONE, first.findViewById(R.id.btn_reply).getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.reply_layout).getVisibility());
		assertTrue(first.findViewById(R.id.lv_reply_content).isEnabled());
	}
}
