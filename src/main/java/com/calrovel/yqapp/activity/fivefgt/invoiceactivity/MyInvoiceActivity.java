/*
 * Runs the screen where a user enters and saves company invoice details and a mailing address for
 * invoices, shown as two forms switched by two tabs. onCreate first calls the UserMsgData load
 * methods, then fills the forms from the static InvoiceMsgProfile fields; if no invoice id is
 * present, it asks the server instead, and it always requests the province/city/area tree for the
 * region picker. Each submit checks its fields in a fixed order, builds a TreeMap of request
 * parameters, signs it with MD5Util.getAuthorization and passes the signature and values to a
 * presenter. This activity is the callback target of those presenters: on success it writes the
 * saved values back through UserMsgData, and on code 1102 it opens LoginActivity with request code
 * 98.
 */
package com.calrovel.yqapp.activity.fivefgt.invoiceactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.basedata.InvoiceMsgProfile;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.InvoiceAddressBean;
import com.calrovel.yqapp.bean.InvoiceInfoMsgBean;
import com.calrovel.yqapp.bean.InvoiceMsgBean;
import com.calrovel.yqapp.bean.LocationCityBean;
import com.calrovel.yqapp.bean.LocationCityThreeBean;
import com.calrovel.yqapp.bean.LocationCityTwoBean;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.impl.CityMsgImpl;
import com.calrovel.yqapp.impl.InvoiceResultImpl;
import com.calrovel.yqapp.impl.MyInvoiceMsgReImpl;
import com.calrovel.yqapp.presenter.requestpresenters.CityMessageRePter;
import com.calrovel.yqapp.presenter.requestpresenters.MyInvoiceMsgRePter;
import com.calrovel.yqapp.presenter.requestpresenters.UpInvoiceAddressMsgRePter;
import com.calrovel.yqapp.presenter.requestpresenters.UpMyInvoiceMsgRePter;
import com.calrovel.yqapp.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The implemented interfaces are the callback contracts the presenters report through: city data,
 * invoice save result, address save result, errors, and the fetched invoice list.
 */
public class MyInvoiceActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener ,CityMsgImpl, InvoiceResultImpl , BaseResultImpl ,MyInvoiceMsgReImpl{

    private final  static  String TAG="MyInvoiceActivity";
    private ImageView backBnt;
    private LinearLayout invoiceMgsLayout;
    private LinearLayout invoicePlaceLayout;

    private TextView invoiceMsgText,invoiceMsgLine;
    private TextView  invoicePlaceText,invoicePlaceLine;

    private View invoicePlaceView;
    private EditText pNameEdit,pPhoneEdit,pDetailsPlaceEdit;
    private LinearLayout pPlaceLayout;
    private TextView pPlaceText,pSureBtn;

    private View invoiceMsgView;
    private EditText mComNameEdit,mCodeEdit,mPlaceEdit,mPhoneEdit,mBankEdit,mBankCountEdit;
    private TextView mSureBtn;

    /**
     * Address values trimmed at submit time; result() later reads them back, so they must hold
     * what was sent.
     */
    private String pNameStr,pPHoneStr,pDetailsPlace,placeStr;

    /**
     * Invoice values trimmed at submit time and read again by getInvoiceResult when building the
     * cached bean.
     */
    private String mComNameStr,mCodeStr,mPlaceStr,mPhoneStr,mBankStr,mBankCountStr;
    /**
     * The three region ids stay null until the user confirms a picker selection; all three are set
     * together in onOptionsSelect, so checking comPID alone tells whether a region was chosen.
     */
    private String comPID=null,comCID=null,comQID=null,type="P";
    private  List<LocationCityTwoBean> mListTwo=null;
    private List<LocationCityThreeBean> mListThree=null;
    private List<LocationCityBean> mListData=null;
    /**
     * Parallel name tables for the three-level picker: pList[i] is province i, cList[i][j] is city
     * j of that province, and qList[i][j][k] is area k of that city.
     */
    private ArrayList<String> pList=new ArrayList<>();
    private ArrayList<ArrayList<String>> cList=new  ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> qList=new ArrayList<>();

    /**
     * ID tables with exactly the same shape and indexes as the name tables, so one picker index
     * triple gives both the shown names and the ids sent to the server.
     */
    private ArrayList<String> pListID=new ArrayList<>();
    private ArrayList<ArrayList<String>> cListID=new  ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> qListID=new ArrayList<>();
    /**
     * Set once an invoice record is known to exist; upInvoiceMsg uses it to choose the update
     * call, which also sends the id, over the create call.
     */
    private boolean isUpData=false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super .onCreate(savedInstanceState);
        setContentView(R.layout.my_invoice_activity);
        // The two UserMsgData calls come before initData, which reads the InvoiceMsgProfile
        // fields, and before loadPlaceData, which runs later when the address tab is tapped.
        UserMsgData.getUserInvoiceMsg(getApplicationContext());
        UserMsgData.getUserInvoiceAddressMsg(getApplicationContext());
        initView();
        initData();
        // The city tree is requested once here; until it arrives, the region row on the address
        // form does nothing when tapped.
        loadCityMsg();
    }

    @Override
    public void initView() {
        backBnt=(ImageView)findViewById(R.id.my_invoice_activity_back);
        invoiceMgsLayout=(LinearLayout)findViewById(R.id.my_invoice_msg_layout);
        invoicePlaceLayout=(LinearLayout)findViewById(R.id.my_invoice_place_layout);
        invoiceMsgText=(TextView)findViewById(R.id.my_invoice_msg_text);
        invoiceMsgLine=(TextView)findViewById(R.id.my_invoice_msg_line);
        invoicePlaceText=(TextView)findViewById(R.id.my_invoice_place_text);
        invoicePlaceLine=(TextView)findViewById(R.id.my_invoice_place_line);
        invoicePlaceLayout.setOnClickListener(this);
        invoiceMgsLayout.setOnClickListener(this);
        backBnt.setOnClickListener(this);

        invoicePlaceView=findViewById(R.id.my_invoice_place_include);
        // The form fields are looked up inside each included layout, so ids are resolved under
        // that form's root view.
        pNameEdit=(EditText)invoicePlaceView.findViewById(R.id.my_invoice_place_view_name);
        pPhoneEdit=(EditText)invoicePlaceView.findViewById(R.id.my_invoice_place_view_phone);
        pDetailsPlaceEdit=(EditText)invoicePlaceView.findViewById(R.id.my_invoice_place_view_place);
        pPlaceLayout=(LinearLayout)invoicePlaceView.findViewById(R.id.my_invoice_place_view_getplace_layout);
        pPlaceText=(TextView)invoicePlaceView.findViewById(R.id.my_invoice_place_view_getplace);
        pSureBtn=(TextView)invoicePlaceView.findViewById(R.id.my_invoice_place_view_sure);
        pPlaceLayout.setOnClickListener(this);
        pSureBtn.setOnClickListener(this);

        invoiceMsgView=findViewById(R.id.my_invoice_msg_include);
        mComNameEdit=(EditText)invoiceMsgView.findViewById(R.id.my_invoice_msg_view_comname);
        mCodeEdit=(EditText)invoiceMsgView.findViewById(R.id.my_invoice_msg_view_code);
        mPlaceEdit=(EditText)invoiceMsgView.findViewById(R.id.my_invoice_msg_view_place);
        mPhoneEdit=(EditText)invoiceMsgView.findViewById(R.id.my_invoice_msg_view_phone);
        mBankEdit=(EditText)invoiceMsgView.findViewById(R.id.my_invoice_msg_view_bank);
        mBankCountEdit=(EditText)invoiceMsgView.findViewById(R.id.my_invoice_msg_view_bankcount);
        mSureBtn=(TextView)invoiceMsgView.findViewById(R.id.my_invoice_msg_view_sure);
        mSureBtn.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // A non-null, non-empty cached invoice id means a record exists: the form is prefilled,
        // the button text changes, the update path is armed and the address tab is enabled.
        if (InvoiceMsgProfile.invoiceID!=null&&!InvoiceMsgProfile.invoiceID.equals("")){
            mComNameEdit.setText(InvoiceMsgProfile.invoiceComName);
            mCodeEdit.setText(InvoiceMsgProfile.invoiceCode);
            mPlaceEdit.setText(InvoiceMsgProfile.invoiceAddress);
            mPhoneEdit.setText(InvoiceMsgProfile.invoicePhone);
            mBankEdit.setText(InvoiceMsgProfile.invoiceBank);
            mBankCountEdit.setText(InvoiceMsgProfile.invoiceBankCount);
            mSureBtn.setText("修改");
            isUpData=true;
            invoicePlaceLayout.setClickable(true);
        }else{
            // Without an invoice record the address tab cannot be tapped; it becomes clickable
            // only after an invoice is saved or fetched.
            invoicePlaceLayout.setClickable(false);
            getInvoiceMgs();
        }
    }

    /**
     * Signs a map holding only the token and asks the server for this user's invoice data; the
     * presenter gets this activity as its callback target, and loadMyInvoiceMsg handles the reply.
     */
    public  void  getInvoiceMgs(){
        // TreeMap keeps the keys in sorted order when the map is handed to getAuthorization.
        Map<String,String> map=new TreeMap<>();
        map.put("token", UserProfile.token);
        String aut= MD5Util.getAuthorization(map);
        MyInvoiceMsgRePter myInvoiceMsgRePter=new MyInvoiceMsgRePter(this);
        myInvoiceMsgRePter.loadMyInvoiceMsg(aut,UserProfile.token);
    }


    /**
     * Prefills the address form from cached values only when the cached recipient name is
     * non-empty. It sets the region text but not comPID/comCID/comQID, so resubmitting still
     * requires picking the region again, or the submit stops at the region check.
     */
    public  void  loadPlaceData(){
        if (InvoiceMsgProfile.inAddressName!=null&&!InvoiceMsgProfile.inAddressName.equals("")){
            pNameEdit.setText(InvoiceMsgProfile.inAddressName);
            pPhoneEdit.setText(InvoiceMsgProfile.inAddressPhone);
            pDetailsPlaceEdit.setText(InvoiceMsgProfile.inAddressDetails);
            pPlaceText.setText(InvoiceMsgProfile.inAddressMsg);
            pSureBtn.setText("修改");
        }
    }

    public  void  loadCityMsg(){
        CityMessageRePter cityMessageRePter=new CityMessageRePter(this,this);
        cityMessageRePter.getCityMessage();
    }
    @Override
    public void onClick(View v) {
        // Dispatches by view id. Both tab cases swap which include is visible and which tab title
        // is highlighted and underlined.
        switch (v.getId()){
            case R.id.my_invoice_activity_back:
                finish();
                break;
            case R.id.my_invoice_msg_layout:
                type="M";
                invoiceMsgView.setVisibility(View.VISIBLE);
                invoicePlaceView.setVisibility(View.GONE);
                invoiceMsgText.setTextColor(ContextCompat.getColor(this,R.color.font_red_color));
                invoiceMsgLine.setVisibility(View.VISIBLE);
                invoicePlaceText.setTextColor(ContextCompat.getColor(this,R.color.font_sec_color));
                invoicePlaceLine.setVisibility(View.INVISIBLE);
                break;
            case R.id.my_invoice_msg_view_sure:
                upInvoiceMsg();
                break;
            case R.id.my_invoice_place_layout:
                // The cached address is copied into the fields each time this tab is opened, which
                // overwrites any unsaved edits.
                loadPlaceData();
                type="P";
                invoiceMsgView.setVisibility(View.GONE);
                invoicePlaceView.setVisibility(View.VISIBLE);
                invoiceMsgText.setTextColor(ContextCompat.getColor(this,R.color.font_sec_color));
                invoiceMsgLine.setVisibility(View.INVISIBLE);
                invoicePlaceText.setTextColor(ContextCompat.getColor(this,R.color.font_red_color));
                invoicePlaceLine.setVisibility(View.VISIBLE);
                break;
            case R.id.my_invoice_place_view_getplace_layout:
                // The picker opens only after getCityMsg has filled at least one province;
                // otherwise the tap is ignored.
                if (pList!=null&&pList.size()>0){
                    areaMsg(pList,cList,qList);
                }
                break;
            case R.id.my_invoice_place_view_sure:
                upInvoiceAddressMsg();
                break;

        }
    }

    /**
     * Checks recipient name, phone, chosen region and detail address in that order. The first
     * failure shows its toast and stops, so only one message appears per tap.
     */
    public  void  upInvoiceAddressMsg(){
        if (!pNameEdit.getText().toString().trim().isEmpty()){
            pNameStr=pNameEdit.getText().toString().trim();
            if (!pPhoneEdit.getText().toString().trim().isEmpty()){
                pPHoneStr=pPhoneEdit.getText().toString().trim();
                if (comPID!=null){
                    if (!pDetailsPlaceEdit.getText().toString().trim().isEmpty()){
                        pDetailsPlace=pDetailsPlaceEdit.getText().toString().trim();
                        // The invoice cache is reloaded here so the id read on the next line comes
                        // from the latest stored record.
                        UserMsgData.getUserInvoiceMsg(this);
                        String id=InvoiceMsgProfile.invoiceID;

                        // Every value put into this map is also passed to the presenter, so the
                        // signature covers exactly the parameters that are sent.
                        Map<String,String> map=new TreeMap<>();
                        map.put("token", UserProfile.token);
                        map.put("id", id);
                        map.put("accept_name", pNameStr);
                        map.put("accept_phone", pPHoneStr);
                        map.put("province_id", comPID);
                        map.put("city_id", comCID);
                        map.put("area_id", comQID);
                        map.put("address", pDetailsPlace);
                        String aut= MD5Util.getAuthorization(map);

                        UpInvoiceAddressMsgRePter upInvoiceAddressMsgRePter=new UpInvoiceAddressMsgRePter(this);
                        upInvoiceAddressMsgRePter.upInvoiceAddressMsg(aut,UserProfile.token,id,pNameStr,pPHoneStr,comPID,comCID,comQID,pDetailsPlace);
                    }else {
                        Toast.makeText(this,"请先填写详细地址",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(this,"请先选择收件地址",Toast.LENGTH_SHORT).show();
                }

            }else {
                Toast.makeText(this,"请先填写收件人手机号",Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(this,"请先填写收件人姓名",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks company name, tax code, registered address, registered phone, bank and bank account
     * in that order, stopping at the first blank one with a toast. For example, if all fields are
     * filled and isUpData is false, the create call runs; if isUpData is true, the same values
     * plus the cached id go to the update call.
     */
    public  void  upInvoiceMsg(){
        if (!mComNameEdit.getText().toString().trim().isEmpty()){
            mComNameStr=mComNameEdit.getText().toString().trim();
            if (!mCodeEdit.getText().toString().trim().isEmpty()){
                mCodeStr=mCodeEdit.getText().toString().trim();
                if (!mPlaceEdit.getText().toString().trim().isEmpty()){
                    mPlaceStr=mPlaceEdit.getText().toString().trim();
                    if (!mPhoneEdit.getText().toString().trim().isEmpty()){
                        mPhoneStr=mPhoneEdit.getText().toString().trim();
                        if (!mBankEdit.getText().toString().trim().isEmpty()){
                            mBankStr=mBankEdit.getText().toString().trim();
                            if (!mBankCountEdit.getText().toString().trim().isEmpty()){
                                mBankCountStr=mBankCountEdit.getText().toString().trim();
                                // On the create path the signed map has no id, because no record
                                // exists yet on the server.
                                if (!isUpData){

                                    Map<String,String> map=new TreeMap<>();
                                    map.put("token", UserProfile.token);
                                    map.put("company", mComNameStr);
                                    map.put("code", mCodeStr);
                                    map.put("reg_address", mPlaceStr);
                                    map.put("reg_phone", mPhoneStr);
                                    map.put("bank", mBankStr);
                                    map.put("bank_accont", mBankCountStr);
                                    String aut= MD5Util.getAuthorization(map);

                                    UpMyInvoiceMsgRePter upMyInvoiceMsgRePter=new UpMyInvoiceMsgRePter(this);
                                    upMyInvoiceMsgRePter.upMyInvoiceMsg(aut,UserProfile.token,mComNameStr,mCodeStr,mPlaceStr,mPhoneStr,mBankStr,mBankCountStr);
                                }else {
                                    String id=InvoiceMsgProfile.invoiceID;
                                    // The update map matches the create map plus the id, since the
                                    // id is also passed to upDataMyInvoiceMsg and must be covered
                                    // by the signature.
                                    Map<String,String> map=new TreeMap<>();
                                    map.put("id", id);
                                    map.put("token", UserProfile.token);
                                    map.put("company", mComNameStr);
                                    map.put("code", mCodeStr);
                                    map.put("reg_address", mPlaceStr);
                                    map.put("reg_phone", mPhoneStr);
                                    map.put("bank", mBankStr);
                                    map.put("bank_accont", mBankCountStr);
                                    String aut= MD5Util.getAuthorization(map);
                                    UpMyInvoiceMsgRePter upMyInvoiceMsgRePter=new UpMyInvoiceMsgRePter(this);
                                    upMyInvoiceMsgRePter.upDataMyInvoiceMsg(id,aut,UserProfile.token,mComNameStr,mCodeStr,mPlaceStr,mPhoneStr,mBankStr,mBankCountStr);
                                }
                            }else {
                                Toast.makeText(this,"请先填写银行账户",Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(this,"请先填写开户银行",Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        Toast.makeText(this,"请先填写注册手机号",Toast.LENGTH_SHORT).show();
                    }

                }else {
                    Toast.makeText(this,"请先填写注册地址",Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(this,"请先填写纳税人识别码",Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(this,"请先填写公司名称",Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void getCityMsg(List<LocationCityThreeBean> mList) {
        if (mList!=null){
            mListThree=mList;
            for (int i=0;i<mList.size();i++){
                pList.add(mList.get(i).getN());
                pListID.add(mList.get(i).getV());
                ArrayList<String> cName=new ArrayList<>();
                ArrayList<ArrayList<String>> mTwo=new ArrayList<>();
                ArrayList<String> cID=new ArrayList<>();
                ArrayList<ArrayList<String>> mTwoID=new ArrayList<>();
                // mListTwo and mListData act only as loop scratch; they keep the last province and
                // last city visited.
                mListTwo=mList.get(i).getmList();
                for (int j=0;j<mListTwo.size();j++){
                    cName.add(mListTwo.get(j).getN());
                    cID.add(mListTwo.get(j).getV());
                    mListData=mListTwo.get(j).getmList();
                    ArrayList<String> qName=new ArrayList<>();
                    ArrayList<String> qID=new ArrayList<>();
                    for (int ii=0;ii<mListData.size();ii++){
                        qName.add(mListData.get(ii).getN());
                        qID.add(mListData.get(ii).getV());
                    }
                    // Each city's area list is added at the city's own index, so qList[i][j]
                    // always lines up with cList[i][j].
                    mTwo.add(qName);
                    mTwoID.add(qID);
                }
                qList.add(mTwo);
                cList.add(cName);

                qListID.add(mTwoID);
                cListID.add(cID);
            }
        }

    }

    /**
     * Builds and shows a linked three-wheel picker over the given name tables. Confirming a
     * selection fills the region text and the three ids; cancelling leaves the earlier choice as
     * it was.
     */
    public void areaMsg(ArrayList<String> pList, ArrayList<ArrayList<String>> cList, ArrayList<ArrayList<ArrayList<String>>> qList) {
        //条件选择器初始化
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // The picker passes back the selected wheel positions, and the same indexes are
                // used for both the name tables and the ID tables.
                // A city with no districts has an empty third list; its district is then empty.
                boolean noDistrict = qList.get(options1).get(option2).isEmpty();
                Log.d(TAG,"===="+pList.get(options1)+"=="+cList.get(options1).get(option2)+"==="+(noDistrict?"":qList.get(options1).get(option2).get(options3)));
                String pStr=pList.get(options1);
                String cStr=cList.get(options1).get(option2);
                String qStr=noDistrict?"":qList.get(options1).get(option2).get(options3);

                // The label joins the three names with no separator, for example "P"+"C0"+"b"
                // gives "PC0b". This same text is cached as the address on a successful save.
                placeStr=pStr+cStr+qStr;
                pPlaceText.setText(placeStr);
                comPID=pListID.get(options1);
                comCID=cListID.get(options1).get(option2);
                comQID=noDistrict?"":qListID.get(options1).get(option2).get(options3);


            }
        }).setSubmitText("完成")//确定按钮文字
                .setTitleText("")//标题
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(20)//标题文字大小
                .setDividerColor(ContextCompat.getColor(this, R.color.line_color))//设置分割线的颜色
                .setTitleColor(ContextCompat.getColor(this, R.color.font_main_color))//标题文字颜色
                .setSubmitColor(ContextCompat.getColor(this, R.color.font_main_color))//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(this, R.color.white))//取消按钮文字颜色
                .setTitleBgColor(ContextCompat.getColor(this, R.color.white))//标题背景颜色
                .setBgColor(ContextCompat.getColor(this, R.color.white))//滚轮背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .setLinkage(true)//设置是否联动
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部不dismiss
                .build();

        // The tables must already match in shape when passed here, because linkage indexes cList
        // and qList by the chosen province.
        pvOptions.setPicker(pList, cList, qList);//三级选择器
        pvOptions.show();

    }

    @Override
    public void getInvoiceResult(int code, String msg,int id) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
        if (code==0){

            // The int id is turned into a string with id+"". The remaining empty strings and false
            // are the constructor's other arguments, which this screen does not fill.
            InvoiceInfoMsgBean  invoiceInfoMsgBean=new InvoiceInfoMsgBean(id+"","",mComNameStr,mCodeStr,mPlaceStr,mPhoneStr,mBankStr,mBankCountStr,"","","",false);
            UserMsgData.setUserInvoiceMsg(this,invoiceInfoMsgBean);

            mSureBtn.setText("修改");
            isUpData=true;
            // Saving an invoice is what makes the address tab usable when none existed at startup.
            invoicePlaceLayout.setClickable(true);
        }else  if (code==1102){
            Intent intent=new Intent(this, LoginActivity.class);
            startActivityForResult(intent,98);
        }

    }

    @Override
    public void result(int code, ResultTwoBean data, String result) {
        Toast.makeText(this,result,Toast.LENGTH_SHORT).show();
        if (code==0){
            InvoiceAddressBean invoiceAddressBean=new InvoiceAddressBean(pNameStr,pPHoneStr,comPID,comCID,comQID,placeStr,pDetailsPlace);
            UserMsgData.setUserInvoiceAddressMsg(this,invoiceAddressBean);
        }
    }

    @Override
    public void error(int code, String error) {
        // Errors reported by presenters are only shown as a toast; no state changes.
        Toast.makeText(this,error,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadMyInvoiceMsg(List<InvoiceMsgBean> invoiceMsgBeanList) {
        if (invoiceMsgBeanList!=null){
            mComNameEdit.setText(invoiceMsgBeanList.get(0).getInvoiceInfoMsgBean().getCompany());
            mCodeEdit.setText(invoiceMsgBeanList.get(0).getInvoiceInfoMsgBean().getCode());
            mPlaceEdit.setText(invoiceMsgBeanList.get(0).getInvoiceInfoMsgBean().getReg_address());
            mPhoneEdit.setText(invoiceMsgBeanList.get(0). getInvoiceInfoMsgBean().getReg_phone());
            mBankEdit.setText(invoiceMsgBeanList.get(0).getInvoiceInfoMsgBean().getBank());
            mBankCountEdit.setText(invoiceMsgBeanList.get(0).getInvoiceInfoMsgBean().getBank_accont());
            mSureBtn.setText("修改");
            isUpData=true;
            invoicePlaceLayout.setClickable(true);
            UserMsgData.setUserInvoiceMsg(this,invoiceMsgBeanList.get(0).getInvoiceInfoMsgBean());

            // The address fields come from the same first element, but the comP/C/Q ids are not
            // set, so submitting the address still needs a picker selection.
            pNameEdit.setText(invoiceMsgBeanList.get(0).getInvoiceAddressBean().getAccept_name());
            pPhoneEdit.setText(invoiceMsgBeanList.get(0).getInvoiceAddressBean().getAccept_phone());
            pDetailsPlaceEdit.setText(invoiceMsgBeanList.get(0).getInvoiceAddressBean().getDetailsaddress());
            pPlaceText.setText(invoiceMsgBeanList.get(0).getInvoiceAddressBean().getAddress());
            UserMsgData.setUserInvoiceAddressMsg(this,invoiceMsgBeanList.get(0).getInvoiceAddressBean());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super .onActivityResult(requestCode, resultCode, data);
        // Only the login launched with request code 98 that returns result code 100 is handled:
        // user data is reloaded and the user is asked to repeat the action, since the failed
        // request is not sent again.
        if (requestCode==98&&resultCode==100){
            UserMsgData.getUserMsg(this);
            Toast.makeText(this,"请重新操作",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getBaseImpl(int code, String msg) {
        if (code==1102){
            Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
            Intent intent=new Intent(this, LoginActivity.class);
            startActivityForResult(intent,98);
        }
    }
}
