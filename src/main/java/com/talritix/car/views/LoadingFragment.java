/*
 * Shows and hides a title-less, non-cancelable progress dialog under one fixed tag, so at most one
 * is attached to a FragmentManager. Both show and dismiss commit while allowing state loss and
 * then run pending transactions at once. Because of that, a second show right after the first
 * already finds the tag and returns. The optional message travels in the fragment arguments and is
 * applied in onCreateView.
 */
package com.talritix.car.views;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talritix.car.R;

/**
 * 加载中对话框：按固定 tag 显示和关闭，重复调用和状态保存之后调用都没有问题
 */
public class LoadingFragment extends DialogFragment {

	private static final String TAG = "LoadingFragment";
	private static final String KEY_MSG = "msg";

	public static void showLodingDialog(FragmentManager manager) {
		showLodingDialog(manager, null);
	}

	public static void showLodingDialog(FragmentManager manager, String msg) {
		// An existing fragment under the tag ends the call early, so repeated show calls never
		// stack dialogs.
		if (manager == null || manager.isDestroyed() || manager.findFragmentByTag(TAG) != null) {
			return;
		}
		LoadingFragment fragment = new LoadingFragment();
		Bundle args = new Bundle();
		// A null message is stored as well; onCreateView then leaves the layout's default text in
		// place.
		args.putString(KEY_MSG, msg);
		fragment.setArguments(args);
		manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
		executePending(manager);
	}

	public static void dismiss(FragmentManager manager) {
		if (manager == null || manager.isDestroyed()) {
			return;
		}
		Fragment fragment = manager.findFragmentByTag(TAG);
		// The instanceof check is also false for null, so dismissing when nothing is shown does
		// nothing.
		if (fragment instanceof LoadingFragment) {
			((LoadingFragment) fragment).dismissAllowingStateLoss();
			executePending(manager);
		}
	}

	/** 立即执行，使 findFragmentByTag 马上能看到变化；正在执行其他事务时留给系统执行 */
	private static void executePending(FragmentManager manager) {
		try {
			manager.executePendingTransactions();
		} catch (IllegalStateException e) {
			// already executing transactions
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
		// With cancelable false, Back and outside taps do not close the dialog; only dismiss does.
		setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.loading_fragment, container, false);
		String msg = getArguments() == null ? null : getArguments().getString(KEY_MSG);
		if (!TextUtils.isEmpty(msg)) {
			((TextView) view.findViewById(R.id.loading_fragment_msg)).setText(msg);
		}
		return view;
	}
}
