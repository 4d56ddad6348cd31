/*
 * Builds a shell screen that every subclass shares, with a title bar of three buttons above a
 * content container. Subclasses place their own layout into the container with addView and set up
 * the bar with the title and button setters. The left button finishes the activity, and the other
 * two buttons are shown only after their setters run. Progress dialogs go through the IeltsDialog
 * singleton, and onResume and onPause report the screen to MobclickAgent analytics.
 */
package com.sydanex.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.R;
import com.sydanex.view.IeltsDialog;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity implements View.OnClickListener {

	/**
	 * Both containers are looked up in initViews, and the public methods check them for null
	 * before use.
	 */
	private RelativeLayout mLayoutTitle;
	private LinearLayout mLayoutContent;

	private ImageButton mLeftButton;
	private Button mRightButton;
	private Button mAlignRightButton;
	private TextView mTextViewTitle;
	private Dialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		initViews();
	}
	
	/**
	 * This must run after setContentView, because findViewById only searches the inflated
	 * activity_base layout. The activity is the listener for all three buttons, but onClick only
	 * acts on the left one.
	 */
	private void initViews() {
		mLayoutTitle = (RelativeLayout) findViewById(R.id.layout_title);
		mLayoutContent = (LinearLayout) findViewById(R.id.view);

		mLeftButton = (ImageButton) findViewById(R.id.button_left);
		mRightButton = (Button) findViewById(R.id.button_right);
		mAlignRightButton = (Button) findViewById(R.id.button_alignright);
		
		mTextViewTitle = (TextView) findViewById(R.id.textview_title);
		
		mLeftButton.setOnClickListener(this);
		mRightButton.setOnClickListener(this);
		mAlignRightButton.setOnClickListener(this);

	}

	/**
	 * A resource id of 0 is skipped. Otherwise the layout is inflated with no parent and passed
	 * on, so addView(View) applies the full-size layout params.
	 */
	public void addView(int resource) {
		if (resource != 0) {
			View v = View.inflate(this, resource, null);
			addView(v);
		}
	}

	public void addView(View view) {
		if (view != null && mLayoutContent != null) {
			// Each added view fills the container in both directions. FILL_PARENT is the older
			// name for MATCH_PARENT.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			mLayoutContent.addView(view, layoutParams);
		}
	}
	
	public void hiddenTitleBar(boolean hidden) {
		if (mLayoutTitle != null) {
			if (hidden) {
				mLayoutTitle.setVisibility(View.GONE);
			} else {
				mLayoutTitle.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Passing false leaves the visibility unchanged, so a button hidden once stays hidden.
	 */
	public void hiddentLeftButton(boolean hidden) {
		if (hidden) {
			mLeftButton.setVisibility(View.GONE);
		}
	}
	
	public void setTitle(String title) {
		if (mTextViewTitle != null) {
			mTextViewTitle.setText(title);
		}
	}
	
	/**
	 * Each call makes the button visible and sets its background and label together.
	 */
	public void setRigthButton(String text, int resid) {
		if (mRightButton != null) {
			mRightButton.setVisibility(View.VISIBLE);
			mRightButton.setBackgroundResource(resid);
			mRightButton.setText(text);
		}
	}

	public void setAlignRigthButton(String text, int resid) {
		if (mAlignRightButton != null) {
			mAlignRightButton.setVisibility(View.VISIBLE);
			mAlignRightButton.setBackgroundResource(resid);
			mAlignRightButton.setText(text);
		}
	}
	
	/**
	 * The right buttons fall through to default, so a subclass has to override onClick to respond
	 * to them.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_left: {
			this.finish();
		}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Both methods use the IeltsDialog instance fetched with this activity, so showing and
	 * dismissing go through the same shared object.
	 */
	public void showProgressDialog() {
		IeltsDialog.getInstance(this).showProgressDialog(this);
	}
	
	public void disMissProgressDialog() {
		IeltsDialog.getInstance(this).dismissProgressDialog();
	}
	
	private void createProgressDialog() {
		View v = View.inflate(this, R.layout.progress_dialog, null);
		mProgressDialog = new AlertDialog.Builder(this).create();
		mProgressDialog.show();
		mProgressDialog.getWindow().setContentView(v);
		WindowManager.LayoutParams lp = mProgressDialog.getWindow().getAttributes();
		mProgressDialog.getWindow().setAttributes(lp);
		mProgressDialog.setCanceledOnTouchOutside(false);
	}
    /**
     * super is called first, and each resume is paired with the onPause report below.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
