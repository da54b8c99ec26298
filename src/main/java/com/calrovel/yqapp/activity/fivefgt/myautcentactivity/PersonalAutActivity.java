/*
 * Collects a person's name, ID type, ID number and front and back ID photos, then uploads them for
 * identity verification. Taps go through onClick. The two photo views set conOrFront before
 * opening a camera-or-album dialog, and that flag later decides which preview and which file field
 * onActivityResult fills. upData checks each field in turn and, once all are present, passes them
 * with the stored token to PersonalAutFrontAndConRePter. The presenter answers through result or
 * error, which either opens AutSuccessActivity or sends the user to login.
 */
package com.calrovel.yqapp.activity.fivefgt.myautcentactivity;

import android.content.ContentResolver;
import android.content.DialogInterface;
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
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.impl.OnClickListener;
import com.calrovel.yqapp.presenter.requestpresenters.PersonalAutFrontAndConRePter;
import com.calrovel.yqapp.tools.CheckPermissionTool;
import com.calrovel.yqapp.tools.PictureTool;
import com.calrovel.yqapp.wight.ui.PhotoSelectDialog;
import com.calrovel.yqapp.wight.ui.personalui.IdentialsTypeDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

//个人实名认证
public class PersonalAutActivity
        extends BaseActivityManager
        implements BaseActivityImpl, View.OnClickListener, BaseResultImpl {
    private static final String TAG = "PersonalAutActivity";
    private ImageView backBtn;
    //姓名
    private EditText nameEdit;
    private String nameStr;
    //证件类型
    private RelativeLayout cardLayout;
    private TextView cardTypeText;
    /**
     * These are the defaults used if the type dialog is never opened. The ID, not the label, is
     * what upData sends.
     */
    private String idenTalisTypeStr = "身份证";
    private String idenTalisTypeID = "1";
    //证件号码
    private EditText numEdit;
    private String idenNumStr;
    //正反面
    private ImageView frontImg;
    private ImageView conImg;
    private Uri photoUri;
    private Bitmap bitmap;
    /**
     * Both files stay null until a photo is taken or picked, and upData will not submit while
     * either one is null.
     */
    private File confile = null;
    private File frontFile = null;
    //安全
    private TextView faseText;
    //服务协议
    private TextView serviceKnowText;
    //申请认证
    private TextView applyBtn;
    //判断是前面还是后面照片，true是正面，false是反面
    private boolean conOrFront = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_aut_activity);
        UserMsgData.getUserMsg(getApplicationContext());
        initView();
        initData();
    }

    @Override
    public void initView() {
        backBtn = findViewById(R.id.personal_aut_back);
        nameEdit = findViewById(R.id.personal_aut_name_edit);
        numEdit = findViewById(R.id.personal_aut_certi_edit);
        cardLayout = findViewById(R.id.personal_aut_card_layout);
        cardTypeText = findViewById(R.id.personal_aut_card_text);

        frontImg = findViewById(R.id.personal_aut_front_photo);
        conImg = findViewById(R.id.personal_aut_con_photo);
        applyBtn = findViewById(R.id.personal_aut_apply_btn);
        faseText = findViewById(R.id.personal_aut_safe_text);
        serviceKnowText = findViewById(R.id.personal_aut_service_know);

        backBtn.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        frontImg.setOnClickListener(this);
        conImg.setOnClickListener(this);
        applyBtn.setOnClickListener(this);
        faseText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        //服务协议信息
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.service_know));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.font_main_color));
        // Colours characters 0 to 3 of the agreement string, so the string must be at least four
        // characters long or setSpan throws. With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the
        // start joins the span and text added at the end does not.
        spannableString.setSpan(colorSpan, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        serviceKnowText.setText(spannableString);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_aut_back:
                finish();
                break;
            case R.id.personal_aut_apply_btn://申请认证
                upData();
                break;

            case R.id.personal_aut_card_layout://证件类型
                showIdentailsTypeDialog();
                break;
            case R.id.personal_aut_front_photo://手持正面照片
                conOrFront = true;
                showAddGoodsImgDialog();
                break;

            case R.id.personal_aut_con_photo://手持证件反面照片
                conOrFront = false;
                showAddGoodsImgDialog();
                break;
        }

    }

    //上传数据
    public void upData() {
        //姓名
        if (!nameEdit.getText().toString().trim().isEmpty()) {
            nameStr = nameEdit.getText().toString().trim();
        } else {
            Toast.makeText(PersonalAutActivity.this, "请先填写姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        //证件号
        if (!numEdit.getText().toString().trim().isEmpty()) {
            idenNumStr = numEdit.getText().toString().trim();
        } else {
            Toast.makeText(PersonalAutActivity.this, "请先填写证件号", Toast.LENGTH_SHORT).show();
            return;
        }
        // The checks run in order: name, number, front photo, back photo. The first missing item
        // shows its toast and returns, so each tap gives only one message.
        if (null == frontFile) {
            Toast.makeText(PersonalAutActivity.this, "请先上传证件照正面", Toast.LENGTH_SHORT).show();
            return;
        }
        if (null == confile) {
            Toast.makeText(PersonalAutActivity.this, "请先上传证件照反面", Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog stays up until result or error calls dismissDialog.
        disPlayProgress("数据上传中...");
        PersonalAutFrontAndConRePter personalAutFrontAndConRePter = new PersonalAutFrontAndConRePter(this);
        // The type ID, not the shown label, goes with the request. Each file is either the
        // camera's output file or a path read from the media store, depending on how that photo
        // was chosen.
        personalAutFrontAndConRePter.upFrontAndConImg(UserProfile.token, nameStr, idenTalisTypeID, idenNumStr, frontFile, confile);
    }

    //证件类型dialog
    public void showIdentailsTypeDialog() {
        // The builder is final so the done listener can read getResult and getResultID after the
        // user picks. The label, the ID and the shown text are updated together before the dialog
        // closes.
        final IdentialsTypeDialog.Builder builder = new IdentialsTypeDialog.Builder(this);
        builder.setOnDoneClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                idenTalisTypeStr = builder.getResult();
                idenTalisTypeID = builder.getResultID();
                cardTypeText.setText(idenTalisTypeStr);
                dialog.dismiss();
            }
        });
        builder.onCreate().show();
    }


    //添加图片的dialog
    public void showAddGoodsImgDialog() {
        // The dialog only picks the image source; which side gets filled was already fixed by
        // conOrFront.
        final PhotoSelectDialog.Builder builder = new PhotoSelectDialog.Builder(this);
        //拍照
        builder.setOnImgClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getPhotoData();
            }
        });
        //相册
        builder.setOnImgSelectClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getImgPhotos();
            }
        });

        builder.onCreate().show();
    }

    //相机
    public void getPhotoData() {
        // Does nothing unless CheckPermissionTool.checkCameraPermission returns true.
        // onRequestPermissionsResult only calls super, so granting the permission does not
        // relaunch the camera, and the user has to tap again.
        if (CheckPermissionTool.checkCameraPermission(this, 2)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri picUri;
            if(conOrFront){//正面的图片
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                // Only a path is made here; the camera app writes the full image into it through
                // the FileProvider URI. Each new front shot reuses the same file name and replaces
                // the earlier one.
                File outFile =  new File(path + "/idenfronthoto.jpg");
                outFile.getParentFile().mkdirs();
                // The authority is the package name plus .fileprovider. It must match a provider
                // declared for this app, or getUriForFile throws.
                picUri = FileProvider.getUriForFile(PersonalAutActivity.this, getPackageName() + ".fileprovider", outFile);

            }else{//背面照片
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                File outFile =  new File(path + "/idenconhoto.jpg");
                outFile.getParentFile().mkdirs();
                picUri = FileProvider.getUriForFile(PersonalAutActivity.this, getPackageName() + ".fileprovider", outFile);


            }

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // With EXTRA_OUTPUT set, the camera writes the image to picUri, and onActivityResult
            // decodes that file instead of reading the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            startActivityForResult(intent, 101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    //相册
    public void getImgPhotos() {

        // ACTION_PICK over external images returns a content URI in the result's data. Request
        // code 3 sends it to the album branch of onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {// 101 拍照返回
            case 101:
                // On cancel nothing is decoded and the preview stays as it was.
                if (resultCode == RESULT_OK) {
                    if(conOrFront){//正面的图片
                      // Decodes the file the camera just wrote, using options from
                      // PictureTool.getBitmapOption(3) instead of the defaults.
                      BitmapFactory.Options option = PictureTool.getBitmapOption(3);
                      frontFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/idenfronthoto.jpg");
                      bitmap = BitmapFactory.decodeFile(frontFile.getAbsolutePath(), option);
                      frontImg.setImageBitmap(bitmap);
                    }else{//背面照片
                      BitmapFactory.Options option = PictureTool.getBitmapOption(3);
                      confile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/idenconhoto.jpg");
                      bitmap = BitmapFactory.decodeFile(confile.getAbsolutePath(), option);
                      conImg.setImageBitmap(bitmap);
                   }
                }
                break;
            case 3://相册
                if (resultCode == RESULT_OK) {
                    // 选中图片的Uri
                    photoUri = data.getData();
                    // The preview bitmap is decoded straight from the content stream, while the
                    // file to upload comes from the media store's DATA column below.
                    ContentResolver resolver = getContentResolver();
                    try (InputStream in = resolver.openInputStream(photoUri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        Log.e("Exception", e.getMessage(), e);
                        break;
                    }
                    //获取图片的路径
                    String[] proj = {MediaStore.Images.Media.DATA};
                    //查询媒体库
                    Cursor cursor = resolver.query(photoUri, proj, null, null, null);
                    // Reads the DATA column of the first row to turn the content URI into a file
                    // path, so the upload gets a File just like the camera branch.
                    if (cursor == null) {
                        break;
                    }
                    String filePath = null;
                    try {
                        if (cursor.moveToFirst()) {
                            //根据列索引获取图片路径
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            filePath = cursor.getString(column_index);
                        }
                    } finally {
                        cursor.close();
                    }
                    if (filePath == null) {
                        break;
                    }
                    // conOrFront still holds the side chosen before the dialog opened, so the
                    // picked image goes to that side's file and preview.
                    if (conOrFront) {//正面
                        frontFile = new File(filePath);
                        frontImg.setImageBitmap(bitmap);
                    } else {
                        confile = new File(filePath);
                        conImg.setImageBitmap(bitmap);
                    }
                }
                break;
            case 98://刷新token
                // When login returns 100, user data is reloaded and the user is asked to submit
                // again; the upload is not retried by itself.
                if(resultCode==100){
                    UserMsgData.getUserMsg(this);
                    Toast.makeText(PersonalAutActivity.this, "请重新操作", Toast.LENGTH_SHORT).show();
                }
                break;

        }

    }

    @Override
    public void result(int code, ResultTwoBean data, String result) {
        dismissDialog();
        // Code 0 opens AutSuccessActivity and closes this screen. The result text is shown in
        // every case, including success.
        if(code==0){
            Intent intent=new Intent(PersonalAutActivity.this,AutSuccessActivity.class);
            startActivity(intent);
            finish();
        }
        Toast.makeText(PersonalAutActivity.this, result, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void error(int code, String error) {
        dismissDialog();
        Toast.makeText(PersonalAutActivity.this, error, Toast.LENGTH_SHORT).show();
        // The error text is always shown; only code 1102 also opens login, with request code 98,
        // which onActivityResult handles.
        if(code==1102){
            Intent intent = new Intent(PersonalAutActivity.this, LoginActivity.class);
            startActivityForResult(intent, 98);
        }

    }
}
