/*
 * Shows a full-screen popup whose content area, 70% of the screen height, holds a three-column
 * grid for picking either qualification certificates (type "ZS") or shared items for a need (type
 * "ND"). getData sends one page request through the matching presenter, and the answer comes back
 * in getQuaCerMsg or getShareList, which turn it into NowShareQuaCerPopBean tiles. A first page
 * replaces the grid through setAdapter, which puts an empty "add" tile at position 0. Later pages
 * are requested when the list is scrolled to its end and are appended. Tile 0 opens a screen for
 * adding a certificate or publishing a share, while every other tile toggles a flag in bj that
 * both the adapter and selectResult read. The caller registers a listener with setOnClickListener
 * and, when the 完成 button fires it, can read the chosen ids from selectResult.
 */
package com.calrovel.yqapp.wight.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.activity.fivefgt.qualifications.MyQualificationsCertificateActivity;
import com.calrovel.yqapp.activity.threefgt.ReleaseShareActivity;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.baseset.glideset.GlideRoundTransform;
import com.calrovel.yqapp.bean.NowShareQuaCerPopBean;
import com.calrovel.yqapp.bean.QualificationsCertifiBean;
import com.calrovel.yqapp.bean.ShareNeedListBean;
import com.calrovel.yqapp.bean.ShareQueryBean;
import com.calrovel.yqapp.impl.OnClickListener;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.impl.QuaCerImpl;
import com.calrovel.yqapp.impl.ShareListImpl;
import com.calrovel.yqapp.presenter.requestpresenters.QualificationsCertifiRePter;
import com.calrovel.yqapp.presenter.requestpresenters.ShareListRequestPter;
import com.calrovel.yqapp.utils.MD5Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GridViewPopupWindow extends PopupWindow implements QuaCerImpl , ShareListImpl {

    private static final String TAG = "GridViewPopupWindow" ;

    private Activity activity ;
    /**
     *  记录类型 ZS是证书 ND是共享需求
     * */
    private String type = "" ;
    /**
     * Added to the signed certificate query only when it is not empty.
     */
    private String valid = "" ;
    /**
     * Page numbers start at 1; refresh and newLoadData put it back to 1, a scroll to the end
     * raises it, and an empty next page lowers it again.
     */
    private int pageNum = 1;
    /**
     * Page size for both request types, and also the tile count the grid must exceed before
     * scrolling asks for another page.
     */
    private int pre_page = 10;
    private String sort_type = "desc";
    /**
     * GridView展示图片
     * */
    private List<NowShareQuaCerPopBean> mData = new ArrayList<>() ;
    /**
     * Holds the tiles built from the latest answer until they are appended to mData or replace it.
     */
    private List<NowShareQuaCerPopBean> mDataTwo = null ;
    private NowShareQuaCerPopAdapters nowShareQuaCerPopAdapter ;

    private Context context;

    private View contentView ;
    private RelativeLayout rootLayout;
    private RelativeLayout relativeLayout ;
    private RecyclerView mRecyclerView ;

    /**当前选中的条目索引*/
    private int items = -1 ;
    /**
     * Called by the 完成 button before the window closes, so it must be set before the user can tap
     * that button.
     */
    private OnClickListener onClickListener;


    /**
     * 添加证书，请求*/
    private List<QualificationsCertifiBean> mList = null;
    /**添加需求，请求*/
    private List<ShareQueryBean> mListND = null;

    /**
     * One selection flag per tile in mData; index 0 belongs to the "add" tile, so flag j stands
     * for entry j-1 of mList or mListND.
     */
    private List<Boolean> bj = new ArrayList<>();
    private List<Boolean> bjTwo = new ArrayList<>();
    private List<String> selectId = new ArrayList<>();//返回的id list
    /**
     * True after a scroll asks for the next page, false after a pull-to-refresh or newLoadData;
     * the callbacks read it to tell "no more pages" from "no data at all".
     */
    private boolean isRefres= false ;
    /**下一页请求中*/
    private boolean isLoading = false ;

    private boolean ifRefres = true;

    //控制下拉列表刷新的swipe
    private SwipeRefreshLayout swipeRefreshLayout ;


    /**需求类型*/
    private String category_id = "" ;

    /**需求名称*/
    private String categoryStr = "" ;

    /**
     * 去查询共享需求列表时的对应共享需求ID*/
    private String need_id = "" ;


    /**
     * Builds the whole window and sends the first page request at once; the grid gets its adapter
     * only when that request's callback runs.
     */
    public GridViewPopupWindow(Activity activity ,String type , String category_id , String categoryStr , String need_id) {
        this.activity = activity ;
        this.type = type ;
        this.categoryStr = categoryStr ;
        this.category_id = category_id ;
        this.need_id = need_id ;
        // 获取个人信息
        UserMsgData.getUserMsg(this.activity);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(
                R.layout.now_share_popupwindow, null);

        int heigh = activity.getWindowManager().getDefaultDisplay().getHeight() ;
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        int screenHeigh = activity.getResources().getDisplayMetrics().heightPixels;
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        // 透明背景
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(android.R.style.Animation_Dialog);

        // The root fills the screen around the 70% content area, so a tap outside the content
        // closes the window.
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.now_share_pop_root_layout) ;
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 内容区域高度为屏幕高度的70%
        relativeLayout = (RelativeLayout) contentView.findViewById(R.id.now_share_pop_layout) ;
        ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
        // For example, a screen 2000 px high gives a content area of 1400 px.
        params.height = Math.round(screenHeigh * 0.7F);
        relativeLayout.setLayoutParams(params);



        contentView.findViewById(R.id.now_share_pop_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        /**
         * 设置GridView
         * */
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.now_share_pop_recycle) ;
        getData();


        contentView.findViewById(R.id.now_share_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GridViewPopupWindow.this.dismiss();
            }
        });

        /** 点击完成按钮*/
        contentView.findViewById(R.id.now_share_pop_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it can still call selectResult while the
                // window is open.
                onClickListener.onClick(v);//把点击监听传过去
                GridViewPopupWindow.this.dismiss();
            }
        });


        //绑定监听
        swipeRefreshLayout = (SwipeRefreshLayout)contentView.findViewById(R.id.now_share_pop_sw) ;
        //设置加载颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.red_bg);
        //绑定监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                //重新加载最新数据
                pageNum = 1;
                // With isRefres false, an empty answer shows 没有数据 and leaves only the "add" tile,
                // instead of stepping pageNum back.
                isRefres = false ;
                getData();
            }
        });
    }


    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener ;
    }

    /**
     * Same reset as pull-to-refresh, but callable from outside the window.
     */
    public void newLoadData(){
        pageNum = 1;
        isRefres = false ;
        getData();
    }
    public void getData(){
        if(type.equals("ZS")){
            /**开始加载证书 请求*/
            //创建一个presenter类
            QualificationsCertifiRePter qualificationsCertifiRePter ;
            qualificationsCertifiRePter = new QualificationsCertifiRePter(this) ;
            // A TreeMap iterates keys in sorted order, so the map given to
            // MD5Util.getAuthorization is always ordered page, pre_page, sort_type, token, valid.
            Map<String, String> map = new TreeMap<String, String>();
            map.put("token", UserProfile.token);
            if(!valid.equals("")) {//如果没有值则可以不传
                map.put("valid", valid);
            }
            map.put("page", "" + pageNum);
            map.put("pre_page", "" + pre_page);
            map.put("sort_type", "" + sort_type);
            String aut = MD5Util.getAuthorization(map);
            // The presenter gets the signature and, separately, the same values that were signed.
            qualificationsCertifiRePter.getQualificationsCertifiRe(aut, UserProfile.token, valid,
                    "" + pageNum, "" + pre_page, sort_type);
        }else if(type.equals("ND")){
            /**开始加载共享需求列表
             * 需要类型去请求共享需求列表
             * */
            ShareListRequestPter shareListRequestPter ;
            shareListRequestPter = new ShareListRequestPter(this) ;

            // The need list request is not signed here; the page size goes under the key per_page
            // and the token is passed outside the map.
            Map<String, String> map = new HashMap<>();
            map.put("need_id", need_id);
            map.put("sort_type", sort_type);
            map.put("per_page", "" + pre_page);
            map.put("page", "" + pageNum);
            shareListRequestPter.upNeedShareList(UserProfile.token,map);
        }

    }
    /**
     * 当选择完成时 返回选择 证书数据
     *
     * */
    public String selectResult(){

        // Walks the flags and maps tile j to list entry j-1, skipping the "add" tile; e.g. bj =
        // [false, true, false, true] collects the ids of entries 0 and 2.
        for (int j = 0; j < bj.size(); j++) {
            if (bj.get(j)) {
                if(type.equals("ZS")){
                    selectId.add(mList.get(j-1).getId());
                }else if(type.equals("ND")){
                    selectId.add(mListND.get(j-1).getShareDetailsBean().getId()+"");
                }
            }
        }
        String mResultStr = "" ;
        // Returns "" when no tile is selected, otherwise a JSON array of the id strings such as
        // ["12","30"].
        if(selectId != null && selectId.size()>0){
            String[] selectIDs = new String[selectId.size()];
            for(int i=0;i<selectId.size();i++){
                selectIDs[i] = selectId.get(i);
            }
            mResultStr = new Gson().toJson(selectIDs);
        }
        return mResultStr ;
    }

    public int selectNumResult(){

        // Counts the data tiles, not the selected ones: 1 "add" tile plus 10 data tiles gives 10.
        int num = bj.size()-1 ;

        return num ;
    }


    //adapter 的set事件监听
    public void setAdapter() {
        /**默认一个在显示到 第一个 证书位*/
        //更换数据源 增加第一个item数据
        List<NowShareQuaCerPopBean> mDataOne = new ArrayList<>() ;
        // The empty bean becomes the "add" tile; it is inserted into mData itself, so callers
        // first point mData at a new list.
        NowShareQuaCerPopBean nowShareQuaCerPopBean = new NowShareQuaCerPopBean("","","","","") ;
        mDataOne.add(nowShareQuaCerPopBean) ;
        mData.addAll(0,mDataOne);

        // bj gets one flag per tile, including the "add" tile. It is rebuilt on every call.
        bj.clear();
        for(int j = 0 ; j < mData.size() ; j++ ){
            bj.add(false) ;
        }
        // A new adapter and scroll listener are installed on every call; the earlier scroll
        // listener is removed first.
        final GridLayoutManager manager = new GridLayoutManager(activity,3) ;
        // Three tiles per row.
        mRecyclerView.setLayoutManager(manager);
         // The adapter keeps this same list object, so the later mData.addAll calls in the
         // callbacks show up after notifyDataSetChanged without a new adapter.
         nowShareQuaCerPopAdapter = new NowShareQuaCerPopAdapters(activity,mData,type);
        mRecyclerView.setAdapter(nowShareQuaCerPopAdapter);
        //adapter 的set事件监听
        nowShareQuaCerPopAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only tile 0 is handled here; every other tile toggles its flag in the adapter's
                // own click handler.
                if(position==0){

                    if(type.equals("ZS")){
                        //点击跳转添加证书
                        Intent intent =new Intent(activity,MyQualificationsCertificateActivity.class);
                        // Request code 7; the result goes to the activity's onActivityResult, not
                        // to this window.
                        activity.startActivityForResult(intent,7);
                    }else if(type.equals("ND")){
                        //点击跳转创建需求 传递需求名称和 id
                        Intent intent =new Intent(activity, ReleaseShareActivity.class);
                        Bundle bundle =new Bundle();
                        bundle.putString("category_id", category_id);
                        bundle.putString("categoryStr", categoryStr);
                        intent.putExtras(bundle);
                        // Started without a result, passing the need type id and name given to the
                        // constructor.
                        activity.startActivity(intent);
                    }
                }

            }
        });

        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(1) is false once the list cannot move further down, i.e. its
                // end is reached.
                if (!recyclerView.canScrollVertically(1)) {
                    // A full first page gives 11 tiles with the "add" tile, which is more than 10,
                    // so paging goes on; a first page of 7 gives 8 tiles and never pages.
                    if (!isLoading && mData != null
                            && mData.size() > pre_page) {
                        //加页展示
                        isLoading = true ;
                        pageNum ++ ;
                        isRefres = true ;
                        getData();

                    }

                }
            }
        });
    }


    @Override
    public void getQuaCerMsg(List<QualificationsCertifiBean> qualificationsCertifiBeanList) {
        /**
         * 请求资质证书回调*/
        swipeRefreshLayout.setRefreshing(false);
        isLoading = false ;
        if(qualificationsCertifiBeanList!=null && qualificationsCertifiBeanList.size()>0) {
            // Each certificate becomes a tile carrying its id, image, name, level and expiry time.
            mDataTwo = new ArrayList<>() ;
            for (int i = 0; i < qualificationsCertifiBeanList.size(); i++) {
                NowShareQuaCerPopBean nowShareQuaCerPopBean = new NowShareQuaCerPopBean(
                        qualificationsCertifiBeanList.get(i).getId(),
                        qualificationsCertifiBeanList.get(i).getImage_name(),
                        qualificationsCertifiBeanList.get(i).getCertificate_name(),
                        qualificationsCertifiBeanList.get(i).getCertificate_level(),
                        qualificationsCertifiBeanList.get(i).getInvalid_time()
                );
                mDataTwo.add(nowShareQuaCerPopBean);
            }
            // Results are appended once pageNum is above 1, to mList and bj as well, so
            // selectResult's tile positions line up with mList. A result for page 1 replaces
            // mData through setAdapter, which adds a fresh "add" tile.
            if(mData.size()>0  && pageNum>1 ) {
                mList.addAll(qualificationsCertifiBeanList);
                for (int j = 0; j < mDataTwo.size(); j++) {
                    bj.add(false) ;
                }
                mData.addAll(mDataTwo);
                nowShareQuaCerPopAdapter.notifyDataSetChanged();
            }else{
                mList = qualificationsCertifiBeanList ;
                mData = mDataTwo ;
                setAdapter();
            }
        }else if(isRefres) {
            // The tiles shown stay; the next scroll asks for this page again.
            pageNum-- ;
            Toast.makeText(activity, "没有更多数据", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(activity, "没有数据", Toast.LENGTH_SHORT).show();
            // A new empty list, so setAdapter leaves the grid with only the "add" tile.
            mData = new ArrayList<>();
            setAdapter();
        }
    }

    @Override
    public void getShareList(ShareNeedListBean shareNeedListBean) {
        /**
         * 请求共享需求回调*/
        swipeRefreshLayout.setRefreshing(false);
        isLoading = false ;
        // A null bean, which a failed request or an error code gives, or a null list falls
        // through to the toast branches.
        if(shareNeedListBean!=null && shareNeedListBean.getmList()!=null && shareNeedListBean.getmList().size()>0) {
            // Each share becomes a tile with the main image, the title and a price text.
            mDataTwo = new ArrayList<>() ;
            for (int i = 0; i < shareNeedListBean.getmList().size(); i++) {
                NowShareQuaCerPopBean nowShareQuaCerPopBean = new NowShareQuaCerPopBean(
                        shareNeedListBean.getmList().get(i).getShareDetailsBean().getProduct_main_img_json(),
                        shareNeedListBean.getmList().get(i).getShareDetailsBean().getTitle(),
                        "￥" + shareNeedListBean.getmList().get(i).getShareDetailsBean().getShare_unit_price()
                                +"/" + shareNeedListBean.getmList().get(i).getShareDetailsBean().getPrice_unit()
                        );
                mDataTwo.add(nowShareQuaCerPopBean);
                bjTwo.add(false) ;
            }
            // Same paging rule as the certificate callback: appending starts once pageNum is
            // above 1, to mListND and bj as well.
            if(mData.size()>0  && pageNum>1 ) {
                mListND.addAll(shareNeedListBean.getmList());
                for (int j = 0; j < mDataTwo.size(); j++) {
                    bj.add(false) ;
                }
                mData.addAll(mDataTwo);
                nowShareQuaCerPopAdapter.notifyDataSetChanged();
            }else{
                mListND = shareNeedListBean.getmList() ;
                mData = mDataTwo ;
                setAdapter();
            }
        }else if(isRefres) {
            // The tiles shown stay; the next scroll asks for this page again.
            pageNum-- ;
            Toast.makeText(activity, "没有更多数据", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(activity, "没有数据", Toast.LENGTH_SHORT).show();
            // As in the ZS branch, mData is reset before the "add" tile is inserted.
            mData = new ArrayList<>();
            setAdapter();
        }
    }

    @Override
    public void getBaseImpl(int code, String message) {
        //判断返回json数据的code字段
        switch (code) {
            // Only code 1102 is acted on; every other code is ignored.
            case 1102://被迫退出登录
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(activity, LoginActivity.class);
                // Request code 98; the window stays as it is.
                activity.startActivityForResult(intent, 98);
                break;
        }
    }


    /*
   * 设置添加屏幕的背景透明度
   * @param bgAlpha
   */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Changes the alpha of the whole activity window, not only the popup.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0

        context.getWindow().setAttributes(lp);
    }

    /**
     * 显示popupWindow
     * */
    public void showPopupWindow() {
        // Acts as a toggle: a second call on an open window closes it.
        if (!this.isShowing()) {
            // 从底部显示popupwindow
            this.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

        } else {
            this.dismiss();
        }
    }

    /**
     * Puts the activity window back to full opacity when the popup closes.
     */
    class poponDismissListener implements OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(activity, 1f);
        }
    }






    /**
     * An inner class, so it reads the outer bj flags and activity directly; type decides which
     * texts each tile shows.
     */
    public class NowShareQuaCerPopAdapters extends RecyclerView.Adapter<NowShareQuaCerPopAdapters.NowShareViewsHolder> {

        /**
         * At construction this is the same list object as the outer mData.
         */
        public List<NowShareQuaCerPopBean> mData = null ;
        public Context context;


        private String type = "" ;

        public NowShareQuaCerPopAdapters(Context context, List<NowShareQuaCerPopBean> mData , String type) {
            this.context = context;
            this.mData = mData;
            this.type = type ;
        }

        /**
         * item设置监听器
         * @param onItemClickListener
         */

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        private OnItemClickListener onItemClickListener;


        @Override
        public NowShareViewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NowShareViewsHolder(LayoutInflater.from(context).inflate(R.layout.now_share_pop_item_view, parent, false));
        }

        @Override
        public void onBindViewHolder(final NowShareViewsHolder holder, final int position) {
            if (mData != null) {
                // The check mark follows the bj flag for this position.
                holder.selectImg.setVisibility(bj.get(position) ? View.VISIBLE : View.GONE);
                // Each branch sets the visibility of the level, time and price texts, because a
                // recycled holder may still carry the settings of the other tile kind.
                if(type.equals("ZS")){//是证书加载
                    holder.priceText.setVisibility(View.GONE);
                    if(position>0){
                        holder.levelText.setVisibility(View.VISIBLE);
                        holder.timeText.setVisibility(View.VISIBLE);
                        holder.nameText.setText(mData.get(position).getName());//图片名字
                        holder.levelText.setText(mData.get(position).getZslevel());//证书等级
                        holder.timeText.setText(String.format(context.getResources()
                                .getString(R.string.invalid_time),mData.get(position).getZsTime()));
                        // Certificate images are centre-cropped and rounded, with a placeholder
                        // and error image.
                        RequestOptions requestOptions = new RequestOptions()
                                .centerCrop()
                                .placeholder(R.mipmap.home_item_demo)
                                .dontAnimate()
                                .skipMemoryCache(false)
                                .error(R.mipmap.home_item_demo)
                                .transform(new GlideRoundTransform(activity, 4));
                        Glide.with(activity).load(mData.get(position).getUrlString())
                                .apply(requestOptions)
                                .into(holder.img);
                    }else{
                        // Tile 0 shows a gray add icon with a label instead of data.
                        holder.img.setBackgroundResource(R.color.gray);
                        holder.img.setImageResource(R.mipmap.img_add) ;
                        holder.levelText.setVisibility(View.GONE);
                        holder.timeText.setVisibility(View.GONE);
                        holder.nameText.setText("去上传资质证书");
                    }


                }else{//是需求加载
                    holder.levelText.setVisibility(View.GONE);
                    holder.timeText.setVisibility(View.GONE);
                    if(position>0){
                        holder.priceText.setVisibility(View.VISIBLE);
                        holder.nameText.setText(mData.get(position).getName());//图片名字
                        holder.priceText.setText(mData.get(position).getPrice());//价格
                        RequestOptions requestOptions = new RequestOptions()
                                .centerCrop()
                                .placeholder(R.mipmap.home_item_demo)
                                .error(R.mipmap.home_item_demo)
                                .transform(new GlideRoundTransform(context, 4));
                        Glide.with(context).load(mData.get(position).getUrlString()).apply(requestOptions).into(holder.img);
                    }else{
                        holder.img.setBackgroundResource(R.color.gray);
                        holder.img.setImageResource(R.mipmap.img_add) ;
                        holder.priceText.setVisibility(View.GONE);
                        holder.nameText.setText("发布共享");
                    }

                }

                //holder是用来引用整个子项的实例
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The outer listener receives the current layout position, while the flag
                        // toggled below uses the position captured at bind time.
                        onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());//i点击对象，点击位置
                        if(position>0){
                            // Flips the flag and redraws the check mark directly, without
                            // notifying the adapter; tile 0 is never marked.
                            if(!bj.get(position)){
                                bj.set(position,true);
                                holder.selectImg.setVisibility(View.VISIBLE);//显示选中图标

                            }else {
                                bj.set(position,false);
                                holder.selectImg.setVisibility(View.GONE);

                            }
                        }



                    }
                });


            }

        }

        @Override
        public int getItemCount() {
            // The count includes the "add" tile at position 0.
            return mData.size();
        }



        //初始化holder里面的子项实例
        public class NowShareViewsHolder extends RecyclerView.ViewHolder {

            /**
             * 图片名字*/
            public TextView nameText;

            /**
             * 商品的证书图片*/
            public ImageView img;

            public TextView priceText;

            private TextView levelText;

            private TextView timeText;

            public ImageView selectImg;




            /**
             * Looks up each child view by id once per holder.
             */
            public NowShareViewsHolder(View itemView) {
                super(itemView);
                //item 子项布局中的id
                nameText = (TextView) itemView.findViewById(R.id.now_share_pop_adapter_name);
                img= (ImageView) itemView.findViewById(R.id.now_share_pop_adapter_img);
                priceText= (TextView) itemView.findViewById(R.id.now_share_pop_adapter_price);
                levelText= (TextView) itemView.findViewById(R.id.now_share_pop_adapter_level);
                timeText= (TextView) itemView.findViewById(R.id.now_share_pop_adapter_time);
                selectImg= (ImageView) itemView.findViewById(R.id.now_share_pop_adapter_selectimg);


            }
        }
    }

}
