/*
 * Collects a shared-item listing and submits it: title, description, photos with an optional
 * video, category, price settings, share range, qualification selection and location. Tapping
 * confirm runs upVideoImgMsg, which puts the video thumbnail (if any) and then the images into
 * photoUpList and calls upData to validate. If a video was picked, it goes to OSS first, and
 * returnALYunMsg then starts the image chain. Images are uploaded one at a time, each result in
 * getSingleimgResult starting the next, and the last one triggers createSharePter, which signs and
 * sends the full form. Location comes from the Baidu callbacks or the map picker, and province,
 * city and area names are resolved to ids through getCityMsg. When started with a ShareQueryBean
 * extra, the form is prefilled from that existing share.
 */
package com.calrovel.yqapp.activity.threefgt;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.activity.oldactivity.VideoActivity;
import com.calrovel.yqapp.activity.onefgt.ClassifyActivity;
import com.calrovel.yqapp.adapter.ReleaseShareAdapter;
import com.calrovel.yqapp.baidu.BaiduLocationBean;
import com.calrovel.yqapp.baidu.BaiduLocationTool;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.baseset.glideset.GlideRoundTransform;
import com.calrovel.yqapp.bean.BaiduLocSelectBean;
import com.calrovel.yqapp.bean.CreateShareBean;
import com.calrovel.yqapp.bean.ImgVideoBean;
import com.calrovel.yqapp.bean.LocationCityBean;
import com.calrovel.yqapp.bean.LocationCityThreeBean;
import com.calrovel.yqapp.bean.LocationCityTwoBean;
import com.calrovel.yqapp.bean.MainImgBean;
import com.calrovel.yqapp.bean.QualificationsCertifiBean;
import com.calrovel.yqapp.bean.ReleaseSNPriceSetBean;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.bean.ShareDetailsOImgBean;
import com.calrovel.yqapp.bean.ShareQueryBean;
import com.calrovel.yqapp.bean.UpImgResultMsgBean;
import com.calrovel.yqapp.bean.VideoImgSelectResultBean;
import com.calrovel.yqapp.impl.ALYunResultImpl;
import com.calrovel.yqapp.impl.BaiduImpl;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.impl.CityMsgImpl;
import com.calrovel.yqapp.impl.OnClickListener;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.impl.QuaCerImpl;
import com.calrovel.yqapp.impl.SingleimgResultImpl;
import com.calrovel.yqapp.oss.ALYunOSS;
import com.calrovel.yqapp.presenter.requestpresenters.CityMessageRePter;
import com.calrovel.yqapp.presenter.requestpresenters.CreateShareRepter;
import com.calrovel.yqapp.presenter.requestpresenters.SingleImgUpTwoRePter;
import com.calrovel.yqapp.tools.CheckPermissionTool;
import com.calrovel.yqapp.utils.MD5Util;
import com.calrovel.yqapp.utils.NetworkConnectUtil;
import com.calrovel.yqapp.wight.ui.GridViewPopupWindow;
import com.calrovel.yqapp.wight.ui.ReleaseShareSetPriceDialog;
import com.calrovel.yqapp.wight.ui.ShareRangePopWindow;
import com.calrovel.yqapp.wight.ui.SingleImgFullScreenDialog;
import com.calrovel.yqapp.wight.ui.homepage.ErrorDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Besides handling clicks, the activity is the callback target for location, city list, upload,
 * OSS and request results, so most form state lives in fields that these callbacks fill in before
 * createSharePter reads them.
 */
public class ReleaseShareActivity extends BaseActivityManager implements BaseActivityImpl,View.OnClickListener,
        BaiduImpl,CityMsgImpl,BaseResultImpl,SingleimgResultImpl,QuaCerImpl,ALYunResultImpl
{
    private static final String TAG = "ReleaseShareActivity";

    //显示图片
    public  ReleaseShareAdapter mReleaseShareAdapter;
    //相册请求码
    private static final int REQUEST_CODE_CHOOSE = 23;
    //预览相册数据
    private List<Bitmap> bitmapList = null;
    //主图
    private String product_main_img_json = "";
    //其他图片
    private String other_images = "";


    //布局
    private RelativeLayout classifyLayout;
    private RelativeLayout priceLayout;
    private RelativeLayout shareRangleLayout;
    private RelativeLayout zsLayout;
    private RelativeLayout tradeWayLayout;

    //控件
    private ImageView backBtn;
    private TextView classifyText;
    private TextView shareRangeText;
    //交易方式
    private TextView tradeWayText;

    private TextView zsText;

    private TextView sureBtn;

    private GridViewPopupWindow gridViewPopupWindow;

    /**
     * Last share-range name returned by ShareRangePopWindow; it is only shown in shareRangeText,
     * while range_id is what gets submitted.
     */
    private String mResult;

    //基本信息

    private TextView locText;

    //title
    private EditText titleEdit;

    private String title;
    //des
    private EditText conEdit;

    private String description;

    private String address;

    private File file;

    private TextView editNum;

    private RecyclerView mRecyclerView;

    private Bitmap bitmap;

    private String cityString;

    private String provinceString;

    private Uri photoUri;

    /**
     * Empty means no category chosen; upData and the price button both test for it, and it is
     * filled from the Intent extras, the existing share or the classify screen result (request
     * 11).
     */
    private String category_id = "";
    //分享单价
    private String share_unit_price = "";
    //价格单位
    private String price_unit;
    //原价
    private String original_price;
    //押金
    private String deposit;
    //库存数
    private String qty;
    //库存单位
    private String qty_unit;
    //最小分享时间
    private String minimum_starting_time;
    //最小分享时间单位
    private String minimum_starting_time_unit;
    //开始时间
    private String start_time;
    //结束时间
    private String end_time;
    //分享模式id
    private String range_id;
    //资质认证数据
    private String qualification_img_json = "";
    //交易方式
    private String transaction_mode_id = "";

    /**
     * JSON with the OSS object key and video length; it stays empty unless a video upload succeeds
     * in returnALYunMsg.
     */
    private String oss_media = "";



    private String areaString;

    /**
     * Null until a location fix or map pick arrives; upData refuses to submit while lat is null,
     * which keeps createSharePter from sending "null" as a coordinate.
     */
    private Double lat = null;

    private Double lng = null;

    /**
     * province_id, city_id and area_id are looked up by name in getCityMsg, or copied from the
     * existing share in edit mode.
     */
    private String province_id;

    private String city_id;

    private String area_id;

    private String locationAddress;

    private List<LocationCityThreeBean> locationCityThreeBeanList = null;

    //发布价格滚轮返回bean
    private ReleaseSNPriceSetBean releaseSNPriceSetBean = null;

    private int imgNum = 0;

    //返回的图片结果集合
    private List<String> photoResultList = null;

    //需要上传的图片
    private List<File> photoUpList =null;

    //Intent传递进来的 数据

    private ShareQueryBean shareQueryBean = null;

    /**
     * Image URLs of the existing share in edit mode: the main image first, then the qualification
     * image URLs.
     */
    private List<String> imgList = null;
    //Intent传递的来的分类数据
    private String categoryStr = "";
    //一级分类id
    private String pID = "";

    /**
     * oneView holds the title, description, counter and location widgets; twoView holds the
     * classify, price, range, qualification and trade rows.
     */
    private View oneView;

    private View twoView;
    //图片上传ID
    private int upID = 0;


    //图片选择返回数据
    private VideoImgSelectResultBean videoImgSelectResultBean = null;
    //图片选择返回数据集合
    private List<ImgVideoBean> imgSelectList = new ArrayList<>();

    /**
     * videoSelectList holds at most the first video used, since upload code only ever reads index
     * 0.
     */
    private List<ImgVideoBean> videoSelectList = new ArrayList<>();

    /**
     * Adapter backing list with a fixed layout: index 0 is null (the add tile), index 1 is the
     * video or null, and images start at index 2; the click and delete handlers depend on this
     * offset.
     */
    private List<ImgVideoBean> imgVideoSelectList = new ArrayList<>();

    /**
     * Set by upVideoImgMsg on every confirm, and decides in upData whether the OSS video upload
     * runs before the images.
     */
    private boolean isHaveVideo = true;

    private ALYunOSS alYunOSS;

    private boolean isCheckPermission = false;

    /**
     * Cleared once the user picks a place on the map, so onResume stops restarting location and
     * overwriting that choice.
     */
    private boolean isLoction = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData writes into the views it looks up,
        // and imgAdapter runs last so the adapter is attached even when no share data was passed.
        setContentView(R.layout.release_share_activity);
        UserMsgData.getUserMsg(getApplicationContext());
        initView();

        initData();

        imgAdapter();

        initBaidu();

    }

    /**
     * 初始化百度地图
     */
    public void initBaidu()
    {
        // Passes this activity as the BaiduImpl, so fixes and errors come back through
        // baiduLocationMsg and baiduLocationError; startBaiduzLocation is called last, after the
        // requested details are set up.
        BaiduLocationTool.setBAIDU(getApplicationContext(),this);
        BaiduLocationTool.getLocationMsg();
        BaiduLocationTool.getAddress();
        BaiduLocationTool.getLocationDescribe();
        BaiduLocationTool.startBaiduzLocation();
    }

    @Override
    public void initView()
    {

        // The confirm and back buttons are on the activity layout itself; the rest are looked up
        // inside the two included views.
        sureBtn = findViewById(R.id.rst_sure_btn);
        backBtn = findViewById(R.id.release_share_back);
        mRecyclerView = findViewById(R.id.release_share_recycle);
        oneView = findViewById(R.id.frg_three_share_one_include);
        twoView = findViewById(R.id.frg_three_share_two_include);

        editNum = oneView.findViewById(R.id.frg_three_need_one_num);
        locText = oneView.findViewById(R.id.frg_three_need_one_loc);
        titleEdit = oneView.findViewById(R.id.frg_three_need_one_title);
        conEdit = oneView.findViewById(R.id.frg_three_need_one_con);

        classifyLayout = twoView.findViewById(R.id.rst_classify_layout);
        priceLayout = twoView.findViewById(R.id.rst_price_layout);
        shareRangleLayout = twoView.findViewById(R.id.rst_share_layout);
        zsLayout = twoView.findViewById(R.id.rst_zs_layout);
        zsText = twoView.findViewById(R.id.rst_zs_text);
        shareRangeText = twoView.findViewById(R.id.rst_share_range_text);
        classifyText = twoView.findViewById(R.id.rst_classify_text);
        tradeWayLayout = twoView.findViewById(R.id.rst_trade_layout);
        tradeWayText = twoView.findViewById(R.id.release_share_two_trade);


        // Every click below goes to the single onClick switch; a view registered here but without
        // a case falls through to default and does nothing.
        sureBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        locText.setOnClickListener(this);
        classifyLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        shareRangleLayout.setOnClickListener(this);
        zsLayout.setOnClickListener(this);
        tradeWayLayout.setOnClickListener(this);
    }
    /**
     * 公告
    */
    public void showErrorWindow()
    {
        // Shows a notice image dialog; it is called from initData, so it appears each time the
        // screen is created.
        ErrorDialog.Builder builder = new ErrorDialog.Builder(ReleaseShareActivity.this);
        builder.setUrl("https://images.example/mdd/images/app/notice_share.png");
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming restarts location only while no place has been picked manually (see isLoction).
        if (isLoction)
        {
            BaiduLocationTool.startBaiduzLocation();
        }
    }

    @Override
    public void initData()
    {
        showErrorWindow();
        // Without extras the form starts empty; with extras it may carry a preselected category
        // and/or a ShareQueryBean for editing.
        if (getIntent().getExtras() != null)
        {
            bitmapList = new ArrayList<>();
            Bundle bundle = getIntent().getExtras();
            categoryStr = bundle.getString("categoryStr");
            // A category name passed in by the caller preselects the category, and its id goes
            // along with it.
            if (categoryStr != null && !categoryStr.equals(""))
            {
                category_id = bundle.getString("category_id");
                classifyText.setText(categoryStr);

            }

            shareQueryBean = (ShareQueryBean) bundle.getSerializable("data");
            // A non-null bean means an existing share is being edited, so every field below is
            // copied from its details.
            if (shareQueryBean != null)
            {
                //图片
                imgList = new ArrayList<>();
                if (shareQueryBean.getShareDetailsBean().getProduct_main_img_json() != null)
                {
                    imgList.add(shareQueryBean.getShareDetailsBean().getProduct_main_img_json());
                }

                //详情里的主图和其他图片
                if (shareQueryBean.getShareDetailsBean().getMainImgBeanList() != null)
                {
                    for (MainImgBean mainImgBean : shareQueryBean.getShareDetailsBean().getMainImgBeanList())
                    {
                        imgList.add(mainImgBean.getUrl());
                    }
                }
                if (shareQueryBean.getShareDetailsBean().getoImgBeans() != null)
                {
                    for (ShareDetailsOImgBean oImgBean : shareQueryBean.getShareDetailsBean().getoImgBeans())
                    {
                        imgList.add(oImgBean.getUrl());
                    }
                }

                if (shareQueryBean.getShareDetailsBean().getQualificationImgBeanList() != null )
                {

                    for (int i = 0; i < shareQueryBean.getShareDetailsBean().getQualificationImgBeanList().size() ; i++)
                    {
                        imgList.add(shareQueryBean.getShareDetailsBean().getQualificationImgBeanList().get(i).getUrl());
                    }
                }

                // Each URL loads asynchronously through Glide, so bitmapList fills in completion
                // order and may still be empty when the code below runs; addEditImg puts each
                // picture into the strip and the upload list in imgList's order.
                for (int i = 0; i < imgList.size() ; i++)
                {
                    final int index = i;
                    RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.mipmap.home_item_demo)
                            .transform( new GlideRoundTransform(this,4));

                    Glide.with(this).load(imgList.get(i)).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            BitmapDrawable bd = (BitmapDrawable) resource;
                            bitmapList.add(bd.getBitmap());
                            addEditImg(bd.getBitmap(), index);
                        }


                    });

                }

                // bitmapList was created at the top of this block, so this always rebuilds the
                // adapter here; the adapter itself is fed imgVideoSelectList, not bitmapList.
                if (bitmapList != null)
                {
                    imgAdapter();
                }

                //标题
                titleEdit.setText(shareQueryBean.getShareDetailsBean().getTitle());
                //详情
                conEdit.setText(shareQueryBean.getShareDetailsBean().getDescription());

                // A category from the existing share replaces any category taken from the Intent
                // above.
                String classifyData = shareQueryBean.getShareDetailsBean().getCategory_name();
                if (classifyData != null && !classifyData.equals(""))
                {
                    classifyText.setText(shareQueryBean.getShareDetailsBean().getCategory_name());
                    category_id = shareQueryBean.getShareDetailsBean().getCategory_id();
                }

                // The range, the qualification JSON and the price bean below are copied from the
                // share, and the price fields from that bean, so upData can submit without the
                // price dialog.
                String rangeData = shareQueryBean.getShareDetailsBean().getRange_name();
                if (rangeData != null && !rangeData.equals(""))
                {
                    shareRangeText.setText(shareQueryBean.getShareDetailsBean().getRange_name());
                    range_id = shareQueryBean.getShareDetailsBean().getRange_id();
                }

                //资质
                qualification_img_json = shareQueryBean.getShareDetailsBean().getQualification_req();

                //价格
                releaseSNPriceSetBean = new ReleaseSNPriceSetBean(shareQueryBean.getShareDetailsBean().getShare_unit_price(),
                        shareQueryBean.getShareDetailsBean().getPrice_unit(),
                        shareQueryBean.getShareDetailsBean().getOriginal_price(),
                        shareQueryBean.getShareDetailsBean().getDeposit(),
                        shareQueryBean.getShareDetailsBean().getQty(),
                        shareQueryBean.getShareDetailsBean().getQty_unit(),
                        shareQueryBean.getShareDetailsBean().getMinimum_starting_time(),
                        shareQueryBean.getShareDetailsBean().getMinimum_starting_time_unit(),
                        shareQueryBean.getShareDetailsBean().getShort_start_time(),
                        shareQueryBean.getShareDetailsBean().getShort_end_time());
                setPriceData();

            }

        }
        //监听 内容 输入字数
        conEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the description at 500 characters; for example, pasting to a length of 520
                // keeps the first 500, and the setText call fires this method again with length
                // 500 to refresh the counter.
                if(s.length()<=500)
                {
                    editNum.setText(String.format(getResources().getString(R.string.release_edit_num),s.length()));
                }else if (s.length()>500)
                {
                    CharSequence sequence = s.toString().substring(0,500);
                    conEdit.setText(sequence);
                    // Putting the cursor at the end keeps typing after the truncated text instead
                    // of jumping to the start.
                    conEdit.setSelection(sequence.length());
                    editNum.setText(String.format(getResources().getString(R.string.release_edit_num),sequence.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 编辑时已有的图片：存成文件，按 imgList 的顺序（第一张为主图）放进图片列表，和新选的图片一样显示、上传
     */
    private void addEditImg(Bitmap bitmap, int index)
    {
        File file = new File(getCacheDir(), "edit_img_" + index + ".jpg");
        try
        {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e)
        {
            e.printStackTrace();
            return;
        }
        int at = 0;
        while (at < imgSelectList.size() && imgSelectList.get(at).getMedia_ID() < index)
        {
            at++;
        }
        ImgVideoBean imgBean = new ImgVideoBean(file.getName(), index, file.getPath(), "" + file.length(), "", "",
                "", file.getPath(), file, null, 0);
        imgSelectList.add(at, imgBean);
        //第二格留给视频
        if (imgVideoSelectList.size() == 1)
        {
            imgVideoSelectList.add(null);
        }
        imgVideoSelectList.add(at + 2, imgBean);
        mReleaseShareAdapter.notifyDataSetChanged();
    }

    /**
     * 图片适配
     */
    public void imgAdapter()
    {
        // Builds the horizontal strip with only the add tile; later picks refill
        // imgVideoSelectList in onActivityResult and call notifyDataSetChanged on the same list
        // object.
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // A fresh list replaces any earlier one, so selections shown before this call are dropped
        // from the strip, though imgSelectList and videoSelectList keep their contents.
        imgVideoSelectList = new ArrayList<>();
        imgVideoSelectList.add(null);
        mReleaseShareAdapter = new ReleaseShareAdapter(this,null,imgVideoSelectList);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mReleaseShareAdapter);
        mReleaseShareAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //如果点击第一个
                if (position == 0)
                {
                    // The picker opens only when checkCameraPermission returns true; request code
                    // 2 is the one handled, with no action, in onRequestPermissionsResult.
                    if(CheckPermissionTool.checkCameraPermission(ReleaseShareActivity.this,2))
                    {
                        // The current image and video selections go to the picker so it can show
                        // them as already chosen; its answer arrives in onActivityResult under
                        // request 9.
                        videoImgSelectResultBean = new VideoImgSelectResultBean(null,null,imgSelectList,videoSelectList);
                        Intent intent = new Intent(ReleaseShareActivity.this, PhotoVideoSelectActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("result",videoImgSelectResultBean);
                        intent.putExtras(bundle);
                        startActivityForResult(intent,9);
                    }

                }else if (position == 1)
                {
                    // Slot 1 plays the chosen video locally when present; when it is empty,
                    // tapping it opens the picker like the add tile.
                    if (imgVideoSelectList.get(1) != null)
                    {
                        ImgVideoBean imgVideoBean = imgVideoSelectList.get(position);
                        Intent intent = new Intent(ReleaseShareActivity.this, VideoActivity.class);
                        intent.putExtra("data",imgVideoBean.getVideoUrl());
                        intent.putExtra("islocal",true);
                        startActivity(intent);
                    }else{
                        videoImgSelectResultBean = new VideoImgSelectResultBean(null,null,imgSelectList,videoSelectList);
                        Intent intent = new Intent(ReleaseShareActivity.this, PhotoVideoSelectActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("result",videoImgSelectResultBean);
                        intent.putExtras(bundle);
                        startActivityForResult(intent,9);
                    }
                }
                else
                {
                    //点击预览图片
                    SingleImgFullScreenDialog.Builder builder = new SingleImgFullScreenDialog.Builder(ReleaseShareActivity.this,
                            imgVideoSelectList.get(position).getFile());
                    // Any index from 2 on is an image, and its File is shown full screen.
                    builder.create().show();
                }
            }
        });

        // Deleting the add tile (position 0) is ignored, because the strip layout depends on it.
        mReleaseShareAdapter.setOnDelectItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                if (position > 0)
                {
                    // The video slot is set to null instead of removed, so images stay at index 2
                    // and later.
                    if (position == 1)
                    {
                        imgVideoSelectList.set(position,null);
                        videoSelectList.clear();
                    }else
                    {
                        // imgSelectList has no add tile or video slot, so it is offset by 2; for
                        // example, deleting position 3 removes imgSelectList index 1.
                        imgVideoSelectList.remove(position);
                        imgSelectList.remove(position - 2);
                    }
                    mReleaseShareAdapter.notifyDataSetChanged();
                }


            }
        });
    }

    /**
     * 上传数据
     */
    public  void upData()
    {
        // Checks in a fixed order (network, at least one file, title, category, price, location)
        // and shows a toast for the first one that fails; only when all pass does the upload
        // start.
        if (NetworkConnectUtil.isNetWorkCon(this))
        {
            // photoUpList includes the video thumbnail, so a video alone satisfies the main-image
            // check.
            if (photoUpList.size() > 0)
            {
                if (!titleEdit.getText().toString().trim().isEmpty())
                {
                    title = titleEdit.getText().toString().trim();
                    //详情
                    if (!conEdit.getText().toString().trim().isEmpty())
                    {
                        // The description is optional and is sent as an empty string when blank.
                        description = conEdit.getText().toString().trim();
                    }else
                    {
                        description = "";
                    }

                    if (category_id != null && !category_id.equals(""))
                    {
                        if (!share_unit_price.equals("") )
                        {
                            if (lat != null)
                            {
                                // The progress dialog stays up until one of the result, error or
                                // upload-failure callbacks dismisses it.
                                disPlayProgress("数据上传中...");
                                if (isHaveVideo)
                                {
                                    upVideo();

                                }else
                                {
                                    upAllImg();
                                }
                            }else
                            {
                                Toast.makeText(ReleaseShareActivity.this,"位置获取失败，请检查手机权限设置",Toast.LENGTH_SHORT).show();
                            }

                        }else
                        {
                            Toast.makeText(ReleaseShareActivity.this,"请设置价格",Toast.LENGTH_SHORT).show();
                        }


                    }
                    else
                    {
                        Toast.makeText(ReleaseShareActivity.this,"请选择分类",Toast.LENGTH_SHORT).show();
                    }


                }
                else
                {
                    Toast.makeText(ReleaseShareActivity.this,"请填写标题",Toast.LENGTH_SHORT).show();
                }
            }else
            {
                Toast.makeText(ReleaseShareActivity.this,"请上传主图",Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Toast.makeText(ReleaseShareActivity.this,"没有网络",Toast.LENGTH_SHORT).show();
        }


    }

    public void upVideoImgMsg()
    {
        // Rebuilt on every confirm, with the video thumbnail first so it becomes the main image;
        // for example, one video and two images give [thumbnail, img1, img2], and without a video
        // the first image is main.
        photoUpList = new ArrayList<>();

        // isHaveVideo must be set here, before upData, because upData uses it to choose between
        // the OSS path and the image-only path.
        if (videoSelectList != null && videoSelectList.size() > 0)
        {
            String thPath = videoSelectList.get(0).getThumbnails_DATA();
            Log.e(TAG, "upVideoImgMsg: 缩略图路径=="+thPath);
            File file = new File(thPath);
            photoUpList.add(file);
            isHaveVideo = true;
        }else
        {
            isHaveVideo = false;
            oss_media = "";
        }


        if (imgSelectList != null && imgSelectList.size() > 0)
        {
            for (int i = 0; i <imgSelectList.size() ; i++)
            {
                photoUpList.add(imgSelectList.get(i).getFile());
            }
        }
        // Validation comes after the list is built, because upData's file check reads photoUpList.
        upData();

    }

    public void upVideo()
    {
        // Only creates the OSS helper with this activity as its ALYunResultImpl; the video upload
        // itself starts in alyunInit when type is 0.
        alYunOSS = new ALYunOSS(ReleaseShareActivity.this,this);
    }


    /**
     * 多图逐个上传
     */
    public void upAllImg()
    {
        // Resets the results and the index so a retry after a failed upload starts clean;
        // photoUpList is non-empty here because upData checked it.
        photoResultList = new ArrayList<>();
        upID = 0;
        upPhontoFile(photoUpList.get(upID));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rst_sure_btn:

                // Confirm only gathers the files; upVideoImgMsg then calls upData, which runs the
                // checks.
                upVideoImgMsg();
                break;

            case R.id.release_share_back:
                finish();
                break;

            case R.id.frg_three_need_one_loc:
                // Passes the current coordinates and city, which can still be null before the
                // first fix; the picked place returns under request 99 with result 100.
                Intent intentLoc = new Intent(this, BaiDuMapLocationSelectActivity.class);
                intentLoc.putExtra("lat",lat);
                intentLoc.putExtra("lng",lng);
                intentLoc.putExtra("city",cityString);
                startActivityForResult(intentLoc,99);
                break;

            //分类
            case R.id.rst_classify_layout:
                // The chosen category returns under request 11 with result 11.
                Intent intent = new Intent(this, ClassifyActivity.class);
                intent.putExtra("tofrom","R");
                startActivityForResult(intent,11);
                break;

            case R.id.rst_price_layout:
                // The price dialog needs the category, whose first-level id pID is passed to it,
                // so a category must be chosen first.
                if (!category_id.equals(""))
                {
                    showSetPricePopWindow();
                }else
                {
                    Toast.makeText(ReleaseShareActivity.this,"请先选择分类",Toast.LENGTH_SHORT).show();
                }

                break;

            //分享范围
            case R.id.rst_share_layout:
                showRangePopWindow();
                break;

            //资质认证
            case R.id.rst_zs_layout:
                showZSPopWindow();
                break;

            default:
                break;


        }
    }

    public void showZSPopWindow()
    {
        // Kept in a field so that a result for request 7 can tell this popup to reload its data.
        gridViewPopupWindow = new GridViewPopupWindow(this,"ZS","","","");
        gridViewPopupWindow.showPopupWindow();
        // On each confirm the whole qualification JSON is replaced by the popup's current
        // selection.
        gridViewPopupWindow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取结果
                qualification_img_json  = gridViewPopupWindow.selectResult();
                zsText.setText("已选择");
            }
        });
    }
    public void showSetPricePopWindow()
    {
        // Opens with the last confirmed values, or the existing share's values in edit mode, when
        // releaseSNPriceSetBean is set.
        ReleaseShareSetPriceDialog.Builder builder = new ReleaseShareSetPriceDialog.Builder(this,
                ReleaseShareActivity.this);


        if(releaseSNPriceSetBean != null)
        {
            builder.setInitViewData(releaseSNPriceSetBean);
        }

        if(pID != null && !pID.equals(""))
        {
            builder.setClassifId(pID);
        }


        builder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e(TAG, "onClick: 返回的数据===="+builder.getResult().toString());
                releaseSNPriceSetBean = builder.getResult();
                setPriceData();

            }
        });

        builder.onCreate().show();
    }

    /**
     * Copies every price field out of releaseSNPriceSetBean, so the submitted values always come
     * from one bean: the price dialog's result, or the existing share's values in edit mode.
     */
    private void setPriceData()
    {
        //价格
        share_unit_price = releaseSNPriceSetBean.getPrice();

        //单位
        price_unit = releaseSNPriceSetBean.getPriceUnit();

        //原价
        original_price = releaseSNPriceSetBean.getOldPrice();

        //押金
        deposit = releaseSNPriceSetBean.getDeposit();

        //库存数
        qty = releaseSNPriceSetBean.getKcNum();

        //库存单位
        qty_unit = releaseSNPriceSetBean.getKcUnit();

        //最短分享时长
        minimum_starting_time = releaseSNPriceSetBean.getMinShareTime();

        //最短分享时长单位
        minimum_starting_time_unit = releaseSNPriceSetBean.getMinShareTimeUnit();

        //方案时间段
        start_time = releaseSNPriceSetBean.getStartTime();

        end_time = releaseSNPriceSetBean.getEndTime();
    }

    public void showRangePopWindow()
    {
        // On selection, the display name goes to the label and the id, which is what gets
        // submitted, to range_id.
        ShareRangePopWindow shareRangePopWindow = new ShareRangePopWindow(this);
        shareRangePopWindow.showPopupWindow();
        shareRangePopWindow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            mResult = shareRangePopWindow.getResult();
            shareRangeText.setText(mResult);
            range_id = shareRangePopWindow.getResultID();
            shareRangePopWindow.dismiss();
            }
        });
    }

    private void createSharePter()
    {
        CreateShareRepter createShareRepter = new CreateShareRepter(this);

        // TreeMap keeps the keys sorted, so the map given to getAuthorization is walked in the
        // same order every time, whatever the order of the put calls.
        Map<String, String> map = new TreeMap<>();

        map.put("product_main_img_json",product_main_img_json);

        map.put("other_images",other_images);

        map.put("title",title);

        map.put("oss_media",oss_media);

        map.put("description",description);

        // String concatenation turns the Double into text, e.g. 31.2 becomes "31.2"; upData has
        // already made sure lat is not null.
        map.put("lat",""+lat);

        map.put("lng",""+lng);

        map.put("province_id",province_id);

        map.put("city_id",city_id);

        map.put("area_id",area_id);

        map.put("address",address);

        map.put("category_id",category_id);

        map.put("share_unit_price",share_unit_price);

        map.put("price_unit",price_unit);

        map.put("original_price",original_price);

        map.put("deposit",deposit);

        map.put("qty",qty);

        map.put("qty_unit",qty_unit);

        map.put("minimum_starting_time",minimum_starting_time);

        map.put("minimum_starting_time_unit",minimum_starting_time_unit);

        map.put("start_time",start_time);

        map.put("end_time",end_time);

        map.put("range_id",range_id);

        map.put("qualification_img_json",qualification_img_json);

        map.put("transaction_mode_id",transaction_mode_id);

        // The signature is computed over the same values that go into CreateShareBean below, so
        // adding or changing a field means updating both the map and the bean.
        String aut = MD5Util.getAuthorization(map);

        CreateShareBean createShareBean = new CreateShareBean(product_main_img_json,
                other_images,title,description,""+lat,""+lng,province_id,city_id,area_id,address,category_id,
                share_unit_price,price_unit,original_price,deposit,qty,qty_unit,minimum_starting_time,minimum_starting_time_unit,
                start_time,end_time,range_id,qualification_img_json,transaction_mode_id,oss_media);

        // The outcome comes back asynchronously through this activity's callbacks, where the
        // progress dialog is dismissed and a toast shows the message.
        createShareRepter.upCreateShareData(aut,createShareBean, UserProfile.token);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is handled only for its expected result code; other results are
        // ignored.
        switch (requestCode)
        {
            case 9:
                if (resultCode == 9)
                {

                   // When result 9 is returned, the picker is expected to send its data extras
                   // back.
                   Bundle bundle = data.getExtras();
                   if (bundle != null)
                   {

                       videoImgSelectResultBean = (VideoImgSelectResultBean)bundle.getSerializable("result");
                       imgSelectList = videoImgSelectResultBean.getImgBeanList();
                       videoSelectList = videoImgSelectResultBean.getVideoBeanList();

                       // Resets the strip to just the add tile before adding the new picks,
                       // keeping the index layout: for example, [null, v, a, b] followed by a pick
                       // of one image and no video becomes [null, null, c].
                       if (imgVideoSelectList.size() > 1)
                       {
                           imgVideoSelectList.clear();
                           imgVideoSelectList.add(null);
                       }
                       // A null placeholder keeps slot 1 for the video, so images always start at
                       // index 2.
                       if (videoSelectList.size() > 0)
                       {
                           imgVideoSelectList.addAll(videoSelectList);
                       }else {
                           imgVideoSelectList.add(null);
                       }

                       imgVideoSelectList.addAll(imgSelectList);
                       mReleaseShareAdapter.notifyDataSetChanged();
                   }
                }

                break;
            case 99:
                if (resultCode == 100)
                {
                    // initGetCityMsg is requested here so that the picked area can be matched to
                    // ids in getCityMsg.
                    BaiduLocSelectBean addresss = (BaiduLocSelectBean)data.getExtras().getSerializable("address");
                    initGetCityMsg();
                    address = addresss.getAddress();
                    locText.setText(addresss.getName());
                    lat = Double.valueOf(addresss.getLat());
                    lng = Double.valueOf(addresss.getLng());
                    provinceString = addresss.getCity();
                    cityString = addresss.getCity();
                    areaString = addresss.getArea();
                    // Stops onResume from restarting location and replacing the picked place.
                    isLoction = false;
                    BaiduLocationTool.stopBaiduLocation();
                }
                break;
            // Result 11 for request 7 makes the qualification popup reload its data.
            case 7:
                if (resultCode == 11)
                {
                    gridViewPopupWindow.newLoadData();
                }
                break;
            case 91:
                if (resultCode  == 100)
                {
                    dismissDialog();
                    Toast.makeText(ReleaseShareActivity.this,"请重新操作",Toast.LENGTH_SHORT).show();
                }
                break;
            // After the login screen returns, user data is reloaded, but the submission is not
            // resumed; the user has to confirm again.
            case 98:
                if (resultCode  == 100)
                {
                    UserMsgData.getUserMsg(this);
                    Toast.makeText(ReleaseShareActivity.this,"请重新操作",Toast.LENGTH_SHORT).show();
                }
                break;
            case 11:
                if (resultCode == 11)
                {
                   String categoryName =  data.getStringExtra("cName");
                    classifyText.setText(categoryName);
                    String id = data.getStringExtra("cID");
                    // pID is the first-level category id later passed to the price dialog.
                    pID = data.getStringExtra("pID");
                    category_id = id;
                }
                break;
        }
    }

    @Override
    public void baiduLocationMsg(BaiduLocationBean locationBean)
    {
        if (locationBean != null)
        {
            initGetCityMsg();
            // Location stops after the first non-null fix, so this callback sets the form location
            // once per start.
            BaiduLocationTool.stopBaiduLocation();
            if (!isLoction)
            {
                return;
            }
            // A new listing takes the device's address and names, while an edit keeps the share's
            // stored location together with its province, city and area ids.
            if (shareQueryBean == null)
            {
                locText.setText(locationBean.getAddr());
                lat = locationBean.getLatitude();
                lng = locationBean.getLongitude();
                provinceString = locationBean.getProvince();
                cityString = locationBean.getCity();
                areaString = locationBean.getDistrict();
                address = locationBean.getAddr();

            }else
            {
                locText.setText(shareQueryBean.getShareDetailsBean().getAddress());
                lat = Double.parseDouble(shareQueryBean.getShareDetailsBean().getLat());
                lng = Double.parseDouble(shareQueryBean.getShareDetailsBean().getLng());
                province_id = shareQueryBean.getShareDetailsBean().getProvince_id();
                city_id = shareQueryBean.getShareDetailsBean().getCity_id();
                area_id = shareQueryBean.getShareDetailsBean().getArea_id();
                address = shareQueryBean.getShareDetailsBean().getAddress();
            }

        }

    }

    private void initGetCityMsg()
    {
        // Passes this activity as the CityMsgImpl; the province tree it delivers is matched by
        // name in getCityMsg.
        CityMessageRePter cityMessageRePter = new CityMessageRePter(this,this);
        cityMessageRePter.getCityMessage();
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Location is stopped here as well, in case no fix arrived before the screen closed.
        BaiduLocationTool.stopBaiduLocation();
    }

    private void upPhontoFile(File imageFile)
    {
        SingleImgUpTwoRePter singleRePter = new SingleImgUpTwoRePter(this);
        // Every image goes up under the "share_product_image" type with the user token; the path
        // comes back in getSingleimgResult.
        singleRePter.getSingleResultMsg(UserProfile.token,"share_product_image",imageFile);
    }

    @Override
    public void getCityMsg(List<LocationCityThreeBean> mList)
    {
        // A null list leaves every id unchanged.
        if (mList != null)
        {
            locationCityThreeBeanList = mList;
            // For these four cities the province entry is looked up under the name without the
            // trailing 市; for example, city 上海市 searches for province 上海.
            if ("北京市".equals(cityString))
            {
                provinceString = "北京";
            }
            if ("上海市".equals(cityString))
            {
                provinceString = "上海";
            }
            if ("天津市".equals(cityString))
            {
                provinceString = "天津";
            }
            if ("重庆市".equals(cityString))
            {
                provinceString = "重庆";
            }
            // A map pick gives only the city: the province is the one whose city list holds it.
            for (int i = 0; i < mList.size(); i++)
            {
                for (LocationCityTwoBean city : mList.get(i).getmList())
                {
                    if (city.getN().equals(provinceString))
                    {
                        provinceString = mList.get(i).getN();
                    }
                }
            }

            // Walks the three-level tree (province, then city, then area), matching display names
            // (getN) and taking ids (getV); a level with no match leaves the previous id in place.
            for (int i = 0; i <mList.size() ; i++)
            {

                if (mList.get(i).getN().equals(provinceString))
                {
                    province_id =  mList.get(i).getV();
                    List<LocationCityTwoBean>  mlistTwo = mList.get(i).getmList();
                    for (int j = 0; j < mlistTwo.size(); j++)
                    {
                        if (mlistTwo.get(j).getN().equals(cityString))
                        {
                            city_id = mlistTwo.get(j).getV();

                            List<LocationCityBean> mListThree = mlistTwo.get(j).getmList();
                            for (int ii = 0; ii < mListThree.size(); ii++)
                            {
                                if (mListThree.get(ii).getN().equals(areaString))
                                {
                                    area_id = mListThree.get(ii).getV();

                                }
                            }


                        }
                    }
                }
            }
        }

    }

    @Override
    public void result(int code, ResultTwoBean data, String result)
    {
        // Dismisses the progress dialog and shows the server message for every result code, before
        // the special cases below.
        dismissDialog();
        Toast.makeText(this,result,Toast.LENGTH_SHORT).show();

        // Code 1102 opens the login screen under request 98, and code -2 closes this screen.
        if (code == 1102)
        {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent,98);
        }

        else if (code ==-2)
        {
            finish();
        }
    }

    @Override
    public void error(int code, String error) {
        // A failed request ends the upload flow; the user must confirm again, which rebuilds the
        // file list and restarts.
        dismissDialog();
        Toast.makeText(this,error,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getSingleimgResult(UpImgResultMsgBean upImgResultMsgBean)
    {

        if (upImgResultMsgBean != null)
        {
            photoResultList.add(upImgResultMsgBean.getPath());
            // Each upload starts only after the previous result arrives, so photoResultList stays
            // in the same order as photoUpList.
            int resultNum = photoResultList.size();
            //全部图片上传完成后提交

            if (photoUpList.size() == resultNum)
            {
                // The first path (the video thumbnail, if there is a video) is the main image, and
                // the rest become a JSON array; for example, results ["p1","p2","p3"] give a main
                // image of p1 and other_images of ["p2","p3"].
                product_main_img_json = photoResultList.get(0);
                // With a single file nothing is left over, so other_images is sent as an empty
                // string, not as an empty array.
                if ((resultNum -1) > 0)
                {
                    String[] data = new String[resultNum -1];
                    for (int j = 1; j < resultNum; j++)
                    {
                        data[j-1] = photoResultList.get(j);
                    }
                    other_images = new Gson().toJson(data);

                }else
                {
                    other_images = "";
                }
                createSharePter();

            }else
            {
                // Moves to the next file; the bound check keeps upID inside photoUpList.
                upID++;
                if( (photoUpList.size() - 1) >= upID)
                {
                    upPhontoFile(photoUpList.get(upID));
                }

            }
        }else
        {
            // A null result stops the chain, and partial results are discarded when upAllImg
            // resets them on the next attempt.
            dismissDialog();
            Toast.makeText(ReleaseShareActivity.this,"上传失败!",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getQuaCerMsg(List<QualificationsCertifiBean> qualificationsCertifiBeanList) {

    }

    @Override
    public void getBaseImpl(int code, String msg)
    {
        dismissDialog();
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
        // Same handling as in result: code 1102 opens login under request 98 so that user data is
        // reloaded when it returns.
        if (code == 1102)
        {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent,98);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        switch (requestCode)
        {
            case 2:
                // Both branches are empty, so granting or denying only returns; the user has to
                // tap the add tile again.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                }else
                {

                }
                break;
        }
    }

    @Override
    public void baiduLocationError(int type, int number, String errorMessage)
    {
        Toast.makeText(this,errorMessage,Toast.LENGTH_SHORT).show();
        // Each location error repeats the whole Baidu setup and restarts location, so retries go
        // on until a fix arrives.
        initBaidu();
    }

    @Override
    public void alyunInit(int type, String msg)
    {
        if (type == 0)
        {
            // The current time in milliseconds is used as the object name, and only the first
            // selected video is uploaded.
            String video_name = ""+System.currentTimeMillis();
            alYunOSS.upVideoFile(videoSelectList.get(0).getVideoUrl(),video_name);
        }else
        {
            // The upload could not start (e.g. an expired log-in): handled as an upload refusal.
            getBaseImpl(type,msg);
        }
    }

    @Override
    public void returnALYunMsg(int type, String msg)
    {
        Log.e(TAG, "returnALYunMsg: "+msg );
        if (type == 0)
        {
            // On success, msg is stored as the OSS object, together with the video length, in
            // oss_media, e.g. {"object":"<msg>","time_length":"<time>"}; image uploads start only
            // after this, so createSharePter always sees the finished oss_media.
            Map<String,String>  videoMap = new HashMap<>();
            videoMap.put("object",msg);
            videoMap.put("time_length",""+videoSelectList.get(0).getVideoTime());
            oss_media = new Gson().toJson(videoMap);
            upAllImg();
        }else {
            dismissDialog();
            Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
        }

    }
}
