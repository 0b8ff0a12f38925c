/*
 * Runs password recovery from a phone number, an SMS code and a new password. A TextWatcher shared
 * by the three fields enables the get-code control only when the phone field holds 11 characters
 * and no countdown is running. It enables submit once the phone has 11 characters and both other
 * fields are non-empty. A code request with resCode "1" starts a 60-second countdown that keeps
 * the get-code control disabled. Submit validates the input, calls the recover-password endpoint
 * and finishes on resCode "1". Both responses show resMsg as a toast.
 */
package com.talritix.car.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.utils.NumberUtils;
import com.talritix.car.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *忘记密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvGetPassCode;
	private Button btnSubmit;
	private TimeCount timeCount;
	private EditText etPhoneNumber, etPassCode, etNewPwd;
	/**
	 * This flag is true from the first countdown tick until onFinish, and the watcher reads it so
	 * typing cannot re-enable the get-code control mid-countdown.
	 */
	private boolean isStartTimeCount = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		initView();
		onclickListener();
		setPageName();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending onTick and onFinish calls from touching views after the
		// activity is destroyed.
		if (timeCount != null) {
			timeCount.cancel();
		}
		super.onDestroy();
	}

	/**
	 * initView:初始化相关参数
	 * 
	 */
	public void initView() {
		initTitle();
		// The countdown runs for 60000 ms and ticks every 1000 ms, so the label counts down about
		// 60 times.
		timeCount = new TimeCount(60000, 1000);
		titleTextV.setText("找回密码");
		etPhoneNumber = (EditText) findViewById(R.id.et_phone_number_forget_pwd);
		etPassCode = (EditText) findViewById(R.id.et_code_forget_pwd);
		tvGetPassCode = (TextView) findViewById(R.id.tv_getcode_forget_pwd);
		btnSubmit = (Button) findViewById(R.id.btn_submit_forget_pwd);
		etNewPwd=(EditText) findViewById(R.id.et_phone_number_new_pwd);

	}

	/**
	 * 界面控件点击时间
	 */
	public void onclickListener() {
		tvGetPassCode.setOnClickListener(this);
		goBack.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		etPhoneNumber.addTextChangedListener(textWatcher);
		etPassCode.addTextChangedListener(textWatcher);
		etNewPwd.addTextChangedListener(textWatcher);
	}

	/**
	 * 所有EditText监听,改变按钮的状态记录
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// 手机号状态改变
			if (etPhoneNumber.length() == 11) {
				// Enablement is recomputed only on text changes, while the countdown callbacks
				// switch the control off and back on by themselves.
				if (!isStartTimeCount) {
					tvGetPassCode.setEnabled(true);
				} else {
					tvGetPassCode.setEnabled(false);
				}
				
			} else {
				tvGetPassCode.setEnabled(false);
			}
			// 验证码和新密码非空判断
			if (etPhoneNumber.getText().length() == 11
					&& etPassCode.getText().length() > 0 && etNewPwd.length()>0) {
				// The background drawable is swapped together with the enabled state, so the
				// button's look matches whether it can be pressed.
				btnSubmit.setBackgroundResource(R.drawable.btn_bottom_corner);
				btnSubmit.setEnabled(true);
			} else {
				btnSubmit
				.setBackgroundResource(R.drawable.btn_gray_bottom_corner);
				btnSubmit.setEnabled(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 点击时间处理
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		boolean startFlag = false;
		switch (v.getId()) {
		case R.id.tv_getcode_forget_pwd:// 发送验证码
			// Even when the control is enabled by the 11-character check, checkPhoneNumber decides
			// whether a request is actually sent.
			if (NumberUtils.checkPhoneNumber(etPhoneNumber.getText().toString())) {
				// 发送验证码接口
				initMsgCodeData();
			}
			break;
		case R.id.btn_submit_forget_pwd:// 提交
			String tel = etPhoneNumber.getText().toString();
			String pwd = etNewPwd.getText().toString();
			String code=etPassCode.getText().toString();
			if (NumberUtils.checkPhoneNumber(tel)) {
				if(TextUtils.isEmpty(code)){
					ToastUtils.showShort("验证码不能为空");
					return ;
				}
				// Valid lengths run from 6 to 15 inclusive, so a 5-character password is rejected
				// and a 15-character one passes.
				if(pwd.length()<6||pwd.length()>15){ 
					ToastUtils.showShort("密码长度需为6-15位");
					return ;
				}
				initData(tel,pwd,code);
			}
			break;
		case R.id.title_back:
			finish();
			break;
		default:
			break;
		}
		if (startFlag) {
			startActivity(intent);
		}

	}
	
	private void initData(String tel,String pwd,String code) {
		HttpRequestUtils_New.requestHttpRecoverPwd(tel,pwd,code, new LodingAsyncHttpResponseHandler(
				getSupportFragmentManager()) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					// A body that is not JSON is only printed, and no toast appears.
					JSONObject jsonO = new JSONObject(new String(responseBody));
					// Only resCode "1" closes the screen. Any other code keeps the inputs so the
					// user can retry, and resMsg is shown in both cases.
					if ("1".equals(jsonO.optString("resCode"))) {
						finish();
					} 
					ToastUtils.showShort(jsonO.optString("resMsg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onFinish() {
				super.onFinish();

			}
		});
	}

	/**
	 * 获取验证码请求
	 */
	private void initMsgCodeData() {
		String tel=etPhoneNumber.getText().toString();
		HttpRequestUtils_New.requestHttpMsgCode(tel, new LodingAsyncHttpResponseHandler(
				getSupportFragmentManager()) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					JSONObject jsonO = new JSONObject(new String(responseBody));
					if ("1".equals(jsonO.optString("resCode"))) {
						// The countdown starts only after the server accepts the request, so a
						// failed send leaves the control usable.
						timeCount.start();
					}
					ToastUtils.showShort(jsonO.optString("resMsg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onFinish() {
				super.onFinish();

			}
		});
	}

	/**
	 * 倒计时内部实现类
	 *
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔(毫秒)
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the countdown ends the label resets, and the control becomes clickable and
			// enabled again.
			tvGetPassCode.setText("重新获取");
			tvGetPassCode.setTextColor(Color.WHITE);
			tvGetPassCode.setClickable(true);
			tvGetPassCode.setEnabled(true);
			isStartTimeCount = false;
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tvGetPassCode.setClickable(false);
			tvGetPassCode.setEnabled(false);
			// Integer division truncates the remaining time, so 45800 ms shows as "45s".
			tvGetPassCode.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
			isStartTimeCount = true;
		}
	}
}
