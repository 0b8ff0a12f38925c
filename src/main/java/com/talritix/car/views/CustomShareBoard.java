/*
 * Shows a popup grid of five share targets and passes the chosen one to the Umeng social service.
 * The constructor calls PopuUtils on the host activity and on this window, stores the activity,
 * and builds the grid in initView. A tap clears earlier listeners on the controller's config,
 * starts postShare for the matching platform, and closes the board. The share callback later
 * checks static flags on the host activity to report lucky-draw or voucher success, and for the
 * lucky draw it also reloads the page.
 */
package com.talritix.car.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.talritix.car.R;
import com.talritix.car.activity.WebViewActivity;
import com.talritix.car.mainmy.WalletWebViewActivity;
import com.talritix.car.adapter.BaseGridAdapter;
import com.talritix.car.utils.MobclickAgentUtil;
import com.talritix.car.utils.PopuUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class CustomShareBoard extends PopupWindow implements View.OnClickListener {
	private int mType;
	/**
	 * Default controller keyed by "com.umeng.share"; it is replaced only when the two-argument
	 * constructor gets a non-null controller.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	public static String mSharedType = "";
	/**
	 * Grid labels; position i pairs with imgs[i] and with case i in the item click switch, so
	 * reordering one of the three without the others sends taps to the wrong platform.
	 */
	private String des[]={"微信好友","朋友圈","QQ","QQ空间","信息"};
	private int []imgs={R.drawable.umeng_socialize_wechat,R.drawable.umeng_socialize_wxcircle,R.drawable.umeng_socialize_qq_on,R.drawable.umeng_socialize_qzone_on,R.drawable.umeng_socialize_sms_on};
	private boolean isLuckydraw;
	private Activity mActivity;
	public String carId="";

	public CustomShareBoard(final Activity context) {
		// Passes a null controller, so the default service stays in use.
		this(context, null);
	}

	public CustomShareBoard(final Activity context, final UMSocialService controller) {
		super(context);
		if (controller != null) {
			mController = controller;
		}
		PopuUtils.changeActivity(context);
		this.setAnimationStyle(R.style.AnimationPreview);
		PopuUtils.changeActivity(this, context);
		mActivity = (Activity) context;
		// initView runs after mActivity is set because it hands mActivity to the grid adapter.
		initView(context);
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.share_poppupview, null);
		GridView gv = (GridView) view
				.findViewById(R.id.popupwindow_share_gridView);
		BaseGridAdapter adapter=new BaseGridAdapter(mActivity);
		adapter.setData(imgs, des);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears listeners left on the shared config before a new share starts.
				mController.getConfig().cleanListeners();
				switch (position) {
				//微信
				case 0:
					performShare(SHARE_MEDIA.WEIXIN);
					break;
				//朋友圈
				case 1:
					performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
					break;
				//QQ
				 case 2:
					 performShare(SHARE_MEDIA.QQ);
					break;
				 //QZONE
				 case 3:
					 performShare(SHARE_MEDIA.QZONE);
					 break;
				//SMS
				case 4:
					// Only the SMS target also calls closeToast on the config before sharing.
					mController.getConfig().closeToast();
					performShare(SHARE_MEDIA.SMS);
					break;
				}
				// The board closes right after the tap, before any share result arrives.
				dismiss();
			}
		});
		Button btnCancle=(Button) view.findViewById(R.id.popupwindow_share_btn_cancel);
		btnCancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// 这个属性如果不设置是点击外部不退出
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setTouchable(true);
	}

	@Override
	public void onClick(View v) {
		
	}

	private void performShare(SHARE_MEDIA platform) {
		// mActivity is the share host; the result comes back in onComplete below.
		mController.postShare(mActivity, platform, new SocializeListeners.SnsPostListener() {
			
			@Override
			public void onStart() {
			
			}
			
			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				String showText = platform.toString();
				// Only taken when the share succeeded, the host is a WebViewActivity and its static
				// lucky-draw flag is set. It reports the event and reloads the page.
				if(eCode == StatusCode.ST_CODE_SUCCESSED && mActivity instanceof WebViewActivity && WebViewActivity.IsSharingLuckDraw){
					//幸运大转盘分享成功拉去数据
					MobclickAgentUtil.sendToUMeng(mActivity,"share_success_luckdraw");
					WebViewActivity wva=(WebViewActivity)mActivity;
					wva.reLoadPage();
				}else if(eCode == StatusCode.ST_CODE_SUCCESSED && mActivity instanceof WalletWebViewActivity && WalletWebViewActivity.IsSharingVouchers){
					//拉存券分享成功
					MobclickAgentUtil.sendToUMeng(mActivity,"share_success_vouchers");
				}
				// Runs for every result code, so a failed or cancelled share also closes the
				// board; only the lucky-draw branch reloads a page.
				CustomShareBoard.this.dismiss();
			}
		});
	}
}
