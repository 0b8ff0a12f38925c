/*
 * Lets the user change the password: three fields are checked locally, then the old and new
 * passwords are sent with the stored phone number. onCreate looks up the views, wires the
 * listeners and the shared text watcher, and only a click that passes every check reaches
 * initData. A server reply with resCode "1" opens MainPageActivity and closes this page; any reply
 * shows its resMsg.
 */
package com.talritix.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码页面
 *
 */
public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener{
	private EditText etOldPwd,etNewPwd,etAgainNewPwd;
	private Button btnAffirmUpdate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jmn_update_pwd_activity);
		// initView must run before onclickListener, because the listeners are attached to the
		// views it looks up.
		initView();
		onclickListener();
		setPageName();
	}

	public void initView() {
		initTitle();
		titleTextV.setText("修改密码");
		etOldPwd=(EditText) findViewById(R.id.et_old_pwd);
		etNewPwd=(EditText) findViewById(R.id.et_new_pwd);
		etAgainNewPwd=(EditText) findViewById(R.id.et_again_new_pwd);
		btnAffirmUpdate=(Button) findViewById(R.id.btn_affirm_update);
	}

	public void onclickListener() {
		btnAffirmUpdate.setOnClickListener(this);
		goBack.setOnClickListener(this);
		etOldPwd.addTextChangedListener(textWatcher);
		etNewPwd.addTextChangedListener(textWatcher);
		etAgainNewPwd.addTextChangedListener(textWatcher);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_affirm_update:
			String oldPWd=etOldPwd.getText().toString();
			String newPwd=etNewPwd.getText().toString();
			String againNewPwd=etAgainNewPwd.getText().toString();
			// Lengths from 6 to 15 inclusive pass, so "abc12" (5) and a 16-character entry are
			// both refused. Each failed check ends the click with one toast.
			if(oldPWd.length()<6||oldPWd.length()>15){
				ToastUtils.showShort("原密码长度为6-15位");
				break;
			}else if(newPwd.length()<6||newPwd.length()>15){
				ToastUtils.showShort("新密码长度需为6-15位");
				break;
			}else if(!againNewPwd.equals(newPwd)){
				ToastUtils.showShort("两次密码不一致");
				break;
			}
			// Reached only when all three checks pass.
			initData();
			break;
		case R.id.title_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	//向服务器发送数据修改密码
	private void initData() {
		// initData reads the fields again instead of taking the values from onClick, so it sends
		// whatever they hold at this moment.
		String tel=sharedUtils.getUserTell();
		String oldPwd=etOldPwd.getText().toString();
		String newPwd=etNewPwd.getText().toString();
		HttpRequestUtils_New.requestHttpUpdatePwd(tel, oldPwd, newPwd, new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					JSONObject jsonO = new JSONObject(new String(responseBody));
					String codeS=jsonO.optString("resCode");
					// Only the exact string "1" counts as success; a missing resCode gives "" and
					// the page stays open.
					if("1".equals(codeS)){
						Intent intent=new Intent(UpdatePwdActivity.this,MainPageActivity.class);
						startActivity(intent);
						UpdatePwdActivity.this.finish();
					}
					// The server message is shown on success and on rejection alike, after the
					// navigation has started.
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
	
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The button is disabled only while all three fields are empty; text in any one field
			// enables it, because the three-field rules are checked on click.
			if(etOldPwd.getText().length()<=0 && etNewPwd.getText().length()<=0&& etAgainNewPwd.getText().length()<=0 ){
				btnAffirmUpdate.setBackgroundResource(R.drawable.btn_gray_bottom_corner);
				btnAffirmUpdate.setEnabled(false);
			}else{
				btnAffirmUpdate.setBackgroundResource(R.drawable.btn_bottom_corner);
				btnAffirmUpdate.setEnabled(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
}
