/*
 * Wraps a non-cancelable Dialog built from one inflated layout whose close icon and confirm text
 * both only dismiss it. Callers create the wrapper, then call show.
 */
package com.talritix.car.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritix.car.R;

public class QuitLoginDialog {

	private Dialog mDialog;
	private Context mContext;

	private ImageView ivClose;
	private TextView tvConfirm;
	
	public QuitLoginDialog(Context context){
		mContext = context;
		View view = LayoutInflater.from(mContext).inflate(R.layout.jmn_dialog_quit_login, null);
		ivClose = (ImageView) view.findViewById(R.id.iv_dialog_close);
		tvConfirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		
		mDialog = new Dialog(mContext, R.style.themeDialog);
		mDialog.setContentView(view);
		// The back key and outside taps do not close it; only the two views or dismiss() do.
		mDialog.setCancelable(false);
		
		ivClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mDialog!=null){
					mDialog.dismiss();
				}
			}
		});
		
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mDialog!=null){
					mDialog.dismiss();
				}
			}
		});
	}
	
	public void show() {
		mDialog.show();
	}
	
	public void dismiss(){
		mDialog.dismiss();
	}
	
}
