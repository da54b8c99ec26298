/*
 * Collects the data for an enterprise account verification request and submits it. The user fills
 * in text fields, picks an industry category from CompanyClassifyActivity (request 12) and a bank
 * from BankSelectActivity (request 11), and chooses two regions in one shared three-level picker.
 * Three document images come from the camera (request 100) or the gallery (request 4). On
 * creation, the region tree is requested through CityMessageRePter, and getCityMsg flattens it
 * into parallel name and ID lists that the picker indexes with the same positions. upApplyAutMsg
 * checks the fields in a fixed order, then hands everything to CompanyAutRePter, whose result or
 * error callback closes the progress dialog.
 */
package com.calrovel.yqapp.activity.fivefgt.myautcentactivity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.activity.onefgt.BankSelectActivity;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.LocationCityBean;
import com.calrovel.yqapp.bean.LocationCityThreeBean;
import com.calrovel.yqapp.bean.LocationCityTwoBean;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.impl.CityMsgImpl;
import com.calrovel.yqapp.impl.OnClickListener;
import com.calrovel.yqapp.presenter.requestpresenters.CityMessageRePter;
import com.calrovel.yqapp.presenter.requestpresenters.CompanyAutRePter;
import com.calrovel.yqapp.tools.CheckPermissionTool;
import com.calrovel.yqapp.tools.PictureTool;
import com.calrovel.yqapp.wight.ui.PhotoSelectDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CompanyAutActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener, CityMsgImpl, BaseResultImpl {

    private ImageView backBtn;
    private ImageView yyzzImg;
    private ImageView rzghImg;
    private TextView applyBtn;
    private static final String TAG = "CompanyAutActivity";

    private EditText comNameEdit;       //公司名称
    private EditText comCorNameEdit;    //法人姓名
    private EditText xyCodeEdit;        //社会统一信用代码
    private EditText bankNameEdit;      //开户支行名称
    private EditText bankcountEdit;     //对公账号
    private ImageView zzzsImg;
    private TextView comTypeText;       //行业类别
    private TextView comAreaText;       //所在地区
    private TextView bankText;          //支付银行
    private TextView bankAreaText;      //支付银行所在地区
    private RelativeLayout comTypeLayout; //行业类别
    private RelativeLayout comAreaLayout; //所在地区
    private RelativeLayout bankAreaLayout; //银行所在地区
    private RelativeLayout bankLayout;   //所属银行
    private String comNameStr;            //公司名称
    private String comcorNameStr;         //法人姓名
    private String xyCodeStr;             //信用代码
    private String bankCountStr;          //对公银行账号
    private String bankPID;             //银行所在区域P
    private String bankCID;             //银行所在区域C
    private String bankQID;             //银行所在区域的Q
    private String bankZHNameStr;       //开户支行名称
    private Uri photoUri;
    private Bitmap bitmap;
    /**
     * The three image files stay null until a photo is taken or picked for their slot.
     * upApplyAutMsg requires the yyzz and rzgh files but passes zzzsFile even when it is still
     * null.
     */
    private File yyzzfile = null;
    private File rzghFile = null;
    private File zzzsFile = null;
    /**
     * Selects the image slot: 1 is yyzz, 2 is rzgh, and any other value is zzzs. onClick sets it
     * before the photo dialog opens, and it is read again when the camera or gallery result
     * returns; it is kept in the saved state so the result of a recreated screen finds its slot.
     */
    private int imgType = 1;

    /**
     * Scratch references that getCityMsg reassigns while it walks the region tree; no other method
     * reads them.
     */
    private List<LocationCityTwoBean> mListTwo = null;
    private List<LocationCityThreeBean> mListThree = null;
    private List<LocationCityBean> mListData = null;
    /**
     * Display names for the picker. Entry i of pList is a province, cList.get(i) holds its cities,
     * and qList.get(i).get(j) holds the districts of city j.
     */
    private ArrayList<String> pList = new ArrayList<>();           //一级菜单数据
    private ArrayList<ArrayList<String>> cList = new ArrayList<>();     //二级
    private ArrayList<ArrayList<ArrayList<String>>> qList = new ArrayList<>();//三级

    /**
     * ID lists with exactly the same shape as the name lists, so one picker index triple finds
     * both a name and its ID.
     */
    private ArrayList<String> pListID = new ArrayList<>();           //一级菜单数据
    private ArrayList<ArrayList<String>> cListID = new ArrayList<>();     //二级
    private ArrayList<ArrayList<ArrayList<String>>> qListID = new ArrayList<>();//三级

    /**
     * True sends a picker selection to the company area fields and false to the bank area fields,
     * because both rows share one picker callback.
     */
    private boolean areaType = true;

    private String comTypeName = null;      //行业类别名
    private String comTypeID = null;      //行业类别ID
    private String comPID = null;            //地区省
    private String comCID = null;            //地区市
    private String comQID = null;            //地区区
    /**
     * Starts as an empty string rather than null and is filled only by the bank selection result;
     * upApplyAutMsg refuses to submit while the bank ID is still empty.
     */
    private String bankIDStr = "";        //银行ID
    private String bankNameStr = "";        //银行名称

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            imgType = savedInstanceState.getInt("imgType", imgType);
        }
        setContentView(R.layout.company_aut_activity);
        // initView must run first so the click listeners and text views exist before any data or
        // callback touches them.
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("imgType", imgType);
    }

    @Override
    public void initView() {
        backBtn = findViewById(R.id.company_aut_back);
        yyzzImg = findViewById(R.id.company_aut_company_yyzz);
        rzghImg = findViewById(R.id.company_aut_company_rzgh);
        zzzsImg = findViewById(R.id.company_aut_company_zzzs);
        applyBtn = findViewById(R.id.company_aut_apply_btn);

        comNameEdit = findViewById(R.id.company_aut_company_name);
        comCorNameEdit = findViewById(R.id.company_aut_company_cor_name);
        xyCodeEdit = findViewById(R.id.company_aut_company_code);
        bankNameEdit = findViewById(R.id.company_aut_company_bank_name);
        bankcountEdit = findViewById(R.id.company_aut_company_bank_account);
        comTypeText = findViewById(R.id.company_aut_company_type);
        comAreaText = findViewById(R.id.company_aut_company_area);
        bankAreaText = findViewById(R.id.company_aut_bank_area);
        comTypeLayout = findViewById(R.id.company_aut_company_type_layout);
        comAreaLayout = findViewById(R.id.company_aut_company_area_layout);
        bankAreaLayout = findViewById(R.id.company_aut_bank_area_layout);
        bankText = findViewById(R.id.company_aut_bank);
        bankLayout = findViewById(R.id.company_aut_bank_layout);

        backBtn.setOnClickListener(this);
        yyzzImg.setOnClickListener(this);
        rzghImg.setOnClickListener(this);
        zzzsImg.setOnClickListener(this);
        applyBtn.setOnClickListener(this);
        comAreaLayout.setOnClickListener(this);
        comTypeLayout.setOnClickListener(this);
        bankAreaLayout.setOnClickListener(this);
        bankLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The region tree arrives in getCityMsg, the CityMsgImpl callback this activity
        // implements; until then the picker lists stay empty.
        CityMessageRePter cityMessageRePter = new CityMessageRePter(this,this);
        cityMessageRePter.getCityMessage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.company_aut_back:
                finish();
                break;
            case R.id.company_aut_company_yyzz:     //营业执照
                // Each image row stores its slot before opening the dialog, since the later camera
                // or gallery result only knows the request code.
                imgType = 1;
                showAddGoodsImgDialog();
                break;
            case R.id.company_aut_company_rzgh:     //认证公函
                imgType = 2;
                showAddGoodsImgDialog();
                break;
            case R.id.company_aut_company_zzzs:
                imgType = 3;
                showAddGoodsImgDialog();
                break;
            case R.id.company_aut_apply_btn:     //提交
                upApplyAutMsg();
                break;
            case R.id.company_aut_company_type_layout:     //公司行业选择
                Intent intent = new Intent(this, CompanyClassifyActivity.class);
                // The result is handled in onActivityResult only when the returned resultCode is
                // also 12.
                startActivityForResult(intent,12);
                break;
            case R.id.company_aut_company_area_layout:     //公司地址
                areaType = true;
                // Both area rows open the same picker over the same lists; only areaType differs,
                // so it must be set before areaMsg is called.
                areaMsg(pList,cList,qList);
                break;
            case R.id.company_aut_bank_area_layout:       //银行所属
                areaType = false;
                areaMsg(pList,cList,qList);
                break;
            case R.id.company_aut_bank_layout:       //支付银行
                Intent intentBank = new Intent(this, BankSelectActivity.class);
                startActivityForResult(intentBank,11);
                break;
            default:
                break;
        }
    }

    /**
     * 提交企业账户认证
     */
    public void upApplyAutMsg() {
        // Fields are checked in this order: company name, industry ID, company province ID, legal
        // person name, credit code, yyzz file, rzgh file, account number, bank ID, bank province ID
        // and branch name. The first missing item shows its toast and stops. City and district IDs
        // are not checked separately because the picker callback sets them together with the
        // province ID.
        if(!comNameEdit.getText().toString().trim().isEmpty()){
            comNameStr = comNameEdit.getText().toString().trim();
            if(!TextUtils.isEmpty(comTypeID)){
                if(!TextUtils.isEmpty(comPID)){
                    if(!comCorNameEdit.getText().toString().trim().isEmpty()){
                        comcorNameStr = comCorNameEdit.getText().toString().trim();
                        if(!xyCodeEdit.getText().toString().trim().isEmpty()){
                            xyCodeStr = xyCodeEdit.getText().toString().trim();
                            if(yyzzfile!=null){
                                if(rzghFile!=null){
                                    if(!bankcountEdit.getText().toString().trim().isEmpty()){
                                        bankCountStr = bankcountEdit.getText().toString().trim();
                                        if(TextUtils.isEmpty(bankIDStr)){
                                            Toast.makeText(this, "请先选择支付银行", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        if(!TextUtils.isEmpty(bankPID)){
                                            if(!bankNameEdit.getText().toString().trim().isEmpty()){
                                                bankZHNameStr = bankNameEdit.getText().toString().trim();
                                                // The progress dialog opened here is closed only in
                                                // result or error, one of which must follow the
                                                // request.
                                                disPlayProgress("数据上传中...");
                                                CompanyAutRePter companyAutRePter = new CompanyAutRePter(this);
                                                // The ID fields and files are passed as they are
                                                // stored; comCID, comQID, bankCID and bankQID come
                                                // from the same picker selection as the province IDs
                                                // checked above.
                                                companyAutRePter.upCompanyAutMsg(UserProfile.token,comNameStr,comTypeID,comPID,comCID,comQID,comcorNameStr,xyCodeStr,yyzzfile,
                                                        zzzsFile,rzghFile,bankCountStr,bankIDStr,bankNameStr,bankPID,bankCID,bankQID,bankZHNameStr);
                                            }else {
                                                Toast.makeText(this, "请先填写开户支行名称", Toast.LENGTH_SHORT).show();
                                            }
                                        }else {
                                            Toast.makeText(this, "请先选择银行所在区域", Toast.LENGTH_SHORT).show();
                                        }
                                    }else {
                                        Toast.makeText(this, "请先填写对公银行账号", Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    Toast.makeText(this, "请先上传认证公函", Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                Toast.makeText(this, "请先上传营业执照", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(this, "请先填写社会统一信用代码", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(this, "请先填写法人姓名", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(this, "请先选择所在区域", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(this, "请先选择行业类别", Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(this, "请先填写企业名称", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 上传商品图片弹框
     */
    public void showAddGoodsImgDialog() {
        // The dialog gets two callbacks. Taking a photo goes to getPhotoData, and choosing an
        // existing image goes to getImgPhotos.
        PhotoSelectDialog.Builder builder = new PhotoSelectDialog.Builder(this);
        builder.setOnImgClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getPhotoData();
            }
        });
        builder.setOnImgSelectClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getImgPhotos();
            }
        });
        builder.onCreate().show();
    }

    /**
     * 拍照
     */
    public void getPhotoData() {
        // When the permission check returns false, nothing starts here. This class's
        // onRequestPermissionsResult only forwards to super, so no code shown here restarts the
        // capture after permission is granted.
        if (CheckPermissionTool.checkCameraPermission(CompanyAutActivity.this, 2)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri imageUri;
            if (imgType == 1) {
                // Each slot has its own fixed file name in external storage, so a new capture for
                // the same slot overwrites the previous picture.
                File outFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/idenyyzzhoto.jpg");
                outFile.getParentFile().mkdirs();
                // The authority, package name plus ".fileprovider", has to match the FileProvider
                // declared for the app or getUriForFile throws.
                imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", outFile);
            } else if (imgType == 2) {
                File outFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/idenrzghhoto.jpg");
                outFile.getParentFile().mkdirs();
                imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", outFile);
            } else {
                File outFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/idenzzzshoto.jpg");
                outFile.getParentFile().mkdirs();
                imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", outFile);
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // With EXTRA_OUTPUT the camera writes the full image into the given file, which is why
            // request 100 decodes that file instead of reading the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only forwards to the base class and does not react to the camera permission request code
        // 2.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 相册
     */
    public void getImgPhotos() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // The picked image returns under request code 4 and uses the same imgType slot as the
        // camera path.
        startActivityForResult(intent, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes handled here: 4 gallery, 11 bank, 12 industry, 98 return from login, 100
        // camera. Any other code is ignored.
        switch (requestCode) {
            case 4:     //从相册选择图片
                // A cancelled pick leaves the slot's file and preview unchanged.
                if (resultCode == RESULT_OK) {
                    photoUri = data.getData();

                    ContentResolver cr = this.getContentResolver();
                    // The preview bitmap is decoded from the content stream, while the upload
                    // later uses the filesystem path read from the DATA column below.
                    try (InputStream in = cr.openInputStream(photoUri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        // An unreadable stream leaves the slot's file and preview unchanged.
                        Log.e("Exception", e.getMessage(), e);
                        break;
                    }

                    String[] proj = {MediaStore.Images.Media.DATA};
                    // Reads the MediaStore DATA column to turn the picked content URI into a file
                    // path, which is what the File fields need.
                    Cursor c = cr.query(photoUri, proj, null, null, null);
                    if (c == null) {
                        break;
                    }
                    String srcPath = null;
                    try {
                        if (c.moveToFirst()) {
                            int unm_index = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            srcPath = c.getString(unm_index);
                        }
                    } finally {
                        c.close();
                    }
                    if (srcPath == null) {
                        break;
                    }
                    if (imgType == 1) {
                        yyzzfile = new File(srcPath);
                        yyzzImg.setImageBitmap(bitmap);
                    } else if (imgType == 2) {
                        rzghFile = new File(srcPath);
                        rzghImg.setImageBitmap(bitmap);
                    } else {
                        zzzsFile = new File(srcPath);
                        zzzsImg.setImageBitmap(bitmap);
                    }
                }

                break;

            case 11:    //选择银行
                // Checks only that extras exist, not the result code, and overwrites both the bank
                // name and bank ID with whatever they contain.
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    bankNameStr = bundle.getString("bankName");
                    bankIDStr = bundle.getString("bankID");
                    bankText.setText(bankNameStr);
                }
                break;

            case 12:    //选择行业类别
                // The category screen must return resultCode 12 for the name and ID to be
                // accepted.
                if(resultCode == 12){
                    comTypeName = data.getStringExtra("cName");
                    comTypeID = data.getStringExtra("cID");
                    comTypeText.setText(comTypeName);
                }
                break;

            case 98:    //重新登录后返回
                // After a login that returns 100, user data is reloaded and the user is asked to
                // submit again; the submission is not repeated automatically.
                if(resultCode == 100){
                    UserMsgData.getUserMsg(this);
                    Toast.makeText(this, "请重新操作", Toast.LENGTH_SHORT).show();
                }
                break;

            case 100:        //拍照获取图片
                if (resultCode == RESULT_OK) {

                    if (imgType == 1) {
                        // The file decoded here is the one getPhotoData named for the same
                        // imgType, so imgType must not change while the camera is open.
                        yyzzfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/idenyyzzhoto.jpg");
                        bitmap = BitmapFactory.decodeFile(yyzzfile.getAbsolutePath(), PictureTool.getBitmapOption(3));
                        yyzzImg.setImageBitmap(bitmap);
                    } else if (imgType == 2) {
                        rzghFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/idenrzghhoto.jpg");
                        bitmap = BitmapFactory.decodeFile(rzghFile.getAbsolutePath(), PictureTool.getBitmapOption(3));
                        rzghImg.setImageBitmap(bitmap);
                    } else {
                        zzzsFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/idenzzzshoto.jpg");
                        bitmap = BitmapFactory.decodeFile(zzzsFile.getAbsolutePath(), PictureTool.getBitmapOption(3));
                        zzzsImg.setImageBitmap(bitmap);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * 自定义一级三级数据
     */
    public void areaMsg(final ArrayList<String> pList, final ArrayList<ArrayList<String>> cList, final ArrayList<ArrayList<ArrayList<String>>> qList) {
        // With linkage on, option2 indexes cList.get(options1) and options3 indexes
        // qList.get(options1).get(option2). For example, the selection 1, 0, 2 reads pList[1],
        // cList[1][0] and qList[1][0][2], and the same three indexes read the matching IDs.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // A city with no districts has an empty third list; its district is then empty.
                boolean noDistrict = qList.get(options1).get(option2).isEmpty();
                Log.d(TAG, "===="+pList.get(options1)+"=="+cList.get(options1).get(option2)+"==="+(noDistrict?"":qList.get(options1).get(option2).get(options3)));
                String pStr = pList.get(options1);
                String cStr = cList.get(options1).get(option2);
                String qStr = noDistrict ? "" : qList.get(options1).get(option2).get(options3);
                if (areaType) {
                    // The company area text joins the three names with no separator, while the
                    // bank area text below uses "-".
                    comAreaText.setText(pStr + cStr + qStr);
                    comPID = pListID.get(options1);
                    comCID = cListID.get(options1).get(option2);
                    comQID = noDistrict ? "" : qListID.get(options1).get(option2).get(options3);
                } else {
                    bankAreaText.setText(pStr + "-" + cStr + "-" + qStr);
                    bankPID = pListID.get(options1);
                    bankCID = cListID.get(options1).get(option2);
                    bankQID = noDistrict ? "" : qListID.get(options1).get(option2).get(options3);
                }

            }
        })
                .setSubmitText("完成")//确定按钮文字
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
                .setOutSideCancelable(false)//点击外部是否dismiss
                .build();

        // The lists are attached after build; the same lists feed both area rows.
        pvOptions.setPicker(pList, cList, qList);//三级选择器
        pvOptions.show();
    }

    @Override
    public void getCityMsg(List<LocationCityThreeBean> mList) {
        // A null list leaves all six lists empty. Entries are always appended and nothing clears
        // them, so every call adds another copy of the tree.
        if (mList != null) {
            mListThree = mList;
            // Example: a province with two cities, the first with three districts, adds one name
            // to pList, a two-item list to cList, and a two-item list of lists to qList whose
            // first inner list has three items. The ID lists grow the same way.
            for (int i = 0; i < mList.size(); i++) {
                pList.add(mList.get(i).getN());
                pListID.add(mList.get(i).getV());
                ArrayList<String> cName = new ArrayList<>();
                ArrayList<ArrayList<String>> mTwo = new ArrayList<>();
                ArrayList<String> cID = new ArrayList<>();
                ArrayList<ArrayList<String>> mTwoID = new ArrayList<>();
                mListTwo = mList.get(i).getmList();
                // Within one province, city j and its district list are added at the same
                // position, which keeps option2 valid in both cList and qList.
                for (int j=0;j<mListTwo.size();j++){
                    cName.add(mListTwo.get(j).getN());
                    cID.add(mListTwo.get(j).getV());
                    mListData = mListTwo.get(j).getmList();
                    ArrayList<String> qName = new ArrayList<>();
                    ArrayList<String> qID = new ArrayList<>();
                    for (int ii=0;ii<mListData.size();ii++){
                        qName.add(mListData.get(ii).getN());
                        qID.add(mListData.get(ii).getV());
                    }
                    mTwo.add(qName);
                    mTwoID.add(qID);
                }
                // Each of the four outer lists gets exactly one entry per province, so position i
                // matches across names and IDs whatever the add order.
                qList.add(mTwo);
                cList.add(cName);
                qListID.add(mTwoID);
                cListID.add(cID);
            }
        }
    }

    @Override
    public void result(int code, ResultTwoBean data, String result) {
        dismissDialog();
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void error(int code, String error) {
        dismissDialog();
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        // Only error code 1102 opens LoginActivity, with request 98, whose return onActivityResult
        // handles.
        if (code == 1102){
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent,98);
        }
    }
}
