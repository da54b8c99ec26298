/*
 * Shows the signed-in user's own published share and need entries in one list with two tabs,
 * loading each tab page by page through presenters. Switching tabs, pulling to refresh or
 * scrolling to the bottom each fetch a page. The presenters call back into getShareList,
 * getNeedListData, result, error and getBaseImpl, which append to or replace the shared dataList
 * and then rebuild or notify the adapter. nowType records the active tab and decides which loader,
 * which detail or edit screen and which open/close request is used. The id, selectPosition, orderStatus
 * and initOrderStatus fields carry the tapped row from the adapter's toggle callback, through the
 * confirmation dialog, to the result callback.
 */
package com.calrovel.yqapp.activity.fivefgt.release;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.activity.onefgt.EditSelectActivity;
import com.calrovel.yqapp.activity.onefgt.NeedDetailsActivity;
import com.calrovel.yqapp.activity.onefgt.ShareDetailsActivity;
import com.calrovel.yqapp.activity.threefgt.ReleaseNeedActivity;
import com.calrovel.yqapp.activity.threefgt.ReleaseShareActivity;
import com.calrovel.yqapp.adapter.PersonalReleaseSNAdapter;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.bean.ShareNeedListBean;
import com.calrovel.yqapp.bean.ShareQueryBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.impl.NeedListImpl;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.impl.OnItemStringClickListener;
import com.calrovel.yqapp.impl.ShareDetailsImpl;
import com.calrovel.yqapp.impl.ShareListImpl;
import com.calrovel.yqapp.presenter.requestpresenters.CloseNeedRePter;
import com.calrovel.yqapp.presenter.requestpresenters.CloseShareRePter;
import com.calrovel.yqapp.presenter.requestpresenters.NeedListRequestPter;
import com.calrovel.yqapp.presenter.requestpresenters.OpenNeedRePter;
import com.calrovel.yqapp.presenter.requestpresenters.OpenShareRePter;
import com.calrovel.yqapp.presenter.requestpresenters.ShareDetailsRePter;
import com.calrovel.yqapp.presenter.requestpresenters.ShareListRequestPter;
import com.calrovel.yqapp.utils.MD5Util;
import com.calrovel.yqapp.wight.AgainSureDialogWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 这是个人发布界面
 */

public class PersonalReleaseActivity extends BaseActivityManager implements  BaseActivityImpl,View.OnClickListener, ShareListImpl, BaseResultImpl,NeedListImpl,
        ShareDetailsImpl {
    private static final String TAG="PersonalReleaseActivity";
    private ImageView backBtn,scanBtn;
    private RelativeLayout shareBtn,needBtn;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView shareText,shareLineText,needText,needLineText;
    private PersonalReleaseSNAdapter personalReleaseSNAdapter;
    /**
     * Each list callback keeps its last response here, while the rows actually shown come from
     * dataList.
     */
    private ShareNeedListBean shareListBean,needListBean,shareNeedListBean;
    private List<ShareQueryBean>needList=null,shareList=null;
    private List<ShareQueryBean>allList=null;
    private String nowType="G";//当前选择共享G 或者 需求 N
    private String goodsID="";
    /**
     * Server id of the row whose open/close toggle was tapped, -1 until then; getAutData signs it
     * and the open/close requests send it.
     */
    private int id=-1;
    /**
     * Each tab has its own 1-based page counter; per_page is both the request size and the
     * threshold the scroll listener uses to decide whether another page may exist.
     */
    private int npage=1,spage=1,per_page=10;
    /**
     * True while a fetch is for a later page, so an empty response reports that there is no more
     * data instead of that there is no data at all.
     */
    private boolean nisRefresh=false,sisRefresh=false;
    /**
     * True from a later-page request until a non-empty page arrives; an empty later page keeps it
     * set, so paging stops until a refresh or tab switch.
     */
    private boolean loadingMore=false;
    private String sort_type="desc";
    /**
     * Rows shown for the active tab; setShareAdapter hands this list to the adapter, and paging
     * and cancelInitData change it in place before notifying the adapter.
     */
    private List<ShareQueryBean>dataList=null;
    /**
     * orderStatus is the status text the adapter sent with the toggle tap; initOrderStatus is the
     * row's name captured at that moment and passed back as the payload after a successful reopen.
     */
    private String orderStatus="",initOrderStatus="";
    /**
     * Adapter position of the toggled row, used by result for notifyItemChanged.
     */
    private int selectPosition;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_release_activity);
        // Views must be bound before initData, which already uses swipeRefreshLayout.
        initView();
        initData();
    }

    /**
     * Binds the header buttons, tab labels, underline views, list and refresh layout, and routes
     * all four clickable views to onClick.
     */
    @Override
    public void initView() {
        backBtn=(ImageView) findViewById(R.id.personal_release_activity_back);
        scanBtn=(ImageView) findViewById(R.id.personal_release_activity_scan);
        shareBtn=(RelativeLayout) findViewById(R.id.personal_release_activity_sharelayout);
        needBtn=(RelativeLayout) findViewById(R.id.personal_release_activity_needlayout);

        recyclerView=(RecyclerView) findViewById(R.id.personal_release_activity_recycle);
        shareText=(TextView) findViewById(R.id.personal_release_activity_sharetext);
        shareLineText=(TextView) findViewById(R.id.personal_release_activity_shareline);
        needText=(TextView) findViewById(R.id.personal_release_activity_needtext);
        needLineText=(TextView) findViewById(R.id.personal_release_activity_needline);
        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.personal_release_activity_sw);
        backBtn.setOnClickListener(this);
        scanBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        needBtn.setOnClickListener(this);
    }

    /**
     * Starts on the share tab, matching the initial nowType of G, and wires pull-to-refresh to
     * reload page 1 of whichever tab is active.
     */
    @Override
    public void initData() {
        shareLoadData();
        //设置刷新时动画的颜色，可以设置4个
        swipeRefreshLayout.setColorSchemeResources(R.color.red_bg);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadingMore=false;
                if(nowType.equals("G")){
                    // Resetting the page and the more-flag makes the callback take its replace
                    // branch and build a new adapter.
                    spage=1;
                    sisRefresh=false;
                    shareLoadData();
                }else{
                    npage=1;
                    nisRefresh=false;
                    needLoadData();
                }

            }
        });
    }
    //需求
    public void needLoadData(){
        // Requests the current npage of the user's own needs matching the searched goodsID, if any;
        // the reply arrives in getNeedListData, which dismisses this progress dialog.
        disPlayProgress("数据加载中...");
        NeedListRequestPter needListRequestPter=new NeedListRequestPter(this);
        needListRequestPter.getNeedList(UserProfile.token, goodsID, "1",npage, per_page, sort_type);
    }
    //科技共享
    public void shareLoadData(){

        // Sends every query value as a string, with search_self set to 1 next to the paging and
        // sort settings, and the searched goodsID as keyword once one is set; the reply arrives in
        // getShareList.
        disPlayProgress("数据加载中...");
        ShareListRequestPter shareListRequestPter = new ShareListRequestPter(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("page",""+spage);
        map.put("per_page", ""+per_page);
        map.put("sort_type", sort_type);
        map.put("search_self", "1");
        if(!TextUtils.isEmpty(goodsID)){
            map.put("keyword", goodsID);
        }
        shareListRequestPter.getShareList(UserProfile.token, map);
    }

    /**
     * Builds a new layout manager and adapter over dataList whenever a tab's first page arrives,
     * passes the tab letter to the adapter and hooks up the row callbacks.
     */
    public void setShareAdapter(String type){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        personalReleaseSNAdapter = new PersonalReleaseSNAdapter(this, dataList,type);
        recyclerView.setAdapter(personalReleaseSNAdapter);

        // The detail button opens ShareAppointmentDetailsActivity with the row id as a string,
        // whichever tab is active.
        personalReleaseSNAdapter.setOnDetalisItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(PersonalReleaseActivity.this,ShareAppointmentDetailsActivity.class);
                intent.putExtra("id","" + dataList.get(position).getShareDetailsBean().getId());
                startActivity(intent);

            }
        });
        // Edit passes a serializable bean to the share or need release screen, chosen by nowType:
        // a need's row bean at once, a share's full detail (category, range, deposit, pictures)
        // once getShareDetails has it.
        personalReleaseSNAdapter.setOnEditItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ShareQueryBean data = null;
                Intent intent = null;
                if (nowType.equals("G")) {
                    new ShareDetailsRePter(PersonalReleaseActivity.this).getShareDetails(UserProfile.token,
                            "" + dataList.get(position).getShareDetailsBean().getId());
                    return;
                } else if(nowType.equals("N")) {
                    data = dataList.get(position);
                    intent = new Intent(PersonalReleaseActivity.this, ReleaseNeedActivity.class);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Tapping the row itself opens the share or need detail screen; here the id extra is put
        // as getId returns it, not converted to a string.
        personalReleaseSNAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (nowType.equals("G")) {
                    Intent intent=new Intent(PersonalReleaseActivity.this,ShareDetailsActivity.class);
                    intent.putExtra("id",dataList.get(position).getShareDetailsBean().getId());
                    startActivity(intent);
                }else if(nowType.equals("N")){
                    Intent intent=new Intent(PersonalReleaseActivity.this,NeedDetailsActivity.class);
                    intent.putExtra("id",dataList.get(position).getShareDetailsBean().getId());
                    startActivity(intent);
                }

            }
        });

        // Records the row's id, name, the status text sent by the adapter and its position for the
        // request and for result. A row showing 已关闭 is reopened at once, while any other status
        // first asks for confirmation, with different wording for shares and needs.
        personalReleaseSNAdapter.setOnisStartItemClickListener(new OnItemStringClickListener() {
            @Override
            public void onItemClick(View view, int position, String data) {
                id=dataList.get(position).getShareDetailsBean().getId();
                initOrderStatus=dataList.get(position).getShareDetailsBean().getName();
                orderStatus=data;
                selectPosition=position;
                if(nowType.equals("G")){
                    if(orderStatus.equals("已关闭")){
                        openShareRe();
                    }else{
                        showAgainSureDialog("共享关闭后可重新开启");
                    }
                }else if(nowType.equals("N")){
                    if(orderStatus.equals("已关闭")){
                        openNeedRe();
                    }else{
                        showAgainSureDialog("需求关闭后不可重新开启");
                    }
                }
            }
        });
            //recycleview下拉检测
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    //获取下拉到最底部
                    boolean canScrollDown = recyclerView.canScrollVertically(1);
                    // canScrollVertically(1) returns false once the list cannot move further down,
                    // so this branch runs at the bottom.
                    if (!canScrollDown) {
                        // A list shorter than one page is treated as complete, so no next page is
                        // requested; with per_page 10, for example, 7 rows never trigger paging.
                        if (dataList.size() >= per_page && !loadingMore) {
                            loadingMore = true;
                            //加载更多数据
                            if(nowType.equals("G")){
                                // Advancing the page and setting the more-flag makes the callback
                                // append instead of replace, and report "no more data" if the page
                                // comes back empty.
                                spage += 1;
                                sisRefresh = true;
                                shareLoadData();
                            }else{
                                npage += 1;
                                nisRefresh = true;
                                needLoadData();
                            }
                        }
                    }

                }

            });
    }


    //确认是否关闭弹框
    public void showAgainSureDialog(String conMsg){

        // Cancel does nothing; confirm sends the close request for the active tab, using the id
        // stored by the toggle handler.
        AgainSureDialogWindow.Builder builder=new AgainSureDialogWindow.Builder(this);
        builder.setConMsg(conMsg);
        builder.setTitle("确认关闭？");
        builder.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        builder.setSureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(nowType.equals("N")){
                    closeNeedRe();
                }else{
                    closeShareRe();
                }
            }
        });
        builder.create().show();

    }
    /**
     * The four open/close requests share one shape: a progress dialog, a presenter given this
     * activity, and the signature, token and stored id; the outcome returns through result or
     * error.
     */
    public void closeNeedRe(){
        disPlayProgress("请求中...");
        CloseNeedRePter closeNeedRePter=new CloseNeedRePter(this);
        closeNeedRePter.closeNeedRequest(getAutData(),UserProfile.token,""+id);
    }
    public void openNeedRe(){
        disPlayProgress("请求中...");
        OpenNeedRePter openNeedRePter=new OpenNeedRePter(this);
        openNeedRePter.openNeedRequest(getAutData(),UserProfile.token,""+id);
    }
    public void closeShareRe(){
        disPlayProgress("请求中...");
        CloseShareRePter closeShareRePter=new CloseShareRePter(this);
        closeShareRePter.closeShareRequest(getAutData(),UserProfile.token,""+id);
    }
    public void openShareRe() {
        disPlayProgress("请求中...");
        OpenShareRePter openShareRePter = new OpenShareRePter(this);
        openShareRePter.openShareRequest(getAutData(), UserProfile.token,""+id);
    }

    /**
     * The TreeMap keeps its keys sorted, so the map signed by MD5Util.getAuthorization iterates id
     * then token, whatever the insertion order; it must use the same id that the request sends.
     */
    public String getAutData(){
        Map<String, String> map = new TreeMap<>();
        map.put("token", UserProfile.token);
        map.put("id", "" + id);
        String aut = MD5Util.getAuthorization(map);
        return aut;
    }
    /**
     * A tab switch sets nowType first, because the list callback passes it to setShareAdapter; it
     * then clears the rows, fetches page 1 and recolors the tab labels and underlines.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.personal_release_activity_back:
                finish();
                break;
            case R.id.personal_release_activity_needlayout:
                nowType="N";
                cancelInitData();
                needLoadData();
                needText.setTextColor(ContextCompat.getColor(this,R.color.red_bg));
                needLineText.setVisibility(View.VISIBLE);
                needLineText.setTextColor(ContextCompat.getColor(this,R.color.red_bg));
                shareText.setTextColor(ContextCompat.getColor(this,R.color.font_sec_color));
                shareLineText.setVisibility(View.INVISIBLE);
                break;
            case R.id.personal_release_activity_scan:
                // Opens EditSelectActivity with tofrom set to P; onActivityResult matches request
                // code 90.
                Intent intent=new Intent(this,EditSelectActivity.class);
                intent.putExtra("tofrom", "P");
                startActivityForResult(intent, 90);
                break;
            case R.id.personal_release_activity_sharelayout:
                nowType="G";
                cancelInitData();
                shareLoadData();
                shareText.setTextColor(ContextCompat.getColor(this,R.color.red_bg));
                shareLineText.setVisibility(View.VISIBLE);
                shareLineText.setTextColor(ContextCompat.getColor(this,R.color.red_bg));
                needText.setTextColor(ContextCompat.getColor(this,R.color.font_sec_color));
                needLineText.setVisibility(View.INVISIBLE);
                break;
        }

    }

    /**
     * The rows are cleared and the adapter notified only when there is something to clear, because
     * the adapter exists only once a non-empty page has arrived. Paging is then reset for both
     * tabs so the next callback replaces the list.
     */
    public void cancelInitData(){
        if(dataList!=null&&dataList.size()>0){
            dataList.clear();
            personalReleaseSNAdapter.notifyDataSetChanged();
        }
        nisRefresh=false;
        loadingMore=false;
        npage=1;
        spage=1;
        sisRefresh=false;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Result code 90 from the selector stores cID in goodsID and reloads page 1 of the
            // active tab.
            case 90:
                if(resultCode == 90){
                    goodsID = data.getStringExtra("cID");
                    cancelInitData();
                    if(nowType.equals("G")){
                        shareLoadData();
                    }else{
                        needLoadData();
                    }

                }
                break;
            // 98 is the login screen opened by error and getBaseImpl; on result 100 the user data
            // is reloaded and the user is asked to repeat the action, which is not retried
            // automatically.
            case 98:
                if(resultCode==100){
                    UserMsgData.getUserMsg(this);
                    Toast.makeText(this,"请重新操作",Toast.LENGTH_SHORT).show();
                }
                break;

        }

    }
    /**
    *共享列表回调
    * */
    @Override
    public void getShareList(ShareNeedListBean shareNeedListBean) {
        // The progress dialog and any refresh spinner are stopped before the null check, so even a
        // null response ends the loading state.
        dismissDialog();
        swipeRefreshLayout.setRefreshing(false);
        if(shareNeedListBean!=null){
            Log.e(TAG, "共享-返回数据" + shareNeedListBean.toString());
            shareListBean=shareNeedListBean;
            if(shareListBean!=null&&shareListBean.getmList().size()>0){
                loadingMore=false;
                // Appends only for a later page onto a non-empty list; a first page, refresh or
                // tab switch replaces the list and builds a new adapter. For example, spage 2 with
                // 10 rows shown grows the list to 20, while spage 1 replaces it.
                if(dataList != null && dataList.size() > 0&&spage>1){
                    dataList.addAll(shareListBean.getmList());
                    personalReleaseSNAdapter.notifyDataSetChanged();
                }else{
                    dataList=shareListBean.getmList();
                    setShareAdapter(nowType);
                }

            }else{
                // An empty page after paging means the end was reached; an empty first page means
                // the user has no shares.
                if(sisRefresh){
                    Toast.makeText(this,"没有更多数据",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this,"没有共享数据",Toast.LENGTH_SHORT).show();
                }

            }
        }

    }
    /**
     *  开启或关闭回调
     * */
    @Override
    public void result(int code, ResultTwoBean data, String result) {
        // The outcome is read from the server message text: one containing 关闭成功 marks the row 已关闭,
        // one containing 开启成功 restores the name captured at tap time, and any other message leaves
        // tdata empty.
        dismissDialog();
        mToastString(result);
        String tdata="";
        if(result.indexOf("关闭成功")!=-1){
            if(orderStatus.equals("已关闭")){
               tdata="已关闭";
            }else{
               tdata="已关闭";
            }
        }else if(result.indexOf("开启成功")!=-1){
            if(orderStatus.equals("已关闭")){
               tdata=initOrderStatus;
            }else{
               tdata=initOrderStatus;
            }
        }
        // tdata goes to the adapter as the change payload for the tapped row only; the adapter
        // decides how to apply it.
        personalReleaseSNAdapter.notifyItemChanged(selectPosition,tdata);
    }

    @Override
    public void error(int code, String error) {
        dismissDialog();
        mToastString(error);
        // Code 1102 opens the login screen with request code 98, which onActivityResult handles.
        if (code == 1102) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 98);
        }
    }
    //需求处理回调
    @Override
    public void getNeedListData(ShareNeedListBean shareNeedListBean) {
        // Mirrors getShareList but uses npage and nisRefresh, so paging the need tab never touches
        // the share counters.
        dismissDialog();
        swipeRefreshLayout.setRefreshing(false);
        if(shareNeedListBean!=null){
            needListBean=shareNeedListBean;
            if(needListBean!=null&&needListBean.getmList().size()>0){
                loadingMore=false;
                if(dataList != null && dataList.size() > 0&&npage>1){
                    dataList.addAll(needListBean.getmList());
                    personalReleaseSNAdapter.notifyDataSetChanged();
                }else{
                    dataList=needListBean.getmList();
                    setShareAdapter(nowType);
                }
            }else{
                if(nisRefresh){
                    Toast.makeText(this,"没有更多数据",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this,"没有需求数据",Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    @Override
    public void getBaseImpl(int code, String msg) {
        // Every failure closes the progress dialog, but only code 1102 is shown to the user, along
        // with the login screen; other codes end silently.
        dismissDialog();
        if (code == 1102) {
            Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 98);
        }
    }

    @Override
    public void getShareDetails(ShareQueryBean mShareQueryBean) {
        //编辑共享：带着完整详情打开发布页
        if (mShareQueryBean != null) {
            Intent intent = new Intent(this, ReleaseShareActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", mShareQueryBean);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
