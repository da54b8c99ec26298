/*
 * Loads a province, city and district tree through CityMessageRePter, flattens it into name lists
 * and matching ID lists, and shows a linked three-column picker. startCreate passes this object as
 * the CityMsgImpl callback, and getCityMsg receives the tree, builds the lists and calls areaMsg
 * to show the picker. When the user confirms, the picker callback finds the IDs at the chosen
 * indices and stores them in comPID, comCID and comQID.
 */
package com.calrovel.yqapp.wight.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.bean.LocationCityBean;
import com.calrovel.yqapp.bean.LocationCityThreeBean;
import com.calrovel.yqapp.bean.LocationCityTwoBean;
import com.calrovel.yqapp.impl.CityMsgImpl;
import com.calrovel.yqapp.presenter.requestpresenters.CityMessageRePter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：选址城市三级联动
 */

public class PlaceSelectOptionsPickerWindow implements CityMsgImpl {

    private static final String TAG = "PlaceSelectOptionsPickerWindow";
    public Context context;

    private List<LocationCityTwoBean> mListTwo=null;
    private List<LocationCityThreeBean> mListThree=null;
    private List<LocationCityBean> mListData=null;

    /**
     * Each name list matches its ID list index for index: pList[i] pairs with pListID[i],
     * cList[i][j] with cListID[i][j], and qList[i][j][k] with qListID[i][j][k]. All six are filled
     * in the same loops in getCityMsg.
     */
    private ArrayList<String> pList = new ArrayList<String>();
    private ArrayList<ArrayList<String>> cList = new ArrayList<ArrayList<String>>();
    private ArrayList<ArrayList<ArrayList<String>>> qList = new ArrayList<ArrayList<ArrayList<String>>>();

    private ArrayList<String> pListID = new ArrayList<String>();
    private ArrayList<ArrayList<String>> cListID = new ArrayList<ArrayList<String>>();
    private ArrayList<ArrayList<ArrayList<String>>> qListID = new ArrayList<ArrayList<ArrayList<String>>>();

    private String comPID,comCID,comQID;
    private String bankPID,bankCID,bankQID;

    public PlaceSelectOptionsPickerWindow(Context context) {
        this.context = context;
    }

    public void startCreate(){
        // The presenter gets this object as its callback, so the data comes back through
        // getCityMsg rather than as a return value.
        CityMessageRePter cityMessageRePter=new CityMessageRePter(context,PlaceSelectOptionsPickerWindow.this);
        cityMessageRePter.getCityMessage();
    }

    /**
     * These parameters hide the fields of the same names. getCityMsg passes the fields themselves,
     * so the picker and the ID lookups use the same lists.
     */
    public void areaMsg(final ArrayList<String> pList, final ArrayList<ArrayList<String>> cList, final ArrayList<ArrayList<ArrayList<String>>> qList){
            OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                @SuppressLint("LongLogTag")
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    // A city with no districts has an empty third list; its district is then empty.
                    boolean noDistrict = qList.get(options1).get(option2).isEmpty();
                    Log.d(TAG, "===="+pList.get(options1)+"=="+cList.get(options1).get(option2) +"==="+ (noDistrict?"":qList.get(options1).get(option2).get(options3)));

                    // The ID lookups reuse the picker's indices, which is valid only because the
                    // ID lists line up with the name lists. For example, options (2, 1, 0) gives
                    // pListID[2], cListID[2][1] and qListID[2][1][0].
                    comPID=pListID.get(options1);
                    comCID=cListID.get(options1).get(option2);
                    // comQID is null when the chosen city has no districts, so callers must allow
                    // a null district ID.
                    comQID=noDistrict?null:qListID.get(options1).get(option2).get(options3);

                }

            })

                    .setSubmitText("完成")
                    .setTitleText("")
                    .setSubCalSize(18)//确定和取消文字大小
                    .setTitleSize(20)//标题文字大小
                    .setDividerColor(ContextCompat.getColor(context,R.color.line_color))
                    .setTitleColor(ContextCompat.getColor(context,R.color.font_main_color))
                    .setSubmitColor(ContextCompat.getColor(context,R.color.font_main_color))
                    .setCancelColor(ContextCompat.getColor(context,R.color.white))
                    .setTitleBgColor(ContextCompat.getColor(context,R.color.white))//标题背景颜色 Night mode
                    .setBgColor(ContextCompat.getColor(context,R.color.white))
                    .setContentTextSize(18)//滚轮文字大小
                    .setLinkage(true)//设置是否联动，默认true
                    .setCyclic(false, false, false)//循环与否
                    .setSelectOptions(0, 0, 0)  //设置默认选中项
                    .setOutSideCancelable(false)//点击外部dismiss default true
                    .build();

            // In linked mode the second column shows cList[options1] and the third shows
            // qList[options1][option2], so the nested lists must have the same shape.
            pvOptions.setPicker(pList, cList, qList);//三级选择器
            pvOptions.show();

    }

    @Override
    public void getCityMsg(List<LocationCityThreeBean> mList) {
        // For a null list nothing is built and no picker is shown.
        if(mList!=null){

            mListThree=mList;

            // Entries are appended to the field lists and never cleared, so each call to
            // getCityMsg adds to what earlier calls stored.
            for(int i=0;i<mList.size();i++){
                // The getN value of each node goes into a name list shown in the picker, and its
                // getV value goes into the matching ID list.
                pList.add(mList.get(i).getN());
                pListID.add(mList.get(i).getV());

                ArrayList<String> cName = new ArrayList<String>();//该省的城市列表（第二级）
                // For one province this holds one list of district names per city, in the same
                // order as cName.
                ArrayList<ArrayList<String>> mTwo=new ArrayList<ArrayList<String>>();//三级地址数据集合
                ArrayList<String> cID=new ArrayList<>();
                ArrayList<ArrayList<String>> mTwoID=new ArrayList<ArrayList<String>>();//三级地址数据集合ID

                // mListTwo and mListData are overwritten on every pass. After the loops they hold
                // the last province's cities and the last city's districts.
                mListTwo=mList.get(i).getmList();

                for(int j=0;j<mListTwo.size();j++){
                    cName.add(mListTwo.get(j).getN());
                    cID.add(mListTwo.get(j).getV());
                    mListData=mListTwo.get(j).getmList();

                    ArrayList<String> qName = new ArrayList<String>();//该城市的所有地区列表
                    ArrayList<String> qID=new ArrayList<>();
                    for(int ii=0;ii<mListData.size();ii++){
                        qName.add(mListData.get(ii).getN());
                        qID.add(mListData.get(ii).getV());
                    }
                    // A district list is added even when it is empty, so the city indices stay
                    // aligned; the picker callback checks for that empty case.
                    mTwo.add(qName);
                    mTwoID.add(qID);
                }
                qList.add(mTwo);
                cList.add(cName);
                qListID.add(mTwoID);
                cListID.add(cID);
            }
            // The picker is built only after every province is processed, so all columns have full
            // data when it opens.
            areaMsg(pList, cList, qList);

        }
    }


}
