/*
 * Logs each response with its request URI and shows a short toast when the connection fails. It
 * behaves like the loading-dialog handler but shows no dialog. Subclasses supply the actual result
 * handling and should call super to keep this logging.
 */
package com.talritix.car.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.talritix.car.utils.LogUtil;
import com.talritix.car.utils.ToastUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import org.apache.http.Header;

/**
 * 
 * @Description：请求的控制类
 */
public abstract class MyAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// A null body is skipped so that new String is never called on null. Non-null bodies are
		// decoded with the platform default charset.
		if (responseBody != null) {
			LogUtil.w("httpTag", "请求成功\t\t\t" + getRequestURI() + "\n" + new String(responseBody));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (responseBody != null) {
			LogUtil.w("httpTag", "请求失败\t\t\t" + getRequestURI() + "\n" + new String(responseBody));
		} else {
			LogUtil.w("httpTag", "请求失败\t\t\t" + getRequestURI());
		}
		if (error != null) {
			// Timeout errors are left silent, while a ConnectException produces the network error
			// toast. A null error or any other type shows nothing.
			if (error instanceof TimeoutException || error instanceof SocketTimeoutException) { // 链接超时或无效
				
			} else if (error instanceof ConnectException) { // 网络链接异常
				ToastUtils.showShort("网络异常，请稍候再试");
			}
		}
	}

	@Override
	public void onFinish() {
		// This only delegates to the base class, so subclasses can override it without losing any
		// behaviour specific to this handler.
		super.onFinish();
	}
}
