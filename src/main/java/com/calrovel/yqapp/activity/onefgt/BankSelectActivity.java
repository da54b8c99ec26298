/*
 * Lists bank names fetched by a request presenter, sorted in Chinese collation order. A letter
 * index scrolls that list to the first name whose uppercase pinyin initials equal the tapped
 * letter. Choosing a name finds its class id among the fetched beans and returns both to the
 * caller with result code 9, then finishes. The index handler is attached in initData before
 * loadData sends the request, and it reads data, which stays null until getBanks fills it.
 */
package com.calrovel.yqapp.activity.onefgt;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.adapter.CityListAdapter;
import com.calrovel.yqapp.adapter.NationTextAdapter;
import com.calrovel.yqapp.basedata.LocationData;
import com.calrovel.yqapp.bean.BanksBean;
import com.calrovel.yqapp.bean.CityBean;
import com.calrovel.yqapp.impl.BanksListImpl;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.presenter.requestpresenters.BanksListRePter;
import com.calrovel.yqapp.utils.Pinyin4jUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class BankSelectActivity extends BaseActivityManager implements BaseActivityImpl,View.OnClickListener ,BanksListImpl{
    private static final String TAG = "BankSelectActivity";
    private ImageView backBtn;
    private RecyclerView bankNameList;
    private RecyclerView bankTitleList;
    //银行名字集合
    private List<CityBean> data = null  ;
    private List<CityBean> dataID = null  ;
    private Pinyin4jUtil pinyin4jUtil = new Pinyin4jUtil();
    private String selectBankName;
    /**
     * Empty until a name is chosen. Every name in data comes from a bean, so the lookup below
     * finds an id for it.
     */
    private String selectBankID = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_select_activity);
        initView();
        initData();
        loadData();
    }

    @Override
    public void initView() {
        backBtn = (ImageView) findViewById(R.id.bank_select_activity_back);
        bankNameList = (RecyclerView) findViewById(R.id.bank_select_list_name);
        bankTitleList = (RecyclerView) findViewById(R.id.bank_select_list_title);
        backBtn.setOnClickListener(this);

    }



    @Override
    public void initData() {
        bankTitleList.setLayoutManager(new LinearLayoutManager(this));
        NationTextAdapter nationTextAdapter = new NationTextAdapter(this, LocationData.nationTitleTwo);
        bankTitleList.setAdapter(nationTextAdapter);
        //索引
        nationTextAdapter.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(View view, int position)
            {
                Log.e(TAG, "onItemClick: 导航字母选择"+ LocationData.nationTitleTwo[position]);
                // A linear scan in sorted order, so the first match is the topmost name for that
                // letter; it scrolls there and stops. If no name matches, the list does not move.
                for (int i = 0; data != null && i < data.size(); i++) {
                    try{
                        String bankName = data.get(i).getName();
                        if(bankName.equals("") || bankName == null){
                            continue;
                        }else{
                            String initials= pinyin4jUtil.toPinYinUppercaseInitials(bankName);
                            if (LocationData.nationTitleTwo[position].equals(initials)) {
                                bankNameList.smoothScrollToPosition(i);
                                return;
                            }
                        }
                    }catch(BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination){

                        badHanyuPinyinOutputFormatCombination.printStackTrace();
                    }
                }
            }
        });

    }

    public void loadData() {
        //请求开户行列表
        BanksListRePter banksListRePter = new BanksListRePter(this);
        banksListRePter.getBanksRequest();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bank_select_activity_back:
                finish();
                break;
        }
    }

    @Override
    public void getBanks(final  List<BanksBean> banksBeanList) {
        // A null or empty response changes nothing: data stays as it was and no adapter is set.
        if (banksBeanList != null && banksBeanList.size() > 0) {
            data = new ArrayList<>();
            List<String> mdata = new ArrayList<>();
            // A Collator for Locale.CHINA sorts the names by that locale's collation rather than
            // by code point. As a Comparator<Object> it can sort the String list.
            Comparator<Object> comparator = Collator.getInstance(Locale.CHINA);
            for (int j = 0; j < banksBeanList.size(); j++) {
                mdata.add(banksBeanList.get(j).getC_name());
            }
            //排序
            Collections.sort(mdata, comparator);
            //赋值
            for (int ii = 0; ii < mdata.size(); ii++) {
                CityBean cityBean = new CityBean(mdata.get(ii));
                data.add(cityBean);
            }

            bankNameList.setLayoutManager(new LinearLayoutManager(this));
            CityListAdapter cityListAdapter = new CityListAdapter(this, data);
            bankNameList.setAdapter(cityListAdapter);
            cityListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    selectBankName = data.get(position).getName();
                    // Scans every bean without stopping, so when names repeat the last matching
                    // bean's id is returned.
                    for (int i = 0; i < banksBeanList.size(); i++) {
                        if (selectBankName.equals(banksBeanList.get(i).getC_name())) {

                            selectBankID = banksBeanList.get(i).getS_class_id();
                        }
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("bankName", selectBankName);
                    bundle.putString("bankID", selectBankID);
                    intent.putExtras(bundle);
                    // The caller receives result code 9 rather than RESULT_OK, with extras
                    // "bankName" and "bankID".
                    setResult(9, intent);
                    finish();
                }
            });
        }


    }
}
