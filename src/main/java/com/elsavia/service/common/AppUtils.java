/*
 * Static helpers shared across the app: dp conversion, version lookup, keyboard and toast
 * handling, input checks, number and price formatting, cache folder and URL building, and Java
 * serialization to Base64 text. serialize and deserialize work as a pair. getCurrentUser restores
 * the logged-in user from the "loginInfo" preferences into the shared SoftApplication.currentUser
 * field, and TokenUpdateCallback writes that user back with serialize. Most helpers catch failures
 * and return a fallback such as "", 0 or null.
 */
package com.elsavia.service.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Vibrator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.elsavia.service.SoftApplication;
import com.elsavia.service.entity.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 应用工具类集合
 * 
 */
public class AppUtils {

	/**
	 * 将dp转换为与之相等的px(用于不同分辨率下尺寸自适应)
	 * 
	 * @param context
	 *            应用上下文对象
	 * @param dipValue
	 *            dp
	 * @return int px
	 */
	public static int dpToPx(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest integer: 15dp at
		// density 1.5 gives 22.5 + 0.5 = 23.0, so 23 px.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 获取外部存储路径
	 * 
	 * @return
	 */
	public static File getExternalStorageDir() {
		return new File(Environment.getExternalStorageDirectory().getPath());
	}

	/**
	 * 获取应用当前版本号
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppVersionName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}

	/**
	 * 将对象转换为字符串
	 * 
	 * @param obj
	 * @return
	 */
	public static String toSafeString(Object obj) {
		if (obj == null)
			return "";

		String str = String.valueOf(obj);

		if (str.equals("") || str.equals("null"))
			return "";

		return str;
	}

	/**
	 * 关闭软件盘
	 * 
	 * @param act
	 */
	public static void hideKeyboard(Activity act) {
		hideKeyboard(act, null);
	}

	/**
	 * 关闭所有输入窗口
	 * 
	 * @param act
	 * @param et
	 */
	public static void hideKeyboard(Activity act, EditText et) {
		// If no view has focus, getCurrentFocus returns null and the exception is caught and
		// printed, so the given field is still handled below.
		try {
			InputMethodManager inputManager = (InputMethodManager) act
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(act.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (et != null) {
			try {
				InputMethodManager inputManager = (InputMethodManager) act
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// An unfocusable field can't take focus back and reopen the keyboard, and it stays that
		// way until a caller makes it focusable again.
		if (et != null)
			et.setFocusable(false);
	}

	/**
	 * 显示短时间提示 Toast
	 * 
	 * @param message
	 */
	public static void showToast(Context context, String message) {
		if (ValidateUtils.isBlank(message))
			return;

		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 验证手机号码
	 * 
	 * @param phone
	 * @return
	 */
	public static boolean isValidPhone(String phone) {
		// Matches exactly 11 digits where the first is 1 and the second is 2 to 9: 13912345678
		// matches, while 10912345678 or any 12-digit number does not.
		Pattern pattern = Pattern.compile("^[1][2-9][0-9]{9}$");
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}

	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}

	/**
	 * 将对象序列化
	 * 
	 * @param obj
	 * @return
	 */
	public static String serialize(Object obj) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		String serStr = "";

		try {
			// obj must be Serializable; otherwise the IOException is caught and "" is returned.
			// Base64 turns the bytes into text that fits in a preference string.
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			serStr = new String(Base64Coder.encode(bos.toByteArray()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return serStr;
	}

	/**
	 * 验证用户名是否有效
	 * 
	 * @param username
	 * @return
	 */
	public static boolean isValidUsername(String username) {
		// Allows 6 to 20 letters, digits or underscores: "user_01" passes, while "abc" and
		// "user-01" fail.
		Pattern pattern = Pattern.compile("^[a-zA-Z0-9_]{6,20}$");
		Matcher matcher = pattern.matcher(username);
		return matcher.matches();
	}

	public static int toInt(Object obj) {
		// Parsing through Double accepts decimal text and truncates toward zero: "3.7" gives 3 and
		// "-3.7" gives -3. Null gives 0, and non-numeric text throws NumberFormatException.
		return obj == null ? 0 : Double.valueOf(String.valueOf(obj)).intValue();
	}

	/**
	 * 将序列化字符串反序列化
	 * 
	 * @param serStr
	 * @return
	 */
	public static Object deserialize(String serStr) {
		// Reverses serialize. Any stream or class-resolution failure is printed and null is
		// returned, so callers must expect null.
		byte[] tmpByte = Base64Coder.decode(serStr);
		ByteArrayInputStream bis = new ByteArrayInputStream(tmpByte);
		ObjectInputStream ois;
		try {
			ois = new ObjectInputStream(bis);
			try {
				return ois.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 判断应用程序是否运行在前台
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static boolean isAppInForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am
				.getRunningTasks(1);
		if (!runningTaskInfos.isEmpty()) {
			ComponentName cn = runningTaskInfos.get(0).topActivity;
			if (cn.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取应用缓存目录
	 * 
	 * @param context
	 * @return
	 */
	public static String getCacheFolder(Context context) {
		String cachePath;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			cachePath = getExternalStorageDir().getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		// When external storage is mounted the folder goes under its root, otherwise under the
		// app's internal cache directory. The returned path ends in a separator so a file name can
		// be appended directly.
		File file = new File(cachePath + File.separator + "LSSCache");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getPath() + File.separator;
	}

	/**
	 * 格式化价格
	 * 
	 * @param price
	 * @return
	 */
	public static String formatPrice(Object price) {
		if (price == null)
			return "";

		String result = "";

		try {
			Double val = Double.valueOf(String.valueOf(price));
			// Non-numeric input leaves result as "". 1234.5 formats as "¥1,234.5元", 1234.567 as
			// "¥1,234.57元", and 10.00 as "¥10元", because the optional digits drop trailing zeros.
			result = "¥" + new DecimalFormat("#,###.##").format(val) + "元";
		} catch (NumberFormatException e) {

		}

		return result;
	}

	/**
	 * 生成指定路径的绝对地址（服务端地址可由系统属性 service.base.url 指定）
	 * 
	 * @param url
	 * @return
	 */
	public static String buildUrl(String url) {
		return System.getProperty("service.base.url", "https://www.service.example") + url;
	}

	/**
	 * 震动2秒
	 * 
	 * @param act
	 */
	public static void vibrate(Context act) {
		Vibrator v = (Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE);
		// The values alternate off and on times in ms: wait 500, vibrate 300, pause 500, vibrate
		// 300, pause 500, about 2.1 s in total. -1 plays the pattern once.
		long[] pattern = { 500, 300, 500, 300, 500 };
		v.vibrate(pattern, -1);
	}

	/**
	 * Lazily loads the user from the "userInfo" entry that TokenUpdateCallback writes. With no
	 * entry, or when deserialization fails, null is returned and nothing is cached, so the next
	 * call reads the preferences again.
	 */
	public static UserInfo getCurrentUser(Context context) {
		if(SoftApplication.currentUser == null){
			// 初始化当前登录用户
			SharedPreferences prefs = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
			if (prefs.contains("userInfo"))
				SoftApplication.currentUser = (UserInfo) AppUtils.deserialize(prefs.getString("userInfo", ""));
		}
		
		return SoftApplication.currentUser;
	}
	
}
