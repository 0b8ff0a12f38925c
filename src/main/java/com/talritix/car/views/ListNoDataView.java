/*
 * Lays an empty-state overlay over a list: either a no-network panel with a reload button or a
 * no-data panel with an image, text and optional buttons, all from one inflated layout. showView
 * and showViewWithLink pick the overlay or the list from entitys.size(), while showViewTwo always
 * shows the overlay. When a list view is passed, showView and showViewTwo hide it while the
 * overlay shows, and showView shows it again when there is data. Button taps go back through
 * OnBtnClickListener and OnBtnOtherClickListener. Every call binds new click listeners, so the
 * most recent call's listener is the one that fires.
 */
package com.talritix.car.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talritix.car.R;
import com.talritix.car.clicklistener.TvClickListener;
import com.talritix.car.utils.TvUtils;

import java.util.List;

public class ListNoDataView extends FrameLayout{

	public LinearLayout llNOData;
	public LinearLayout llNoNetwork;
	public Button btnAgainJiazai;
	public Button btnGo;
	public Button btnOther;
	public ImageView ivNoData;
	public TextView tvNoData;
	
	public ListNoDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Children are looked up right after inflation, so the fields are set once construction
		// finishes.
		initView(context);
	}

	private void initView(Context context) {
		// Passing this as root attaches the layout's views under this FrameLayout.
		inflate(context, R.layout.gao_view_nodata, this);
		llNOData = (LinearLayout) findViewById(R.id.ll_base_no_data);
		llNoNetwork = (LinearLayout) findViewById(R.id.ll_base_no_network);
		btnAgainJiazai = (Button) findViewById(R.id.btn_base_again_jiazai);
		btnGo = (Button) findViewById(R.id.btn_base_go);
		tvNoData = (TextView) findViewById(R.id.tv_base_no_data);
		ivNoData = (ImageView) findViewById(R.id.iv_base_no_data);
		btnOther = (Button) findViewById(R.id.btn_base_other);
	}
	
	/**
	 * 设置数据
	 * @param isNoNet 是否无网络
	 * @param entitys listview的数据的数据源，为空则进入taView可见状态
	 * @param noDataText
	 * @param imgResId
	 * @param goBtnText
	 * @param pullToRefreshListView
	 * @param listener
	 */
	public void showView(boolean isNoNet, List entitys, String noDataText, int imgResId, String goBtnText,
			PullToRefreshAdapterViewBase pullToRefreshListView, OnBtnClickListener listener){
		// entitys must not be null, or size() throws. An empty list shows the overlay and hides
		// the list; a non-empty one does the reverse.
		if(entitys.size()==0){
			setVisibility(View.VISIBLE);
			if(pullToRefreshListView!=null){
				pullToRefreshListView.setVisibility(View.GONE);
			}
			if(isNoNet){
				llNOData.setVisibility(View.GONE);
				llNoNetwork.setVisibility(View.VISIBLE);
				
				// In the no-network case the image is always the network-error drawable; imgResId,
				// noDataText and goBtnText are not used.
				ivNoData.setBackgroundResource(R.drawable.list_neterror);
				
				// With a null listener the reload button does nothing when tapped.
				btnAgainJiazai.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(listener!=null){
							listener.onReloadBtnData();
						}
					}
				});
			}else{
				llNOData.setVisibility(View.VISIBLE);
				llNoNetwork.setVisibility(View.GONE);
				
				tvNoData.setText(noDataText);
				ivNoData.setBackgroundResource(imgResId);
				// A null or empty goBtnText hides the go button. A non-empty goBtnText shows it
				// again, even if an earlier call hid it on this instance.
				if(TextUtils.isEmpty(goBtnText)){
					btnGo.setVisibility(View.GONE);
				}else{
					btnGo.setVisibility(View.VISIBLE);
					btnGo.setText(goBtnText);
					btnGo.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(listener!=null){
								listener.onGoClick();
							}
						}
					});
				}
			}
		}else{
			// Both inner panels are hidden along with the overlay, so neither shows if the overlay
			// is made visible by other code.
			setVisibility(View.GONE);
			if(pullToRefreshListView!=null){
				pullToRefreshListView.setVisibility(View.VISIBLE);
			}
			llNOData.setVisibility(View.GONE);
			llNoNetwork.setVisibility(View.GONE);
			return;
		}
	}
	
	/**
	 * 跟上面的区别是，上面的判断数据为空的时候处理的是‘需要等待’，而当前的方法，下面的传进来来的数据仅仅是第一页
	 * 所以是不能作为页面是否为空的条件，所以只能显示可见，即没有网络，或是第一页加载的数据不为空
	 * @param isNoNet 是否无网络
	 * @param entitys listview的数据的数据源，为空则进入taView可见状态
	 * @param noDataText
	 * @param imgResId
	 * @param goBtnText
	 * @param pullToRefreshListView
	 * @param listener
	 */
	public void showViewTwo(boolean isNoNet, List entitys, String noDataText, int imgResId, String goBtnText,
			PullToRefreshListView pullToRefreshListView, OnBtnClickListener listener){
		// entitys is not read; every call shows the overlay and hides the list, so the caller
		// decides when the page counts as empty.
		setVisibility(View.VISIBLE);
		if(pullToRefreshListView!=null){
			pullToRefreshListView.setVisibility(View.GONE);
		}
		if(isNoNet){
			llNOData.setVisibility(View.GONE);
			llNoNetwork.setVisibility(View.VISIBLE);
			
			btnAgainJiazai.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null){
						listener.onReloadBtnData();
					}
				}
			});
		}else{
			llNOData.setVisibility(View.VISIBLE);
			llNoNetwork.setVisibility(View.GONE);
			
			tvNoData.setText(noDataText);
			ivNoData.setBackgroundResource(imgResId);
			// The non-empty branch sets text and listener but not visibility, so btnGo keeps
			// whatever visibility the layout or an earlier call left it with.
			if(TextUtils.isEmpty(goBtnText)){
				btnGo.setVisibility(View.GONE);
			}else{
				btnGo.setText(goBtnText);
				btnGo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(listener!=null){
							listener.onGoClick();
						}
					}
				});
			}
		}
	}
	
	/**
	 * 也是有三个按钮的
	 * @param isNoNet
	 * @param entitys
	 * @param noDataText
	 * @param imgResId
	 * @param goBtnText
	 * @param pullToRefreshListView
	 * @param listener
	 * @param otherBtnText
	 * @param onBtnOtherClickListener
	 */
	public void showOtherBtnView(boolean isNoNet, List entitys, String noDataText, int imgResId, String goBtnText,
			PullToRefreshListView pullToRefreshListView, OnBtnClickListener listener, String otherBtnText, OnBtnOtherClickListener onBtnOtherClickListener){
		// showView handles the panels and the list first. btnOther is then shown only outside the
		// no-network case and only for non-empty otherBtnText, and nothing in this method hides it
		// again.
		showView(isNoNet, entitys, noDataText, imgResId, goBtnText, pullToRefreshListView, listener);
		if(!isNoNet && !TextUtils.isEmpty(otherBtnText)){
			btnOther.setVisibility(View.VISIBLE);
			btnOther.setText(otherBtnText);
			btnOther.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(onBtnOtherClickListener!=null){
						onBtnOtherClickListener.onBtnOtherClick();
					}
				}
			});
		}
	}
	
	
	/**
	 * 显示带链接的viewpage，就是设置textview中带链接的，就调用这个方法
	 * @param isNoNet 是否无网络
	 * @param entitys listview的数据的数据源，为空则进入taView可见状态
	 * @param strs 构成textview的字符串
	 * @param colors 构成textview每段的字符串  的颜色（如果是带链接的字符串，这里的颜色数组中的值就是链接字符串的颜色）
	 * @param text_size_list 构成textview每段的字符串  的大小
	 * @param isHasUnderLines 每段的字符串  是否有下划线（带链接的一般都是有下划线的）
	 * @param imgResId 图片的资源文件
	 * @param listener
	 * @param linkClickListener
	 */
	public void showViewWithLink(boolean isNoNet, List entitys,  String[] strs, int[] colors, float[] text_size_list, boolean[] isHasUnderLines,int imgResId,
			OnBtnClickListener listener, TvClickListener linkClickListener){
		// Unlike showView, this variant takes no list view and changes no list's visibility.
		if(entitys.size()==0){
			setVisibility(View.VISIBLE);
			if(isNoNet){
				llNOData.setVisibility(View.GONE);
				llNoNetwork.setVisibility(View.VISIBLE);
				btnAgainJiazai.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(listener!=null){
							listener.onReloadBtnData();
						}
					}
				});
			}else{
				llNOData.setVisibility(View.VISIBLE);
				llNoNetwork.setVisibility(View.GONE);
				ivNoData.setBackgroundResource(imgResId);
				// The go button is always hidden on this path.
				btnGo.setVisibility(View.GONE);
				// The text is built by TvUtils from the segment arrays strs, colors,
				// text_size_list and isHasUnderLines, with linkClickListener passed along for the
				// links.
				TvUtils.setTextWithUnderline(getContext(), tvNoData, strs, colors, text_size_list, isHasUnderLines, linkClickListener);
			}
		}else{
			setVisibility(View.GONE);
			llNOData.setVisibility(View.GONE);
			llNoNetwork.setVisibility(View.GONE);
		}
	}
	
	/**
	 * onGoClick fires from btnGo on the no-data panel; onReloadBtnData fires from the reload
	 * button on the no-network panel.
	 */
	public interface OnBtnClickListener{
		public void onGoClick();
		public void onReloadBtnData();
	}
	
	public interface OnBtnOtherClickListener{
		public void onBtnOtherClick();
	}
	
	public interface OnLinkClickListener{
		public void onLinkClick(int position);
	}
	
}
