/*
 * Walks through store registration from the login screen. The phone screen takes the phone number,
 * an SMS code read by reflection from the activity's captchaCode field, and a password. The
 * company screen takes five text fields, and the store screen takes five document photos. Each
 * screen hands over to the next through doNext, and a successful submit finishes all three. The
 * main test fills one slot from the camera and the others from the gallery, then submits against
 * an HTML answer and then against the backend, and logs in with the new account. The other tests
 * check each field's error message and the SMS button's countdown.
 */
package com.elsavia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elsavia.service.activity.EnterActivity;
import com.elsavia.service.activity.EnterEntActivity;
import com.elsavia.service.activity.EnterStoreActivity;
import com.elsavia.service.activity.EnterSuccessActivity;
import com.elsavia.service.activity.LoginActivity;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Job 4, registering a store: phone and SMS code, company details, five document photos, submit. */
public class RegisterStoreTest extends PhotoHost {
	/**
	 * PHONE is both the registered number and the later login name; each slot gets its own colour,
	 * so each photo can be checked by one pixel.
	 */
	static final String PHONE = "13912345678";
	static final int[] COLORS = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN };

	static EnterActivity enter() {
		// doEnter is called directly on the login screen, with no click, to open the phone screen.
		launch(LoginActivity.class).doEnter(null);
		return next(EnterActivity.class);
	}

	/** Asks for the SMS code and gives the code the message brings. */
	static String smsCode(EnterActivity enter) {
		type(enter, R.id.username, PHONE);
		assertEquals("验证码已发送，请注意查收", toastAfter(() -> enter.findViewById(R.id.btn_captcha).performClick()));
		// The code is read from the activity's captchaCode field; renaming that field breaks every
		// test here.
		return ReflectionHelpers.getField(enter, "captchaCode");
	}

	/**
	 * Licence and id are parameters because the validation test passes short or wrong-length
	 * values.
	 */
	static void company(EnterEntActivity ent, String licence, String id) {
		type(ent, R.id.ent_name, "山泉水站");
		type(ent, R.id.ent_number, licence);
		type(ent, R.id.ent_username, "李四");
		type(ent, R.id.ent_tel, "13700000000");
		type(ent, R.id.ent_no, id);
	}

	static View slot(EnterStoreActivity store, int i) {
		// Slot i is the i-th child of content_ll, so the slot order in the layout matters.
		return ((LinearLayout) store.findViewById(R.id.content_ll)).getChildAt(i);
	}

	@Test
	public void newStoreRegistersWithFivePhotosAndCanLogIn() throws Exception {
		EnterActivity enter = enter();
		String code = smsCode(enter);
		type(enter, R.id.captcha, code);
		type(enter, R.id.pwd, "abc123");
		enter.doNext(null);
		EnterEntActivity ent = next(EnterEntActivity.class);
		company(ent, "110000000000001", "110101199001011234");
		ent.doNext(null);
		EnterStoreActivity store = next(EnterStoreActivity.class);

		// each slot shows its own default picture
		idleUntil("the default pictures", () -> {
			for (int i = 0; i < 5; i++) {
				if (!(((ImageView) slot(store, i).findViewById(R.id.default_img)).getDrawable() instanceof BitmapDrawable)) {
					return false;
				}
			}
			return true;
		});
		Set<Integer> defaults = new HashSet<>();
		for (int i = 0; i < 5; i++) {
			ImageView shown = (ImageView) slot(store, i).findViewById(R.id.default_img);
			defaults.add(((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(8, 8));
		}
		// Five distinct pixel values at (8, 8) show that each slot has its own default picture.
		assertEquals(5, defaults.size());

		for (int i = 0; i < 5; i++) {
			// Before the fifth photo, four of five are not enough: submit refuses with 资料请上传完整.
			if (i == 4) {
				assertEquals("资料请上传完整", toastAfter(() -> store.doSubmit(null)));
			}
			View slot = slot(store, i).findViewById(R.id.camera_fl);
			// Slot 2 takes the camera path; the others take the gallery.
			pickPhoto(store, slot, i == 2, COLORS[i]);
			ImageView photo = (ImageView) slot.findViewById(R.id.lv_image);
			idleUntil("the photo in its slot", () -> photo.getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, slot.findViewById(R.id.camera_content_fl).getVisibility());
			// The picked picture is 8 by 8 of one colour, so pixel (4, 4) must equal that slot's
			// colour.
			assertEquals(COLORS[i], ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(4, 4));
		}
		// Points the requests at a server answering an HTML page, so submit toasts 注册失败 and the
		// screen stays open.
		System.setProperty("service.base.url", answering("text/html", "<html>维护中</html>".getBytes(StandardCharsets.UTF_8),
				new CountDownLatch(0), new AtomicInteger()));
		assertEquals("注册失败", toastAfter(() -> store.doSubmit(null)));
		assertFalse(store.isFinishing());
		// Restores the backend, so the second submit succeeds and finishes all three screens.
		System.setProperty("service.base.url", backend.url());
		assertEquals("注册成功", toastAfter(() -> store.doSubmit(null)));
		next(EnterSuccessActivity.class);
		assertTrue(enter.isFinishing() && ent.isFinishing() && store.isFinishing());

		login(PHONE, "abc123", false);
		// The new account logs in with PHONE and the password, and its name is the company name
		// typed.
		assertEquals("山泉水站", SoftApplication.currentUser.getName());
	}

	@Test
	public void phoneScreenChecksCodePhoneAndPasswordAndCountsDown() {
		EnterActivity enter = enter();
		Button codeButton = (Button) enter.findViewById(R.id.btn_captcha);
		// The code button stays disabled for a 10-digit number and enables for 11 digits; after
		// sending it counts down, ending in 秒, and is disabled again.
		assertFalse(codeButton.isEnabled());
		type(enter, R.id.username, "1391234567");
		assertFalse(codeButton.isEnabled());
		String code = smsCode(enter);
		assertFalse(codeButton.isEnabled());
		assertTrue(codeButton.getText().toString().endsWith("秒"));

		// Checks come in order: code, then phone (one starting with 2 is refused), then password
		// length (5 characters is below the 6 to 20 range).
		type(enter, R.id.captcha, "x" + code);
		assertEquals("请填写正确的验证码", toastAfter(() -> enter.doNext(null)));
		type(enter, R.id.captcha, code);
		type(enter, R.id.username, "23912345678");
		assertEquals("请填写正确的手机号", toastAfter(() -> enter.doNext(null)));
		type(enter, R.id.username, PHONE);
		type(enter, R.id.pwd, "abc12");
		assertEquals("请输入6到20位密码", toastAfter(() -> enter.doNext(null)));

		// Once two minutes have passed, the countdown is over: the button reads 短信验证 again and is
		// enabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
		assertEquals("短信验证", codeButton.getText().toString());
		assertTrue(codeButton.isEnabled());
	}

	@Test
	public void companyScreenChecksEachField() {
		EnterActivity enter = enter();
		type(enter, R.id.captcha, smsCode(enter));
		type(enter, R.id.pwd, "abc123");
		enter.doNext(null);
		EnterEntActivity ent = next(EnterEntActivity.class);
		assertEquals("请填写店铺或者公司名称", toastAfter(() -> ent.doNext(null)));
		// A 14-digit licence is refused; 15 digits pass.
		company(ent, "11000000000000", "110101900101123");
		assertEquals("请填写营业执照号 15位", toastAfter(() -> ent.doNext(null)));
		type(ent, R.id.ent_number, "110000000000001");
		// A name of only a space counts as empty.
		type(ent, R.id.ent_username, " ");
		assertEquals("请填写法人名称", toastAfter(() -> ent.doNext(null)));
		type(ent, R.id.ent_username, "李四");
		type(ent, R.id.ent_tel, "1370000000");
		assertEquals("请填写正确的手机号", toastAfter(() -> ent.doNext(null)));
		type(ent, R.id.ent_tel, "13700000000");
		// A 16-digit id is refused; 15 digits pass here, and 18 digits pass in the main test.
		type(ent, R.id.ent_no, "1101011990010112");
		assertEquals("请填写正确的身份证号", toastAfter(() -> ent.doNext(null)));
		type(ent, R.id.ent_no, "110101900101123");
		ent.doNext(null);
		next(EnterStoreActivity.class);
	}
}
