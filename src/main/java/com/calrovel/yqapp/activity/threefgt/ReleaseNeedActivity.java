/*
 * Collects a demand post on two views and submits it: title, description (capped at 500
 * characters) and location on the first, and category, price, quantity and time, invoice, share
 * range and qualification on the second. Location comes either from the Baidu location callback or
 * from a map-picker result. Either path also requests the region list, and getCityMsg turns
 * province, city and area names into ids. Pop-ups and dialogs write their choices into shared
 * string fields, which loadData checks and requestPter packs into a signed request. The server
 * reply arrives in result or error, which hide the progress dialog and may open login or close the
 * screen.
 */
package com.calrovel.yqapp.activity.threefgt;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.activity.onefgt.ClassifyActivity;
import com.calrovel.yqapp.baidu.BaiduLocationBean;
import com.calrovel.yqapp.baidu.BaiduLocationTool;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.BaiduLocSelectBean;
import com.calrovel.yqapp.bean.CreateNeedBean;
import com.calrovel.yqapp.bean.LocationCityBean;
import com.calrovel.yqapp.bean.LocationCityThreeBean;
import com.calrovel.yqapp.bean.LocationCityTwoBean;
import com.calrovel.yqapp.bean.ReleaseNeedPriceSetBean;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.bean.ShareQueryBean;
import com.calrovel.yqapp.impl.BaiduImpl;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.impl.CityMsgImpl;
import com.calrovel.yqapp.impl.OnClickListener;
import com.calrovel.yqapp.presenter.requestpresenters.CityMessageRePter;
import com.calrovel.yqapp.presenter.requestpresenters.CreateNeedRePter;
import com.calrovel.yqapp.utils.MD5Util;
import com.calrovel.yqapp.utils.NetworkConnectUtil;
import com.calrovel.yqapp.wight.ui.ReleaseNeedSelectInvoicePopWindow;
import com.calrovel.yqapp.wight.ui.ReleaseNeedSetPriceDialog;
import com.calrovel.yqapp.wight.ui.ShareRangePopWindow;
import com.calrovel.yqapp.wight.ui.homepage.ErrorDialog;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ReleaseNeedActivity extends BaseActivityManager implements BaseActivityImpl,View.OnClickListener,BaiduImpl,BaseResultImpl,CityMsgImpl {

    //返回
    private ImageView backBtn;
    //确认
    private TextView sureBtn;
    //第一页
    private View oneView;
    private View twoView;
    //标题
    private EditText titleEdit;
    //内容
    private EditText conEdit;
    //限制
    private TextView editConNum;
    //定位
    private TextView locText;
    private RelativeLayout classifyLayout;
    private TextView classifyText;
    private RelativeLayout priceLayout;
    private RelativeLayout fpNeedLayout;
    private RelativeLayout shareRangleLayout;
    private TextView shareRangeText;
    private RelativeLayout zsLayout;
    private CheckBox zsCheckBox;
    private RelativeLayout tradeLayout;
    private TextView fpText;
    private static final String TAG = "ReleaseNeedActivity";
    /**
     * Null until a location fix or a map pick sets it; loadData will not submit while it is null.
     */
    private Double lat;//经纬度
    private Double lng;
    /**
     * These ids are filled only by the name lookup in getCityMsg (or the shareQueryBean branch)
     * and stay null if no name matches.
     */
    private String province_id;//省市区ID
    private String city_id;
    private String area_id;
    private String address;//详细地址
    /**
     * Stays empty until ClassifyActivity returns a category; an empty value blocks submission.
     */
    private String category_id = "";//分类ID
    /**
     * Stays empty until the price dialog is confirmed; an empty value blocks submission in
     * loadData.
     */
    private String expected_unit_price = "";//期望
    private String price_unit;//价格单位
    private String qty;//数量
    private String qty_unit;//数量单位
    private String start_time;
    private String end_time;
    private String invoice_req_id = "1";//发票 1 不需要 2普通 3 增值
    /**
     * Switched between "0" and "1" by the zsCheckBox listener set up in initData.
     */
    private String qualification_req = "0";//资质要求 0-不需要 1-需要
    /**
     * Null until an entry is picked in the share-range popup, and sent as null otherwise.
     */
    private String range_id;//分享类型
    private String transaction_mode_id = "";//交易模式
    /**
     * Place names matched against the region list in getCityMsg; they come from the location fix
     * or from the map pick.
     */
    private String provinceString;
    private String cityString;
    private String areaString;
    private List<LocationCityThreeBean> locationCityThreeBeanList = null;
    private boolean isSelectZZZS = false;

    private ShareQueryBean shareQueryBean = null;
    /**
     * Last confirmed price-dialog result, kept so that reopening the dialog shows the earlier
     * values.
     */
    private ReleaseNeedPriceSetBean releaseNeedPriceSetBean = null;
    private String title;
    private String description;

    /**
     * Set to false once the user picks an address on the map, so later initBaidu calls (for
     * example after a location error) do not start location again and overwrite that choice.
     */
    private boolean isLocation = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_need_activity);

        initView();
        initData();
        initBaidu();


    }

    //获取省市级那些ID详细地址
    private void initGetCityMsg() {
        CityMessageRePter cityMessageRePter = new CityMessageRePter(this,this);
        cityMessageRePter.getCityMessage();
    }

    //获取信息
    public void initBaidu() {
        // Registers this activity as the receiver of baiduLocationMsg and baiduLocationError
        // before the location options are set and location is started.
        BaiduLocationTool.setBAIDU(getApplicationContext(),this);
        BaiduLocationTool.getLocationMsg();
        BaiduLocationTool.getAddress();
        BaiduLocationTool.getLocationDescribe();
        if (isLocation!=false){
            BaiduLocationTool.startBaiduzLocation();
        }


    }

    @Override
    public void initView() {
        //返回
        backBtn = findViewById(R.id.release_need_back);
        //确认
        sureBtn = findViewById(R.id.rnt_sure_btn);
        //第一页
        oneView = findViewById(R.id.frg_three_need_one_include);
        //第二页
        twoView = findViewById(R.id.frg_three_need_two_include);
        //标题
        titleEdit = oneView.findViewById(R.id.frg_three_need_one_title);
        //内容
        conEdit = oneView.findViewById(R.id.frg_three_need_one_con);
        //限制
        editConNum = oneView.findViewById(R.id.frg_three_need_one_num);
        // Shows a count of 0 before any description is typed.
        editConNum.setText(String.format(getResources().getString(R.string.release_edit_num),0));
        //定位
        locText = oneView.findViewById(R.id.frg_three_need_one_loc);

        //分类
        classifyText = twoView.findViewById(R.id.rnt_classify_text);
        classifyLayout = twoView.findViewById(R.id.rnt_classify_layout);
        priceLayout = twoView.findViewById(R.id.rnt_price_layout);
        fpNeedLayout = twoView.findViewById(R.id.rnt_is_need_fp);
        shareRangleLayout = twoView.findViewById(R.id.rnt_share_layout);
        zsLayout = twoView.findViewById(R.id.rnt_zs_layout);
        tradeLayout = twoView.findViewById(R.id.rnt_trade_layout);

        fpText = twoView.findViewById(R.id.rnt_is_need_fp_text);

        shareRangeText = twoView.findViewById(R.id.rnt_share_text);

        zsCheckBox = twoView.findViewById(R.id.release_need_two_gofo);
        //事件
        backBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        locText.setOnClickListener(this);
        classifyLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        fpNeedLayout.setOnClickListener(this);
        shareRangleLayout.setOnClickListener(this);
        zsLayout.setOnClickListener(this);
        tradeLayout.setOnClickListener(this);






    }
    public  void showErrorWindow(){
        //自定义弹窗
        final ErrorDialog.Builder builder = new ErrorDialog.Builder(this);
        builder.setUrl("https://static.example/mdd/images/app/notice_share.png");
        builder.create().show();
    }
    @Override
    public void initData() {
        showErrorWindow();
        conEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input of up to 500 characters only updates the counter. Longer input is cut
                // back: pasting text that brings the total to 523 keeps the first 500, moves the
                // cursor to the end and shows 500.
                if (s.length() <= 500) {
                    editConNum.setText(String.format(getResources().getString(R.string.release_edit_num), s.length()));
                } else if (s.length() > 500) {
                    CharSequence newContent = s.toString().substring(0, 500);
                    // setText fires this watcher again with length 500, and that second call takes
                    // the first branch and stops.
                    conEdit.setText(newContent);
                    conEdit.setSelection(newContent.length());
                    editConNum.setText(String.format(getResources().getString(R.string.release_edit_num), newContent.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        zsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The checkbox value is sent as qualification_req; "1" means qualification is
                // required.
                if (isChecked) {
                    qualification_req = "1";
                } else {
                    qualification_req = "0";
                }
            }
        });
        // An edit from my releases passes the need in; its title and description fill the form.
        shareQueryBean = (ShareQueryBean) getIntent().getSerializableExtra("data");
        if (shareQueryBean != null) {
            titleEdit.setText(shareQueryBean.getShareDetailsBean().getTitle());
            conEdit.setText(shareQueryBean.getShareDetailsBean().getDescription());
        }
    }

    public void loadData(){
        // Checks run in order (network, title, category, location, price) and the first failure
        // shows a toast and stops; the description is optional and is sent as an empty string when
        // blank.
        if (NetworkConnectUtil.isNetWorkCon(this)){
            if (!titleEdit.getText().toString().trim().isEmpty()){
                title = titleEdit.getText().toString().trim();
                if (!conEdit.getText().toString().trim().isEmpty()){
                    description = conEdit.getText().toString().trim();

                }else {
                    description = "";
                }
                if (!category_id.equals("")&&category_id!=null){
                    // lat is set only by baiduLocationMsg or by a map pick, so a null value means
                    // neither has happened yet.
                    if (lat!=null){

                        if (!expected_unit_price.equals("")){
                            // This progress dialog is closed in result or error once the create
                            // request answers.
                            disPlayProgress("数据上传中...");
                            requestPter();
                        }else {
                            Toast.makeText(this,"请设置价格",Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        Toast.makeText(this,"位置获取失败，请检查手机权限设置",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(this,"请选择分类",Toast.LENGTH_SHORT).show();
                }

            }else {
                Toast.makeText(this,"请先填写需求名称",Toast.LENGTH_SHORT).show();
            }

        }else {
            Toast.makeText(this,"没有网络",Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            //返回
            case R.id.release_need_back:

                this.finish();
                break;
            case R.id.rnt_sure_btn:
                loadData();
                break;
            case R.id.frg_three_need_one_loc:
                intent = new Intent(this, BaiDuMapLocationSelectActivity.class);
                // Passes the current coordinates and city so the map picker can open there; its
                // answer comes back under request code 97.
                intent.putExtra("lat",lat);
                intent.putExtra("lng",lng);
                intent.putExtra("city",cityString);
                startActivityForResult(intent,97);
                break;
            case R.id.rnt_classify_layout:
                intent = new Intent(this, ClassifyActivity.class);
                intent.putExtra("tofrom", "R");
                // Request code 12 pairs with the result code 11 check in onActivityResult, which
                // stores the chosen category.
                startActivityForResult(intent,12);
                break;
            case R.id.rnt_price_layout:
                showSetPriceDialog();
                break;
            case R.id.rnt_is_need_fp:
                showIsNeedInvoice();
                break;
            case R.id.rnt_share_layout:
                showRangePopWindow();
                break;
        }

    }

    //分享范围
    public void showRangePopWindow(){

        ShareRangePopWindow shareRangePopWindow = new ShareRangePopWindow(this);
        shareRangePopWindow.showPopupWindow();
        shareRangePopWindow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The popup's label is shown on screen, while its id is what gets sent as
                // range_id.
                shareRangeText.setText(shareRangePopWindow.getResult());
                shareRangePopWindow.dismiss();
                range_id = shareRangePopWindow.getResultID();
            }
        });
    }

    //是否需要发票
    public void showIsNeedInvoice(){
        ReleaseNeedSelectInvoicePopWindow releaseNeedSelectInvoicePopWindow = new ReleaseNeedSelectInvoicePopWindow(this);

        // invoice_req_id starts as "1", so the popup always receives a current choice to
        // preselect.
        if (invoice_req_id!=null){
            releaseNeedSelectInvoicePopWindow.setInvoiceID(invoice_req_id);
        }
        releaseNeedSelectInvoicePopWindow.showPopupWindow();
        releaseNeedSelectInvoicePopWindow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                releaseNeedSelectInvoicePopWindow.dismiss();
                fpText.setText(releaseNeedSelectInvoicePopWindow.getResult());
                // Maps the popup's label to the id sent to the server: "普通发票" gives "2", "增值税发票"
                // gives "3", and "不需要发票" or any other label gives "1".
                if (releaseNeedSelectInvoicePopWindow.getResult().equals("不需要发票")){
                    invoice_req_id = "1";
                }else if (releaseNeedSelectInvoicePopWindow.getResult().equals("普通发票")){
                        invoice_req_id = "2";
                }else if (releaseNeedSelectInvoicePopWindow.getResult().equals("增值税发票")){
                        invoice_req_id = "3";
                }else {
                    invoice_req_id = "1";
                }

            }
        });
    }

    //填写对话框
    public void showSetPriceDialog(){
      ReleaseNeedSetPriceDialog.Builder builder = new ReleaseNeedSetPriceDialog.Builder(this,this);

      // Prefills the dialog with the last confirmed values, so reopening it does not lose what was
      // entered before.
      if (releaseNeedPriceSetBean!=null){
          builder.setInitViewData(releaseNeedPriceSetBean);
      }
        builder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies all dialog values at once. A non-empty wish price is what lets loadData
                // go on to submit.
                releaseNeedPriceSetBean = builder.getResult();
                Log.e(TAG, "onClick: 返回数据===="+builder.getResult().toString() );
                expected_unit_price = releaseNeedPriceSetBean.getWishPriceStr();
                price_unit = releaseNeedPriceSetBean.getWishPriceUnitStr();
                qty = releaseNeedPriceSetBean.getNeedNumStr();//数量
                qty_unit = releaseNeedPriceSetBean.getNeedNumUnitStr();//数量单位
                start_time = releaseNeedPriceSetBean.getStartTimeStr();//开始时间
                end_time = releaseNeedPriceSetBean.getEndTimeStr();//结束时间
            }
        });
      // The listener is attached before the dialog is built and shown.
      builder.onCreate().show();
    }

    //分类、登录、选址回执
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch matches a request code started in this class: 12 from the classify picker,
        // 99 from the login opened in result, and 97 from the map picker. data is read as non-null
        // whenever the codes match.
        if (requestCode == 12 && resultCode == 11) {
            String categoryName = data.getStringExtra("cName");
            String id = data.getStringExtra("cID");
            category_id = id;
            classifyText.setText(categoryName);
        }else if (requestCode == 99&&resultCode == 100){
            UserMsgData.getUserMsg(this);

        }else if (requestCode == 97 && resultCode == 100){
            // The picked address arrives as a Serializable extra under the key "address".
            BaiduLocSelectBean addresss = (BaiduLocSelectBean) data.getExtras().getSerializable("address");

                        // The region request is sent before the names below are assigned.
                        // getCityMsg matches against provinceString, cityString and areaString as
                        // they stand when it runs.
                        initGetCityMsg();
                        address = addresss.getAddress();
                        locText.setText(addresss.getName());
                        lat = Double.valueOf(addresss.getLat());
                        lng = Double.valueOf(addresss.getLng());
                        provinceString = addresss.getCity();
                        cityString = addresss.getCity();
                        areaString = addresss.getArea();
                        // Stops location and keeps initBaidu from restarting it, so a later fix
                        // cannot replace the manual pick.
                        isLocation = false;
                        BaiduLocationTool.stopBaiduLocation();


        }
    }

    //经纬度
    @Override
    public void baiduLocationMsg(BaiduLocationBean locationBean) {
        // A null fix is ignored. Otherwise the region request is sent and location is stopped, so
        // only the first fix fills the fields.
        if (locationBean!=null) {
            initGetCityMsg();

            BaiduLocationTool.stopBaiduLocation();

                // A new need takes the device fix, and the ids are left to getCityMsg; an edited
                // need keeps its stored place.
                if (shareQueryBean==null){
                    locText.setText(locationBean.getAddr());
                    lat = locationBean.getLatitude();
                    lng = locationBean.getLongitude();
                    provinceString = locationBean.getProvince();
                    cityString = locationBean.getCity();
                    areaString = locationBean.getDistrict();
                    address = locationBean.getAddr();

                }else {
                    // This branch copies ready-made ids and coordinates from the share details
                    // instead of relying on a name lookup.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location even when no fix ever arrived, because baiduLocationMsg is the only other
        // place that stops it.
        BaiduLocationTool.stopBaiduLocation();

    }

    @Override
    public void result(int code, ResultTwoBean data, String result) {
        // Closes the progress dialog opened in loadData before the server message is shown.
        dismissDialog();
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        // Code 1102 opens login under request code 99, and a successful return triggers
        // UserMsgData.getUserMsg. Code -2 closes the screen; any other code only shows the toast.
        if (code == 1102) {
            Intent intent = new Intent(this, LoginActivity.class);
            this.startActivityForResult(intent,99);
        } else if (code == -2) {
            this.finish();
        }
    }

    @Override
    public void error(int code, String error) {
        // Failure path: the progress dialog is closed and the error text is shown, and the form
        // keeps its values so the user can retry.
        dismissDialog();
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();

    }
    public void requestPter(){

        CreateNeedRePter createNeedRePter = new CreateNeedRePter(this);
        // TreeMap keeps the keys sorted, so the signature input has the same key order on every
        // call. Null values are allowed, which matters for fields never chosen, such as range_id.
        Map<String, String> map = new TreeMap<>();
        map.put("title", title);
        map.put("description",description);
        map.put("lat", "" + lat);
        map.put("lng", ""+lng);

        map.put("province_id", province_id);
        map.put("city_id", city_id);
        map.put("area_id", area_id);
        map.put("address", address);

        map.put("category_id", category_id);
        map.put("expected_unit_price", expected_unit_price);
        map.put("price_unit", price_unit);

        map.put("qty", qty);
        map.put("qty_unit", qty_unit);
        map.put("start_time", start_time);
        map.put("end_time", end_time);
        map.put("invoice_req_id", invoice_req_id);
        map.put("range_id", range_id);
        map.put("qualification_req", qualification_req);
        map.put("transaction_mode_id", transaction_mode_id);

        // The signature is built from the same values that go into CreateNeedBean, so the two must
        // be changed together when a field is added or renamed.
        String aut = MD5Util.getAuthorization(map);
        CreateNeedBean createNeedBean = new CreateNeedBean(title, description, lat + "", lng + "", province_id, city_id, area_id, address, category_id, expected_unit_price, price_unit, qty, qty_unit, start_time, end_time, invoice_req_id, range_id, qualification_req, transaction_mode_id);
        // Runs right before the static UserProfile.token is read for the request.
        UserMsgData.getUserMsg(getApplicationContext());
        createNeedRePter.createNeed(aut, createNeedBean, UserProfile.token);


    }

    @Override
    public void getCityMsg(List<LocationCityThreeBean> mList) {
        // A null list leaves all ids unchanged.
        if (mList!=null){
            this.locationCityThreeBeanList = mList;
            // For these four municipalities the matched province name is replaced by the short
            // name, for example cityString "北京市" gives provinceString "北京", so the top-level
            // lookup is made with the short form.
            if ("北京市".equals(cityString)){
                provinceString = "北京";
            }
            if ("上海市".equals(cityString)){
                provinceString = "上海";
            }
            if ("天津市".equals(cityString)){
                provinceString = "天津";
            }
            if ("重庆市".equals(cityString)){
                provinceString = "重庆";
            }
            // A map pick gives only the city: the province is the one whose city list holds it.
            for (int i = 0; i < mList.size(); i++) {
                for (LocationCityTwoBean city : mList.get(i).getmList()) {
                    if (city.getN().equals(provinceString)) {
                        provinceString = mList.get(i).getN();
                    }
                }
            }
            // Three nested name matches: a province gives province_id, a city within it gives
            // city_id, and an area within that city gives area_id. The loops never break, so with
            // duplicate names the last match wins, and an id with no match keeps its previous
            // value.
            for (int i = 0; i < mList.size(); i++) {

                if (mList.get(i).getN().equals(provinceString)) {
                    province_id = mList.get(i).getV();
                    List<LocationCityBean> mListThree;
                    List<LocationCityTwoBean> mlistTwo = mList.get(i).getmList();
                    // Cities are searched only inside the matched province, so the same city name
                    // under another province is never picked.
                    for (int j = 0; j < mlistTwo.size(); j++) {
                        if (mlistTwo.get(j).getN().equals(cityString)) {
                            city_id = mlistTwo.get(j).getV();
                            mListThree = mlistTwo.get(j).getmList();
                            for (int ii = 0; ii < mListThree.size(); ii++) {
                                if (mListThree.get(ii).getN().equals(areaString)) {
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
    public void baiduLocationError(int i, int i1, String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
        initBaidu();
    }
}
