/*
 * Lets the user pick a city and returns its name to the caller through setResult with code 11 and
 * a "city" extra. Startup registers for Baidu location, binds the views and listeners, then starts
 * a two-step load. The hot-city request runs first, and its callback getHotCity then requests the
 * full city list. getCityMsg merges the per-province lists into one, builds the hot-city grid by
 * matching ids, and sorts the full list into the field data. The search box, the letter index and
 * the list click handler all read data, which stays null until that response arrives, so until
 * then they do nothing.
 */
package com.calrovel.yqapp.activity.onefgt;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.adapter.CityListAdapter;
import com.calrovel.yqapp.adapter.NationTextAdapter;
import com.calrovel.yqapp.adapter.SingleLocTextAdapter;
import com.calrovel.yqapp.baidu.BaiduLocationBean;
import com.calrovel.yqapp.baidu.BaiduLocationTool;
import com.calrovel.yqapp.basedata.LocationData;
import com.calrovel.yqapp.bean.CityBean;
import com.calrovel.yqapp.bean.HotCityBean;
import com.calrovel.yqapp.bean.LocationCityBean;
import com.calrovel.yqapp.bean.LocationCityThreeBean;
import com.calrovel.yqapp.bean.LocationCityTwoBean;
import com.calrovel.yqapp.impl.BaiduImpl;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.CityMsgImpl;
import com.calrovel.yqapp.impl.HotCityImpl;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.impl.OnItemTwoClickListener;
import com.calrovel.yqapp.presenter.requestpresenters.CityMessageRePter;
import com.calrovel.yqapp.presenter.requestpresenters.HotCityMessageRePter;
import com.calrovel.yqapp.utils.Pinyin4jUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 地区选择
 */
public  class LocationCityActivity extends BaseActivityManager implements BaseActivityImpl,View.OnClickListener,CityMsgImpl,HotCityImpl,BaiduImpl {
    private  final static  String  TAG="LocationCityActivity";
    private ImageView backBtn;//选择地区关闭
    private TextView locaCity;//定位城市
    private RecyclerView cityRecycle,naRecycle,cityListRecycle;//选择地区
    private String[] cityListData=null;
    /**
     * Cities sorted by name, each holding its own sub-list of entries; built in cityAdapter and
     * read by the search box, the letter index and the main list's click handler.
     */
    private List<CityBean> data=null;
    private EditText cityEdit;
    private CityListAdapter cityListAdapter;
    private Pinyin4jUtil pinyin4jUtil=new Pinyin4jUtil();
    private NestedScrollView nestedScrollView;
    private List<HotCityBean> hotCityBeanList=null;
    private   List<CityBean> mCityList=null;
    private List<LocationCityTwoBean> mListTwo,mListTwos;
    private List<LocationCityBean> mList;
    private List<LocationCityThreeBean> mListThree;
    private int index=1,page=30;
    /**
     * Last picked name, sent back as the "city" extra.
     */
    private String selectCityName;
    /**
     * Set to the same list object as data in setCityAdapter, then handed to the list adapter.
     */
    private List<CityBean> cityBeanList=new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_city_activity);
        initBaidu();
        // initView must run before initData, because initData attaches listeners and adapters to
        // the views that initView looks up.
        initView();
        initData();
        loadCityMsg();
    }
    @Override
    public void initView() {
        backBtn= (ImageView) findViewById(R.id.location_city_close_btn);
        backBtn.setOnClickListener(this);
        locaCity= (TextView) findViewById(R.id.location_city_loca_text);
        cityRecycle= (RecyclerView) findViewById(R.id.location_city_recycle);
        naRecycle= (RecyclerView) findViewById(R.id.location_city_na);
        cityListRecycle= (RecyclerView) findViewById(R.id.location_city_recycle_list);
        cityEdit= (EditText) findViewById(R.id.location_city_edit);
        locaCity.setOnClickListener(this);

    }
    /*
    百度定位
     */
    public void initBaidu(){
        // Registers this activity as the BaiduImpl receiver before starting location;
        // baiduLocationError calls this method again to retry.
        BaiduLocationTool.setBAIDU(getApplicationContext(),this);
        BaiduLocationTool.getLocationMsg();
        BaiduLocationTool.getAddress();
        BaiduLocationTool.getLocationDescribe();
        BaiduLocationTool.startBaiduzLocation();
    }

    @Override
    public void initData() {
        cityEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Scrolls to the first city whose name contains the typed text. Example: a match
                // at index 5 scrolls to position 5. Empty text matches index 0 through indexOf, so
                // the list scrolls to the top.
                if (data!=null){
                    for (int i = 0; i < data.size(); i++) {
                        String cityName=data.get(i).getName();
                        if (cityName.indexOf(s.toString())!=-1){
                            // The first match stops the search after scrolling to it.
                            cityListRecycle.smoothScrollToPosition(i);
                            return;
                        }
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        naRecycle.setLayoutManager(new LinearLayoutManager(this));
        NationTextAdapter nationTextAdapter=new NationTextAdapter(this, LocationData.nationTitle);
        naRecycle.setAdapter(nationTextAdapter);
        nationTextAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e(TAG,"onItemClick: 导航字母选择"+ LocationData.nationTitle[position]);
                String selectData=LocationData.nationTitle[position];
                // Index positions 0 and 1 never scroll. For other letters, the first city whose
                // uppercase pinyin initials equal the tapped title is scrolled to the top with
                // offset 0.
                if (position>1 && data!=null){
                    for (int j=0;j<data.size();j++){
                        try {
                            String cityName=data.get(j).getName();
                            if (cityName.equals("") || cityName==null){
                                continue;
                            }else {
                                // 重庆市 is pinned to "C" so it is found under C whatever the pinyin
                                // helper returns for it.
                                String initials=(cityName.equals("重庆市")?"C":pinyin4jUtil.toPinYinUppercaseInitials(cityName));
                                if (selectData.equals(initials)){
                                    ((LinearLayoutManager)cityListRecycle.getLayoutManager()).scrollToPositionWithOffset(j, 0);
                                    break;
                                }
                            }

                        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                            badHanyuPinyinOutputFormatCombination.printStackTrace();
                        }
                    }
                }
            }
        });
    }
    /*
    加载城市信息
     */
    public void loadCityMsg(){
        // Only the hot-city request starts here; getHotCity starts the full city request when it
        // answers.
        disPlayProgress("数据加载中...");
        HotCityMessageRePter hotCityMessageRePter=new HotCityMessageRePter(this);
        hotCityMessageRePter.getHotCityData("all");
    }

    public void cityAdapter(List<LocationCityTwoBean> mListTwo){
        // Sorts the names with the Chinese-locale collator, then, for each distinct sorted name,
        // adds one bean for every source entry that has that name. Example: two entries both
        // named X give two sorted X names; only the first is matched, so two beans.
        final Comparator comparator=Collator.getInstance(Locale.CHINA);
        List<String> mdata=new ArrayList<>();
        for (int j = 0; j < mListTwo.size(); j++) {
            mdata.add(mListTwo.get(j).getN());
        }
        Collections.sort(mdata,comparator);
        data=new ArrayList<>();
        for (int i = 0; i < mdata.size(); i++) {
            String cityName=mdata.get(i);
            if (i>0 && cityName.equals(mdata.get(i-1))){
                continue;
            }
            for (int j = 0; j < mListTwo.size(); j++) {
                if (mListTwo.get(j).getN().equals(cityName)){
                    String initials=null;
                    try {
                        initials = pinyin4jUtil.toPinYinUppercaseInitials(cityName);
                    } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                        // If pinyin conversion fails, initials stays null and the bean has none.
                        badHanyuPinyinOutputFormatCombination.printStackTrace();
                    }
                    CityBean cityBean=new CityBean(cityName, initials, mListTwo.get(j).getmList());
                    data.add(cityBean);
                }
            }
        }
        setCityAdapter();
    }
    public void setCityAdapter() {
        cityBeanList=data;
        // Only the first call creates the adapter and listeners; later calls just notify the
        // adapter.
        if (cityListAdapter!=null){
            cityListAdapter.notifyDataSetChanged();
        }else {
            if (cityBeanList!=null){
                cityListRecycle.setLayoutManager(new LinearLayoutManager(this));
                cityListAdapter = new CityListAdapter(this,cityBeanList);
                cityListRecycle.setAdapter(cityListAdapter);
                // Any scroll of the list dismisses the loading dialog.
                cityListRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        Log.e(TAG,"onScrollChange: ");
                        dismissDialog();
                    }
                });
                cityListAdapter.setOnItemTwoClickListener(new OnItemTwoClickListener() {
                    @Override
                    public void onItemClick(View view, int position,int itempostion,boolean isSure) {
                        // position indexes data, and itempostion indexes that city's sub-list; the
                        // chosen sub-entry's name becomes the result, and isSure is not read.
                        selectCityName= data.get(position).getEaresList().get(itempostion).getN();
                        Intent intent=new Intent();
                        Bundle bundle=new Bundle();
                        bundle.putString("city",selectCityName);
                        intent.putExtras(bundle);
                        // Result code 11 with the "city" extra, the same as the hot-city path, so
                        // the caller handles both alike.
                        setResult(11,intent);
                        finish();
                    }
                });
            }
        }
    }
    public void hotCityAdapter(final List<CityBean> mCityList){
        // Hot cities are shown in a three-column grid.
        cityRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        final SingleLocTextAdapter singleTextAdapter=new SingleLocTextAdapter(this,mCityList);
        cityRecycle.setAdapter(singleTextAdapter);
        singleTextAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e(TAG,"onItemClick: 选择的热门城市 "+ mCityList.get(position).getName());
                selectCityName=mCityList.get(position).getName();
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putString("city",selectCityName);
                intent.putExtras(bundle);
                setResult(11,intent);
                finish();
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.location_city_close_btn://关闭
                finish();
                break;
            case R.id.location_city_loca_text://定位
                // baiduLocationMsg stops location after a result, so tapping the label starts it
                // again.
                BaiduLocationTool.startBaiduzLocation();
                break;
        }
    }

    @Override
    public void getCityMsg(List<LocationCityThreeBean> mList) {
        if (mList!=null){
            mCityList=new ArrayList<>();
            // Flattens the per-province lists: the first non-empty sub-list becomes mListTwo
            // itself, and later ones are appended to that same list object.
            mListThree=mList;
            mListTwo=new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                mListTwos=mList.get(i).getmList();
                if (mListTwos.size()>0){
                    if (mListTwo!=null && mListTwo.size()>0){
                        mListTwo.addAll(mListTwos);
                    }else {
                        mListTwo=mListTwos;
                    }

                }
            }
            // For each hot entry in order, every city whose value getV equals the hot id adds a
            // name-only bean. With no hot list the grid is empty.
            if (hotCityBeanList!=null && hotCityBeanList.size()>0){
                for (int i = 0; i < hotCityBeanList.size(); i++) {
                    for (int j = 0; j < mListTwo.size(); j++) {
                        if (hotCityBeanList.get(i).getId().equals(mListTwo.get(j).getV())){
                            CityBean cityBean=new CityBean(mListTwo.get(j).getN());
                            mCityList.add(cityBean);
                        }
                    }
                }
            }
            // The hot grid is filled before the main list is sorted and shown.
            hotCityAdapter(mCityList);
            cityAdapter(mListTwo);
        }
    }

    @Override
    public void getHotCity(List<HotCityBean> hotCityBean) {
        // A null hot-city result keeps the previous value, but the full city request still runs,
        // so the main list loads even without hot cities.
        if (hotCityBean!=null){
            hotCityBeanList=hotCityBean;
        }
        CityMessageRePter cityMessageRePter=new CityMessageRePter(this,this);
        cityMessageRePter.getCityMessage();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location so no callbacks reach this activity after it is destroyed.
        BaiduLocationTool.stopBaiduLocation();
    }

    @Override
    public void baiduLocationMsg(BaiduLocationBean locationBean) {
        if (locationBean!=null){
            // Location stops after the first non-null result, and the label shows its city.
            BaiduLocationTool.stopBaiduLocation();
            locaCity.setText(locationBean.getCity());
        }
    }

    @Override
    public void baiduLocationError(int type, int errorCode, String errorMsg) {
        // Shows the error text, then restarts location by registering and starting it again.
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        initBaidu();
    }
}
