/*
 * Builds the "my" tab of the app, a user-center fragment whose tiles open other screens.
 * onCreateView inflates the layout, initView binds the views and reads the device id, and
 * onclickListener routes every tile to the single onClick, which picks a target activity by view
 * id. Entries that need an account send logged-out users to LoginActivity, first setting its
 * static jumpName and mark so that screen knows where the tap came from. onResume redraws the
 * header from values stored in sharedUtils and, when logged in, calls getCredits, whose network
 * callback updates mCredits and the points label.
 */
package com.talritix.car.mainmy;

import alertview.OnAlertItemClickListener;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.activity.LoginActivity;
import com.talritix.car.activity.WebViewActivity;
import com.talritix.car.base.BaseFragment;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.MyAsyncHttpResponseHandler;
import com.talritix.car.mainmy.addsubscribe.SubscribeListActivity;
import com.talritix.car.mainmy.exchangecar.MyExchangeListActivity;
import com.talritix.car.mainmy.location.poi.PoiSearchActivity;
import com.talritix.car.mainmy.myreleasecar.MyReleaseActivity;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMyCenterFragment extends BaseFragment implements View.OnClickListener,OnAlertItemClickListener{
	
	/**
	 * Each redirect to login writes szImei and the stored location here, so repeated taps
	 * overwrite the same two keys rather than growing the map.
	 */
	HashMap<String, String> map = new HashMap<String, String>();
	private TextView tvReleaseCar, tvExchange, tvMyQiuGou, tvRoadRescue, tvLoginRegisiterWarn, tvWallet, mTvJxsName,
			mTvJxsTag, mTvInvitecode;
	private RelativeLayout rlMyCollect, rlLookNearby, rlSubscribeCar, rlSuggestBack, rlSetting, rlWallet, rlMall;
	/**
	 * city is set only by the road-rescue branch of onClick, and phoneNumber is what
	 * onAlertItemClick dials.
	 */
	private String szImei, phoneNumber, isjoin,city;
	private ImageView mLogo;
	/**
	 * Cached login flag, re-read from sharedUtils in initView, onClick and onResume so that a
	 * login finished in another activity takes effect on the next tap or return to this tab.
	 */
	private boolean isLogin;
	private LinearLayout mLayoutIntegral;

	/**
	 * Last known credit count; onResume shows it at once while a fresh value is requested, and
	 * logout resets it to 0 so the next account does not briefly show the previous user's points.
	 */
	private int mCredits = 0;

	private TextView mTvIntegral;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setPageName("我的");
	    View view =inflater.inflate(R.layout.jmn_main_mycenter_fragment, null);
		initView(view);
	    // Must run after initView, because it dereferences the view fields assigned there and
	    // would throw a NullPointerException on any still-null field.
	    onclickListener();
		return view;
	}
	
	public void initView(View view) {
		initTitle(view);
		titleTextV.setText("我的");
		goBack.setVisibility(View.GONE);
		isLogin = sharedUtils.getIsLogin();
		tvLoginRegisiterWarn = (TextView) view.findViewById(R.id.tv_mycenter_login_regisiter_warn);
		mLayoutIntegral = (LinearLayout) view.findViewById(R.id.layout_integral);
		mTvIntegral = (TextView) view.findViewById(R.id.tv_integral);
		mTvInvitecode = (TextView) view.findViewById(R.id.tv_mycenter_invitecode);
		// Reading the device id needs the phone-state permission; the value is kept only to be
		// placed in map on login redirects.
		TelephonyManager TelephonyMgr = (TelephonyManager)getActivity().getSystemService(getActivity().TELEPHONY_SERVICE);
		szImei = TelephonyMgr.getDeviceId(); // 获取设备号
		tvReleaseCar = (TextView) view.findViewById(R.id.tv_mycenter_releaseCar);
		tvExchange = (TextView) view.findViewById(R.id.tv_mycenter_exchange);
		tvMyQiuGou = (TextView) view.findViewById(R.id.tv_mycenter_qiugou);
		rlMyCollect = (RelativeLayout) view.findViewById(R.id.rl_mycenter_collect);
		rlLookNearby = (RelativeLayout) view.findViewById(R.id.rl_mycenter_lookNearby);
		tvRoadRescue = (TextView) view.findViewById(R.id.tv_mycenter_roadRescue);
		rlSubscribeCar = (RelativeLayout) view.findViewById(R.id.rl_mycenter_subscribeCar);
		rlSuggestBack = (RelativeLayout) view.findViewById(R.id.rl_mycenter_suggest_back);
		rlSetting = (RelativeLayout) view.findViewById(R.id.rl_mycenter_setting);
		rlMall = (RelativeLayout) view.findViewById(R.id.rl_mycenter_mall);
		rlWallet = (RelativeLayout) view.findViewById(R.id.rl_mycenter_wallet);
		mLogo = (ImageView) view.findViewById(R.id.logo);
		mTvJxsName = (TextView) view.findViewById(R.id.tv_jxs_name);
		mTvJxsTag = (TextView) view.findViewById(R.id.tv_jxs_tag);
	}
	/**
	 * Every tile shares this fragment as its listener, so adding a tile means adding both a
	 * registration here and a case in onClick.
	 */
	private void onclickListener(){
		rlSetting.setOnClickListener(this);
		tvReleaseCar.setOnClickListener(this);
		tvMyQiuGou.setOnClickListener(this);
		tvExchange.setOnClickListener(this);
		tvRoadRescue.setOnClickListener(this);
		rlSubscribeCar.setOnClickListener(this);
		rlMyCollect.setOnClickListener(this);
		rlWallet.setOnClickListener(this);
		rlLookNearby.setOnClickListener(this);
		rlSuggestBack.setOnClickListener(this);
		mLayoutIntegral.setOnClickListener(this);
		rlMall.setOnClickListener(this);	
		mLogo.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		isLogin = sharedUtils.getIsLogin();
		// Stays null when no branch builds an intent, for example tapping the logo while already
		// logged in, so nothing is started.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.layout_integral:
			intent = new Intent(getActivity(),MyIntegralActivity.class);
			break;
		case R.id.logo:
			// The logo only reacts when logged out; unlike the other redirects it passes
			// isback=true and mark 1 instead of mark 0.
			if (!isLogin) {
				map.put("szImei", szImei);
				map.put("city", sharedUtils.getLocation());
				intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("isback", true);
				LoginActivity.jumpName = "logo";
				LoginActivity.mark = 1;
			}
			break;
		case R.id.tv_mycenter_releaseCar:
			// Gated entries follow one pattern: open the target when logged in, otherwise open
			// login with jumpName naming the requested page.
			if (isLogin) {
				intent = new Intent(getActivity(), MyReleaseActivity.class);
			} else {
				map.put("szImei", szImei);
				map.put("city", sharedUtils.getLocation());
				intent = new Intent(getActivity(), LoginActivity.class);
				LoginActivity.jumpName = "我的发布";
				LoginActivity.mark = 0;
			}
			break;
		case R.id.tv_mycenter_qiugou:
			if (isLogin) {
				intent = new Intent(getActivity(), MyAskBuyListActivity.class);
			} else {
				map.put("szImei", szImei);
				map.put("city", sharedUtils.getLocation());
				intent = new Intent(getActivity(), LoginActivity.class);
				LoginActivity.jumpName = "我的求购";
				LoginActivity.mark = 0;
			}
			break;

		case R.id.tv_mycenter_exchange:
			if (isLogin) {
				intent = new Intent(getActivity(), MyExchangeListActivity.class);
			} else {
				map.put("szImei", szImei);
				map.put("city", sharedUtils.getLocation());
				intent = new Intent(getActivity(), LoginActivity.class);
				LoginActivity.jumpName = "我的置换";
				LoginActivity.mark = 0;
			}
			break;

		case R.id.tv_mycenter_roadRescue:
			intent = new Intent(getActivity(), SaveWayActivity.class);
			intent.putExtra("title", "道路救援");
			// A non-empty stored city is used as is; otherwise city is "" and the rescue URL ends
			// in "?city=" with no value.
			if (!"".equals(sharedUtils.getLocationCity().toString())) {
				city = sharedUtils.getLocationCity().toString();
			} else {
				city = "";
			}
			intent.putExtra("city", city);
			intent.putExtra("Url", "http://rescue.example/app/road/index.html?city=" + city);
			break;
		case R.id.rl_mycenter_mall:
			intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("Url", "https://parts-mall.example");
			intent.putExtra("isUseIntentTitle", true);
			intent.putExtra("title", "配件商城");
			break;

		case R.id.rl_mycenter_lookNearby:
			intent = new Intent(getActivity(), PoiSearchActivity.class);
			break;

		case R.id.rl_mycenter_collect:
			if (isLogin) {
				intent = new Intent(getActivity(), MyCollectActivity.class);
			} else {
				map.put("szImei", szImei);
				map.put("city", sharedUtils.getLocation());
				intent = new Intent(getActivity(), LoginActivity.class);
				LoginActivity.jumpName = "我的收藏";
				LoginActivity.mark = 0;
			}
			break;
		case R.id.rl_mycenter_wallet:
			if (isLogin) {
				intent = new Intent(getActivity(), WalletActivity.class);
			} else {
				map.put("szImei", szImei);
				map.put("city", sharedUtils.getLocation());
				intent = new Intent(getActivity(), LoginActivity.class);
				LoginActivity.jumpName = "钱包";
				LoginActivity.mark = 0;
			}
			break;
		case R.id.rl_mycenter_suggest_back:
			intent = new Intent(getActivity(), SuggestFeedActivity.class);
			break;
		case R.id.rl_mycenter_subscribeCar:
			if (isLogin) {
				intent = new Intent(getActivity(), SubscribeListActivity.class);
			} else {
				map.put("szImei", szImei);
				map.put("city", sharedUtils.getLocation());
				intent = new Intent(getActivity(), LoginActivity.class);
				LoginActivity.jumpName = "我的订阅";
				LoginActivity.mark = 0;
			}
			break;
		case R.id.rl_mycenter_setting:
			intent = new Intent(getActivity(), SettingActivity.class);
			break; 
		default:
			break;
		}
		// Any branch that built an intent starts it here, so each case only has to choose the
		// target.
		if (intent != null) {
			startActivity(intent);
		}

	}
	
	@Override
	public void onAlertItemClick(Object o, int position) {
		// Only the first alert item places a call; any other position does nothing. ACTION_CALL
		// dials directly and needs the call-phone permission.
		if (position == 0) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
			startActivity(intent);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		isLogin = sharedUtils.getIsLogin();
		if (isLogin) {
			mLogo.setBackgroundResource(R.drawable.img_login_logo);
			// The login name is preferred; an empty name falls back to the stored phone number.
			if (!"".equals(sharedUtils.getloginName())) {
				tvLoginRegisiterWarn.setText(sharedUtils.getloginName());
			} else {
				tvLoginRegisiterWarn.setText(sharedUtils.getUserTell());
			}
			// The code is trimmed so that a whitespace-only value hides the label instead of
			// showing an empty code.
			String invitecode = sharedUtils.getUserInvitecode().trim();
			if (TextUtils.isEmpty(invitecode)) {
				mTvInvitecode.setVisibility(View.GONE);
			} else {
				mTvInvitecode.setText("我的邀请码：" + invitecode);
				mTvInvitecode.setVisibility(View.VISIBLE);
			}
			mLayoutIntegral.setVisibility(View.VISIBLE);
			// The cached count is shown first and then replaced when getCredits succeeds, so the
			// label is never blank while the request is pending.
			mTvIntegral.setText(mCredits + "积分");
			getCredits();
			// A bind type of "1" marks a dealer account, which shows the dealer tag and name;
			// every other value hides both.
			if ("1".equals(sharedUtils.getBindType())) {// 经销商
				mTvJxsTag.setVisibility(View.VISIBLE);
				mTvJxsName.setVisibility(View.VISIBLE);
				mTvJxsName.setText(sharedUtils.getDealerName());
			} else {
				mTvJxsTag.setVisibility(View.GONE);
				mTvJxsName.setVisibility(View.GONE);
			}
		} else {
			// The logged-out state resets every account-specific view so nothing from a previous
			// session remains visible after logout.
			mLayoutIntegral.setVisibility(View.GONE);
			mCredits = 0;
			mTvInvitecode.setVisibility(View.GONE);
			mLogo.setBackgroundResource(R.drawable.img_unlogin_logo);
			tvLoginRegisiterWarn.setText("点击头像登录");
			mTvJxsTag.setVisibility(View.GONE);
			mTvJxsName.setVisibility(View.GONE);
		}
	}

	/**
	 * Asynchronous request for the current user's points; the label is updated only on a
	 * successful response, and a failure leaves the previously shown count in place.
	 */
	private void getCredits() {
		HttpRequestUtils_New.requestHttpCredits(sharedUtils.getUserId(), new MyAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					JSONObject jsonO = new JSONObject(new String(responseBody));
					// resCode "1" means success, in which case the count is read from the "data"
					// object; any other code shows the server's resMsg as a toast.
					if ("1".equals(jsonO.optString("resCode"))) {
						JSONObject jsonObject = jsonO.getJSONObject("data");
						// optInt yields 0 when "credit" is missing or not numeric, so the label
						// then reads "0积分".
						mCredits = jsonObject.optInt("credit");
						mTvIntegral.setText(mCredits + "积分");
					} else {
						ToastUtils.showShort(jsonO.optString("resMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// Network or HTTP failures show a fixed toast and leave mCredits unchanged.
				ToastUtils.showShort("获取积分失败");
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
}
