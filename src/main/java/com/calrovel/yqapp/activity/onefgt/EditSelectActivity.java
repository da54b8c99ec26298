/*
 * Runs a search screen that shows a grid of hot terms and a grid of past terms, and sends a picked
 * or typed term either back to the caller or on to EditSelectResultActivity. Start-up reads the
 * "tofrom" extra, then asks SelectRePter for "G" data; the getData callback fills the hot grid and
 * then asks for "H" data, which fills the history grid. Every choice is routed by the shared
 * tofrom value: for some values the term goes back as the "cID" extra under a numeric result code
 * and the screen closes, otherwise the results screen opens. The delete button asks
 * DetectSelfMsgRePter to clear history, and result() empties the shown list once that succeeds.
 */
package com.calrovel.yqapp.activity.onefgt;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.adapter.SearchAdapter;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.impl.SelectImpl;
import com.calrovel.yqapp.presenter.requestpresenters.DetectSelfMsgRePter;
import com.calrovel.yqapp.presenter.requestpresenters.SelectRePter;
import com.calrovel.yqapp.utils.MD5Util;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The presenters are built with this activity as their listener, so data, error and status replies
 * arrive through the callback methods at the bottom of the class.
 */
public class EditSelectActivity extends BaseActivityManager implements BaseActivityImpl , View.OnClickListener , SelectImpl , BaseResultImpl {
    private static final String TAG = EditSelectActivity.class.getSimpleName();
    private TextView cancelBtn ;
    private ImageView scanBtn;
    private EditText scanEdit ;
    private View view ;
    private RecyclerView searchRecyHost , searchRecyHistory ;
    /**
     * module "all" goes into every request and its signature; type "2" is only sent by the delete
     * request; tofrom is replaced in initData.
     */
    private String module="all" , tofrom="" , type="2";
    private ImageView deBtn, freshBtn;
    private RelativeLayout hotSelectLayout;
    /**
     * Holds the same list object the history adapter shows, so clearing it in place empties the
     * grid after notifyDataSetChanged.
     */
    private List<String> mDedata =null ;
    private String valueType ;
    private SearchAdapter searchAdapter1 = null ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_select_activity);
        UserMsgData.getUserMsg(getApplicationContext());
        initView();
        initData();
    }

    @Override
    public void initView() {
        cancelBtn = (TextView)findViewById(R.id.edit_select_cancel_btn);
        scanBtn = (ImageView)findViewById(R.id.edit_select_scan_btn);
        scanEdit = (EditText)findViewById(R.id.edit_select_edit);
        view = findViewById(R.id.edit_select_include);
        // These views live inside the included layout, so they are looked up on that view rather
        // than on the activity root.
        deBtn = (ImageView)view.findViewById(R.id.search_title_cancel_btn);
        freshBtn = (ImageView)view.findViewById(R.id.search_title_fresh_btn);
        searchRecyHost = (RecyclerView)view.findViewById(R.id.search_title_host_recycle);
        searchRecyHistory = (RecyclerView)view.findViewById(R.id.search_title_his_recycle);
        hotSelectLayout = (RelativeLayout)view.findViewById(R.id.search_title_hot_layout) ;
        cancelBtn.setOnClickListener(this);
        scanBtn.setOnClickListener(this);
        deBtn.setOnClickListener(this);
        freshBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // tofrom is made non-null here so the many tofrom.equals calls later cannot throw.
        if (getIntent() != null) {
            tofrom = getIntent().getStringExtra("tofrom");
        } else {
            tofrom = "";
        }
        if (tofrom == null) {
            tofrom = "";
        }
        // For "P" and "BS" the hot grid and its header are hidden, though the "G" request below
        // still runs and fills the hidden grid.
        if (tofrom.equals("P")) {
            searchRecyHost.setVisibility(View.GONE);
            hotSelectLayout.setVisibility(View.GONE);
        } else if (tofrom.equals("BS")) {
            searchRecyHost.setVisibility(View.GONE);
            hotSelectLayout.setVisibility(View.GONE);
        } else {
            searchRecyHost.setVisibility(View.VISIBLE);
            hotSelectLayout.setVisibility(View.VISIBLE);
        }
        // Starts the chain: a non-empty "G" reply makes getData request "H" for the history grid.
        getSelectData("G");
    }
    private String aut ;
    public void getSelectData(String dataType) {
        SelectRePter selectRePter = new SelectRePter(this);
        // TreeMap iterates keys in sorted order (module, token), so the map handed to
        // getAuthorization has a fixed order.
        Map<String ,String> map = new TreeMap<>();
        map.put("module",module);
        map.put("token", UserProfile.token);
        aut = MD5Util.getAuthorization(map);
        selectRePter.getSelectData(dataType ,  module , UserProfile.token , aut);
    }
    public void initSearchView(final List<String> mdata1) {
        // A new 3-column layout and adapter are set on every call, so a refresh replaces the whole
        // hot grid.
        searchRecyHost.setLayoutManager(new GridLayoutManager(this, 3));
        SearchAdapter searchAdapter = new SearchAdapter(this, mdata1);
        searchRecyHost.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Example: with tofrom "TF" a tap returns the term as "cID" with result code 98
                // and closes; with "P" it returns code 90; for any value that matches no branch
                // the results screen opens and this screen stays.
                if (tofrom.equals("TF")) {
                    Intent intent = new Intent();
                    intent.putExtra("cID", mdata1.get(position));
                    setResult(98, intent);
                    finish();
                } else if(tofrom.equals("P")) {
                    Intent intent = new Intent();
                    intent.putExtra("cID", mdata1.get(position));
                    setResult(90, intent);
                    finish();
                } else if(tofrom.equals("BS")) {
                    Intent intent = new Intent();
                    intent.putExtra("cID", mdata1.get(position));
                    setResult(91, intent);
                    finish();
                } else {
                    Intent intent = new Intent(EditSelectActivity.this, EditSelectResultActivity.class);
                    intent.putExtra("cID", mdata1.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    public void initHisSearchView(List<String> mdata) {
        // The list is kept by reference, not copied, so result() can clear what searchAdapter1
        // displays.
        mDedata = mdata ;
        searchRecyHistory.setLayoutManager(new GridLayoutManager(this, 3));
        searchAdapter1 = new SearchAdapter(this, mDedata);
        searchRecyHistory.setAdapter(searchAdapter1);
        searchAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // History taps route by tofrom: "TF" returns code 98, "P" 90, "BS" 91, each
                // closing the screen; anything else opens the results screen.
                if (tofrom.equals("TF")) {
                    Intent intent = new Intent();
                    intent.putExtra("cID", mDedata.get(position));
                    setResult(98, intent);
                    finish();
                }  else if(tofrom.equals("P")) {
                    Intent intent = new Intent();
                    intent.putExtra("cID", mDedata.get(position));
                    setResult(90, intent);
                    finish();
                } else if(tofrom.equals("BS")) {
                    Intent intent = new Intent();
                    intent.putExtra("cID", mDedata.get(position));
                    setResult(91, intent);
                    finish();
                } else {
                    Intent intent = new Intent(EditSelectActivity.this, EditSelectResultActivity.class);
                    intent.putExtra("cID", mDedata.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_select_cancel_btn :
                this.finish();
                break;
            case R.id.edit_select_scan_btn :
                // Blank or whitespace-only input is sent as an empty string; other input is sent
                // untrimmed, spaces included.
                if (!scanEdit.getText().toString().trim().isEmpty()) {
                    valueType = scanEdit.getText().toString();
                } else {
                    valueType = "";
                }
                // Here only "P" (code 90) and "BS" (code 91) return a result; "TF" and every other
                // value open the results screen.
                if(tofrom.equals("P")) {
                    Intent intent = new Intent();
                    intent.putExtra("cID", valueType);
                    setResult(90, intent);
                    finish();
                } else if(tofrom.equals("BS")) {
                    Intent intent = new Intent();
                    intent.putExtra("cID", valueType);
                    setResult(91, intent);
                    finish();
                } else {
                    Intent intent = new Intent(this, EditSelectResultActivity.class);
                    intent.putExtra("cID", valueType);
                    startActivity(intent);
                }
                break;
            case R.id.search_title_cancel_btn :
                cancelSelef();
                break;
            // Refresh reruns the whole chain, so the hot grid reloads first and then the history
            // grid.
            case R.id.search_title_fresh_btn :
                getSelectData("G");
                break;
        }
    }
    /**
     * Sends token, module "all", type "2" and an empty id, signed over those four keys in sorted
     * order (id, module, token, type).
     */
    public void cancelSelef(){
        DetectSelfMsgRePter detectSelfMsgRePter = new DetectSelfMsgRePter(this);
        Map<String ,String> map = new TreeMap<>();
        map.put("token", UserProfile.token);
        map.put("module", module);
        map.put("type", type);
        map.put("id", "");
        String aut = MD5Util.getAuthorization(map) ;
        detectSelfMsgRePter.detectSelfMsg(aut ,  UserProfile.token , module, type ,"");
    }
    @Override
    public void getData(List<String> mdata, String type) {
        // Only "G" fills the hot grid and chains the "H" request; any other type string is treated
        // as history. A null or empty "G" reply stops the chain, so history is not requested.
        if (type.equals("G")) {
            if (mdata != null && mdata.size() > 0) {
                initSearchView(mdata);
                getSelectData("H");
            }
        } else {
            if (mdata != null && mdata.size() > 0) {
                initHisSearchView(mdata);
            }
        }
    }

    @Override
    public void getBaseImpl(int code, String msg) {
        // Code 1102 shows the message and opens LoginActivity with request code 98; other codes
        // are ignored.
        if(code == 1102) {
            Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent , 98);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a login that returns 100, user data is reloaded and a toast shown; nothing is
        // retried, so the user must repeat the action.
        if (requestCode == 98 && resultCode == 100) {
            UserMsgData.getUserMsg(this);
            Toast.makeText(this, "请重新操作", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void error(int key, String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void result(int code, ResultTwoBean resultTwoBean, String s) {
        // code == 0 clears the history; the null and size checks make it a no-op when no history
        // has been loaded, which also keeps searchAdapter1 from being used while still null.
        if (code == 0) {
            if (mDedata != null && mDedata.size() > 0) {
                mDedata.clear();
                searchAdapter1.notifyDataSetChanged();
            }
        }
    }
}
