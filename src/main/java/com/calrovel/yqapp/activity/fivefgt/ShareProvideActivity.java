/*
 * Lists the user's share-provide entries page by page and lets the user close one. loadData builds
 * a signed request from page, limit and direction and hands it to ShareProvideRePter, which calls
 * back getShareProvideMsg. The first non-empty page creates the adapter, and later pages append to
 * mList. Pull-to-refresh resets page to 1, and scrolling to the bottom advances it. Tapping an
 * entry that is not closed opens a confirm dialog, and confirming sends shareProvideID through
 * CloseShareProvideRePter, whose reply arrives in result or error.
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
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.adapter.ShareProvideAdapter;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.bean.ShareProvideBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.impl.ShareProvideImpl;
import com.calrovel.yqapp.presenter.requestpresenters.CloseShareProvideRePter;
import com.calrovel.yqapp.presenter.requestpresenters.ShareProvideRePter;
import com.calrovel.yqapp.utils.MD5Util;
import com.calrovel.yqapp.wight.AgainSureDialogWindow;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ShareProvideActivity extends BaseActivityManager implements BaseActivityImpl,View.OnClickListener,ShareProvideImpl, BaseResultImpl {
    private final static String TAG = "ShareProvideActivity";
    private ImageView backBtn;
    private RecyclerView recyclerView;
    private ShareProvideAdapter shareProvideAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Id of the entry last tapped; it is set by the item click handler and read by
     * closeShareProvide when the user confirms.
     */
    private String shareProvideID = "";
    /**
     * 1-based page number sent with each request; getShareProvideMsg appends a reply only when
     * this is above 1.
     */
    private int page = 1;
    /**
     * Page size; it is also the threshold in the scroll listener, so fewer than 5 loaded items
     * never trigger a next-page load.
     */
    private int limit = 5;
    private String direction = "desc";
    /**
     * True while a further page is being loaded, so an empty reply reports no more data instead of
     * no data.
     */
    private boolean isRefresh = false;
    /**
     * True while a page request is waiting for its reply.
     */
    private boolean isLoading = false;
    /**
     * True once a next-page request came back empty; cleared by pull-to-refresh.
     */
    private boolean noMore = false;
    /**
     * Null until the first non-empty page arrives; after that it is the adapter's backing list,
     * replaced by page 1 and grown by later pages.
     */
    private List<ShareProvideBean> mList = null;


    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_share_provide_activity);
        initView();
        initData();
        loadData();
    }

    @Override
    public void initView() {
        backBtn=(ImageView)findViewById(R.id.my_share_provide_back);
        backBtn.setOnClickListener(this);
        recyclerView=(RecyclerView)findViewById(R.id.my_share_provide_recycle);
        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.my_share_provide_sw);

    }

    @Override
    public void initData() {
        swipeRefreshLayout.setColorSchemeResources(R.color.red_bg);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restart at page 1 so the reply replaces mList and rebuilds the adapter rather
                // than being appended.
                page = 1;
                isRefresh = false;
                isLoading = false;
                noMore = false;
                loadData();
            }
        });
    }

    public void loadData(){
        ShareProvideRePter shareProvideRePter = new ShareProvideRePter(this);
        // TreeMap keeps the keys sorted, so getAuthorization always receives the same key order
        // for the same values.
        Map<String,String> map = new TreeMap<>();
        map.put("token", UserProfile.token);
        map.put("page",page+"");
        map.put("limit",limit+"");
        map.put("direction",direction);
        String aut = MD5Util.getAuthorization(map);
        // The reply is delivered later to getShareProvideMsg, or to getBaseImpl for a status code.
        shareProvideRePter.getShareProvideDataTwo(aut,UserProfile.token,page,limit,direction);
    }

    public void setShareAdapter(){

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        shareProvideAdapter = new ShareProvideAdapter(this, mList);
        recyclerView.setAdapter(shareProvideAdapter);
        shareProvideAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only entries whose status differs from the closed text can be closed; tapping a
                // closed one does nothing.
                if (!mList.get(position).getStatus().equals("已关闭")){
                    showAgainSureDialog("需求关闭后不可重新开启");
                    // Assigned right after show(), before the user can press confirm, so
                    // closeShareProvide sends this entry's id.
                    shareProvideID = mList.get(position).getId();
                }
            }
        });
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //滑到底部时获取下页数据
                if (!recyclerView.canScrollVertically(1)
                        && mList != null
                        && mList.size() >= limit
                        && !isLoading && !noMore) {
                    // Example: with 5 items shown and the list scrolled to its end, page goes from
                    // 1 to 2 and the reply is appended.
                    isRefresh = true;
                    isLoading = true;
                    page++;
                    loadData();
                }
            }
        });

    }

    public void closeShareProvide(){
        CloseShareProvideRePter closeShareProvideRePter = new CloseShareProvideRePter(this);
        // The outcome comes back through result, or through error with its code.
        closeShareProvideRePter.closeShareProvide(UserProfile.token,shareProvideID);
    }

    public void showAgainSureDialog(String conMsg){
        AgainSureDialogWindow.Builder builder = new AgainSureDialogWindow.Builder(this);
        builder.setConMsg(conMsg);
        builder.setTitle("提示");
        //取消按钮
        builder.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //确定按钮
        builder.setSureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing happens only on confirm; the cancel listener does nothing.
                closeShareProvide();
            }
        });
        builder.create().show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_share_provide_back://返回
                finish();
                break;

        }
    }


    @Override
    public void getShareProvideMsg(List<ShareProvideBean> shareProvideBeanList) {
        // Stop the refresh spinner on every reply, whether empty or not.
        swipeRefreshLayout.setRefreshing(false);
        isLoading = false;
        if (shareProvideBeanList != null && shareProvideBeanList.size() > 0) {
            // Example: the page 1 reply goes to the else branch and calls setShareAdapter; a
            // non-empty page 2 reply is added to mList and the adapter is notified.
            if (mList != null && mList.size() > 0 && page > 1) {
                mList.addAll(shareProvideBeanList);
                shareProvideAdapter.notifyDataSetChanged();
            } else {
                mList = shareProvideBeanList;
                setShareAdapter();
            }
        }else{
            // An empty reply leaves mList as it was and only shows a message.
            if (isRefresh){
                noMore = true;
                Toast.makeText(this,"没有更多数据",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this,"没有数据",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void result(int code, ResultTwoBean data, String result) {
        // Reply to the close request; only its message is shown, and the list is not reloaded.
        Toast.makeText(this,result,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void error(int code, String error) {
        Toast.makeText(this,error,Toast.LENGTH_SHORT).show();
        // On code 1102 the user is sent to LoginActivity with request code 98; other codes only
        // show the message.
        if (code == 1102){
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent,98);
        }
    }

    @Override
    public void getBaseImpl(int code, String msg) {
        // Codes other than 1102 are ignored here and show no message.
        if (code == 1102){
            Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent,98);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the login screen with result code 100 reloads the user data; the
        // failed action is not retried, so the user is asked to repeat it.
        if (requestCode == 98 && resultCode == 100){
            UserMsgData.getUserMsg(this);
            Toast.makeText(this,"请重新操作",Toast.LENGTH_SHORT).show();
        }
    }
}
