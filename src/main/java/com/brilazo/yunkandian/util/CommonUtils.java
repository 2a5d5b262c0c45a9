/*
 * Static helpers for an Android app: dp, sp and pixel conversion, date differences and
 * relative-time labels, bitmap cropping and JPEG encoding, regex checks for phone numbers, e-mail
 * and numbers, masking of phone numbers and e-mail addresses, keyboard show and hide, sharing, APK
 * install and device identifiers. The class keeps no state, so calls can be made in any order.
 * Several public methods only forward to one implementation, such as dpToPx, formatDecimal,
 * isPhoneNumber, urlToFileName, getImei and hideKeyboard. Showing the keyboard is handed to
 * InputShowTask on a one-shot timer, and getImei falls back from the telephony id to the Wi-Fi
 * MAC, then to the build serial.
 */
package com.brilazo.yunkandian.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.member.NewsTagUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
	/**
	 * 返回真实像素 根据手机的分辨率将dip(像素) 的单位 转成为px(像素)
	 */
	public static int dpToPx(Context context, float value) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3dp at
		// density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
		return (int) (value * scale + 0.5f);
	}

	public static int dip2px(Context context, float value) {
		return dpToPx(context, value);
	}

	public static int dp2px(Context context, float value) {
		return dpToPx(context, value);
	}

	public static int dipToPx(Context context, float value) {
		return dpToPx(context, value);
	}

	/**
	 * 将px根据手机的分辨率转成dp
	 */
	public static int pxToDip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Uses the same half-up rounding as dpToPx, but divides by density: 45px at density 3
		// gives 15 + 0.5, which casts to 15.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * sp转换为像素
	 */
	public static int spToPx(Context context, float spValue) {
		// scaledDensity includes the user's font-size setting, so the result changes with that
		// setting as well as with screen density.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	public static int monthsBetween(Date d1, Date d2) {
		Calendar c1 = Calendar.getInstance();
		c1.setTime(d1);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(d2);
		// Counts only month boundaries crossed and ignores the day of month, so the last day of
		// one month to the first of the next gives 1. MONTH is zero-based: November of one year to
		// February of the next gives 12 + (1 - 10) = 3.
		int year = (c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR)) * 12;
		int month = c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH);
		return year + month;
	}

	public static int daysBetween(Date d1, Date d2) {
		// Whole calendar days in the default time zone, time of day ignored; negative when d2
		// precedes d1.
		TimeZone zone = TimeZone.getDefault();
		// Adding the zone offset turns UTC millis into local wall-clock millis before the
		// division, so day numbers change at local midnight. At UTC+8, 23:00 and 01:00 the next
		// morning are two hours apart but give 1.
		long day1 = (d1.getTime() + zone.getOffset(d1.getTime())) / (24 * 60 * 60 * 1000L);
		long day2 = (d2.getTime() + zone.getOffset(d2.getTime())) / (24 * 60 * 60 * 1000L);
		return (int) (day2 - day1);
	}

	/**
	 * 居中截取
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap centerCropSquare(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scaleWidth = ((float) 204) / height;
		matrix.setScale(1, 1);

		int x = 0;
		// Only input wider than tall is cropped. For 300x200, x = 150 - 100 = 50 and width becomes
		// 200, which gives the centered 200x200 square. Portrait or square input comes back at
		// full size, and the identity matrix means no scaling.
		if (width > height) {
			x = width / 2 - height / 2;
			width = height;
		}

		int y = 0;
		Bitmap newbmp = Bitmap.createBitmap(bitmap, x, y, width, height, matrix, false);
		return newbmp;

	}

	public static Bitmap compressThumb(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		matrix.setScale(1, 1);

		int x = 0;
		int mSize = 100;
		// Each side longer than 100 is cut to a centered 100-pixel span, and shorter sides are
		// kept whole. 300x80 gives x = 150 - 50 = 100 and a 100x80 result. Nothing is scaled, so
		// this crops rather than shrinks.
		if (width > mSize) {
			x = width / 2 - mSize / 2;
			width = mSize;
		}
		int y = 0;
		if (height > mSize) {
			y = height / 2 - mSize / 2;
			height = mSize;
		}
		Bitmap newbmp = Bitmap.createBitmap(bitmap, x, y, width, height, matrix, false);

		return newbmp;
	}

	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 85; JPEG has no alpha channel, so transparency is lost in the bytes.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		return out.toByteArray();
	}

	/**
	 * 显示一个自定义的Message Dialog.
	 * 
	 * @param context
	 * @param msg
	 * @return
	 */
	public static AlertDialog createProgressDialog(Context context, String msg) {
		// Inflates the app's message layout and puts msg into its text view. The dialog is only
		// built here, so the caller must show and dismiss it.
		View container = View.inflate(context, R.layout.uikit_msg_dialog, null);
		((TextView) container.findViewById(R.id.msg_dialog_text)).setText(msg);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(container);
		return builder.create();
	}

	public static SpannableString styledText(String text, int color) {
		SpannableString ss = new SpannableString(text);
		ForegroundColorSpan span = new ForegroundColorSpan(color);
		// Colors the whole string. EXCLUSIVE_EXCLUSIVE stops text inserted later at either end
		// from taking on the color.
		ss.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	@SuppressLint("NewApi")
	public static void copyToClipboard(Context context, String data) {
		// ClipData arrived in API 11; older releases only have the plain-text setText call on the
		// clipboard service.
		if (Build.VERSION.SDK_INT >= 11) {
			ClipboardManager cmb = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setPrimaryClip(ClipData.newPlainText(null, data));
		} else {
			ClipboardManager cmb = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(data);

		}
	}

	/**
	 * 保存小数点位数为3位的字符串，将结果保持三位小数点返回。
	 * 
	 * @param value
	 * @return
	 */
	public static String formatDecimal(double value) {
		// The "0.000" pattern always gives three decimals and at least one integer digit: 2.5
		// becomes "2.500", and 0.12345 becomes "0.123" under DecimalFormat's default HALF_EVEN
		// rounding.
		DecimalFormat df = new DecimalFormat("0.000");
		return df.format(value);
	}

	public static String formatAmount(double value) {
		return formatDecimal(value);
	}

	public static String formatMoney(double value) {
		return formatDecimal(value);
	}

	private static String formatFloat(float size) {
		// The ".##" pattern shows at most two decimals and drops a zero integer part and trailing
		// zeros: 0.5 gives ".5", 12.0 gives "12" and 1.256 gives "1.26".
		DecimalFormat fileSizeFormat = new DecimalFormat(".##");
		String result = fileSizeFormat.format(size);
		return result;
	}

	public static String formatSize(long size) {
		String ret;
		// The smallest unit is KB, and each step divides by 1024. For example, 512 bytes gives
		// ".5KB", 1536 KB gives "1.5MB", and anything from 1024 MB up is shown in GB.
		float sizeKb = ((float) size) * 1 / 1024;
		if (sizeKb < 1024) {
			ret = formatFloat(sizeKb) + "KB";

		} else {
			float sizeMb = sizeKb / 1024;
			if (sizeMb < 1024) {
				ret = formatFloat(sizeMb) + "MB";
			} else {
				float sizeGb = sizeMb / 1024;
				ret = formatFloat(sizeGb) + "GB";
			}
		}
		return ret;
	}

	public static boolean isPhoneNumber(String mobiles) {
		// matches() needs the whole string to fit: eleven characters, a leading 1, a second
		// character from the bracketed class, then nine digits.
		Pattern p = Pattern.compile("1[3|4|5|7|8|9][0-9]{9}");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	public static boolean isMobileNumber(String mobiles) {
		return isPhoneNumber(mobiles);
	}

	public static boolean isNumeric(String like) {
		// The whole string must be one or more ASCII digits, so the empty string, a sign or a
		// decimal point all fail.
		Pattern p = Pattern.compile("[0-9]+");
		Matcher m = p.matcher(like);
		return m.matches();
	}

	/**
	 * 密码过于简单：全是同一个字符，或逐位递增/递减（如111111、123456、654321、abcdef）
	 */
	public static boolean isWeakPassword(String password) {
		// Each flag stays true only while every neighboring pair has that difference, so "123456"
		// keeps up and "aaaa" keeps same. Strings of length 0 or 1 skip the loop and come back as
		// weak.
		boolean same = true, up = true, down = true;
		for (int i = 1; i < password.length(); i++) {
			int diff = password.charAt(i) - password.charAt(i - 1);
			same &= diff == 0;
			up &= diff == 1;
			down &= diff == -1;
		}
		return same || up || down;
	}

	/**
	 * 保存的频道名是否还是现有的频道
	 */
	public static boolean isValidTag(String tag) {
		// Exact, case-sensitive membership test in NewsTagUtil.defaultTags.
		return Arrays.asList(NewsTagUtil.defaultTags).contains(tag);
	}

	public static boolean isDecimal(String like) {
		// Accepts an optional minus sign with digits and an optional fraction, or a fraction with
		// a leading dot. An optional exponent and an optional d/D suffix may follow, so "-12.5",
		// ".5", "3e10" and "2.0d" pass, while "+1" fails.
		Pattern p = Pattern.compile("(^[-]?\\d+(\\.\\d*)?|\\.\\d+)([eE][-+]?\\d+)?[dD]?$");
		Matcher m = p.matcher(like);
		return m.matches();
	}

	/**
	 * 验证E-mail地址的格式.
	 * 
	 * @param email邮件地址.
	 * @return 格式无效返回false，有效返回true.
	 */
	public static boolean isEmail(String email) {
		// The local part is word characters, hyphens and dots. The domain is either dotted labels
		// or a bracketed first three IP octets, followed by 2–4 letters or 1–3 digits and an
		// optional closing bracket.
		Pattern p = Pattern.compile("^([\\w-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([\\w-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
		Matcher m = p.matcher(email);
		return m.matches();
	}

	public static boolean isChineseChar(String like) {
		// Matches exactly one character in U+4E00–U+9FA5, so any longer input returns false;
		// isChinese calls it once per character.
		Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
		Matcher m = p.matcher(like);
		return m.matches();
	}

	public static boolean isChinese(String like) {
		// Empty or null input returns false. Otherwise the result is true only if every char is in
		// the ideograph range, so mixed text such as a Chinese name with a digit fails.
		if (TextUtils.isEmpty(like)) {
			return false;
		} else {
			char x[] = like.toCharArray();
			for (char y : x) {
				if (!isChineseChar(String.valueOf(y))) {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Sums file lengths recursively. A path that names a plain file returns that file's own
	 * length, and a missing path returns 0.
	 */
	public static long getDirSize(String dirPath) {
		long size = 0;
		File root = new File(dirPath);
		if (root.exists()) {
			if (root.isFile()) {
				size = root.length();
			} else {
				for (File f : root.listFiles()) {
					if (f.isDirectory()) {
						size += getDirSize(f.getAbsolutePath());
					} else {
						size += f.length();
					}
				}
			}
		}
		return size;
	}

	/**
	 * 弹出自动虚拟键盘
	 */
	public static void showKeyboardDelayed(Context context, View view) {
		// Each call creates its own Timer, which runs the task once after 300 ms on the timer's
		// thread. The finally block cancels the timer so that thread ends even if showing the
		// keyboard throws.
		final Timer timer = new Timer();
		final InputShowTask task = new InputShowTask(context, view);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					timer.cancel();
				}
			}
		}, 300);
	}

	public static void showSoftInput(Context context, View view) {
		showKeyboardDelayed(context, view);
	}

	/**
	 * 让输入框获得焦点（组合控件由其中的输入框获得）
	 */
	public static void requestFocus(Context context, View view) {
		view.requestFocus();
	}

	/**
	 * 动态隐藏软键盘
	 * 
	 * @param context
	 * @param t
	 */
	public static void hideKeyboard(Context context, View t) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A null view, or one not attached to a window, has no window token, so the call returns
		// without doing anything.
		if (t == null || t.getWindowToken() == null)
			return;
		imm.hideSoftInputFromWindow(t.getWindowToken(), 0);
	}

	public static void hideSoftInput(Context context, View view) {
		hideKeyboard(context, view);
	}

	public static void shareText(Context context, String title, String content) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, title);
		share.putExtra(Intent.EXTRA_TEXT, content);

		try {
			// The chooser lists the apps that accept text/plain. If starting it throws, a short
			// failure toast is shown instead.
			context.startActivity(Intent.createChooser(share,
					context.getString(R.string.share_pick)));
		} catch (Exception e) {
			Toast.makeText(context, context.getString(R.string.share_failed),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 判断sd卡是否正常
	 * 
	 * @return
	 */
	public static boolean isExternalStorageAvailable() {
		// True only for MEDIA_MOUNTED, which means mounted with read and write access; a read-only
		// mount reports a different state.
		return (Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 将应用的数据库复制到应用自己的文件目录
	 */
	public static void init(Context context) {
		FileOutputStream out = null;
		FileInputStream in = null;
		try {
			// Any earlier copy is deleted first, so the output always starts from an empty file.
			File file = new File(context.getFilesDir(), "data.db");
			if (file.exists()) {
				file.delete();
			}
			out = new FileOutputStream(file);
			in = new FileInputStream("/data/data/com.brilazo.yunkandian/databases/data.db");
			// Copies in 10 KB chunks until read returns -1. An IOException is printed and
			// swallowed, so the caller gets no sign of a partial or failed copy.
			byte[] buffer = new byte[10240];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes both streams again whatever happened above; closing an already-closed file
			// stream is a no-op.
			try {
				if (out != null) out.close();
			} catch (IOException e) {
			}
			try {
				if (in != null) in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * RecyclerView是否显示在最顶端
	 * 
	 * @param recyclerView
	 * @return
	 */
	public static boolean isAtTop(RecyclerView recyclerView) {

		// With no children laid out, there is nothing to scroll past, so the list counts as at the
		// top.
		if (recyclerView.getChildCount() == 0) {
			return true;
		}
		// 第一个Child的top为0时才可能滚动到顶
		if (recyclerView.getChildAt(0).getTop() == 0) {
			RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			if (layoutManager instanceof LinearLayoutManager) {
				// First looks for a fully visible first item. When none is fully visible
				// (NO_POSITION, for example one item taller than the list), it falls back to the
				// partly visible first item. Any other position ends in false.
				int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
				if (firstVisibleItemPosition == 0) {
					return true;
				} else if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
					int firstVisibleItemPosition2 = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
					return firstVisibleItemPosition2 == 0;
				}
			} else if (layoutManager instanceof StaggeredGridLayoutManager) {
				// Holds one position per span, and any span showing item 0 means the list is at
				// the top. flag stays true only when every span reports NO_POSITION; in that case
				// the positions are fetched again and checked for 0.
				int[] firstVisibleItems = null;
				firstVisibleItems = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(firstVisibleItems);
				boolean flag = true;
				for (int i = 0; i < firstVisibleItems.length; i++) {
					if (firstVisibleItems[i] == 0) {
						return true;
					}
					if (firstVisibleItems[i] != RecyclerView.NO_POSITION) {
						flag = false;
					}
				}
				if (flag) {
					firstVisibleItems = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
					for (int i = 0; i < firstVisibleItems.length; i++) {
						if (firstVisibleItems[i] == 0) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	public static String bytesToString(byte[] bytes) {
		String s = "";
		try {
			// UTF-8 is a charset every Java platform must support, so the empty default is only a
			// fallback for the checked exception.
			s = new String(bytes, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return s;
	}

	/**
	 * 输出请求返回的内容
	 */
	public static void handleBytes(byte[] bytes) {
		// Logs the body, decoded as UTF-8, through the app Logger under the CommonUtils tag.
		Logger.log("CommonUtils", "tree this is result:" + bytesToString(bytes));
	}

	/**
	 * 获取文件名
	 * 
	 * @param url
	 * @return
	 */
	public static String urlToFileName(String url) {
		// Takes the text after the last slash, or the whole string when there is no slash. Each
		// '?' is replaced by the whole URL's hashCode, which may be negative: "a/b.jpg?w=1"
		// becomes "b.jpg", then the hash, then "w=1".
		String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
		if (fileName.contains("?")) {
			fileName = fileName.replace("?", "" + url.hashCode());
		}
		return fileName;
	}

	public static String toFileName(String url) {
		return urlToFileName(url);
	}

	public static String urlToPath(String url) {
		return urlToFileName(url);
	}

	/**
	 * 获取imei
	 * 
	 * @param context
	 * @return
	 */
	public static String getImei(Context context) {
		// Tries the telephony device id first, and a SecurityException (missing permission) leaves
		// the id empty. Next come the Wi-Fi MAC and then Build.SERIAL, with any exception there
		// printed and skipped. If all are empty, a fixed string's hashCode is used, so every such
		// device returns the same value.
		String android_id = "";
		try {
			android_id = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
		}
		try {
			if (TextUtils.isEmpty(android_id)) {
				android_id = getWifiMacAddress(context);
				if (TextUtils.isEmpty(android_id)) {
					android_id = getSerialNumber(context);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(android_id)) {
			android_id = "" + "weizhaung".hashCode();
		}
		return android_id;
	}

	public static String getDeviceId(Context context) {
		return getImei(context);
	}

	/**
	 * 本地加密用的密钥：设备号
	 */
	public static String getKey(Context context) {
		// Returns the same value as getImei, so data encrypted with this key can only be read back
		// while that fallback chain yields the same identifier.
		return getImei(context);
	}

	@SuppressLint("NewApi")
	public static String getSerialNumber(Context context) {
		// Build.SERIAL exists from API 9; earlier releases return empty, which lets getImei fall
		// through to its fixed value.
		if (Build.VERSION.SDK_INT >= 9) {
			return Build.SERIAL;
		} else {
			return "";
		}
	}

	/**
	 * 获取wifi的mac地址
	 * 
	 * @param context
	 * @return
	 */
	public static String getWifiMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// Returns what the platform reports for the current connection, possibly null; getImei
		// treats null the same as empty.
		return info.getMacAddress();
	}

	/**
	 * 格式化时间戳
	 * 
	 * @param time
	 * @param isTenLength 是否为10位
	 * @return
	 */
	public static String formatDateTime(long time, boolean isTenLength) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Ten-digit timestamps are seconds and are multiplied by 1000; otherwise time is taken as
		// milliseconds. Output uses the default time zone.
		if (isTenLength) {
			time = time * 1000;
		}
		return sdf.format(new Date(time));
	}

	/**
	 * 格式化时间戳
	 * 
	 * 时间差在一天内显示为几小时前、今天、几分钟前或刚刚，在两天内显示为昨天，两天以上转化为yyyy-MM-dd的格式
	 * 
	 * @param time
	 * @param isTenLength
	 *            是否为10位
	 * @return
	 */
	@Deprecated
	public static String formatDate(long time, boolean isTenLength) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		if (isTenLength) {
			time = time * 1000;
		}
		long now = System.currentTimeMillis();
		long diff = now - time;
		String show = "";
		// Buckets by elapsed time. Under 1 minute gives "刚刚", under 1 hour "N分钟前", 1–5 hours
		// "N小时前", 6–23 hours "今天", 24–47 hours "昨天", and anything older the date. A 7-hour-old
		// time shows "今天" even if it fell on the previous calendar day. A future time always gives
		// "刚刚".
		if (diff < 1000l * 60 * 60 * 24 * 2) {
			if (diff < 1000l * 60 * 60 * 24 * 1) {
				if (diff / (1000 * 60 * 60) < 6
						& (diff / (1000 * 60 * 60) > 0)) {
					show = diff / (1000 * 60 * 60) + "小时前";
				} else {
					if (diff / (1000 * 60 * 60) >= 6) {
						show = "今天";
					} else {
						if ((diff / (1000 * 60)) > 0) {
							show = (diff / (1000 * 60)) + "分钟前";
						} else {
							show = "刚刚";
						}
					}
				}
			} else {
				show = "昨天";
			}
		} else {
			show = sdf.format(new Date(time));
		}
		return show;
	}

	/**
	 * 将时间戳转换为 multiple years time ago格式
	 * 
	 * @param timestamp
	 * @param isTenLength
	 * @return
	 */
	public static String formatTime(long timestamp, boolean isTenLength) {

		long tmp;
		if (isTenLength) {
			tmp = timestamp * 1000;
		} else {
			tmp = timestamp;
		}
		long now = System.currentTimeMillis();
		long diff = now - tmp;
		// Works in whole seconds with 365-day years and 30-day months, and the largest nonzero
		// unit wins: 40 days gives "1月前" and 400 days "1年前". A future timestamp makes diff
		// negative, so every quotient is at most 0 and the result is "刚刚".
		diff /= 1000;
		String show = null;

		if (diff / (86400 * 365) > 0) {
			show = (diff / (86400 * 365)) + "年前";
		} else {
			if (diff / (86400 * 30) > 0) {
				show = (diff / (86400 * 30)) + "月前";
			} else {
				if (diff / (86400) > 0) {
					show = (diff / (86400)) + "天前";
				} else {
					if (diff / 3600 > 0) {
						show = (diff / 3600) + "小时前";
					} else {
						if (diff / (60) > 0) {
							show = (diff / (60)) + "分钟前";
						} else {
							show = "刚刚";
						}
					}
				}
			}
		}
		return show;
	}

	/**
	 * 获取本软件的版本
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		// Returns "v" plus the manifest versionName, or "v1.0" if the package lookup throws.
		String versionName = "v1.0";
		try {
			String pkName = context.getPackageName();
			versionName = "v"
					+ context.getPackageManager().getPackageInfo(pkName, 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAG", "tree this is :"+e.toString());
			return versionName;
		}
		return versionName;
	}

	/**
	 * 安装下载下来apk.
	 * 
	 * @param context
	 * @param apkAbsolutePath
	 */
	public static void installApk(Context context, String apkAbsolutePath) {
		// Tries an explicit intent to the platform installer activity first. If that throws, it
		// uses the generic VIEW intent with the APK MIME type, first for a result and then through
		// plain startActivity. Both result requests use code 100. A context that is not an
		// Activity fails the cast and reaches the last call, which mainIntent's
		// FLAG_ACTIVITY_NEW_TASK allows.
		Intent mainIntent = new Intent("android.intent.action.VIEW");
		Uri uri = Uri.fromFile(new File(apkAbsolutePath));
		mainIntent.setDataAndType(uri, "application/vnd.android.package-archive");
		mainIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Intent intent = new Intent();
		intent.setClassName("com.android.packageinstaller",
				"com.android.packageinstaller.PackageInstallerActivity");
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		try {
			((Activity) context).startActivityForResult(intent, 100);
			Logger.log("star", "installDownload~~~~~~~~~~~~~~~~~~~");
		} catch (Exception e) {
			Logger.log("tag", "have a catch exception" + e.toString());
			try {
				((Activity) context).startActivityForResult(mainIntent, 100);

			} catch (Exception e1) {
				Logger.log("tag", "have a catch exception2" + e.toString());
				context.startActivity(mainIntent);
			}
		}
	}

	/**
	 * 手机号码中间添加*.
	 * 
	 * @param phone 要截取的内容，保留前3位和第9到11位
	 * @return
	 */
	public static String maskPhone(String phone) {
		if (!TextUtils.isEmpty(phone)) {
			// Keeps indices 0–2 and 8–10 with five stars between them: "13812345678" becomes
			// "138*****678". Non-empty input must have at least 11 characters or substring throws,
			// while null and empty input are returned unchanged.
			phone = phone.substring(0, 3) + "*****" + phone.substring(8, 11);
		}
		return phone;
	}

	/**
	 * 手机/邮箱
	 * 
	 * @param content
	 * @return
	 */
	public static String formatMobile(String content) {
		if (TextUtils.isEmpty(content)) {
			return "";
		} else if (isPhoneNumber(content)) {
			return content.substring(0, 3) + "*****" + content.substring(8, 11);
		} else if (isEmail(content) && content.indexOf("@") > 1) {
			String headText = content.substring(0, 1);
			int index = content.indexOf("@");
			// Only reached when the local part has at least two characters, so this substring is valid.
			String temp = content.substring(1, index - 1);
			int length = temp.length();
			StringBuilder stars = new StringBuilder();
			// 向上取整
			float cell = length / 2f;
			int size = (int) Math.ceil(cell);
			for (int i = 0; i < size; i++) {
				stars.append("*");
			}
			content = headText + stars + content.substring(index - 1, content.length());
		}
		return content;
	}

	/**
	 * 去掉个位，向零取整到十位
	 * 
	 * @param d
	 * @return
	 */
	public static int toInt(double d) {
		// d % 10 keeps the sign of d, so both signs move toward zero: 57.0 gives 57 - 7 = 50, and
		// -57.0 gives -57 - (-7) = -50.
		return (int) (d - d % 10);
	}

	/**
	 * 获取状态栏的高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getStatusBarHeight(Context context) {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0, statusBarHeight = 0;
		try {
			// Reads the status_bar_height resource id by reflection on the internal R$dimen class,
			// then converts it to pixels. Any failure along the way is printed and 0 is returned.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}
}
