/*
 * Wraps one shared OkHttp client that sends the app's HTTP calls asynchronously: plain GETs, form
 * POSTs, JSON POSTs and multipart uploads that mix files with form fields. init must run once
 * before getInstance, which then hands out the shared instance. Every request carries the stored
 * session cookie and token as headers. Every method except get passes its request to one of two
 * startRequest overloads. These strip U+FEFF characters from the body, save any PHPSESSID value
 * from Set-Cookie back into preferences, parse the body as JSON and deliver it to the caller.
 * Several upload and JSON methods first register a task with the application and stop with a
 * no-network failure if that throws.
 */
package com.live.dyhz.http;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.DemoApplication;
import com.live.dyhz.checkImg.ImageUrlVo;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.SharedPreferenceManager;

import java.io.File;
import java.io.IOException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpManager {
	/**
	 * Static and overwritten by every constructor call, so it holds the context passed to the most
	 * recently built instance.
	 */
	public static Context context;
	public static OkHttpManager serverTask;
	private static OkHttpClient okHttpClient;
	public static final MediaType MEDIA_JSON = MediaType.parse("application/json; charset=utf-8");
	public static final MediaType MEDIA_TEXT = MediaType.parse("text/plain; charset=utf-8");
	public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
	private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpg");

	public OkHttpManager(Context context) {
		OkHttpManager.context = context;
		// Replaces the static client shared by all instances; connect and read timeouts are both
		// 1000 * 10 = 10,000 ms, i.e. 10 seconds.
		okHttpClient = new OkHttpClient.Builder()
				.connectTimeout(1000 * 10, TimeUnit.MILLISECONDS)
				.readTimeout(1000 * 10, TimeUnit.MILLISECONDS).build();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; once set, later calls
	 * are ignored and keep the first context and client.
	 */
	public static synchronized void init(Context context) {
		if (serverTask == null) {
			serverTask = new OkHttpManager(context);
		}
	}

	/**
	 * Reads the singleton without locking and throws a RuntimeException if init has not run yet.
	 */
	public static OkHttpManager getInstance() {
		if (serverTask == null) {
			throw new RuntimeException("please init first!");
		}
		return serverTask;
	}

	/**
	 * The flag given to get is handed back unchanged, so one callback can tell several requests
	 * apart; json is the body text, not a parsed object.
	 */
	public interface CallBack<T> {
		public void onResponse(T flag, String json);

		public void onFailure(T flag, String message);
	}

	/**
	 * Receives the parsed body from startRequest; onFailure gets either the IOException text or a
	 * message carrying the HTTP status code.
	 */
	public interface HttpCallBack {
		public void onResponse(JSONObject response);

		public void onFailure(String errorMsg);
	}

	/**
	 * Same shape as HttpCallBack, but requests using it also go through dealResult, so a
	 * token-expiry result code triggers logout before this callback runs.
	 */
	public interface OkCallBack {
		public void onResponse(JSONObject response);

		public void onFailure(String errorMsg);
	}

	/**
	 * 单纯的get请求
	 * 
	 * @param t
	 *            是谁的请求，用来区分不同请求的返回
	 * @param url
	 *            网址
	 * @param callback
	 *            回调类
	 */
	public <T> void get(final T t, String url, final CallBack callback) {
		// Header values are read from preferences when the call is made, so a PHPSESSID saved by
		// an earlier response is sent here.
		final Request request = new Request.Builder().url(url).addHeader("Cookie", SharedPreferenceManager.getInstance().getUserJESSIONED()).addHeader("token", SharedPreferenceManager.getInstance().getToken()).build();

		// Callbacks run on OkHttp's worker thread, not the main thread; unlike startRequest, this
		// path neither parses JSON, updates the session cookie nor checks for token expiry.
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(final Call call, final IOException e) {
				if (callback != null) {
					callback.onFailure(t, e.toString());
				}
			}

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				if (callback != null) {
					// Only U+FEFF characters are removed; the caller receives the body as text.
					callback.onResponse(t, format(response.body().string()));
				}
			}
		});
	}

	/**
	 * 纯粹键值对的post请求
	 * 
	 * @param url
	 * @param httpCallBack
	 */
	public void post(List<Param> params, String url,
			final HttpCallBack httpCallBack) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("--纯粹键值对post请求--" + "url-->" + url + ";" + "param-->");
		FormBody.Builder bodyBulder = new FormBody.Builder();
		// A null or empty list yields an empty form body instead of an error.
		if (null != params && !params.isEmpty()) {
			for (Param param : params) {
				bodyBulder.add(param.getKey(), param.getValue());
				buffer.append("key-->" + param.getKey() + "--value-->"
						+ param.getValue() + ",");
			}
		}
		KaiXinLog.i(this.getClass(), buffer.toString());
		RequestBody requestBody = bodyBulder.build();
		Request request = new Request.Builder().url(url).addHeader("Cookie", SharedPreferenceManager.getInstance().getUserJESSIONED()).addHeader("token", SharedPreferenceManager.getInstance().getToken()).post(requestBody).build();
		startRequest(request, httpCallBack);
	}

	/**
	 * 普通post请求
	 * 
	 * @param params
	 *            请求参数
	 * @param url
	 *            网址
	 * @param okcallback
	 *            回调
	 */
	public void POST(String params, String url, final OkCallBack okcallback) {
		try {
			// If registering the task throws NetworkErrorException, the caller gets the no-network
			// message and no request is sent.
			DemoApplication.getInstance().addTask();
		} catch (NetworkErrorException e) {
			e.printStackTrace();
			if (okcallback != null) {
				okcallback.onFailure("手机没有网络了,请检查后再重试！");
			}
			return;
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append("--json请求" + "--url-->" + url + ";" + "param-->" + params);
		KaiXinLog.i(this.getClass(), buffer.toString());
		// params must already be a JSON string; it is sent unchanged with the UTF-8 JSON media
		// type.
		RequestBody requestBody = RequestBody.create(MEDIA_JSON, params);
		Request request = new Request.Builder()
				.url(url)
				.post(requestBody)
				.addHeader("Cookie", SharedPreferenceManager.getInstance().getUserJESSIONED()).addHeader("token", SharedPreferenceManager.getInstance().getToken())
				.build();
		startRequest(request, okcallback);
	}

	
	public void postFile(List<Param> params,List<File> files,String url,HttpCallBack httpCallBack){
		StringBuffer buffer = new StringBuffer();
		MultipartBody.Builder builder = new MultipartBody.Builder();
		builder.setType(MultipartBody.FORM);
		// Both lists are iterated directly, so neither may be null.
		for (Param p : params) {
			// Each field's part type comes from guessMimeType applied to the key, so a key with no
			// known extension, such as "content", is sent as application/octet-stream.
			builder.addPart(Headers.of(
					"Content-Disposition",
					"form-data; name=\"" + p.getKey() + "\""),
					RequestBody.create(
							MediaType.parse(guessMimeType(p
									.getKey())),
							p.getValue()));
			buffer.append(p.getKey()
					+ "--value-->" + p.getValue() + ",");
		}
		for (File f: files) {
			// Null entries and paths missing on disk are skipped; every kept file goes under the
			// same field name pic[].
			if (f != null && f.exists()) {
				builder.addPart(Headers.of("Content-Disposition",
						"form-data; name=\"pic[]\"; filename=\""
								+ f.getName() + "\""), RequestBody.create(
						MediaType.parse(guessMimeType(f.getName())), f));
				buffer.append("filename----->" + f.getPath() + ",");
			}
		}
		KaiXinLog.i(this.getClass(), "----发布评论上传的图片---"
				+ buffer.toString());
		RequestBody requestBody = builder.build();
		Request request= new Request.Builder().url(url).post(requestBody).addHeader("Cookie", SharedPreferenceManager.getInstance().getUserJESSIONED()).addHeader("token", SharedPreferenceManager.getInstance().getToken()).build();
		startRequest(request,httpCallBack);
	}
	/**
	 * json请求
	 * 
	 * @param params
	 *            请求参数
	 * @param url
	 *            网址
	 * @param httpCallBack
	 *            回调
	 */
	public void post2json(String params, final String url,
			HttpCallBack httpCallBack) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("--json请求" + "--url-->" + url + ";" + "param-->" + params);
		KaiXinLog.i(this.getClass(), buffer.toString());
		// Same request as POST, but without the network check and with an HttpCallBack, so
		// dealResult is not applied.
		RequestBody requestBody = RequestBody.create(MEDIA_JSON, params);
		Request request = new Request.Builder()
				.url(url)
				.post(requestBody)
				.addHeader("Cookie", SharedPreferenceManager.getInstance()
						.getUserJESSIONED())
				.addHeader("token",
						SharedPreferenceManager.getInstance().getToken())
				.build();
		startRequest(request, httpCallBack);
	}

	/**
	 * 新建发布请求，上传封面图片
	 * 
	 * @param params
	 *            发布直播的参数
	 * @param images01
	 *            封面图片的路径
	 * @param url
	 *            请求的地址
	 * @param httpCallBack
	 *            请求回调
	 */
	public void postnewLive(List<Param> params, String images01, String url,
			final HttpCallBack httpCallBack) {
		try {
			// Same network check as POST: if it throws, the callback gets the no-network message
			// and nothing is sent.
			DemoApplication.getInstance().addTask();
		} catch (NetworkErrorException e) {
			e.printStackTrace();
			if (httpCallBack != null) {
				httpCallBack.onFailure("手机没有网络了,请检查后再重试！");
			}
			return;
		}
		MultipartBody.Builder builder = new MultipartBody.Builder();
		builder.setType(MultipartBody.FORM);
		StringBuffer buffer = new StringBuffer();
		// A null or empty path adds no cover part; unlike postFile, this method does not check
		// whether the file exists.
		if (null != images01 && !images01.isEmpty()) {
			File f01 = new File(images01);
			builder.addPart(Headers.of("Content-Disposition",
					"form-data; name=\"pic\"; filename=\"" + f01.getName()
							+ "\""), RequestBody.create(
					MediaType.parse(guessMimeType(f01.getName())), f01));
			buffer.append("视频封面----" + ">" + f01.getPath());
		}
		KaiXinLog.i(this.getClass(), "------封面图片参数----->" + buffer.toString());
		// Fields are added after the cover, so the parts go cover first, then params in list
		// order.
		for (Param p : params) {
			builder.addPart(Headers.of("Content-Disposition",
					"form-data; name=\"" + p.getKey() + "\""),
					RequestBody.create(
							MediaType.parse(guessMimeType(p.getKey())),
							p.getValue()));
			buffer.append(p.getKey() + "--value-->" + p.getValue() + ",");
		}
		RequestBody requestBody = builder.build();
		Request request = new Request.Builder()
				.url(url)
				.addHeader("Cookie",
						SharedPreferenceManager.getInstance()
								.getUserJESSIONED())
				.addHeader("token",
						SharedPreferenceManager.getInstance().getToken())
				.post(requestBody).build();
		startRequest(request, httpCallBack);
	}

	public void postMoments(List<Param> params, List<String> images01,
			String url, final HttpCallBack httpCallBack) {
		try {
			DemoApplication.getInstance().addTask();
		} catch (NetworkErrorException e) {
			e.printStackTrace();
			if (httpCallBack != null) {
				httpCallBack.onFailure("手机没有网络了,请检查后再重试！");
			}
			return;
		}
		MultipartBody.Builder builder = new MultipartBody.Builder();
		builder.setType(MultipartBody.FORM);
		StringBuffer buffer = new StringBuffer();
		if (null != images01 && !images01.isEmpty()) {
			// Each path becomes one pic[] part in list order; the index i is used only in the log
			// text.
			for (int i = 0; i < images01.size(); i++) {
				String f = images01.get(i);
				File f01 = new File(f);
				builder.addPart(Headers.of("Content-Disposition",
						"form-data; name=\"pic[]\"; filename=\""
								+ f01.getName() + "\""), RequestBody.create(
						MediaType.parse(guessMimeType(f01.getName())), f01));
				buffer.append("第" + i + "张----" + ">" + f01.getPath());
			}
		}
		KaiXinLog.i(this.getClass(), "------发布动态参数----->" + buffer.toString());
		for (Param p : params) {
			builder.addPart(Headers.of("Content-Disposition",
					"form-data; name=\"" + p.getKey() + "\""),
					RequestBody.create(
							MediaType.parse(guessMimeType(p.getKey())),
							p.getValue()));
			buffer.append(p.getKey() + "--value-->" + p.getValue() + ",");
		}
		RequestBody requestBody = builder.build();
		Request request = new Request.Builder()
				.url(url)
				.addHeader("Cookie",
						SharedPreferenceManager.getInstance()
								.getUserJESSIONED())
				.addHeader("token",
						SharedPreferenceManager.getInstance().getToken())
				.post(requestBody).build();
		startRequest(request, httpCallBack);
	}

	/**
	 * 上传身份证照片和个人资质证书
	 * 
	 * @param params
	 * @param images01
	 *            身份证照片
	 * @param images02
	 *            个人资质证书，可以为空
	 * @param url
	 * @param okcallback
	 */
	public void postfile(List<Param> params, List<ImageUrlVo> images01,
			List<ImageUrlVo> images02, String url,
			final OkCallBack okcallback) {
		try {
			DemoApplication.getInstance().addTask();
		} catch (NetworkErrorException e) {
			e.printStackTrace();
			if (okcallback != null) {
				okcallback.onFailure("手机没有网络了,请检查后再重试！");
			}
			return;
		}
		MultipartBody.Builder builder = new MultipartBody.Builder();
		builder.setType(MultipartBody.FORM);
		StringBuffer buffer = new StringBuffer();
		// ID photos go under card_pic[] and certificate photos under aff_pic[]; either list may be
		// null or empty and is then left out.
		if (null != images01 && !images01.isEmpty()) {
			for (int i = 0; i < images01.size(); i++) {
				String f = images01.get(i).getPath();
				File f01 = new File(f);
				builder.addPart(Headers.of("Content-Disposition",
						"form-data; name=\"card_pic[]\"; filename=\""
								+ f01.getName() + "\""), RequestBody.create(
						MediaType.parse(guessMimeType(f01.getName())), f01));
				buffer.append("身份证照第" + i + "张----" + ">" + f01.getPath());
			}
		}
		if (null != images02 && !images02.isEmpty()) {
			for (int i = 0; i < images02.size(); i++) {
				String f = images02.get(i).getPath();
				File f01 = new File(f);
				builder.addPart(Headers.of("Content-Disposition",
						"form-data; name=\"aff_pic[]\"; filename=\""
								+ f01.getName() + "\""), RequestBody.create(
						MediaType.parse(guessMimeType(f01.getName())), f01));
				buffer.append("个人资质证书第" + i + "张----" + ">" + f01.getPath());
			}
		}
		KaiXinLog.i(this.getClass(), "------发布文件参数----->" + buffer.toString());
		for (Param p : params) {
			builder.addPart(Headers.of("Content-Disposition",
					"form-data; name=\"" + p.getKey() + "\""),
					RequestBody.create(
							MediaType.parse(guessMimeType(p.getKey())),
							p.getValue()));
			buffer.append(p.getKey() + "--value-->" + p.getValue() + ",");
		}
		RequestBody requestBody = builder.build();
		Request request = new Request.Builder()
				.url(url)
				.addHeader("Cookie",
						SharedPreferenceManager.getInstance()
								.getUserJESSIONED())
				.addHeader("token",
						SharedPreferenceManager.getInstance().getToken())
				.post(requestBody).build();
		startRequest(request, okcallback);
	}

	/**
	 * 联网请求
	 * 
	 * @param request
	 * @param okcallback
	 */
	private void startRequest(Request request, final OkCallBack okcallback) {
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(final Call call, final IOException e) {
				KaiXinLog.e(this.getClass(), "--请求失败-->" + e.toString());
				if (okcallback != null) {
					okcallback.onFailure(e.toString());
				}
			}

			@Override
			public void onResponse(final Call call, final Response response)
					throws IOException {
				// The body can be read only once, so the string is kept and reused for dealResult,
				// logging and parsing.
				String result = format(response.body().string());
				// Runs before the cookie update and the callback, so a token-expiry code logs the
				// user out first; dealResult swallows its own parse errors.
				dealResult(result);
				KaiXinLog.d(this.getClass(), "--服务器状态码-->" + response.code()
						+ "--请求成功-->" + result + "<---");
				List<String> heads = response.headers()
						.values("Set-Cookie");
				if (null != heads && !heads.isEmpty()) {
					for (String s : heads) {
						KaiXinLog.e(this.getClass(), "--heads->" + s);
						// Only the first Set-Cookie value starting with PHPSESSID is kept, cut at
						// the first semicolon: "PHPSESSID=ab12; path=/" is stored as
						// "PHPSESSID=ab12".
						if (s.startsWith("PHPSESSID")) {
							SharedPreferenceManager.getInstance()
									.setUserJESSIONED(s.split(";")[0]);
							break;
						}
					}
				}
				// The try also wraps the caller's onResponse, so an exception thrown inside it is
				// reported through onFailure with the status code, the same as a parse error.
				try {
					if (okcallback != null) {
						JSONObject json = JSON.parseObject(result);
						okcallback.onResponse(json);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (okcallback != null) {
						okcallback.onFailure("解析失败--"+response.code());
						KaiXinLog
								.e(this
										.getClass(),
										"---回调方法中的操作出问题了，可能是解析失败、或直接在方法中执行View的操作--"
												+ e.getMessage());
					}
				}
			}
		});
	}

	/**
	 * 联网请求
	 * 
	 * @param request
	 * @param httpCallBack
	 */
	private void startRequest(Request request, final HttpCallBack httpCallBack) {
		// Same flow as the OkCallBack overload except that dealResult is not called, so token
		// expiry is not checked on this path.
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(final Call call, final IOException e) {
				KaiXinLog.e(this.getClass(), "--请求失败-->" + e.toString());
				if (httpCallBack != null) {
					httpCallBack.onFailure(e.toString());
				}
			}

			@Override
			public void onResponse(final Call call, final Response response)
					throws IOException {
				String result = format(response.body().string());
				KaiXinLog.d(this.getClass(), "--服务器状态码-->" + response.code()
						+ "--请求成功-->" + result + "<---");
				List<String> heads = response.headers()
						.values("Set-Cookie");
				if (null != heads && !heads.isEmpty()) {
					for (String s : heads) {
						KaiXinLog.e(this.getClass(), "--heads->" + s);
						if (s.startsWith("PHPSESSID")) {
							SharedPreferenceManager.getInstance()
									.setUserJESSIONED(s.split(";")[0]);
							break;
						}
					}
				}
				// Parse or callback failures are logged with the raw body and reported as a
				// server-error message carrying the status code.
				try {
					if (httpCallBack != null) {
						JSONObject json = JSON.parseObject(result);
						httpCallBack.onResponse(json);
					}
				} catch (Exception e) {
					e.printStackTrace();
					KaiXinLog.e(this.getClass(), "--服务器状态码-->" + response.code()
							+ "---result-->" + result);
					if (httpCallBack != null) {
						httpCallBack.onFailure("--服务器异常-->" + response.code());
					}
				}
			}
		});
	}

	/**
	 * 去掉一些乱码的字符串
	 * 
	 * @param str
	 * @return
	 */
	private String format(String str) {
		// replaceAll removes every U+FEFF anywhere in the string, not only a leading one; the
		// pattern is a single literal character.
		str = str.replaceAll("\ufeff", "");
		return str;
	}

	/**
	 * Maps characters by arithmetic. 12288 becomes a space (32), and any char strictly between
	 * 65280 and 65375 is lowered by 65248, e.g. 65281 becomes 33. Other chars are copied
	 * unchanged, and null input returns null.
	 */
	private String StringFilter(String str) {
		if (str == null) {
			return null;
		}
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/**
	 * 推测文件类型
	 * 
	 * @param path
	 * @return
	 */
	private String guessMimeType(String path) {
		// Asks the platform's file-name map for a content type based on the name; any name it does
		// not recognise falls back to application/octet-stream.
		FileNameMap fileNameMap = URLConnection.getFileNameMap();
		String contentTypeFor = fileNameMap.getContentTypeFor(path);
		if (contentTypeFor == null) {
			contentTypeFor = "application/octet-stream";
		}
		return contentTypeFor;
	}

	/**
	 * Expects a JSON object with an integer result field; when it equals Res.TOKEN_OVERDATE,
	 * DoControl logs the user out. A body that is not JSON or lacks result throws inside the try
	 * and is only printed, so the request flow continues.
	 */
	private void dealResult(final String reponse) {
		try {
			JSONObject json = JSON.parseObject(reponse);
			int result = json.getInteger("result");
			if (result == Res.TOKEN_OVERDATE) {// 返回码为3时退出登录
				DoControl.getInstance().loginOut();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
