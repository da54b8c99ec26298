/*
 * Shows the signed-in user's qualification certificates in a three-column grid with an "add" tile
 * first, loads them page by page from the server, and lets the user delete certificates in edit
 * mode. loadData signs the paging parameters and sends the request, and the presenter calls back
 * getQuaCerMsg with the results. That callback either replaces the list and rebuilds the adapter
 * through setAdapter, or appends a later page to the same list. Delete taps go through
 * upDelectData, and result drops the tapped row. The list mData is shared with the inner adapter,
 * so changes to it show after a notify.
 */
package com.calrovel.yqapp.activity.fivefgt.qualifications;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.baseset.glideset.GlideRoundTransform;
import com.calrovel.yqapp.bean.NowShareQuaCerPopBean;
import com.calrovel.yqapp.bean.QualificationsCertifiBean;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.impl.QuaCerImpl;
import com.calrovel.yqapp.presenter.requestpresenters.QualificationsCertifiRePter;
import com.calrovel.yqapp.presenter.requestpresenters.personal.DelectZSRePter;
import com.calrovel.yqapp.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MyQualificationsSelectActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener,
        QuaCerImpl, BaseResultImpl {
    private static final String TAG = "MyQualificationsSelectActivity";
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView backBtn;
    private TextView edBtn;
    private RecyclerView recyclerView;
    private MyQuaSelectAdapters myQuaSelectAdapters;
    /**
     * Optional validity filter, sent as a signed parameter only when non-empty.
     */
    private String valid = "";
    /**
     * One-based page index, reset to 1 on pull-to-refresh and advanced when the grid hits its
     * bottom.
     */
    private int pageNum = 1;//页数
    private int pre_page = 10;//一页多少条
    private String sort_type = "desc";
    private List<NowShareQuaCerPopBean> mData = new ArrayList<>();
    /**
     * Rows built from the latest response; on a first page it becomes mData itself.
     */
    private List<NowShareQuaCerPopBean> mDataTwo = null;
    private List<QualificationsCertifiBean> mList = null;
    /**
     * Set on bottom-scroll loads so that an empty reply reads "no more data" instead of "no data".
     */
    private boolean isRefres = false;//判断是否上啦
    private boolean isLoading = false;
    private List<Boolean> bj = new ArrayList<>();
    /**
     * Edit mode; the inner adapter reads it to show delete marks, and the click handler reads it
     * to turn taps into deletes.
     */
    private boolean isEd = false;
    /**
     * Position of the row whose delete is in flight, used by result to remove it.
     */
    private int item = -1;
    private String zsId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myqualification_select_activity);
        initView();
        initData();
        loadData();
    }

    @Override
    public void initView() {
        edBtn = (TextView) findViewById(R.id.myqua_select_ed);
        backBtn = (ImageView) findViewById(R.id.myqua_select_back);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.myqua_select_sw);
        recyclerView = (RecyclerView) findViewById(R.id.myqua_select_recycle);

        backBtn.setOnClickListener(this);
        edBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        swipeRefreshLayout.setColorSchemeResources(R.color.red_bg);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                isRefres = false;
                loadData();
            }
        });
    }

    /**
     * Prepends a blank bean as the "add" tile at index 0, so certificate rows start at position 1,
     * then builds a fresh adapter over mData. For example, a first page of 3 certificates gives 4
     * rows: the add tile and three certificates.
     */
    public void setAdapter() {//设置适配器
        List<NowShareQuaCerPopBean> mDataOne = new ArrayList<>();
        NowShareQuaCerPopBean nowShareQuaCerPopBean = new NowShareQuaCerPopBean("", "", "", "", "");
        mDataOne.add(nowShareQuaCerPopBean);
        mData.addAll(0, mDataOne);
        for (int j = 0; j < mData.size(); j++) {
            bj.add(false);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        myQuaSelectAdapters = new MyQuaSelectAdapters(this, mData);
        recyclerView.setAdapter(myQuaSelectAdapters);
        myQuaSelectAdapters.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 is always the add tile; the request code 11 is matched in
                // onActivityResult to reload after adding.
                if (position == 0) {
                    Intent intent = new Intent(MyQualificationsSelectActivity.this, MyQualificationsCertificateActivity.class);
                    startActivityForResult(intent, 11);
                } else {
                    if (isEd) {
                        item = position;
                        zsId = mData.get(position).getId();
                        upDelectData();
                    }
                }
            }
        });
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the grid cannot move further down.
                if (!recyclerView.canScrollVertically(1)) {//滚动到底部会有回调
                    // Only a full last reply of 10 triggers the next page, and only while no page
                    // load is in flight. A reply of 5 or none stops paging.
                    if (!isLoading && mList != null && mList.size() >= pre_page) {
                        isLoading = true;
                        pageNum++;
                        isRefres = true;
                        loadData();
                    }
                }
            }
        });
    }

    /**
     * Deletes certificate zsId, which the click handler sets just before calling this. The
     * presenter reports back through result.
     */
    public void upDelectData() {
        DelectZSRePter delectZSRePter = new DelectZSRePter(this);
        // A TreeMap keeps the keys sorted, so the authorization is always derived from the
        // parameters in key order.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("token", UserProfile.token);
        map.put("certificate_id", zsId);
        String aut = MD5Util.getAuthorization(map);
        delectZSRePter.deZsRequest(aut, UserProfile.token, zsId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.myqua_select_back:
                finish();
                break;
            case R.id.myqua_select_ed:
                // Edit mode is only switched on here; rebinding every row shows the delete marks.
                isEd = true;
                if (myQuaSelectAdapters != null) {
                    myQuaSelectAdapters.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Requests page pageNum with pre_page rows sorted "desc". The same values go into both the
     * signed map and the request call, so the two must be kept in step.
     */
    public void loadData() {
        QualificationsCertifiRePter qualificationsCertifiRePter = new QualificationsCertifiRePter(this);
        Map<String, String> map = new TreeMap<String, String>();
        map.put("token", UserProfile.token);
        // valid is still passed to the request when empty; it is just left out of the signed map.
        if (!valid.equals("")) {
            map.put("valid", valid);
        }
        map.put("page", pageNum + "");
        map.put("pre_page", pre_page + "");
        map.put("sort_type", sort_type + "");
        String aut = MD5Util.getAuthorization(map);
        qualificationsCertifiRePter.getQualificationsCertifiRe(aut, UserProfile.token, valid, pageNum + "", pre_page + "", sort_type);
    }


    @Override
    public void getQuaCerMsg(List<QualificationsCertifiBean> qualificationsCertifiBeanList) {
        swipeRefreshLayout.setRefreshing(false);
        isLoading = false;
        mList = qualificationsCertifiBeanList;
        if (qualificationsCertifiBeanList != null && qualificationsCertifiBeanList.size() > 0) {
            mDataTwo = new ArrayList<>();
            for (int i = 0; i < qualificationsCertifiBeanList.size(); i++) {
                NowShareQuaCerPopBean nowShareQuaCerPopBean = new NowShareQuaCerPopBean(qualificationsCertifiBeanList.get(i).getId(), qualificationsCertifiBeanList.get(i).getImage_name(), qualificationsCertifiBeanList.get(i).getCertificate_name(), qualificationsCertifiBeanList.get(i).getCertificate_level(), qualificationsCertifiBeanList.get(i).getInvalid_time());
                mDataTwo.add(nowShareQuaCerPopBean);
            }
            // Later pages are appended to the list the current adapter already holds. A first page
            // or a refresh replaces mData, and setAdapter adds the add tile and a new adapter.
            if (mData.size() > 0 && pageNum > 1) {
                mData.addAll(mDataTwo);
                myQuaSelectAdapters.notifyDataSetChanged();
            } else {
                mData = mDataTwo;
                setAdapter();
            }
        } else {
            // An empty reply to a bottom-scroll load only shows a message. Otherwise the old rows
            // are dropped and setAdapter still runs, so the add tile appears with no certificates.
            if (isRefres) {
                Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
                mData.clear();
                setAdapter();
            }
        }
    }

    @Override
    public void result(int code, ResultTwoBean data, String result) {
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        // Code 0 means the delete went through. item is a position in mData, which the adapter
        // shares, so removing it and notifying updates the grid.
        if (code == 0) {
            mData.remove(item);
            myQuaSelectAdapters.notifyDataSetChanged();
        }
    }

    @Override
    public void error(int code, String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        if (code == 1102) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 98);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After login returns 100, the user data is reloaded and the user is asked to repeat the
        // action instead of replaying it.
        if (requestCode == 98) {
            if (resultCode == 100) {
                UserMsgData.getUserMsg(this);
                Toast.makeText(this, "请重新操作", Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode == 11){
            // The add screen returning 11 triggers a reload from the first page.
            if (resultCode == 11){
                pageNum = 1;
                isRefres = false;
                loadData();
            }
        }
    }

    /**
     * Grid adapter over the activity's list. It reads the outer isEd field directly, so it must be
     * notified after edit mode changes.
     */
    public class MyQuaSelectAdapters extends RecyclerView.Adapter<MyQuaSelectAdapters.NowShareViewsHolder> {
        // 数据集合
        public List<NowShareQuaCerPopBean> mData = null;
        public Context context = null;
        private OnItemClickListener onItemClickListener;

        /**
         * Keeps the list reference rather than a copy, which is why the activity's add and remove
         * calls on mData show up here.
         */
        public MyQuaSelectAdapters(Context context, List<NowShareQuaCerPopBean> mData) {
            this.context = context;
            this.mData = mData;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public NowShareViewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NowShareViewsHolder(LayoutInflater.from(context).inflate(
                    R.layout.now_share_pop_item_view, parent, false));
        }

        @Override
        public void onBindViewHolder(final NowShareViewsHolder holder, int position) {
            if (mData != null) {
                holder.priceText.setVisibility(View.GONE);
                // Certificate rows show the delete mark only in edit mode, and fill name, level
                // and the formatted expiry date.
                if (position > 0) {
                    if (isEd) {
                        holder.selectImg.setVisibility(View.VISIBLE);
                        holder.selectImg.setBackgroundResource(R.mipmap.yellow_x);
                    } else {
                        holder.selectImg.setVisibility(View.GONE);
                    }
                    holder.img.setBackground(holder.imgBg);
                    holder.levelText.setVisibility(View.VISIBLE);
                    holder.timeText.setVisibility(View.VISIBLE);
                    holder.nameText.setText(mData.get(position).getName());
                    holder.levelText.setText(mData.get(position).getZslevel());
                    holder.timeText.setText(String.format(context.getResources().getString(R.string.invalid_time), mData.get(position).getZsTime()));

                    // Images are centre-cropped with rounded corners, and the same placeholder is
                    // used while loading and on failure.
                    RequestOptions requestOptions = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.home_item_demo)
                            .dontAnimate()
                            .skipMemoryCache(false)
                            .error(R.mipmap.home_item_demo)
                            .transform(new GlideRoundTransform(context, 4));
                    Glide.with(context)
                            .load(mData.get(position).getUrlString())
                            .apply(requestOptions)
                            .into(holder.img);
                } else {
                    // The add tile hides the level, time and delete mark and swaps in the add icon
                    // on a gray background.
                    holder.selectImg.setVisibility(View.GONE);
                    holder.img.setBackgroundResource(R.color.gray);
                    holder.img.setImageResource(R.mipmap.img_add);
                    holder.levelText.setVisibility(View.GONE);
                    holder.timeText.setVisibility(View.GONE);
                    holder.nameText.setText("添加");
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getLayoutPosition is read at click time, so the position stays correct
                        // after rows are removed without rebinding. onItemClickListener must be
                        // set before any tap, as setAdapter does.
                        onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    }
                });
            }
        }


        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Caches the child views of one grid cell so binding does not look them up again.
         */
        public class NowShareViewsHolder extends RecyclerView.ViewHolder {
            public TextView nameText, priceText;
            public ImageView img, selectImg;
            private TextView levelText, timeText;
            private Drawable imgBg;

            public NowShareViewsHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.now_share_pop_adapter_name);
                img = (ImageView) itemView.findViewById(R.id.now_share_pop_adapter_img);
                imgBg = img.getBackground();
                priceText = (TextView) itemView.findViewById(R.id.now_share_pop_adapter_price);
                levelText = (TextView) itemView.findViewById(R.id.now_share_pop_adapter_level);
                timeText = (TextView) itemView.findViewById(R.id.now_share_pop_adapter_time);
                selectImg = (ImageView) itemView.findViewById(R.id.now_share_pop_adapter_selectimg);
            }
        }

    }
}
