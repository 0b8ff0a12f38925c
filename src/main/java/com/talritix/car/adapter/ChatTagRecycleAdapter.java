/*
 * Shows chat feed tags as equal square cells in a RecyclerView and keeps exactly one of them
 * selected. The constructor works out the cell size once from the screen width. onBindViewHolder
 * applies that size and a left gap to each cell. Each holder's click handler sets the selected
 * flag across the shared entity list, reports the tap to the listener, and rebinds every row so
 * the new selection is shown.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talritix.car.R;
import com.talritix.car.entity.ChatFeedTagEntity;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.views.ChatTagView;

import java.util.List;

/**
 * RecycleView的适配器，监听item的点击事件
 */
public class ChatTagRecycleAdapter extends
		RecyclerView.Adapter<ChatTagRecycleAdapter.MyViewHolder> {

	private List<ChatFeedTagEntity> mChatTagEntities;
	private MyItemClickListener myItemClickListener;
	private LinearLayout.LayoutParams params;
	private Context mContext;
	private int mTagViewWidth;

	private static final int MAX_COUNT = 6;

	public ChatTagRecycleAdapter(List<ChatFeedTagEntity> ChatTagEntities,
			Context context, MyItemClickListener listener) {
		mContext = context;
		mChatTagEntities = ChatTagEntities;
		myItemClickListener = listener;
		// The 15 dp margin on each side is converted to pixels and taken off the screen width
		// before the cells are sized.
		int px = SystemUtils.dip2px(context, 15 * 2);
		int realWidth = SystemUtils.getScreenWidth(mContext) - px;
		// Six cells of width w with five gaps of w/2 take 17w/2, so w = 2 * realWidth / 17; for
		// example, realWidth 990 gives 1980 / 17 = 116 after integer division.
		mTagViewWidth = realWidth * 2 / (6 * 2 + 5);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.gao_chat_tag_item, viewGroup, false);
		// 这里注意传入的参数是您的Item布局
		MyViewHolder holder = new MyViewHolder(view, myItemClickListener);
		return holder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mTagViewWidth, mTagViewWidth);
		if (position == 0) {
			params.setMargins(0, 0, 0, 0);
		} else {
			// The first cell sits flush left, and each later cell gets a half-cell left margin,
			// matching the five gaps in the width formula.
			params.setMargins(mTagViewWidth / 2, 0, 0, 0);
		}
		myViewHolder.chatTagView.setLayoutParams(params);
		myViewHolder.chatTagView.setContent(mChatTagEntities.get(position),
				Color.GRAY, Color.RED, mTagViewWidth);
	}

	@Override
	public int getItemCount() {
		return mChatTagEntities.size();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		ChatTagView chatTagView;
		private MyItemClickListener mListener;

		public MyViewHolder(View view, MyItemClickListener listener) {
			super(view);
			// Clears the view's will-not-draw flag so that its own drawing runs.
			view.setWillNotDraw(false);
			mListener = listener;
			chatTagView = (ChatTagView) view.findViewById(R.id.chattagview);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				int position = this.getAdapterPosition();
				// A holder that has no adapter position, such as one being removed, ignores the
				// tap and changes no flags.
				if (position == RecyclerView.NO_POSITION) {
					return;
				}
				// This is single selection: only the tapped entity stays selected, so tapping item
				// 1 and then item 3 leaves only item 3 marked.
				for (int i = 0; i < mChatTagEntities.size(); i++) {
					if (i == position) {
						mChatTagEntities.get(i).setIsSelected(true);
					} else {
						mChatTagEntities.get(i).setIsSelected(false);
					}
				}
				mListener.onItemClick(v, position,
						mChatTagEntities.get(position));
				// Rebinds every row so each ChatTagView is set again from its changed flag.
				// Without this, the old selection stays on screen.
				notifyDataSetChanged();
			}
		}
	}

	public interface MyItemClickListener {
		public void onItemClick(View view, int postion, ChatFeedTagEntity tag);
	}
}
