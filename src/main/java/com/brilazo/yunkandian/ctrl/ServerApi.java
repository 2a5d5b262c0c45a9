/*
 * Holds the server endpoint strings and on-device storage paths, plus blocking HTTP helpers that
 * the rest of the app calls. Every endpoint is composed from one of three hosts: the main API, the
 * comment service or the download site. fetchText and postMultipartForStatus attach the login
 * session by reading cookies kept as hex strings in SharedPreferences, decoding them through
 * loadCookies, parseCookie and hexToBytes; postMultipartForLastModified sends no cookies.
 * downloadImageWithSize and downloadFile stream a URL into a file, and the former then measures
 * the saved image with getImageSize. The three HttpURLConnection methods block the calling thread
 * until they get a reply or hit their 5-second timeouts.
 */
package com.brilazo.yunkandian.ctrl;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.loopj.android.http.SerializableCookie;
import com.brilazo.yunkandian.net.CacheHttpClient;
import com.brilazo.yunkandian.net.CachePolicy;
import com.brilazo.yunkandian.net.HttpResponse;
import com.brilazo.yunkandian.util.CommonUtils;
import com.squareup.okhttp.OkHttpClient;

import cz.msebera.android.httpclient.cookie.Cookie;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

public class ServerApi {
	/**
	 * Only the static initializers below read this flag, so assigning it after the class has
	 * loaded changes none of the URLs.
	 */
	public static boolean debugMode = true;
	// The hosts can be pointed elsewhere (e.g. a local stand-in) through Java system properties.
	public static String baseUrl = System.getProperty("yunkandian.baseUrl", debugMode ? "http://www.news-app.example/"
			: "http://www.dev.news-app.example/");
	/**
	 * Serves downloadUrl, downloadAltUrl and downloadShareUrl. Unlike the other two hosts, its
	 * default does not depend on debugMode.
	 */
	static String downloadBaseUrl = System.getProperty("yunkandian.downloadUrl", "http://www.download-site.example/");
	@Deprecated
	public static String articleIndexUrl = baseUrl + "app/article/index";

	/**
	 * Each endpoint string is concatenated once, when the class loads, from the host value at that
	 * moment. Assigning baseUrl later leaves these strings unchanged, but it does change the
	 * cookie domain that loadCookies looks up.
	 */
	public static String rankIndexUrl = baseUrl + "app/rank/index";

	public static String articleDetailUrl = baseUrl + "app/article/detail";
	public static String oauthBindUrl = baseUrl + "app/oauth/bind/";
	public static String oauthSecondBindUrl = baseUrl + "app/oauth/secondbind";
	public static String articleSearchUrl = baseUrl + "app/article/search/";
	public static String smsUrl = baseUrl + "app/sender/sms/";
	/**
	 * 提现验证码（channel=docash）与其他短信验证码同一接口
	 */
	public static String URL_SEND_CODE = smsUrl;
	public static String smsWithoutMobileUrl = baseUrl
			+ "app/sender/smswithoutmobile/";
	public static String regFlowUrl = baseUrl + "app/reg/flow/";
	public static String profileVersion2Url = baseUrl + "app/profile/version2/";
	public static String logoutUrl = baseUrl + "app/logout/i/";
	public static String loginUrl = baseUrl + "app/login/i/";
	public static String feedbackUrl = baseUrl + "app/feedback/index/";
	public static String signConfirmUrl = baseUrl + "app/sign/confirm/";
	public static String signIndexUrl = baseUrl + "app/sign/index/";
	public static String nicknameUrl = baseUrl + "app/profile/nickname/";
	public static String mobileChangeUrl = baseUrl + "app/mobile/change/";
	public static String shareInsertUrl = baseUrl + "app/share/insert/";
	public static String profileUploadUrl = baseUrl + "app/profile/upload/";
	/**
	 * 获取收益明细接口
	 */
	public static String incomeUrl = baseUrl + "app/user/income/";
	public static String moreQaUrl = baseUrl + "app/more/qa";
	/**
	 * 获取收益详情接口
	 */
	public static String incomeDetailUrl = baseUrl + "app/user/incomedetail/";
	public static String articleReadUrl = baseUrl + "app/article/read/";

	/**
	 * 获取文章阅读数
	 */
	public static String articleGetReadUrl = baseUrl + "app/article/getread/";
	public static String articleGetReadByDateUrl = baseUrl
			+ "app/article/getreadbydate/";
	public static String articleGetShareUrl = baseUrl + "app/article/getshare/";
	/**
	 * Same path as shareInsertUrl, built as a separate string.
	 */
	public static String shareInsertAltUrl = baseUrl + "app/share/insert/";
	public static String cashRecordUrl = baseUrl + "app/user/cashrecord";

	/**
	 * 下载页地址
	 */
	public static String downloadUrl = downloadBaseUrl + "m/download.html";
	/*
	 * 提现账户
	 */
	public static String URL_ALIPAY_ACCOUNT = baseUrl + "app/cash/getaccount/";
	public static String URL_DO_CASH = baseUrl + "app/cash/docash/";
	/**
	 * 话费、Q币兑换与支付宝提现同一接口，以target区分
	 */
	public static String exchangeUrl = URL_DO_CASH;
	public static String passwdMobileUrl = baseUrl + "app/passwd/mobile/";
	public static String passwdAmendUrl = baseUrl + "app/passwd/amend";
	public static String getCodeUrl = baseUrl + "app/user/getcode/";
	public static String checkInviteUrl = baseUrl + "app/user/checkinvite";
	public static String referralIncomeUrl = baseUrl
			+ "app/user/referralIncome/";
	public static String bindAlipayUrl = baseUrl + "app/bind/alipay/";
	public static String systemNotifyUrl = baseUrl + "app/more/systemnotify/";
	/**
	 * Same address as downloadUrl.
	 */
	public static String downloadAltUrl = downloadBaseUrl + "m/download.html";
	/**
	 * This string, like the others ending in %s or %d, must go through String.format with one
	 * argument before it is requested.
	 */
	public static String downloadShareUrl = downloadBaseUrl + "download/m/u/%s";
	public static String articleTopicUrl = baseUrl + "app/article/topic";
	public static String hotWordsUrl = baseUrl + "app/article/hotword";
	public static String financeAmountUrl = baseUrl
			+ "app/user/getfinanceamount/";
	public static String notifyUrl = baseUrl + "app/user/getnotify/";

	public static String systemNotifyDetailFormatUrl = baseUrl
			+ "app/more/systemnotifydetail/id/%s";
	public static String adUrl = baseUrl + "app/more/ad";

	/**
	 * These paths are resolved once, at class load. Each ends in a slash, so a file name can be
	 * appended directly, for example imageDirPath + "a.jpg".
	 */
	public static String imageDirPath = Environment
			.getExternalStorageDirectory() + "/yunkandian/img/";
	public static String cacheFilePath = Environment.getExternalStorageDirectory() + "/yunkandian/thumb/";
	public static String rootDirPath = Environment.getExternalStorageDirectory() + "/yunkandian/";
	/**
	 * Picks its default from debugMode the same way baseUrl does, but under its own system
	 * property.
	 */
	static String commentBaseUrl = System.getProperty("yunkandian.commentBaseUrl", ServerApi.debugMode ? "http://c.news-app.example/"
			: "http://c.dev.news-app.example/");
	public static String putCommentUrl = commentBaseUrl + "api/put/comment";
	public static String getCommentUrl = commentBaseUrl + "api/get/comment";
	/**
	 * With debugMode true this follows commentBaseUrl, including any override. Otherwise it is a
	 * fixed address that the property does not affect. The trailing ? lets callers append the
	 * query string directly.
	 */
	public static String commentDeclareUrl = ServerApi.debugMode ? commentBaseUrl
			+ "api/put/CommentDeclare?"
			: "http://c.dev.news-app.example/api/put/CommentDeclare?";
	public static String commentNumUrl = commentBaseUrl
			+ "api/get/getcommentnum/?id=%s";
	/**
	 * %d requires an integer: String.format(myRestoreUrl, 2) ends in ?page=2, while passing a
	 * String throws IllegalFormatConversionException.
	 */
	public static String myRestoreUrl = commentBaseUrl
			+ "api/get/myrestore/?page=%d";
	public static String myCommentUrl = commentBaseUrl
			+ "api/get/mycomment/?page=%d";
	public static String commentDetailUrl = commentBaseUrl
			+ "api/get/commentdetail/?id=%s";
	/**
	 * Same string as systemNotifyDetailFormatUrl.
	 */
	public static String systemNotifyDetailUrl = baseUrl
			+ "app/more/systemnotifydetail/id/%s";
	public static String articleCollectUrl = baseUrl + "app/article/collect/";
	public static String articleCollectionUrl = baseUrl
			+ "app/article/collection";
	/**
	 * 图片收藏与文章收藏同一接口，以showtype=pic区分
	 */
	public static String URL_FAVORITES = articleCollectionUrl;
	public static String pubCategoryUrl = baseUrl
			+ "app/pubarticle/getpubcategory/";
	public static String pubsUrl = baseUrl + "app/pubarticle/getpubs/";

	public static String pubArticleIndexUrl = baseUrl
			+ "app/pubarticle/index/";
	public static String searchPubsUrl = baseUrl + "app/pubarticle/searchpubs/";
	public static String seriesUrl = baseUrl + "app/article/getseries";
	public static String articleRankUrl = baseUrl + "app/article/articlerank/";
	public static String weixinShareRankUrl = baseUrl
			+ "app/rank/weixinappshare";
	public static String weixinReadRankUrl = baseUrl + "app/rank/weixinappread";
	public static String explainUrl = baseUrl + "explain/";
	public static String inviteUrl = baseUrl + "app/user/invite";
	/**
	 * 获取所有频道对应的文章列表
	 */
	public static String articleIndex2Url = baseUrl + "app/article/index2";

	/**
	 * 获取指定频道的文章列表
	 */
	public static String articleIndex2ChannelUrl = baseUrl
			+ "app/article/index2/?channel=%s";
	/**
	 * 获取初始化页面信息的url
	 */
	public static String initPageUrl = baseUrl + "app/more/initpage";
	public static String unreadCommentNumUrl = commentBaseUrl
			+ "api/get/getUnreadCommentNum";

	/**
	 * 获取签到页接口
	 */

	public static String signIndex2Url = baseUrl + "app/sign/index2";

	/**
	 * 获取邀请朋友页面接口
	 */
	public static String myReferralUrl = baseUrl + "app/user/myreferral";

	/**
	 * 获取邀请朋友提现收益接口
	 */
	public static String referralIncome2Url = baseUrl
			+ "app/user/referralincome2";

	/**
	 * 获取任务页接口
	 */
	public static String taskIndexUrl = baseUrl + "app/task/index";

	/**
	 * Returns false for a null context or when there is no active network. Otherwise it reports
	 * isAvailable, which means connectivity is possible and not necessarily established.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean result = false;
		if (context != null) {
			ConnectivityManager conman = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = conman.getActiveNetworkInfo();
			if (info != null) {
				result = info.isAvailable();
			}
		}
		return result;
	}

	public static boolean isWifiAvailable(Context context) {
		boolean result = false;
		if (context != null) {
			ConnectivityManager conman = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Type 1 is ConnectivityManager.TYPE_WIFI, so this asks about Wi-Fi specifically,
			// whether or not it is the active network.
			NetworkInfo info = conman.getNetworkInfo(1);
			if (info != null) {
				result = info.isAvailable();
			}
		}
		return result;
	}

	/**
	 * Sends a GET, which is the HttpURLConnection default, with 5-second timeouts and redirects
	 * not followed, and returns the body decoded as UTF-8. An HTTP error status makes
	 * getInputStream throw, and that IOException reaches the caller like a connection failure. The
	 * context must be non-null because loadCookies reads SharedPreferences from it.
	 */
	public static String fetchText(Context context, String url)
			throws IOException {
		System.out.println(url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		conn.setConnectTimeout(5 * 1000);
		conn.setReadTimeout(5 * 1000);
		conn.setDoInput(true);
		conn.setDoOutput(false);
		conn.setUseCaches(false);
		conn.setInstanceFollowRedirects(false);
		String[] cookies = loadCookies(context);
		// loadCookies always returns three slots, so the header depends only on the session
		// cookie. With all three cookies it reads _umdata=A;_umtcsa=B;PHPSESSID=C, and any missing
		// analytics cookie is left out.
		if (cookies.length == 3 && cookies[2] != null) {
			StringBuffer sb = new StringBuffer();
			if (cookies[0] != null) {
				sb.append("_umdata=" + cookies[0] + ";");
			}
			if (cookies[1] != null) {
				sb.append("_umtcsa=" + cookies[1] + ";");
			}
			sb.append("PHPSESSID=" + cookies[2]);
			conn.setRequestProperty("Cookie", sb.toString());
		}
		InputStream in = null;
		try {
			in = conn.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in,
					"utf-8"));
			String read = "";
			String result = "";
			// Lines are joined without separators, so a body of "a\nb" comes back as "ab".
			while ((read = reader.readLine()) != null) {
				result = result + read;
			}
			return result;
		} finally {
			// The nested finally runs disconnect even if closing the stream throws.
			try {
				if (in != null) {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
		}
	}

	/**
	 * Posts params as multipart text fields, with no cookies attached. On status 200 it returns
	 * the Last-Modified header in epoch milliseconds. Any other status, or any exception, yields 0
	 * because every failure is caught and printed. Keys and values must be Strings; any other type
	 * fails the cast and lands in the catch.
	 */
	public static long postMultipartForLastModified(String url, Map params) {
		long result = 0;
		String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
        String PREFIX = "--", LINEND = "\r\n";
        String MULTIPART_FROM_DATA = "multipart/form-data";
        String CHARSET = "UTF-8";
        
        try {
            URL uri = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            conn.setDoInput(true);// 允许输入
            conn.setDoOutput(true);// 允许输出
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Charsert", "UTF-8");
            conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);
            conn.setRequestMethod("POST");            

            // 组拼文本类型的参数
            StringBuilder sb = new StringBuilder();
            // With boundary B and params {name=1}, each field is written as --B, a
            // Content-Disposition line naming the field, the Content-Type and
            // Content-Transfer-Encoding lines, a blank line, then 1. The body closes with --B--,
            // and every line ends in CRLF. An empty map sends only --B--.
            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINEND);
                sb.append("Content-Disposition: form-data; name=\"" + (String) entry.getKey() + "\"" + LINEND);
                sb.append("Content-Type: text/plain; charset=" + CHARSET + LINEND);
                sb.append("Content-Transfer-Encoding: 8bit" + LINEND);
                sb.append(LINEND);
                sb.append((String) entry.getValue());
                sb.append(LINEND);
            }
            sb.append(PREFIX + BOUNDARY + PREFIX + LINEND);

            DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            outStream.write(sb.toString().getBytes());
            outStream.close();

            if (conn.getResponseCode() == 200)
            {
                // getLastModified returns 0 when the header is absent, the same value a failed
                // request produces.
                result = conn.getLastModified();
                Logger.debug("UrlGet", "tree this is time:" + CommonUtils.formatTime(result, false));
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
	     return result;
	}
	
	/**
	 * Sends the same multipart body as postMultipartForLastModified, but with the session cookies
	 * attached, and reads the reply. On status 200 the result is the boolean status field of the
	 * JSON body. A non-200 status, unparseable JSON, a status key that getBoolean cannot read, a
	 * non-String param or an I/O failure all end in false.
	 */
	public static boolean postMultipartForStatus(Context context,
			String url, Map params) {
		boolean result = false;
		String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
		String PREFIX = "--", LINEND = "\r\n";
		String MULTIPART_FROM_DATA = "multipart/form-data";
		String CHARSET = "UTF-8";

		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(5 * 1000);
			conn.setDoInput(true);// 允许输入
			conn.setDoOutput(true);// 允许输出
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setInstanceFollowRedirects(false);
			String[] cookies = loadCookies(context);
			// Same cookie header rule as fetchText.
			if (cookies.length == 3 && cookies[2] != null) {
				StringBuffer sb = new StringBuffer();
				if (cookies[0] != null) {
					sb.append("_umdata=" + cookies[0] + ";");
				}
				if (cookies[1] != null) {
					sb.append("_umtcsa=" + cookies[1] + ";");
				}
				sb.append("PHPSESSID=" + cookies[2]);
				conn.setRequestProperty("Cookie", sb.toString());
			}
			conn.setRequestMethod("POST");
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Charsert", "UTF-8");
			conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);
			// 组拼文本类型的参数
			StringBuilder sb = new StringBuilder();
			for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(LINEND);
				sb.append("Content-Disposition: form-data; name=\""
						+ (String) entry.getKey() + "\"" + LINEND);
				sb.append("Content-Type: text/plain; charset=" + CHARSET
						+ LINEND);
				sb.append("Content-Transfer-Encoding: 8bit" + LINEND);
				sb.append(LINEND);
				sb.append((String) entry.getValue());
				sb.append(LINEND);
			}
			sb.append(PREFIX + BOUNDARY + PREFIX + LINEND);

			DataOutputStream outStream = new DataOutputStream(
					conn.getOutputStream());
			outStream.write(sb.toString().getBytes());
			outStream.close();

			if (conn.getResponseCode() == 200) {
				StringBuilder sb1 = new StringBuilder();
				// The reply is decoded with the platform default charset, and its line breaks are
				// dropped before parsing, which JSON tolerates.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				String line = reader.readLine();

				while (line != null) {
					sb1.append(line);
					line = reader.readLine();
				}
				reader.close();
				String json = sb1.toString();
				result = new JSONObject(json).getBoolean("status");
				Log.e("POST", "tree this is result:" + json);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns {flag, width, height}. Flag 1 means the file was written, for example {1, 640, 480};
	 * otherwise the result stays {0, 0, 0}. Without external storage, nothing is fetched. The body
	 * comes through CacheHttpClient, with NO_CACHE passed as its ordinal. I/O errors while copying
	 * propagate only after the file stream, the response stream and the client have been closed.
	 */
	public static int[] downloadImageWithSize(Context context,
			String url, File f) throws IOException {
		int[] result = new int[3];
		result[0] = 0;
		if (CommonUtils.isExternalStorageAvailable()) {
			OkHttpClient client = new OkHttpClient();
			CacheHttpClient cacheClient = new CacheHttpClient(client);
			HttpResponse response = cacheClient.fetch(Uri.parse(url),
					CachePolicy.NO_CACHE.ordinal());
			// f must have a parent path. The directory is created before the response is checked,
			// so it exists even when the download fails.
			f.getParentFile().mkdirs();
			// Only a null stream or a length of exactly 0 counts as failure; an unknown length
			// still goes on to the copy.
			if ((response.getStream() == null) || (response.getContentLength() == 0L)) {
				Log.e("UrlGet", "tree this is 下载图片失败了");
				if (response.getStream() != null) {
					response.getStream().close();
				}
				cacheClient.close();
			} else {
				FileOutputStream os = null;
				try {
					os = new FileOutputStream(f);
					byte[] buffer = new byte[1024];
					int read = -1;
					while ((read = response.getStream().read(buffer)) != -1) {
						os.write(buffer, 0, read);
					}
				} finally {
					try {
						if (os != null) {
							os.close();
						}
						response.getStream().close();
					} finally {
						cacheClient.close();
					}
				}
				if (f.exists()) {
					result[0] = 1;
					// The size is read back from the saved file, so bytes that are not an image
					// give BitmapFactory's failure values while the flag stays 1.
					int[] size = getImageSize(f.getAbsolutePath());
					result[1] = size[0];
					result[2] = size[1];
				} else {
					result[0] = 0;
				}
			}
		}

		return result;
	}

	/**
	 * Decodes only the header through inJustDecodeBounds, so no pixel memory is allocated, and
	 * returns {width, height}. BitmapFactory reports -1 when the file is missing or undecodable,
	 * and an OutOfMemoryError gives {0, 0}.
	 */
	public static int[] getImageSize(String path) {
		int[] result = new int[2];
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			result[0] = opts.outWidth;
			result[1] = opts.outHeight;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			result[0] = 0;
			result[1] = 0;
		}
		return result;
	}

	/**
	 * Performs the same download and copy as downloadImageWithSize, but without the
	 * external-storage check or any measuring. It returns true once the body is copied into f, and
	 * false when the stream is null or the length is 0. Errors during the copy propagate as
	 * IOException.
	 */
	public static boolean downloadFile(Context context, String url, File f)
			throws IOException {
		boolean result = false;
		OkHttpClient client = new OkHttpClient();
		CacheHttpClient cacheClient = new CacheHttpClient(client);
		HttpResponse response = cacheClient.fetch(Uri.parse(url),
				CachePolicy.NO_CACHE.ordinal());
		f.getParentFile().mkdirs();
		if ((response.getStream() == null) || (response.getContentLength() == 0L)) {
			Log.e("UrlGet", "tree this is 下载图片失败了");
			if (response.getStream() != null) {
				response.getStream().close();
			}
			cacheClient.close();
		} else {
			FileOutputStream os = null;
			try {
				os = new FileOutputStream(f);
				byte[] buffer = new byte[1024];
				int read = -1;
				while ((read = response.getStream().read(buffer)) != -1) {
					os.write(buffer, 0, read);
				}
			} finally {
				try {
					if (os != null) {
						os.close();
					}
					response.getStream().close();
				} finally {
					cacheClient.close();
				}
			}
			result = true;
		}

		return result;
	}

	/**
	 * Returns {_umdata, _umtcsa, PHPSESSID} values in an array that always has three slots, any of
	 * which may be null. The context must not be null.
	 */
	public static String[] loadCookies(Context context) {
		SharedPreferences pref = context.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
		// PersistentCookieStore keys each cookie as "cookie_" + name + domain, the domain being
		// the host that set it.
		String domain = Uri.parse(baseUrl).getHost();
		String str1 = pref.getString("cookie__umdata" + domain, "");
		String str2 = pref.getString("cookie__umtcsa" + domain, "");
		String str3 = pref.getString("cookie_PHPSESSID" + domain, "");
		String[] result = new String[3];
		try {
			// The session cookie is read first, so a missing analytics cookie does not lose it.
			result[2] = parseCookie(str3).getValue();
			// When a lookup fails, parseCookie returns null and getValue throws. The empty catch
			// then leaves that slot and every later slot null, so a missing _umdata also leaves
			// _umtcsa unread.
			result[0] = parseCookie(str1).getValue();
			result[1] = parseCookie(str2).getValue();
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Reverses the stored form of a cookie: hex text to bytes, Java deserialization to a
	 * SerializableCookie, then the wrapped Cookie. IOException and ClassNotFoundException give
	 * null. Other exceptions, such as those from odd-length hex or a different stored class, reach
	 * the caller.
	 */
	static Cookie parseCookie(String encodedCookie) {
		byte[] bytes = hexToBytes(encodedCookie);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				bytes);
		Cookie cookie = null;
		try {
			ObjectInputStream objectInputStream = new ObjectInputStream(
					byteArrayInputStream);
			cookie = ((SerializableCookie) objectInputStream.readObject())
					.getCookie();
		} catch (IOException e) {
		} catch (ClassNotFoundException e) {
		}

		return cookie;
	}

	/**
	 * Reads two hex digits per byte, high nibble first: "4a" gives (4 << 4) + 10 = 74. An odd
	 * length makes charAt(i + 1) throw StringIndexOutOfBoundsException, and a non-hex character
	 * counts as digit -1 without raising an error.
	 */
	static byte[] hexToBytes(String str) {
		int len = str.length();
		byte[] bytes = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			bytes[i / 2] = ((byte) ((Character.digit(str.charAt(i), 16) << 4) + Character
					.digit(str.charAt(i + 1), 16)));
		}
		return bytes;
	}
}
