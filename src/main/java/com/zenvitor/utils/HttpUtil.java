/*
 * Wraps one shared Apache DefaultHttpClient for GET and POST calls against BaseUrl.BaseUrl, plus
 * helpers that write a Bitmap to a file and download a URL to external storage. Both doQuery
 * overloads are synchronized on the class and pass their request to getResponseStr, which runs it
 * on a worker thread and blocks until it gets the body, an empty string or a failure code. The
 * static httpPost and workerResult fields are shared between calls, and the synchronized entry
 * points keep two requests from using them at once. saveBitmap and DownFile do not use the shared
 * client; DownFile opens its own HttpURLConnection.
 */
package com.zenvitor.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.zenvitor.Dto.Dto_SendFile;
import com.zenvitor.Dto.Public;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求
 * 
 */
public class HttpUtil {
	public static String API_SERVER = "";

	public static String API_SERVER_URL = "";

	private static Map<String, String> cookieStore = new HashMap<String, String>();

	/**
	 * One client instance is reused by every request, and getResponseStr sets its timeout
	 * parameters on each call, so those settings stay on the shared client afterwards.
	 */
	private static DefaultHttpClient httpClient = new DefaultHttpClient();

	private static HttpPost httpPost;

	private static HttpResponse httpResponse;

	/**
	 * workerResult is written by the worker thread and reset before each request. The static field is
	 * shared across all calls.
	 */
	private static String result = null;
	private static String workerResult = null;

	/**
	 * Milliseconds, used for both the connect timeout and the socket read timeout.
	 */
	private static final int TIME_OUT_DELAY = 10000;

	private static final String CONN_TIEM_OUT = "504";

	private static String value;

	/**
	 * 清除cookie
	 */
	public static void clearCacheCookies() {
		cookieStore.clear();
	}

	/**
	 * get请求 自定义请求
	 * 
	 * @param uri
	 */
	public synchronized static String doQuery(String uri) {
		// uri is appended to BaseUrl.BaseUrl with no separator added, so it must carry its own
		// leading slash or query string.
		HttpGet httpGet = new HttpGet(BaseUrl.BaseUrl + uri);
		String returnstr = getResponseStr(httpGet);
		Log.i("return", returnstr);
		return returnstr;
	}

	/**
	 * 传参数
	 * 
	 * @param params
	 */
	public static <L extends List<? super BasicNameValuePair>> L postresult(
			L params) {
		// Inserting at index 0 puts the from pair, valued Public.ANDROID, ahead of the caller's
		// parameters; the bounded wildcard accepts any list that can hold a BasicNameValuePair and
		// returns the same list type.
		params.add(0, new BasicNameValuePair("from", Public.ANDROID));
		return params;
	}

	/**
	 * 发送post 请求
	 * 
	 * @param url_post
	 *            请求路径
	 * @param params
	 *            请求参数
	 * @param filePath
	 *            分段传输用到
	 */
	public synchronized static String doQuery(String url_post,
			List<NameValuePair> params, ArrayList<Dto_SendFile> filePath,
			Activity activity) {
		workerResult = null;
		result = null;
		String returns = "";
		try {
			httpPost = new HttpPost(BaseUrl.BaseUrl + url_post);

			// A non-null list, even an empty one, selects multipart encoding; only null selects
			// URL-encoded form data.
			if (filePath != null) {
				// 文件+文字传输
				MultipartEntity mpEntity = new MultipartEntity();

				for (int num = 0; num < filePath.size(); num++) {
					// value 值 ，即上传文件本地绝对路径
					value = filePath.get(num).getUrl();

					File f = new File(value);
					// Each Dto_SendFile gives the part name through getType() and the local file
					// through getUrl(); two entries with the same type become two parts with the
					// same name.
					mpEntity.addPart(filePath.get(num).getType(),
							new FileBody(f));

				}
				for (NameValuePair param : params) {
					// Text parameters come after the file parts and are encoded as UTF-8 so that
					// non-ASCII values survive.
					mpEntity.addPart(param.getName(), new StringBody(param
							.getValue(), Charset.forName(HTTP.UTF_8)));
				}
				httpPost.setEntity(mpEntity);

				returns = getResponseStr(httpPost);
			} else {
				httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				returns = getResponseStr(httpPost);
			}
		} catch (UnsupportedEncodingException e) {
			// On an encoding failure the request is never sent, and the caller gets the empty
			// string that returns was set to at the start.
			System.err.println("" + e);
		}
		return returns;

	}

	/**
	 * 在线程池中执行请求并等待结果，超时返回"504"，其他失败返回"404"
	 * 
	 * @param request
	 */
	private static String getResponseStr(final HttpUriRequest request) {
		workerResult = "";
		String result = "";
		// 创建一个线程池,固定大小为20
		ExecutorService threadPool = Executors.newFixedThreadPool(20);
		// 一种简单的对象使用，一方接收产品结果，另一方对产品进行处理
		CompletionService<String> completionService = new ExecutorCompletionService<String>(
				threadPool);
		// Exactly one task is submitted, so take() below returns that task's future; each call
		// creates a new pool and shuts it down afterwards.
		completionService.submit(new Callable<String>() {

			@Override
			public String call() {
				try {
					// The timeouts are set on the shared client inside the task, before execute,
					// so they apply to this request: 10000 ms to connect and 10000 ms waiting for
					// data.
					httpClient.getParams().setIntParameter(
							CoreConnectionPNames.SO_TIMEOUT, TIME_OUT_DELAY);
					// 连接超时
					httpClient.getParams().setIntParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT,
							TIME_OUT_DELAY);
					HttpResponse httpResponse;
					httpResponse = httpClient.execute(request);
					// 若状态码为200 ok
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						workerResult = EntityUtils.toString(httpResponse
								.getEntity(), HTTP.UTF_8);
					}
				} catch (ConnectTimeoutException e) {
					// 请求超时
					workerResult = CONN_TIEM_OUT;
				} catch (Exception e) {
					// Only a connect timeout maps to "504". A read timeout after SO_TIMEOUT, an
					// unknown host or any other exception ends up here and yields Public.E_404.
					workerResult = Public.E_404;
				}
				return workerResult;
			}
		});

		try {
			// take() blocks the calling thread until the worker finishes, which the two timeouts
			// bound. If the wait is interrupted or the task throws, result stays "".
			result = completionService.take().get().toString();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		// Shutting the pool down lets its worker thread end once the task is done; otherwise each
		// call would leave a live pool behind.
		threadPool.shutdown();
		return result;
	}

	/**
	 * 把请求参数按照url的形式写入到log信息中去
	 * 
	 * @param params
	 */
	private static void logParams(List<NameValuePair> params) {
		// Builds name=value pairs joined by &, so a=1 and b=2 give "a=1&b=2&" with a trailing
		// ampersand; a null or empty list logs a fixed placeholder text instead.
		StringBuilder sb = new StringBuilder();
		if (params != null && params.size() > 0) {
			for (NameValuePair nameValuePair : params) {
				sb.append(nameValuePair.getName()).append("=").append(
						nameValuePair.getValue()).append("&");
			}
		} else {
			sb.append("没有参数");
		}
		logParams(sb.toString());
	}

	/**
	 * 按照url的形式把请求参数的字符串写入log信息中去
	 * 
	 * @param params
	 */
	private static void logParams(String params) {
		Log.i("params", params);
	}

	/**
	 * 保存图片到sd卡
	 * 
	 * @param bmp
	 * @param savePath_s
	 *            图片存储路径
	 * @param name
	 *            保存的图片名
	 */
	public static File saveBitmap(Bitmap bmp, String savePath_s, String name) {
		Log.i("diaoliang", "保存图片---------1");

		String savePath = savePath_s;
		Log.i("diaoliang", "文件目录--->" + savePath);
		File filePic;
		filePic = new File(savePath);
		if (!filePic.exists()) {
			Log.i("diaoliang", "目录不存在--新建");
			filePic.mkdirs();
		}
		// name is concatenated with no separator, so savePath_s must end with one: "/x/pics/" +
		// "a.jpg" gives /x/pics/a.jpg, while "/x/pics" gives /x/picsa.jpg.
		savePath = savePath + name;
		filePic = new File(savePath);
		if (!filePic.exists()) {
			try {
				Log.i("diaoliang", savePath + "文件不存在 ------新建1");
				filePic.createNewFile();
				Log.i("diaoliang", savePath + "文件不存在 ------新建2");
			} catch (IOException e) {
				e.printStackTrace();
				Log.i("diaoliang", "创建文件失败：" + e.toString());
			}
		}

		Log.i("diaoliang", "保存图片-------------2");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filePic);
			// The bitmap is written as JPEG at quality 90. Any existing file is overwritten,
			// because FileOutputStream truncates it on open.
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			Log.i("diaoliang", "保存图片-------------3");
			fos.flush();
			fos.close();
			Log.i("diaoliang", "已经保存");
			Log.i("diaoliang", "路径" + savePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.i("diaoliang", "error---" + e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			Log.i("diaoliang", "error---" + e.toString());
		}
		// The File is returned even when writing failed, so the return value alone does not show
		// whether the save succeeded.
		return filePic;
	}

	/**
	 * 下载文件到SD卡
	 * 
	 * @param urlStr
	 * @param filename
	 */
	public static String DownFile(String urlStr, String filename) {
		InputStream inputStream;
		OutputStream os = null;
		HttpURLConnection conn = null;
		URL url = null;
		File file = null;
		try {
			url = new URL(urlStr);
			// 打开连接
			conn = (HttpURLConnection) url.openConnection();
			// The target is <external storage>/<Public.package_name>/filename, and the directory
			// is created if it is absent.
			String nowpath = Environment.getExternalStorageDirectory() + "";
			File dir = new File(nowpath + "/" + Public.package_name);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			file = new File(dir, filename);
			inputStream = conn.getInputStream();
			// The old file is deleted only after getInputStream succeeds. If the connection fails,
			// the old file stays, and null is returned as for any failed download.
			if (file.exists()) {
				file.delete();
			}
			os = new FileOutputStream(file);
			// 读取网络内容
			byte bs[] = new byte[1024 * 4];
			int read = 0;
			while ((read = inputStream.read(bs)) != -1) {
				os.write(bs, 0, read);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
			try {
				if (os != null)
					os.close();
				System.out.println("success");
			} catch (IOException e) {
				System.out.println("fail");
				e.printStackTrace();
			}
		}

		// Reached only when the copy loop finished without an exception. A failure while closing
		// in finally is only printed, and the path is still returned.
		return file.getPath();

	}

}
