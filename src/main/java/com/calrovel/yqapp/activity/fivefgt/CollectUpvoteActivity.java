/*
 * Shows the current user's collected ("C") and upvoted ("U") items in one RecyclerView, with the
 * two tab layouts switching which list is shown. loadKeepData and loadUpvoteData send token-signed
 * page requests through presenters, which answer through getCollect and getUpvote. Those callbacks
 * either append a page or replace the list and rebuild the adapter through setAdapter. Manage
 * mode, the select-all checkbox and the adapter's id list decide which ids the cancel button sends
 * as JSON through deteData, and result() with code 0 then removes them from the local list.
 * Per-row cancel taps go through upShareUpvote or upShareKeep, and result codes 2, 3, -1, 4 and 5
 * flip isLike and isKeep. Error code 1102 opens login, and a login result of 100 reloads the user data.
 */
package com.calrovel.yqapp.activity.fivefgt;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.activity.onefgt.NeedDetailsActivity;
import com.calrovel.yqapp.activity.onefgt.ShareDetailsActivity;
import com.calrovel.yqapp.adapter.CollectUpvoteAdapter;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.CollectUpvoteBean;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.impl.CollectImpl;
import com.calrovel.yqapp.impl.OnClickListener;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.impl.UpvoteImpl;
import com.calrovel.yqapp.presenter.requestpresenters.CollectListMsgRePter;
import com.calrovel.yqapp.presenter.requestpresenters.DetectMyCollectRepter;
import com.calrovel.yqapp.presenter.requestpresenters.DetectMyUpvoteRePter;
import com.calrovel.yqapp.presenter.requestpresenters.KeepNeedRePter;
import com.calrovel.yqapp.presenter.requestpresenters.KeepShareRePter;
import com.calrovel.yqapp.presenter.requestpresenters.ShareUpvoteRePter;
import com.calrovel.yqapp.presenter.requestpresenters.UpvoteListMsgRePter;
import com.calrovel.yqapp.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CollectUpvoteActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener, CollectImpl, UpvoteImpl, BaseResultImpl {

    private static final String TAG = "CollectUpvoteActivity";

    private ImageView backBtn;
    private TextView collectText, collectLine, upVoteText, uovoteLine, managerText, cancelBtn;
    private CollectUpvoteAdapter collectUpvoteAdapter;
    private RecyclerView recyclerView;
    /**
     * Either "C" or "U"; it chooses which list, endpoint and adapter content every method uses,
     * and is also passed along in the list requests.
     */
    private String type = "C";
    private RelativeLayout collectLayout, upvoteLayout, managerLayout;
    /**
     * Parity drives manage mode: starting at 1, the first tap makes it 2 (even, manage on), and
     * the next makes it 3 (odd, off).
     */
    private int clickNum = 1; //管理点击次数
    private boolean isCancel=false;//是否进入取消状态
    private int clickPosition;
    private boolean isAllSelect=false;//是否全选
    /**
     * Set when a row tap unchecks select-all, so the checkbox listener does not wipe the adapter's
     * id list; cleared again once the box is unchecked, and in initDataStatus and after a
     * successful delete.
     */
    private boolean isCancelAllSelect=false;
    /**
     * Handed to the adapter as its selection list; a new list is made on every user-driven
     * checkbox change.
     */
    private List<String> cancelIDs=null;
    private CheckBox allSelectBox;
    private List<CollectUpvoteBean> mListCollect;
    private List<CollectUpvoteBean> mListUpvote;
    private String idsJson=null;
    /**
     * Ids of rows picked one by one, kept until result() removes the matching entries from the
     * local list.
     */
    private List<String> canDat;
    private SwipeRefreshLayout swipeRefreshLayout;//刷新
    private int page=1;
    private int per_page=10;
    /**
     * Separate page counters per tab, so paging one list does not move the other; each page asks
     * for per_page items.
     */
    private int cPage=1;
    private int uPage=1;
    /**
     * True only when a load came from scrolling to the bottom, so an empty answer shows the "no
     * more data" toast; pull-to-refresh sets it false.
     */
    private boolean isCRefres=false;
    private boolean isURefres=false;
    /**
     * True while a further page of that tab is requested, or after one came back empty; cleared
     * by a non-empty reply and by a refresh of that tab.
     */
    private boolean isCLoading=false;
    private boolean isULoading=false;
    /**
     * Decide whether a row's cancel tap creates or cancels; result() flips them after the server
     * replies.
     */
    private boolean isLike=true;
    private boolean isKeep=true;
    /**
     * pro_ids of rows whose upvote or keep has been cancelled, so each row decides its own tap.
     */
    private List<String> cancelLikeIDs=new ArrayList<>();
    private List<String> cancelKeepIDs=new ArrayList<>();
    private String shareID="";
    private String keepID="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_upvote_activity);
        // Runs before initData, which sends requests right away using UserProfile.token.
        UserMsgData.getUserMsg(getApplicationContext());
        initView();
        initData();
    }

    @Override
    public void initView() {
        backBtn = (ImageView) findViewById(R.id.collect_upvote_activity_back);
        collectText = (TextView) findViewById(R.id.collect_upvote_activity_collecttext);
        collectLine= (TextView) findViewById(R.id.personal_release_activity_collectline);
        upVoteText = (TextView) findViewById(R.id.collect_upvote_activity_upvotetext);
        uovoteLine= (TextView) findViewById(R.id.collect_upvote_activity_upvoteline);
        managerText = (TextView) findViewById(R.id.collect_upvote_activity_scan);
        recyclerView= (RecyclerView) findViewById(R.id.collect_upvote_activity_recycle);
        collectLayout= (RelativeLayout) findViewById(R.id.collect_upvote_activity_collectlayout);
        upvoteLayout= (RelativeLayout) findViewById(R.id.collect_upvote_activity_upvotelayout);
        allSelectBox= (CheckBox) findViewById(R.id.collect_upvote_select_all);
        cancelBtn= (TextView) findViewById(R.id.collect_upvote_cancel_btn);
        managerLayout= (RelativeLayout) findViewById(R.id.collect_upvote_all_manager_layout);
        swipeRefreshLayout= (SwipeRefreshLayout) findViewById(R.id.collect_upvote_activity_sw);
        managerText.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        upvoteLayout.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        swipeRefreshLayout.setColorSchemeResources(R.color.red_bg);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page 1 of the visible tab only; the other list keeps its current
                // contents and page.
                if (type.equals("C")) {
                    cPage=1;
                    isCRefres=false;
                    isCLoading=false;
                    loadKeepData();
                }else if (type.equals("U")) {
                    uPage=1;
                    isURefres=false;
                    isULoading=false;
                    loadUpvoteData();
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mListUpvote=new ArrayList<>();
        mListCollect=new ArrayList<>();
        // Both lists are requested at startup, and their callbacks fill mListCollect and
        // mListUpvote independently.
        loadKeepData();
        loadUpvoteData();

        allSelectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // User checked select-all. Example: with 3 collected items, the button shows
                // cancel_num formatted with 3 and cancelIDs holds those 3 ids.
                if (isChecked&&!isCancelAllSelect){
                    cancelIDs=new ArrayList<>();
                    isAllSelect=true;
                    if(type.equals("C")){
                        cancelBtn.setText(String.format(getResources().getString(R.string.cancel_num),mListCollect.size()));
                        for (int i = 0; i < mListCollect.size(); i++) {
                            cancelIDs.add(mListCollect.get(i).getCollectUpvoteDetailsBean().getId());
                        }
                    }else if(type.equals("U")){
                        cancelBtn.setText(String.format(getResources().getString(R.string.cancel_num),mListUpvote.size()));
                        for (int i = 0; i < mListUpvote.size(); i++) {
                            cancelIDs.add(mListUpvote.get(i).getCollectUpvoteDetailsBean().getId());
                        }
                    }
                    // The adapter takes isAllSelect only through its constructor, so it is rebuilt
                    // before the id list is handed over.
                    setAdapter();
                    collectUpvoteAdapter.setIdList(cancelIDs);
                }else if (!isChecked&&!isCancelAllSelect){
                    cancelIDs=new ArrayList<>();
                    isAllSelect=false;
                    cancelBtn.setText("删除");
                    setAdapter();
                    collectUpvoteAdapter.setIdList(cancelIDs);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false at the bottom. A new page is asked for only when
                // the list holds at least one full page, e.g. 7 items with per_page 10 sends no
                // request, and no further page of that tab is pending or came back empty.
                if(!recyclerView.canScrollVertically(1)){
                    if (type.equals("C")&&!isCLoading&&mListCollect.size()>=per_page) {
                        isCLoading=true;
                        cPage+=1;
                        isCRefres=true;
                        loadKeepData();
                    }else if (type.equals("U")&&!isULoading&&mListUpvote.size()>=per_page){
                        isULoading=true;
                        uPage+=1;
                        isURefres=true;
                        loadUpvoteData();
                    }
                }
            }
        });
    }

    /**
     * Builds a new adapter over the current tab's list with the current isCancel and isAllSelect
     * flags and reattaches all three listeners. It must run whenever the list reference, mode or
     * select-all state changes, because the adapter receives these only when it is built.
     */
    public void setAdapter(){
        if(type.equals("C")){
            collectUpvoteAdapter = new CollectUpvoteAdapter(this,mListCollect,isCancel,isAllSelect,type);
        }else if (type.equals("U")){
            collectUpvoteAdapter = new CollectUpvoteAdapter(this,mListUpvote,isCancel,isAllSelect,type);
        }
        recyclerView.setAdapter(collectUpvoteAdapter);
        collectUpvoteAdapter.setOnCancelItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e(TAG, "onItemClick: 取消点击情况" );
                // Records the row's pro_id as a string, then picks create ("CR") or cancel ("CA")
                // from isLike or isKeep; the reply arrives in result().
                clickPosition=position;
                if(type.equals("U")){
                    shareID=mListUpvote.get(position).getCollectUpvoteDetailsBean().getPro_id()+"";
                    isLike=!cancelLikeIDs.contains(shareID);
                    if (!isLike) {
                        upShareUpvote("CR");
                    }else {
                        upShareUpvote("CA");
                    }
                }else {
                    keepID=mListCollect.get(position).getCollectUpvoteDetailsBean().getPro_id()+"";
                    isKeep=!cancelKeepIDs.contains(keepID);
                    if (isKeep) {
                        upShareKeep("CA");
                    }else {
                        upShareKeep("CR");
                    }
                }
            }
        });
        collectUpvoteAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(type.equals("U")){
                    // Integer.parseInt throws NumberFormatException if pro_id is not numeric.
                    // Share details start for result with code 200, but onActivityResult only acts
                    // on code 98.
                    int shareID=Integer.parseInt(mListUpvote.get(position).getCollectUpvoteDetailsBean().getPro_id());
                    Intent intent = new Intent(CollectUpvoteActivity.this, ShareDetailsActivity.class);
                    intent.putExtra("id",shareID);
                    intent.putExtra("position",position);
                    startActivityForResult(intent, 200);
                }else if ("share".equals(mListCollect.get(position).getCollectUpvoteDetailsBean().getType())) {
                    //收藏的共享打开共享详情
                    Intent intent = new Intent(CollectUpvoteActivity.this, ShareDetailsActivity.class);
                    intent.putExtra("id",Integer.parseInt(mListCollect.get(position).getCollectUpvoteDetailsBean().getPro_id()));
                    startActivity(intent);
                }else {
                    int needID=Integer.parseInt(mListCollect.get(position).getCollectUpvoteDetailsBean().getPro_id());
                    Intent intent = new Intent(CollectUpvoteActivity.this, NeedDetailsActivity.class);
                    intent.putExtra("id",needID);
                    startActivity(intent);
                }
            }
        });
        collectUpvoteAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row's selection changed in the adapter. If select-all was on, it is unchecked
                // with isCancelAllSelect set so the listener leaves the id list alone, then the
                // button shows the adapter's current count.
                if(isAllSelect){
                    isAllSelect=false;
                    isCancelAllSelect=true;
                    allSelectBox.setChecked(false);
                    isCancelAllSelect=false;
                }
                cancelBtn.setText(String.format(getResources().getString(R.string.cancel_num),collectUpvoteAdapter.getIdList().size()));
            }
        });
    }

    /**
     * Signs token and id in a TreeMap, so keys are in sorted order when MD5Util builds the
     * authorization. The parameter type shadows the field: "CR" creates a keep, and any other
     * value cancels it. A kept share (the clicked row's kind "share") goes to the share keep
     * calls, a need to the need keep calls.
     */
    public void upShareKeep(String type) {
        Map<String,String> map=new TreeMap<>();
        map.put("token", UserProfile.token);
        map.put("id", keepID);
        String aut= MD5Util.getAuthorization(map);
        if ("share".equals(mListCollect.get(clickPosition).getCollectUpvoteDetailsBean().getType())) {
            KeepShareRePter keepShareRePter=new KeepShareRePter(this);
            if (type.equals("CR")) {
                keepShareRePter.creKeepShare(aut,UserProfile.token,keepID);
            }else {
                keepShareRePter.cancelKeepShare(aut,UserProfile.token,keepID);
            }
            return;
        }
        KeepNeedRePter keepNeedRePter=new KeepNeedRePter(this);
        if (type.equals("CR"))   {
            keepNeedRePter.creKeepNeed(aut,UserProfile.token,keepID);
        }else {
            keepNeedRePter.cancelKeepNeed(aut,UserProfile.token,keepID);
        }
    }

    /**
     * Same signing as upShareKeep, for the upvote of shareID; "CR" creates and any other value
     * cancels.
     */
    public void upShareUpvote(String type) {
        Map<String,String> map=new TreeMap<>();
        map.put("token", UserProfile.token);
        map.put("id", shareID);
        String aut=MD5Util.getAuthorization(map);
        ShareUpvoteRePter shareUpvoteRePter=new ShareUpvoteRePter(this);
        if (type.equals("CR"))  {
            shareUpvoteRePter.creShareUpvote(aut,UserProfile.token,shareID);
        }else {
            shareUpvoteRePter.cancelShareUpvote(aut,UserProfile.token,shareID);
        }
    }

    private String dataType="";

    /**
     * Requests page uPage of the upvote list; the reply arrives in getUpvote.
     */
    public void loadUpvoteData(){
        Map<String,String> map=new TreeMap<>();
        map.put("token",UserProfile.token);
        String aut= MD5Util.getAuthorization(map);
        UpvoteListMsgRePter upvoteListMsgRePter=new UpvoteListMsgRePter(this);
        upvoteListMsgRePter.getUpvoteListMsgTwo(aut,UserProfile.token,type,uPage,per_page);
    }

    /**
     * Requests page cPage of the collect list; the reply arrives in getCollect.
     */
    public void loadKeepData(){
        Map<String,String> map=new TreeMap<>();
        map.put("token",UserProfile.token);
        String aut= MD5Util.getAuthorization(map);
        CollectListMsgRePter collectListMsgRePter=new CollectListMsgRePter(this);
        collectListMsgRePter.getCollectListMsgTwo(aut,UserProfile.token,type,cPage,per_page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collect_upvote_activity_back:
                finish();
                break;
            case R.id.collect_upvote_activity_collectlayout:
                // Switching tabs leaves manage mode and resets clickNum to 1, so the next manage
                // tap turns manage mode on again.
                type = "C";
                collectText.setTextColor(ContextCompat.getColor(this,R.color.bar_bg));
                collectLine.setVisibility(View.VISIBLE);
                collectLine.setTextColor(ContextCompat.getColor(this,R.color.bar_bg));
                upVoteText.setTextColor(ContextCompat.getColor(this,R.color.font_sec_color));
                uovoteLine.setVisibility(View.INVISIBLE);
                isCancel=false;
                clickNum=1;
                managerLayout.setVisibility(View.GONE);
                managerText.setText("管理");
                initDataStatus();
                break;
            case R.id.collect_upvote_activity_scan:
                // Manage mode toggles only when the visible list has items; with an empty list the
                // tap does nothing.
                if ((type.equals("C")&&mListCollect.size()>0)||(type.equals("U")&&mListUpvote.size()>0)) {
                    clickNum = clickNum + 1;
                    if (clickNum % 2 == 0) {
                        isCancel=true;
                        managerLayout.setVisibility(View.VISIBLE);
                        managerText.setText("完成");
                        cancelBtn.setText("删除");
                    } else {
                        isCancel=false;
                        managerLayout.setVisibility(View.GONE);
                        managerText.setText("管理");
                    }
                    // Rebuilds the adapter so rows show or hide their selection controls to match
                    // isCancel.
                    initDataStatus();
                }
                break;
            case R.id.collect_upvote_activity_upvotelayout:
                type = "U";
                upVoteText.setTextColor(ContextCompat.getColor(this,R.color.bar_bg));
                uovoteLine.setVisibility(View.VISIBLE);
                uovoteLine.setTextColor(ContextCompat.getColor(this,R.color.bar_bg));
                collectText.setTextColor(ContextCompat.getColor(this,R.color.font_sec_color));
                collectLine.setVisibility(View.INVISIBLE);
                isCancel=false;
                clickNum=1;
                managerLayout.setVisibility(View.GONE);
                managerText.setText("管理");
                initDataStatus();
                break;
            case R.id.collect_upvote_cancel_btn:
                String[] deDatas = null;
                // Individual selections are copied both into the array to send and into canDat, so
                // result() can later remove just those rows.
                if (!isAllSelect) {
                    int numRe = collectUpvoteAdapter.getIdList().size();
                    deDatas = new String[numRe];
                    canDat=new ArrayList<>();
                    for (int i = 0; i < numRe; i++) {
                        String id = collectUpvoteAdapter.getIdList().get(i);
                        canDat.add(id);
                        deDatas[i] = id;
                    }
                }else {
                    // With select-all on, every id in the visible list is sent, regardless of the
                    // adapter's id list.
                    if (type.equals("C")) {
                        deDatas = new String[mListCollect.size()];
                        for (int j = 0; j < mListCollect.size(); j++) {
                            deDatas[j] = mListCollect.get(j).getCollectUpvoteDetailsBean().getId();
                        }
                    }else if (type.equals("U")){
                        deDatas = new String[mListUpvote.size()];
                        for (int j = 0; j < mListUpvote.size(); j++) {
                            deDatas[j] = mListUpvote.get(j).getCollectUpvoteDetailsBean().getId();
                        }
                    }
                }
                // Ids are sent as a JSON array of strings, e.g. ["5","9"]; an empty selection only
                // shows a toast.
                if(deDatas!=null&&deDatas.length>0){
                    idsJson = new Gson().toJson(deDatas);
                    deteData(idsJson);
                }else {
                    Toast.makeText(this,"请选择要删除的选项",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Clears the select-all flags before unchecking the box. If the box was checked,
     * setChecked(false) fires the listener, which rebuilds the adapter; setAdapter then runs once
     * more with the current isCancel.
     */
    public void initDataStatus() {
        isCancelAllSelect=false;
        isAllSelect=false;
        allSelectBox.setChecked(false);
        setAdapter();
    }

    /**
     * Signs with the token only; "C" goes to the collect delete endpoint and any other type goes
     * to the upvote one.
     */
    public void deteData(String idsJson) {
        Map<String,String> map=new TreeMap<>();
        map.put("token",UserProfile.token);
        String aut= MD5Util.getAuthorization(map);
        if (type.equals("C")) {
            DetectMyCollectRepter detectMyCollectRepter=new DetectMyCollectRepter(this);
            detectMyCollectRepter.upDetectMyCollectMsg(aut,UserProfile.token,idsJson);
        }else {
            DetectMyUpvoteRePter detectMyUpvoteRePter=new DetectMyUpvoteRePter(this);
            detectMyUpvoteRePter.upDetectMyUpvoteMsg(aut,UserProfile.token,idsJson);
        }
    }

    @Override
    public void getCollect(List<CollectUpvoteBean> collectUpvoteBeanList) {
        // Stops the refresh spinner first, so it also stops when the page comes back empty.
        swipeRefreshLayout.setRefreshing(false);
        if (collectUpvoteBeanList!=null&&collectUpvoteBeanList.size()>0){
            isCLoading=false;
            // Appends only for a later page on a non-empty list; a first page or an empty list
            // replaces the reference and rebuilds the adapter.
            if (mListCollect!=null&&mListCollect.size()>0&&cPage>1) {
                mListCollect.addAll(collectUpvoteBeanList);
                collectUpvoteAdapter.notifyDataSetChanged();
            }else {
                mListCollect=collectUpvoteBeanList;
                setAdapter();
            }
        }else {
            if (isCRefres) {
                Toast.makeText(this,"没有更多数据",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void getUpvote(List<CollectUpvoteBean> collectUpvoteBeanList) {
        // Same append-or-replace rule as getCollect, using uPage and mListUpvote.
        swipeRefreshLayout.setRefreshing(false);
        if (collectUpvoteBeanList!=null&&collectUpvoteBeanList.size()>0){
            isULoading=false;
            if (mListUpvote!=null&&mListUpvote.size()>0&&uPage>1){
                mListUpvote.addAll(collectUpvoteBeanList);
                collectUpvoteAdapter.notifyDataSetChanged();
            }else {
                mListUpvote=collectUpvoteBeanList;
                setAdapter();
            }
        }else {
            if (isURefres) {
                Toast.makeText(this,"没有更多数据",Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void result(int code, ResultTwoBean data, String result) {
        // Every reply shows its message; code 0 is a delete reply, 2 and 3 are upvote cancel and
        // create, and -1 (need), 4 and 5 (share create and cancel) flip the keep flag.
        Toast.makeText(this, result,Toast.LENGTH_SHORT).show();
        if (code==0) {
            // Partial delete: entries whose detail id matches an id in canDat are removed from the
            // visible list.
            if (!isAllSelect) {
                if(type.equals("C")) {
                    for (int j = 0; j < canDat.size(); j++) {
                        for (int i = 0; i < mListCollect.size(); i++) {
                            if (canDat.get(j).equals(mListCollect.get(i).getCollectUpvoteDetailsBean().getId()))
                                mListCollect.remove(i);
                        }
                    }
                }else if (type.equals("U")){
                    for (int j = 0; j < canDat.size(); j++) {
                        for (int i = 0; i < mListUpvote.size(); i++) {
                            if (canDat.get(j).equals(mListUpvote.get(i).getCollectUpvoteDetailsBean().getId()))
                                mListUpvote.remove(i);
                        }
                    }
                }
            }else{
                // Select-all delete: the visible list is emptied without comparing ids.
                if(type.equals("C")) {
                    mListCollect.clear();
                }else{
                    mListUpvote.clear();
                }
            }
            // Rebuild so the adapter reflects the shortened list, then reset the button label and
            // the row-unselect flag.
            setAdapter();
            cancelBtn.setText("删除");
            isCancelAllSelect=false;
        } else if (code == 2) {
            Log.e(TAG, "result: 取消成功");
            isLike = false;
            cancelLikeIDs.add(shareID);
        } else if (code == 3) {
            Log.e(TAG, "result: 点赞成功");
            isLike = true;
            cancelLikeIDs.remove(shareID);
        }else if (code==-1||code==4||code==5){
            // Flips isKeep and records the row, so the next cancel tap on that row in the collect
            // tab sends the opposite operation.
            if (isKeep) {
                isKeep = false;
                cancelKeepIDs.add(keepID);
            }else {
                isKeep = true;
                cancelKeepIDs.remove(keepID);
            }
        }
    }

    @Override
    public void error(int code, String error) {
        // Always toasts the error. Code 1102 also opens login for result 98, and onActivityResult
        // handles its return.
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        if (code == 1102) {
            Intent mIntent = new Intent(this, LoginActivity.class);
            startActivityForResult(mIntent, 98);
        }
    }

    @Override
    public void getBaseImpl(int code, String msg) {
        // Only code 1102 is handled here, with a toast and the login screen; other codes are
        // ignored.
        if (code == 1102) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            Intent mIntent = new Intent(this, LoginActivity.class);
            startActivityForResult(mIntent, 98);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After login returns result 100, user data is reloaded and the user is asked to retry;
        // the failed request is not resent.
        if (requestCode == 98 && resultCode == 100) {
            UserMsgData.getUserMsg(this);
            Toast.makeText(this, "请重新操作", Toast.LENGTH_SHORT).show();
        }
    }
}
