/*
 * Shows one article and lets the user collect it or bookmark a reading position. The intent
 * supplies newid plus optional type, flid and isnew extras. The detail is fetched from
 * "mynewsinfo/get" and its body is rendered as HTML in a WebView below the title. One title-bar
 * button adds the article to collections through "collect/_add". Another stores the WebView's
 * scroll offset under "text_tag_" plus newid, and after each detail load a delayed runnable
 * scrolls back to that stored offset. A popup menu offers the same two actions and a seek bar that
 * edits text_size.
 */
package com.sydanex.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sydanex.R;
import com.sydanex.base.BaseActivity;
import com.sydanex.http.HttpConstant;
import com.sydanex.http.HttpManager;
import com.sydanex.http.RequestCallback;
import com.sydanex.http.request.RequestIelts;
import com.sydanex.http.request.RequestJsonObjParameter;
import com.sydanex.http.request.RequestMapParameter;
import com.sydanex.model.IeltsAccount;
import com.sydanex.utils.GlobalCache;
import com.sydanex.utils.SafeSharePreferenceUtils;
import com.sydanex.utils.Utils;

import java.util.Map;

/**
 * 消息中心详情
 */
public class MessageDetailActivity extends BaseActivity {
    /**
     * Null when the intent has no "type" extra, and in that case the collect action only shows the
     * "already collected" message.
     */
    private String type;
    /**
     * newid keys both the detail request and the bookmark preference; it starts from the intent
     * and may be replaced by the id in the response.
     */
    private String flid, newid;
	private TextView mTextViewTitle;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(R.layout.activity_msgdetail);
		initViews();
		requestMsgDetial();
	}

	private void initViews() {
        Intent intent = getIntent();
        if(intent.hasExtra("type")){
            type = intent.getStringExtra("type");
            // The collect button appears only when a type is present and the intent has no isnew
            // extra.
            if(!intent.hasExtra("isnew")){
                setRigthButton("",R.drawable.collect);
            }
        }
        if(intent.hasExtra("flid")){
            flid = intent.getStringExtra("flid");
        }

        if(intent.hasExtra("newid")){
            newid = getIntent().getStringExtra("newid");
        }
        // The bookmark button is likewise hidden whenever isnew is present.
        if(!intent.hasExtra("isnew")){
            setAlignRigthButton("",R.drawable.mark);
        }

        mTextViewTitle = (TextView) findViewById(R.id.textview_msgtitle);
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {


			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes long presses, so the WebView's default long-press
				// handling does not run.
				return true;
			}
		});

        // Starts as the dimension's pixel value; the seek bar later stores plain progress in this
        // field.
        text_size = getResources().getDimension(R.dimen.textsize_8);
	}

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if(v.getId() == R.id.button_right){
            if(TextUtils.isEmpty(type)){
                Toast.makeText(this,"该文章已收藏不能重复收藏",Toast.LENGTH_SHORT).show();
            }else{
                requestCllectAdd();
            }
        }else if(v.getId() == R.id.button_alignright){
            // Stores the offset as "x,y" in pixels, so a page scrolled down 640 px gives "0,640";
            // the runnable below splits this same format.
            SafeSharePreferenceUtils.saveString("text_tag_"+ newid,mWebView.getScrollX() +"," + mWebView.getScrollY());

            Toast.makeText(this,"书签添加成功",Toast.LENGTH_SHORT).show();
        }
    }

    private float text_size;

    /**
     * Builds a new full-width popup anchored under the title layout on each call.
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.top_menu, null);
        Button mButtonTag = (Button) contentView.findViewById(R.id.button_tag);
        Button mButtonSave = (Button) contentView.findViewById(R.id.button_save);
        SeekBar mSeekBar = (SeekBar)contentView.findViewById(R.id.seekbar);

        final PopupWindow mPopupWindow = new PopupWindow(contentView);
        mPopupWindow.setFocusable(true);
        // Being focusable and outside-touchable, with a background drawable set, lets a tap
        // outside the popup dismiss it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.showAsDropDown(findViewById(R.id.layout_title));

        // The float size is truncated to an int for the seek bar.
        mSeekBar.setProgress((int) text_size);

        mButtonTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafeSharePreferenceUtils.saveString("text_tag_"+ newid,mWebView.getScrollX() +"," + mWebView.getScrollY());

                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });

        mButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(type)){
                    Toast.makeText(MessageDetailActivity.this,"该文章已收藏不能重复收藏",Toast.LENGTH_SHORT).show();
                }else{
                    requestCllectAdd();
                }

                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stores the raw progress value, which the next popup uses as its starting
                // position.
                text_size = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

	/**
	 * 请求详情
	 */
	private void requestMsgDetial() {
		showProgressDialog();
		RequestJsonObjParameter request = new RequestJsonObjParameter();
		// The data parameter carries newid; if the intent had no newid extra, it is still null at
		// this point. This call goes through httpPost2 with a RequestJsonObjParameter, unlike the
		// collect request.
		request.setParams("data", newid);
        request.setParams("objId","String");
		HttpManager.getInstance().httpPost2(this, "mynewsinfo/get", request,
				msgCallBack);
	}

	private RequestCallback msgCallBack = new RequestCallback() {

		@Override
		public void onSuccess(int what, Object obj) {
			if (null != obj && obj instanceof Map<?, ?>) {
				Map<String, Object> map = (Map<String, Object>) obj;
				if (map.containsKey("data")
						&& map.get("data") instanceof Map<?, ?>) {
					Map<String, Object> msgMap = (Map<String, Object>) map.get("data");
					if (!Utils.isNullOrEmpty(msgMap)) {
                        // The divider line is shown only once a non-empty detail map arrives.
                        findViewById(R.id.line).setVisibility(View.VISIBLE);

                        if(msgMap.containsKey("newid")){
                            // Replacing newid here makes later bookmark, restore and collect calls
                            // use the id from the response.
                            newid = (String) msgMap.get("newid");
                        }

						if (msgMap.containsKey("newtitle")) {
							mTextViewTitle.setText((String) msgMap
									.get("newtitle"));
						}
						if (msgMap.containsKey("newbody")) {
							// A null base URL with UTF-8 encoding renders the body string as HTML.
							mWebView.loadDataWithBaseURL(null,
									(String) msgMap.get("newbody"),
									"text/html", "UTF-8", null);
						}

                        Handler handler = new Handler();
                        // The 200 ms delay gives the WebView time to lay out the loaded content
                        // before the saved offset is applied.
                        handler.postDelayed(runnable,200);
					}
				}
			}
		}

        private Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String tag = SafeSharePreferenceUtils.getString("text_tag_" + newid,"");
                // Splits the stored "x,y" pair, so "0,640" scrolls to x 0 and y 640; an empty
                // value or one without a comma leaves the position unchanged.
                if(!TextUtils.isEmpty(tag) && tag.contains(",")){
                    String[] tags = tag.split(",");
                    mWebView.scrollTo(Integer.valueOf(tags[0]), Integer.valueOf(tags[1]));
                }
            }
        };

		@Override
		public void onFinshed(int what, Object obj) {
			// 关闭加载进度条
			disMissProgressDialog();
		}
	};

	/************************** 请求收藏 ***************************/
	/**
	 * 请求收藏
	 */
	private void requestCllectAdd() {
		showProgressDialog();
		RequestMapParameter param = new RequestMapParameter();
        // userid comes from the IeltsAccount singleton, which is filled at login.
        param.setParams("userid", IeltsAccount.getAccouunt().getUserId());
		param.setParams("newsid", newid);
		param.setParams("type", type);
		param.setParams("flid", flid);
        param.setParams("yid", GlobalCache.getInstance().getYid());

		RequestIelts request = new RequestIelts();
        // The request's yid is set to the user id here, while the parameter map carries the cached
        // yid from GlobalCache.
        request.setYid(IeltsAccount.getAccouunt().getUserId());
		request.setObjId("ParameterUtilVO");
		request.setData(param);

		HttpManager.getInstance().httpPost(this, "collect/_add", request,
				addCollectCallBack);
	}

	private RequestCallback addCollectCallBack = new RequestCallback() {

		@Override
		public void onSuccess(int what, Object obj) {
			if (null != obj && obj instanceof Map<?, ?>) {
				Map<String, Object> map = (Map<String, Object>) obj;
				// The success toast appears only for CODE_OK; any other code shows the server's
				// msg text instead.
				if (map.containsKey("code") && map.get("code").equals(HttpConstant.CODE_OK)) {
					Toast.makeText(MessageDetailActivity.this, "文章收藏成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MessageDetailActivity.this,
							(String) map.get("msg"), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(MessageDetailActivity.this, "文章收藏失败",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFinshed(int what, Object obj) {
			// 关闭加载进度条
			disMissProgressDialog();
		}
	};
}
