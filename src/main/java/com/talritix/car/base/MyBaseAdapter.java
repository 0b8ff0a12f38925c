package com.talritix.car.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类只提供行布局和数据绑定
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	/**
	 * The bound list itself (not a copy), so callers that change it see the change after
	 * notifyDataSetChanged.
	 */
	public List<T> datas = new ArrayList<T>();

	public MyBaseAdapter(Context context) {
		this.context = context;
	}

	public MyBaseAdapter(Context context, List<T> datas) {
		this.context = context;
		if (datas != null) {
			this.datas = datas;
		}
	}

	public List<T> getDatas() {
		return datas;
	}

	/**
	 * Keeps the given list (null counts as empty) and refreshes the rows.
	 */
	public void onBoundData(List<T> list) {
		datas = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	/** 行布局 */
	public abstract int getItemResource();

	/** 绑定一行，返回 convertView */
	public abstract View getItemView(int position, View convertView, ViewHolder holder);

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(getItemResource(), parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		return getItemView(position, convertView, holder);
	}

	/**
	 * Caches the row's child views by id. Not static: subclasses name it as
	 * MyBaseAdapter&lt;X&gt;.ViewHolder.
	 */
	public class ViewHolder {
		private final SparseArray<View> views = new SparseArray<View>();
		private final View convertView;

		public ViewHolder(View convertView) {
			this.convertView = convertView;
		}

		@SuppressWarnings("unchecked")
		public <V extends View> V getView(int id) {
			View view = views.get(id);
			if (view == null) {
				view = convertView.findViewById(id);
				views.put(id, view);
			}
			return (V) view;
		}
	}
}
