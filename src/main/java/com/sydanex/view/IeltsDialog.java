/*
 * Shows a progress dialog with a close button, hosted by an IeltsDialog that keeps the one it is
 * showing in pd. showProgressDialog dismisses any earlier dialog, then creates and shows a new one
 * whose button click goes to the caller's listener; dismissProgressDialog closes it and clears pd.
 */
package com.sydanex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.sydanex.R;
import com.sydanex.utils.LogUtils;

public class IeltsDialog extends Dialog{
	
	/**
	 * The progress dialog this instance created and shows; null when none is showing or creation
	 * failed.
	 */
	private IeltsDialog pd;
	private boolean canClosed =false;//默认不可关闭
	
	public IeltsDialog(Context context, int theme) {
		super(context, theme);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		// 设置布局变更动作 软键盘弹出动作
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	private static IeltsDialog instance = null;

	public static synchronized IeltsDialog getInstance(Context context) {
		if (instance == null) {
			instance = new IeltsDialog(context.getApplicationContext());
		}
		return instance;
	}

	public IeltsDialog(Context context) {
		this(context, R.style.Theme_Dialog);
	}

	public void showProgressDialog(Context c) {
		showProgressDialog(c, null);
	}
	
	public void showProgressDialog(Context c,View.OnClickListener listener) {
		this.canClosed=false;
		// Because this clears pd, the null check below always creates a fresh dialog.
		dismissProgressDialog();
		try {
			if (pd == null) {
				pd = createProgressDialog(c,listener);
			}
		} catch (WindowManager.BadTokenException e) {
			LogUtils.e(e.getMessage());
		}
	}

	public void dismissProgressDialog() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		pd = null;
	}

	private IeltsDialog createProgressDialog(Context context,final View.OnClickListener listener) {
		IeltsDialog dlg = new IeltsDialog(context, R.style.Theme_Dialog);
		dlg.show();
		// The back key can no longer close it, so the caller's button listener is the way out.
		dlg.setCancelable(false);
		View view = View.inflate(context, R.layout.progress_dialog, null);
		Button btn=(Button) view.findViewById(R.id.btnClose);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null) listener.onClick(v);
			}
		});
		
		dlg.getWindow().setContentView(view);
		WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
		dlg.getWindow().setAttributes(lp);
		return dlg;
	}

}
