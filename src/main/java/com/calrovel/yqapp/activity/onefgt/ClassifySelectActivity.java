/*
 * Lists the entries for one category id page by page, with pull-to-refresh, loading more at the
 * bottom of the list, and like/unlike. loadData sends cID, page, per_page and sort_type to
 * ShareNeedAllRePter, and the reply arrives in getShareList. The first data builds the adapter;
 * later replies append to the list or, on page 1, replace it. A like tap stores the item in
 * clickPosition, shareID and isLike, then calls upShareUpvote. The presenter replies through
 * result, which patches that item's flag and count locally. A detail screen opened for request 200
 * returns its like state to onActivityResult, which updates the list the same way.
 */
package com.calrovel.yqapp.activity.onefgt;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.adapter.HomeSNAdapter;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.bean.ShareNeedListBean;
import com.calrovel.yqapp.bean.ShareQueryBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.impl.ShareListImpl;
import com.calrovel.yqapp.presenter.requestpresenters.ShareNeedAllRePter;
import com.calrovel.yqapp.presenter.requestpresenters.ShareUpvoteRePter;
import com.calrovel.yqapp.utils.MD5Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 选择分类后的活动
 */
public class ClassifySelectActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener,ShareListImpl,BaseResultImpl {
    private static final String TAG = "ClassifySelectActivity";
    private ImageView backBtn;
    private TextView titleBtn;
    /**
     * Stays null until the first non-null response. After that the same list object is mutated and
     * shown by homeSNAdapter.
     */
    private List<ShareQueryBean> mList=null;
    private int cID=0;
    /**
     * 1-based page index. It goes to 1 on pull-to-refresh and up by one on each bottom scroll.
     */
    private int page=1;
    private int per_page=10;
    /**
     * Set true by a bottom scroll and not reset in this class. It only chooses which toast an
     * empty response shows.
     */
    private boolean isRefresh=false;
    private boolean isLoading=false;
    private String sort_type="desc";
    private HomeSNAdapter homeSNAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private String identificationName="";
    /**
     * isLike, shareID and clickPosition are written by the like tap before the request, and result
     * reads clickPosition when the reply arrives.
     */
    private boolean isLike=false;
    private String shareID="";
    //点击位置
    private int clickPosition=0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classify_select_activity);
        initView();
        initData();
    }

    @Override
    public void initView() {
        backBtn=(ImageView)findViewById(R.id.classify_select_back);
        titleBtn=(TextView)findViewById(R.id.classify_select_title);
        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.classify_select_swr);
        recyclerView=(RecyclerView) findViewById(R.id.classify_select_recycle);

        backBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // cID defaults to 0 when the extra is missing, and is then sent as category_id "0".
        cID=getIntent().getIntExtra("cID",0);
        String cName=getIntent().getStringExtra("cName");
        titleBtn.setText(cName);
        loadData();
        swipeRefreshLayout.setColorSchemeResources(R.color.red_bg);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes getShareList clear the old rows before adding the
                // reply.
                page=1;
                loadData();
            }
        });
    }
    /**
     * Builds a new presenter per request. Every parameter is sent as a string, with search_self
     * left empty and the token taken from UserProfile.
     */
    public void loadData(){
        ShareNeedAllRePter shareNeedAllRePter=new ShareNeedAllRePter(ClassifySelectActivity.this);
        Map<String,String> map=new HashMap<>();
        map.put("category_id",""+cID);
        map.put("search_self","");
        map.put("page",""+page);
        map.put("per_page",""+per_page);
        map.put("sort_type",sort_type);
        shareNeedAllRePter.getallShareNeedListData(UserProfile.token,map);
    }

    /**
     * Runs only from getShareList when no rows exist yet. It creates the adapter over mList and
     * attaches the item, like and scroll listeners.
     */
    public void mAdapter(){
        recyclerView.setLayoutManager(new LinearLayoutManager(ClassifySelectActivity.this));
        homeSNAdapter=new HomeSNAdapter(ClassifySelectActivity.this,mList);
        recyclerView.setAdapter(homeSNAdapter);
        homeSNAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String mainUrl=mList.get(position).getShareDetailsBean().getProduct_main_img_json();
                int shareNeedID=mList.get(position).getShareDetailsBean().getId();


                // An item with a main image JSON opens ShareDetailsActivity for result 200,
                // passing its position so the like state can be matched on return. Other items
                // open NeedDetailsActivity with no result.
                if(!mainUrl.equals("")){
                    Intent intent=new Intent(ClassifySelectActivity.this,ShareDetailsActivity.class);
                    intent.putExtra("id",shareNeedID);
                    intent.putExtra("position",position);
                    startActivityForResult(intent,200);
                }else{
                    Intent intent=new Intent(ClassifySelectActivity.this,NeedDetailsActivity.class);
                    intent.putExtra("id",shareNeedID);
                    startActivity(intent);
                }
            }
        });
        homeSNAdapter.setOnUpvoteItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clickPosition=position;
                isLike=mList.get(position).isIs_likes();
                shareID=mList.get(position).getShareDetailsBean().getId()+"";
                identificationName=mList.get(position).getIdentification_name();
                // Only items whose identification name is "共享" send a like request. The current
                // isLike picks create ("CR") or cancel ("CA").
                if(identificationName.equals("共享")){
                    if(!isLike){
                        upShareUpvote("CR");//添加点赞
                    }else{
                        upShareUpvote("CA");//取消点赞
                    }
                }
            }
        });

        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) false means the list cannot scroll further down. With no
                // page pending, the next page is then requested and appended.
                if (!isLoading&&!(recyclerView.canScrollVertically(1))){
                    //滑动到了底部
                    isLoading=true;
                    page++;
                    isRefresh=true;
                    loadData();
                }
            }
        });
    }

    //点赞
    public void upShareUpvote(String type){
        // A TreeMap keeps the keys sorted, so getAuthorization sees "id" before "token". Any type
        // other than "CR" cancels the like.
        Map<String,String> map=new TreeMap<>();
        map.put("token",UserProfile.token);
        map.put("id",shareID);
        String aut=MD5Util.getAuthorization(map);
        ShareUpvoteRePter shareUpvoteRePter=new ShareUpvoteRePter(ClassifySelectActivity.this);
        if(type.equals("CR")){
            shareUpvoteRePter.creShareUpvote(aut,UserProfile.token,shareID);
        }else{
            shareUpvoteRePter.cancelShareUpvote(aut,UserProfile.token,shareID);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.classify_select_back:
                finish();
                break;

        }
    }

    @Override
    public void getShareList(ShareNeedListBean shareNeedListBean) {
        // The spinner stops for every reply, including a null one.
        swipeRefreshLayout.setRefreshing(false);
        isLoading=false;
        if(shareNeedListBean!=null){
            // Example: with rows shown and page 1, the list is cleared and refilled. With page 3,
            // the rows are appended. With no rows yet, the reply list becomes mList and the
            // adapter is built.
            if(mList!=null&&mList.size()>0){
                //下拉刷新时替换旧数据
                if(page==1){
                    mList.clear();
                }
                mList.addAll(shareNeedListBean.getmList());
                homeSNAdapter.notifyDataSetChanged();
            }else{
                mList=shareNeedListBean.getmList();
                mAdapter();
            }
        }else{
            // A null reply leaves the current rows as they are and only shows a toast.
            if(isRefresh){
                Toast.makeText(ClassifySelectActivity.this,"没有更多数据",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(ClassifySelectActivity.this,"没有数据",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void getBaseImpl(int code, String msg) {
        isLoading=false;
        if(code==1102){
            Toast.makeText(ClassifySelectActivity.this,msg,Toast.LENGTH_SHORT).show();
            Intent intent=new Intent(ClassifySelectActivity.this,LoginActivity.class);
            startActivityForResult(intent,98);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 98 is the login screen; a result code of 100 reloads user info.
        if(requestCode==98){
            if(resultCode==100){
                UserMsgData.getUserMsg(ClassifySelectActivity.this);
                Toast.makeText(ClassifySelectActivity.this,"请重新操作",Toast.LENGTH_SHORT).show();
            }
        }else if(requestCode==200){
            // The old like flag is read before being overwritten, so the count changes only when
            // the state flipped. Example: a count of "5" that was liked and comes back unliked
            // becomes "4". An unchanged state keeps "5".
            if(resultCode==200) {
                int itemposition = data.getIntExtra("position", 0);
                isLike=mList.get(itemposition).isIs_likes();
                //接收详情传来的点赞数据
                boolean isLikeData = data.getBooleanExtra("isLike", false);
                //赋值到相应对象里
                mList.get(itemposition).setIs_likes(isLikeData);
                int addnum = Integer.parseInt(mList.get(itemposition).getShareDetailsBean().getLike_number());
                //判断是否有更新数据
                if (isLike) {
                    if (!isLikeData) {
                        mList.get(itemposition).getShareDetailsBean().setLike_number("" + (addnum - 1));
                    }
                } else {
                    if (isLikeData) {
                        mList.get(itemposition).getShareDetailsBean().setLike_number("" + (addnum + 1));
                    }
                }
                homeSNAdapter.notifyItemChanged(itemposition, "");
            }
        }
    }

    /**
     * Like_number is stored as a numeric string and parsed here. Code 2 clears the flag and
     * subtracts one; code 3 sets it and adds one, so "7" becomes "8". Any other code only redraws
     * the item.
     */
    @Override
    public void result(int code, ResultTwoBean data, String result) {
        int addNum=Integer.parseInt(mList.get(clickPosition).getShareDetailsBean().getLike_number());
        if(code==2){
            Log.e(TAG, "result: 取消成功" );
            mList.get(clickPosition).setIs_likes(false);
            mList.get(clickPosition).getShareDetailsBean().setLike_number(""+(addNum-1));
        }else if(code==3){
            Log.e(TAG, "result: 点赞成功" );
            mList.get(clickPosition).setIs_likes(true);
            mList.get(clickPosition).getShareDetailsBean().setLike_number(""+(addNum+1));
        }
        homeSNAdapter.notifyItemChanged(clickPosition,"");
    }

    /**
     * Same handling as getBaseImpl: code 1102 shows the error and opens login with request code
     * 98.
     */
    @Override
    public void error(int code, String error) {
        if(code==1102){
            Toast.makeText(ClassifySelectActivity.this,error,Toast.LENGTH_SHORT).show();
            Intent intent=new Intent(ClassifySelectActivity.this,LoginActivity.class);
            startActivityForResult(intent,98);
        }
    }
}
