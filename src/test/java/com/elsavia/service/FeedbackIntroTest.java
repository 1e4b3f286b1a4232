/*
 * Checks the feedback screen reached from the More tab and the store intro screen reached from the
 * Mine tab, each after a seller login. Feedback is judged by the toast, by whether the screen
 * finishes, and by what the backend really stored. The cases are a blank submit, an unreadable
 * reply, and a garbage collection while the reply is pending. The intro test loads the seeded
 * text, refuses a blank one, saves a new one, and reopens the screen to see it come back.
 */
package com.elsavia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elsavia.service.activity.FeedBackActivity;
import com.elsavia.service.activity.MoreActivity;
import com.elsavia.service.activity.PersonalCenterActivity;
import com.elsavia.service.activity.StoreInfoActivity;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import backend.StoreBackend;

/** Job 14, feedback from the More tab, and job 11, the store intro from the Mine tab. */
public class FeedbackIntroTest extends AppHost {

	@SuppressWarnings("unchecked")
	private List<Map<String, String>> feedbackOnBackend() throws Exception {
		// Reads the backend's private db field, then that object's feedback field, both by
		// reflection, so it throws if either field is renamed.
		Field db = StoreBackend.class.getDeclaredField("db");
		db.setAccessible(true);
		Field feedback = db.get(backend).getClass().getDeclaredField("feedback");
		feedback.setAccessible(true);
		return (List<Map<String, String>>) feedback.get(db.get(backend));
	}

	private static FeedBackActivity feedbackScreen() {
		login("seller01", "123456", false);
		// MoreActivity is launched directly with a type extra of 3 rather than through the tabs,
		// and doFeedBack(null) starts the feedback screen, which next() waits for and builds.
		launch(MoreActivity.class, new Intent(app(), MoreActivity.class).putExtra("type", 3)).doFeedBack(null);
		return next(FeedBackActivity.class);
	}

	@Test
	public void feedbackReachesBackendAndCloses() throws Exception {
		FeedBackActivity feedback = feedbackScreen();
		assertEquals("请输入你的意见", toastAfter(() -> feedback.doSubmit(null)));
		// A blank submit must stop before any request is made, so nothing reaches the backend
		// list.
		assertTrue(feedbackOnBackend().isEmpty());

		type(feedback, R.id.content, "送水很快");
		assertEquals("提交成功", toastAfter(() -> feedback.doSubmit(null)));
		assertTrue(feedback.isFinishing());
		assertEquals("送水很快", feedbackOnBackend().get(0).get("content"));
		// 1001 is seller01's user ID, the same one LoginTest finds saved after this login.
		assertEquals("1001", feedbackOnBackend().get(0).get("userId"));
	}

	@Test
	public void unreadableReplyToastsFailureAndStays() throws Exception {
		FeedBackActivity feedback = feedbackScreen();
		type(feedback, R.id.content, "送水很快");
		// The base URL now points at a server that answers with HTML, and its latch of zero lets
		// the reply come at once, but the reply cannot be read, so the screen must toast failure
		// and stay open.
		System.setProperty("service.base.url", answering("text/html", "<html>维护中</html>".getBytes(StandardCharsets.UTF_8),
				new CountDownLatch(0), new AtomicInteger()));
		assertEquals("提交失败，请稍候重试", toastAfter(() -> feedback.doSubmit(null)));
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void replyIsHandledEvenAfterACollection() {
		// the HTTP client's handler keeps a reply's handler only weakly, so a collection before the
		// main thread handles the reply must not lose it
		FeedBackActivity feedback = feedbackScreen();
		type(feedback, R.id.content, "送水很快");
		feedback.doSubmit(null);
		// For up to 15 seconds the loop forces collections between main-thread runs and stops
		// early once the screen finishes; if the reply were lost, the assertion after the loop
		// would fail.
		long end = System.currentTimeMillis() + 15000;
		while (!feedback.isFinishing() && System.currentTimeMillis() < end) {
			sleep(50);
			System.gc();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void storeIntroLoadsAndIsUpdated() {
		login("seller01", "123456", false);
		PersonalCenterActivity mine = launch(PersonalCenterActivity.class,
				new Intent(app(), PersonalCenterActivity.class).putExtra("type", 2));
		mine.doStoreInfo(null);
		StoreInfoActivity intro = next(StoreInfoActivity.class);
		idleUntil("the intro", () -> text(intro, R.id.content).length() > 0);
		assertEquals("清泉水站，专注桶装水配送十年，市区一小时送达。", text(intro, R.id.content));

		type(intro, R.id.content, "");
		assertEquals("请填写商家简介", toastAfter(() -> intro.doSubmit(null)));
		type(intro, R.id.content, "新简介：全天送水");
		intro.doSubmit(null);
		idleUntil("going back", intro::isFinishing);

		mine.doStoreInfo(null);
		StoreInfoActivity again = next(StoreInfoActivity.class);
		idleUntil("the intro", () -> text(again, R.id.content).length() > 0);
		assertEquals("新简介：全天送水", text(again, R.id.content));
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
