/*
 * Shows the news titles of one category, fetched from the server and grouped by level with a
 * header row before each group, and lets the user filter them locally through a search popup.
 * onCreate reads the intent extras in initViews, then requestClassList posts the request;
 * listCallBack hands the response to resetData, which flattens it into mList for the adapter. The
 * search popup fills mSeachList through seachData, and item clicks read from mSeachList whenever
 * it is non-empty, otherwise from mList. Header rows carry title "ys" and no newid, and are
 * skipped by clicks and kept by every search.
 */
package com.sydanex.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sydanex.R;
import com.sydanex.adapter.SearchAdapter;
import com.sydanex.base.BaseActivity;
import com.sydanex.http.HttpManager;
import com.sydanex.http.RequestCallback;
import com.sydanex.http.request.RequestJsonObjParameter;
import com.sydanex.utils.GlobalCache;
import com.sydanex.utils.TimeUtil;
import com.sydanex.utils.Utils;
import com.sydanex.view.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassDetialActivity extends BaseActivity implements View.OnClickListener{
    private XListView mListView;
    private SearchAdapter mAdapter;
    /**
     * Flattened rows shown by the adapter: header maps hold name and title "ys", item maps hold
     * name and newid.
     */
    private List<Map<String,String>> mList = new ArrayList<Map<String,String>>();
    /**
     * Result of the last search, a subset of mList that always includes every header row; while it
     * is non-empty, item clicks index into it instead of mList.
     */
    private List<Map<String,String>> mSeachList = new ArrayList<Map<String,String>>();
    private String type;
    /**
     * Last keyword typed; null until a search runs, and seachData lowercases it in place before it
     * reaches the adapter and the toast.
     */
    private String seachContent;
    private String flid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_classdetail);
        initViews();
        requestClassList();
    }

    private void initViews() {
        setRigthButton("", R.drawable.search);
        setTitle(getIntent().getStringExtra("name"));
        // type and flid are passed on to MessageDetailActivity, and flid is also the "data"
        // parameter of the list request.
        type=getIntent().getStringExtra("type");
        flid=getIntent().getStringExtra("flid");
        mAdapter = new SearchAdapter(this, mList);
        mListView = (XListView) findViewById(R.id.listview);
        // Both pull-to-refresh and load-more are off, so the listener below only updates the
        // refresh time.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(reListener);
        mListView.setOnItemClickListener(itemOnclik);
        mListView.setRefreshTime(TimeUtil.getChatTime(System.currentTimeMillis()));
    }
    
    private final AdapterView.OnItemClickListener itemOnclik=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is ignored and other positions are shifted down by one, so a click at
            // position 3 reads index 2 of the active list.
            if(position==0){
                return;
            }
            Map<String, String> itemData=null;
            // Clearing the search text empties mSeachList, which sends clicks back to mList.
            if(!Utils.isNullOrEmpty(mSeachList)){
                itemData=mSeachList.get(position-1);
            }else {
                itemData=mList.get(position-1);
            }
            // Header rows have no newid, so clicking one does nothing.
            if(itemData.containsKey("title")&&itemData.get("title").equals("ys")){
                return;
            }
            Intent intent=new Intent(ClassDetialActivity.this,MessageDetailActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("flid",flid);
            intent.putExtra("newid", itemData.get("newid"));
            startActivity(intent);
        }
    };
    
    private final XListView.IXListViewListener reListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            mListView.setRefreshTime(TimeUtil.getChatTime(System.currentTimeMillis()));
        }

        @Override
        public void onLoadMore() {

        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the right title button opens the search popup; other clicks are left to the base
        // class.
        if (v.getId() == R.id.button_right) {
            showPopupWindow();
        }
    }

    @SuppressWarnings("deprecation")
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.search_layout, null);
        final EditText mEditTextContent = (EditText) contentView.findViewById(R.id.edit_content);
        final Button mButtonSeach = (Button) contentView.findViewById(R.id.button_seach);
        // A new popup is built on each click; focusable lets its EditText take keyboard input, and
        // the background drawable together with outside-touchable lets a touch outside close it.
        final PopupWindow mPopupWindow = new PopupWindow(contentView);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is anchored directly below the title bar layout.
        mPopupWindow.showAsDropDown(findViewById(R.id.layout_title));
        mButtonSeach.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
               // An empty keyword only shows a toast and leaves the popup open.
               seachContent=mEditTextContent.getText().toString();
               if(TextUtils.isEmpty(seachContent)){
                   Toast.makeText(ClassDetialActivity.this, "请输入关键字搜索", Toast.LENGTH_SHORT).show();
               }else {
                   seachData();
                   if(mPopupWindow!=null&&mPopupWindow.isShowing()){
                       mPopupWindow.dismiss();
                   }
               }
            }
        });
         mEditTextContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                seachContent=v.getText().toString();
                if(TextUtils.isEmpty(seachContent)){
                    Toast.makeText(ClassDetialActivity.this, "请输入关键字搜索", Toast.LENGTH_LONG).show();
                }else {
                    seachData();
                    if(mPopupWindow!=null&&mPopupWindow.isShowing()){
                        mPopupWindow.dismiss();
                    }
                }
                // Returning false lets the editor's default handling of the action run as well.
                return false;
            }
        });
         mEditTextContent.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
               // Deleting all text restores the full list with no highlight keyword and closes the
               // popup.
               if(TextUtils.isEmpty(s.toString())){
                   mSeachList.clear();
                   mAdapter.setmList(mList,"");
                   if(mPopupWindow!=null&&mPopupWindow.isShowing()){
                       mPopupWindow.dismiss();
                   }
               }
            }
        });
    }

    /**
     * Matches are case-insensitive substring tests on each row's name, while header rows are
     * always kept, so a group with no hits still shows its header. found turns true only for real
     * item matches; for mList [header A, Apple, header B, Pear] and keyword "Ap", the result is
     * [header A, Apple, header B], and with no match at all the list holds only headers and a
     * toast is shown.
     */
    private void seachData() {
        mSeachList.clear();
        boolean found=false;
        for(Map<String,String> map:mList){
            if(map.containsKey("title")&&map.get("title").equals("ys")){
                mSeachList.add(map);
                continue;
            }
            String name=map.get("name");
            if(!TextUtils.isEmpty(name)){
                name=name.toLowerCase();
                seachContent=seachContent.toLowerCase();
                if(name.contains(seachContent)){
                    mSeachList.add(map);
                    found=true;
                }
            }
        }
        mAdapter.setmList(mSeachList,seachContent);
        if(!found){
            Toast.makeText(this, "没有搜索到与"+seachContent+"相关的内容", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * The progress dialog shown here is dismissed in listCallBack.onFinshed; the request sends the
     * category flid, a literal "String" objId and the cached yid.
     */
    private void requestClassList(){
        showProgressDialog();
        RequestJsonObjParameter request =new RequestJsonObjParameter();
        request.setParams("data", flid);
        request.setParams("objId", "String");  
        request.setParams("yid", GlobalCache.getInstance().getYid());  
        HttpManager.getInstance().httpPost2(this, "mynewsinfo/findnewstitle", request, listCallBack );
    }
    
    private RequestCallback listCallBack =new RequestCallback() {
        
        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(int status, Object data) {
            // A response is used only if it is a Map whose "data" entry is a non-empty List of
            // maps; any other shape leaves mList unchanged.
            if(data!=null&&data instanceof Map){
                Map<String, Object> map=(Map<String, Object>) data;
                if(map.containsKey("data")){
                    Object ojb=map.get("data");
                    if(ojb!=null&&ojb instanceof List){
                        List<Map<String, Object>> list=(List<Map<String, Object>>)ojb;
                        if(!Utils.isNullOrEmpty(list)){
                            resetData(list);
                            mAdapter.setmList(mList,seachContent);
                        }
                    }
                }
            }
            // When mList is still empty, the list is hidden and the error layout is shown in its
            // place.
            if(Utils.isNullOrEmpty(mList)){
                mListView.setVisibility(View.GONE);
                findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
            }
        }
        
        @Override
        public void onFinshed(int status, Object data) {
            disMissProgressDialog();
        }
    };

    // Groups the items by "newlevel"; each group starts with a header entry marked title="ys".
    private void resetData(List<Map<String, Object>> list) {
        // levelType keeps levels in order of first appearance, because the HashMap below has no
        // order; items at levels [B, A, B] become [header B, item1, item3, header A, item2].
        List<String> levelType=new ArrayList<String>();
        for(Map<String,Object> map:list){
            if(!levelType.contains(map.get("newlevel"))){
                levelType.add((String) map.get("newlevel"));
            }
        }
         // Each level gets a list that already starts with its header row, so headers always come
         // before their items.
         Map<String,List<Map<String,String>>> listTypeMap=new HashMap<String, List<Map<String,String>>>();
         for(String type:levelType){
             Map<String,String> titleMap=new HashMap<String, String>();
             titleMap.put("name", type);
             titleMap.put("title", "ys");
             List<Map<String,String>> typeList=new ArrayList<Map<String,String>>();
             typeList.add(titleMap);
             listTypeMap.put(type, typeList);
         }
         // Every item's level was registered in the first loop, so the lookup always finds a list
         // to append to.
         for(Map<String,Object> map:list){
             String level=(String) map.get("newlevel");
             List<Map<String,String>> cutList=listTypeMap.get(level);
             Map<String, String> newMap=new HashMap<String, String>();
             newMap.put("name", (String)map.get("newtitle"));
             newMap.put("newid", (String)map.get("newid"));
             cutList.add(newMap);
             listTypeMap.put(level, cutList);
         }
         // The groups are appended to mList in levelType order.
         for(String type:levelType){
             mList.addAll(listTypeMap.get(type));
         }
    }
}
