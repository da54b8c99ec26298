/*
 * Lists either the users the current user follows or the user's fans, depending on the "tofrom"
 * intent extra. The list supports swipe-to-refresh and loads the next page when it is scrolled to
 * the bottom. loadMyFollowMsg sends the request through a presenter, which answers through
 * getMyFollowFansMsg: page 1 replaces the list and rebuilds the adapter, and later pages are
 * appended. Tapping a row's follow control calls upAttoinRequest to cancel or add a follow, and
 * result then flips the shared isFollow flag and updates that row. Code 1102 from a callback opens
 * LoginActivity.
 */
package com.calrovel.yqapp.activity.fivefgt;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.activity.fivefgt.personal.PersonalMsgDetailsActivity;
import com.calrovel.yqapp.adapter.MyFollowFansAdapter;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.MyFollowFansBean;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.impl.MyFollowFansMsgImpl;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.presenter.requestpresenters.AddUserAttonRePter;
import com.calrovel.yqapp.presenter.requestpresenters.CancelUserAttoinRePter;
import com.calrovel.yqapp.presenter.requestpresenters.MyFansMsgRePter;
import com.calrovel.yqapp.presenter.requestpresenters.MyFollowMsgRePter;
import com.calrovel.yqapp.utils.MD5Util;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 我的关注，我的粉丝页面
 */
public class MyFollowFansActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener, MyFollowFansMsgImpl, BaseResultImpl {
    private static final String TAG = "MyFollowFansActivity";

    private ImageView backBtn;

    private TextView titleText;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds "follow" or "fans", read from the intent. It chooses the title, the request presenter
     * and the adapter mode. Any other value leaves the title as it is and sends no request.
     */
    private String tofrom;
    /**
     * Null until the first non-empty page arrives. Later pages are appended to this same list.
     */
    private List<MyFollowFansBean> myFollowFansBeanLists = null;
    /**
     * When true, the next follow tap sends a cancel request; when false, it sends an add request.
     * result toggles it after each successful request.
     */
    private boolean isFollow = true;
    private int uid;
    private MyFollowFansAdapter myFollowFansAdapter = null;
    /**
     * Position of the last row whose follow control was tapped; it is -1 before any tap.
     */
    private int item=-1;
    /**
     * Page number sent with each request. A refresh resets it to 1, and reaching the bottom of the
     * list increments it.
     */
    private int page = 1;
    private int per_page = 10;
    /**
     * True while further pages are being loaded. It picks which message an empty answer shows.
     */
    private boolean isRefres = false;
    /**
     * True while a further page is being requested, or after one came back empty.
     */
    private boolean isLoading = false;
    /**
     * Becomes true after the first successful follow change and is never reset. From then on, a
     * tap on that same row skips the data-based choice and keeps the toggled isFollow.
     */
    private boolean isOper = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_follow_fans_activity);
        UserMsgData.getUserMsg(this);
        initView();
        initData();
        // Must run after initData, because the request reads tofrom, which initData takes from the
        // intent.
        loadMyFollowMsg();
    }
    @Override
    public void initView() {
        backBtn = (ImageView) findViewById(R.id.my_follow_fans_back);
        titleText = (TextView) findViewById(R.id.my_follow_fans_title);
        recyclerView = (RecyclerView) findViewById(R.id.my_follow_fans_recycle);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.my_follow_fans_sw);
        backBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if(getIntent()!= null){
            tofrom = getIntent().getStringExtra("tofrom");
            if(tofrom.equals("follow")){
                titleText.setText("我的关注");
            }else if(tofrom.equals("fans")){
                titleText.setText("我的粉丝");
            }
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.red_bg);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from page 1 and clears isRefres. The answer therefore
                // replaces the list, and an empty answer shows the "no data" message.
                page = 1;
                isRefres = false;
                isLoading = false;
                loadMyFollowMsg();
            }
        });
    }

    public void loadMyFollowMsg(){
        // The TreeMap keeps token, page and per_page in key order for MD5Util.getAuthorization.
        // The same values are then passed to the presenter together with the resulting aut string.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("token",UserProfile.token);
        map.put("page",""+page);
        map.put("per_page",""+ per_page);
        String aut = MD5Util.getAuthorization(map);
        if(tofrom.equals("follow")){
            MyFollowMsgRePter myFollowMsgRePter = new MyFollowMsgRePter(this);
            myFollowMsgRePter.getMyFollowMsgTwo(aut,UserProfile.token,page,per_page);
        }else if(tofrom.equals("fans")){
            MyFansMsgRePter myFansMsgRePter = new MyFansMsgRePter(this);
            myFansMsgRePter.getMyFansMsgTwo(aut,UserProfile.token,page,per_page);
        }
    }
    /**
     * Runs for each first-page answer. It builds a fresh adapter over the current list, wires the
     * follow and row clicks, and replaces the scroll listener.
     */
    public void myFollowFansAdapter(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        myFollowFansAdapter = new MyFollowFansAdapter(this,myFollowFansBeanLists,tofrom);
        recyclerView.setAdapter(myFollowFansAdapter);
        myFollowFansAdapter.setOnFollowItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Until a change on this row has succeeded, the direction comes from the row data.
                // On the fans list, the row's is_cover_attention flag decides. On the follow list,
                // every row is already followed, so a tap cancels. Example: a fan with
                // is_cover_attention false gives isFollow false, so upAttoinRequest adds a follow.
                if(!isOper||position!=item){
                    if(tofrom.equals("fans")){
                        if(myFollowFansBeanLists.get(position).isIs_cover_attention()){
                            isFollow = true;
                        }else {
                            isFollow = false;

                        }
                    }else{
                        isFollow = true;
                    }
                }
                item = position;
                // The uid of the tapped row, read by upAttoinRequest when it builds the request.
                uid = myFollowFansBeanLists.get(position).getUserInfoBean().getUid();
                upAttoinRequest();
            }
        });
        myFollowFansAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                uid = myFollowFansBeanLists.get(position).getUserInfoBean().getUid();
                Intent intent4 = new Intent(MyFollowFansActivity.this, PersonalMsgDetailsActivity.class);
                // Opens the tapped user's profile, passing self as 2 and the uid as a string
                // extra.
                intent4.putExtra("self",2);
                intent4.putExtra("uid",""+uid);
                startActivity(intent4);
            }
        });
        // this method runs again on every refresh, so drop the previous scroll listener first
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot move any further down. The
                // next page is requested only when the list holds at least per_page items.
                // Example: with per_page 10, a first page of 7 items never triggers page 2.
                if(!recyclerView.canScrollVertically(1)){
                    if(myFollowFansBeanLists!=null){
                        if(!isLoading&&myFollowFansBeanLists.size()>=per_page){
                            isLoading = true;
                            page ++;
                            isRefres = true;
                            loadMyFollowMsg();
                        }
                    }
                }
            }
        });
    }

    /**
     * 关注用户请求
     */
    public void upAttoinRequest(){
        Map<String, String> map = new TreeMap<String, String>();
        map.put("token",UserProfile.token);
        map.put("uid",""+uid);
        String aut = MD5Util.getAuthorization(map);
        // isFollow true sends a cancel request and false sends an add request. Both report back
        // through result or error.
        if(isFollow){
            CancelUserAttoinRePter cancelUserAttoinRePter = new CancelUserAttoinRePter(this);
            cancelUserAttoinRePter.cancelUserAttoinRequest(aut,UserProfile.token,""+uid);
        }else{
            AddUserAttonRePter addUserAttonRePter = new AddUserAttonRePter(this);
            addUserAttonRePter.addUserAttoinRequest(aut,UserProfile.token,""+uid);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_follow_fans_back:
                finish();
                break;
        }
    }

    /**
     * 关注列表数据成功返回
     */
    @Override
    public void getMyFollowFansMsg(List<MyFollowFansBean> myFollowFansBeanList) {
        // The refresh spinner is stopped for every answer, empty ones included.
        swipeRefreshLayout.setRefreshing(false);
        if(myFollowFansBeanList!=null&&myFollowFansBeanList.size()>0){
            isLoading = false;
            // Pages after the first are appended to the existing list, and the existing adapter is
            // told to redraw. The first page replaces the list and rebuilds the adapter. Example:
            // a refresh sets page back to 1, so a 10-item answer replaces whatever was shown
            // before.
            if(myFollowFansBeanList!=null&&myFollowFansBeanList.size()>0&&page>1){
                myFollowFansBeanLists.addAll(myFollowFansBeanList);
                myFollowFansAdapter.notifyDataSetChanged();
            }else{
                myFollowFansBeanLists = myFollowFansBeanList;
                myFollowFansAdapter();
            }
        }else{
            // An empty answer while paging shows "no more data", and an empty first load shows "no
            // data". While paging, page is stepped back and no further page is requested until a refresh.
            if(isRefres){
                page --;
                mToastString("没有更多数据");
            }else{
                mToastString("没有数据");

            }
        }
    }

    /**
     * 关注用户请求返回成功
     */
    @Override
    public void result(int code, ResultTwoBean data, String result) {
        // The server message is shown for every code, whether or not the change succeeded.
        mToastString(result);
        // Code 0 counts as success. The flag is flipped, then passed to setIsClick together with
        // item and isOper, so the adapter can update that row before it redraws.
        if(code == 0){
            isOper = true;
            if(isFollow){
                isFollow = false;
                myFollowFansAdapter.setIsClick(item,isFollow,isOper);
                myFollowFansAdapter.notifyDataSetChanged();

            }else {
                isFollow = true;
                myFollowFansAdapter.setIsClick(item,isFollow,isOper);
                myFollowFansAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void error(int code, String error) {
        mToastString(error);
        // Code 1102 opens LoginActivity with request code 98, which onActivityResult handles.
        if(code == 1102){
            Intent intent = new Intent(this,LoginActivity.class);
            startActivityForResult(intent,98);
        }
    }


    @Override
    public void getBaseImpl(int code, String msg) {
        // Same handling as error for code 1102. Other codes are ignored here.
        if(code == 1102){
            Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this,LoginActivity.class);
            startActivityForResult(intent,98);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 98 with result code 100 reloads the user data through
        // UserMsgData.getUserMsg. The failed action is not repeated, so the user is asked to do it
        // again.
        if(requestCode == 98&&resultCode == 100){
            UserMsgData.getUserMsg(this);
            Toast.makeText(this,"请重新操作",Toast.LENGTH_SHORT).show();
        }
    }
}
