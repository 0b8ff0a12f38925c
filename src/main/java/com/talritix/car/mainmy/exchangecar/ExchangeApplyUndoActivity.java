/*
 * Lets the user withdraw an exchange application: the id comes from the "id" extra, and a reason
 * is required that is not blank and at most 50 characters long. Submitting sends both the id and
 * the reason. When resCode is "1", the screen finishes with RESULT_OK. The server's resMsg is
 * shown as a toast in every successful reply.
 */
package com.talritix.car.mainmy.exchangecar;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 置换申请-撤销申请
 */
public class ExchangeApplyUndoActivity extends BaseActivity implements View.OnClickListener {

	public static final int REQUESTCODE_UNDO = 1101;
	
	private Button btnCommit;
	private EditText etContent;
	private TextView tvWordNum;
	private final int MaxCount = 50;
	/**
	 * truckId is replaced in onCreate by the "id" extra, so it is null if the extra is missing.
	 */
	private String truckId = "", content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gao_activity_exchange_apply_undo);
		truckId = getIntent().getStringExtra("id");
		initView();
		onclickListener();
	}

	/** 初始化控件 */
	public void initView() {
		initImageTitle();

		etContent = (EditText) findViewById(R.id.et_feedback_content);
		tvWordNum = (TextView) findViewById(R.id.tv_word_num);
		btnCommit = (Button) findViewById(R.id.btn_feedback_submit);
		titleTextV.setText("撤销申请");
		setPageName();
		setLength(etContent);
	}

	/** 设置监听器 */
	public void onclickListener() {
		btnCommit.setOnClickListener(this);
		goBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_feedback_submit: //提交
			content = etContent.getText().toString().trim();
			// The text is trimmed first, so a reason made only of spaces counts as empty.
			if (content.equals("")) {
				ToastUtils.showShort("请您输入撤销原因");
			} else
				undo();
			break;
		case R.id.title_back: // 返回键
			finish();
			break;
		}
	}
	
	/** 发送撤销申请 */
	private void undo() {
		HttpRequestUtils_New.doHttpGetExchangeApplyUndo(truckId, content, new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					JSONObject jsonO = new JSONObject(new String(responseBody));
					if ("1".equals(jsonO.optString("resCode"))) {
						setResult(RESULT_OK);
						finish();
					} 
					// Runs for success and failure alike, so the toast still shows after finish()
					// has been called.
					ToastUtils.showShort(jsonO.optString("resMsg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});
	}

	private void setLength(final EditText editText) {

		// 简介editView 显示最大字符长度
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Text over 50 characters is cut back to the first 50. setText fires this listener
				// again with 50 characters, which updates the counter; for example, pasting 60
				// characters leaves 50 and shows "50/50字数". The cursor is then moved to the end.
				if (s.length() > MaxCount) {
					CharSequence newText = s.toString().subSequence(0, MaxCount);
					editText.setText(newText);
					editText.setSelection(newText.length());
					ToastUtils.showShort("原因为" + MaxCount + "字以内");

				} else {
					tvWordNum.setText(s.toString().length() + "/" + MaxCount + "字数");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

}
