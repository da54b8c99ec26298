/*
 * Screen where the user enters a qualification certificate (name, optional grade, expiry date),
 * attaches one photo from the camera or gallery and submits it. The camera and gallery paths both
 * leave the image in the shared fields bitmap and file, and upQCData reads them later. upQCData
 * checks the inputs, shows a progress dialog and calls upData, which signs the form fields and
 * sends them with the file through MyQuaCerRePter. The presenter answers through result, error or
 * getBaseImpl. Each of these closes the dialog, and code 1102 sends the user through
 * LoginActivity.
 */
package com.calrovel.yqapp.activity.fivefgt.qualifications;

import android.annotation.SuppressLint;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.bean.UpImgResultMsgBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.impl.OnClickListener;
import com.calrovel.yqapp.impl.SingleimgResultImpl;
import com.calrovel.yqapp.presenter.requestpresenters.MyQuaCerRePter;
import com.calrovel.yqapp.presenter.requestpresenters.SingleImgUpTwoRePter;
import com.calrovel.yqapp.tools.CheckPermissionTool;
import com.calrovel.yqapp.tools.PictureTool;
import com.calrovel.yqapp.utils.MD5Util;
import com.calrovel.yqapp.wight.DateTimeDialogWindowTwo;
import com.calrovel.yqapp.wight.ui.PhotoSelectDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

public class MyQualificationsCertificateActivity extends BaseActivityManager implements BaseActivityImpl,View.OnClickListener, SingleimgResultImpl, BaseResultImpl {
    public static final String TAG = "MyQualificationsCertificateActivity";
    /**
     * The name field is required and the grade field is optional; both are read and trimmed only
     * at submit time.
     */
    private EditText nameEdit,gradeEdit;
    private TextView timeText;
    private ImageView photoImg,backBtn;
    private TextView sureBtn;
    /**
     * timeResult starts as "" so that an expiry date never chosen is still sent as an empty
     * string, never as null.
     */
    private String nameString,gradeString,timeResult = "";
    /**
     * Image file to upload. The camera path sets it to the capture target, and the gallery path
     * sets it to the path looked up in MediaStore.
     */
    private File file;
    /**
     * A non-null bitmap is what upQCData checks to confirm that a photo has been attached.
     */
    private Bitmap bitmap = null;
    /**
     * Holds a JSON array of uploaded image paths; only getSingleimgResult fills it.
     */
    private String imgString = "";
    private Uri photoUri;

    private TextView titleText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_qualifications_certificate_activity);
        // Loads the stored user data before the views are built, so UserProfile.token can be read
        // when the form is submitted.
        UserMsgData.getUserMsg(this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        nameEdit = findViewById(R.id.qualifications_certificate_name);
        gradeEdit = findViewById(R.id.qualifications_certificate_grade);
        timeText = findViewById(R.id.qualifications_certificate_time);
        photoImg = findViewById(R.id.my_qua_cer_add_photo);
        sureBtn = findViewById(R.id.qualifications_certificate_sure);
        backBtn = findViewById(R.id.qualifications_certificate_back);
        titleText = findViewById(R.id.my_qua_cer_add_photo_title);
        timeText.setOnClickListener(this);
        photoImg.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);

        String title = "*请上传原件照片或扫描件，图片支持jpg/jpeg/png格式，不超过5m";
        // Wraps the hint text in a span so only its first character, the leading asterisk (range 0
        // to 1), is drawn in the red_bg color.
        SpannableString spannableString = new SpannableString(title);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red_bg));
        spannableString.setSpan(colorSpan,0,1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        titleText.setText(spannableString);

    }


    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.qualifications_certificate_back:
                finish();
                break;
            case R.id.my_qua_cer_add_photo:
                showAddGoodsImgDialog();
                break;
            case R.id.qualifications_certificate_time:
                selectTime();
                break;
            case R.id.qualifications_certificate_sure:
                upQCData();
                break;
        }
    }

    /**
     * 添加数据
     */
    public void upQCData() {
        // Checks in a fixed order: an empty name stops here with a toast; otherwise the grade
        // defaults to "" and a photo must exist before any request is sent.
        if (!nameEdit.getText().toString().trim().isEmpty()){
            nameString = nameEdit.getText().toString().trim();
            if (!gradeEdit.getText().toString().trim().isEmpty()){
                gradeString = gradeEdit.getText().toString().trim();
            } else{
                gradeString = "";
            }
           if (bitmap != null) {
                // The progress dialog opened here is closed by dismissDialog in whichever callback
                // the presenter invokes.
                disPlayProgress("数据上传中...");
                upData();
            } else {
                Toast.makeText(this, "请先拍照/选择图片", Toast.LENGTH_SHORT).show();
          }
        }else {
            Toast.makeText(this,"请先填写证书名称",Toast.LENGTH_SHORT).show();
        }
    }

    public void upData() {
        // A TreeMap keeps keys in natural order (certificate_level, certificate_name, image_name,
        // invalid_time, token), so getAuthorization always iterates them in the same order no
        // matter what order they are put in.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("token", UserProfile.token);
        map.put("certificate_name", nameString);
        map.put("certificate_level", gradeString);
        map.put("invalid_time", timeResult);
        map.put("image_name", imgString);
        String aut = MD5Util.getAuthorization(map);

        MyQuaCerRePter myQuaCerRePter = new MyQuaCerRePter(this);
        // The request itself carries the raw fields plus the file; the signature computed above
        // goes with them.
        myQuaCerRePter.upMyQuaCerDataTwo(aut,UserProfile.token,nameString,gradeString,timeResult,file);
    }

    /**
     * 选择照片
     */
    public void showAddGoodsImgDialog() {
        // The dialog has two entries: one starts a camera capture (request 111), the other a
        // gallery pick (request 2).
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


    @SuppressLint("LongLogTag")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Camera capture: the image is read back from the file path passed to the camera,
            // since this request passes no data intent to read.
            case 111:
                if (resultCode == RESULT_OK) {
                    file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "yiqiphoto.jpg");
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), PictureTool.getBitmapOption(3));
                    photoImg.setImageBitmap(bitmap);
                }
                break;
            // Return from the login screen opened by error or getBaseImpl: on code 100 the user
            // data is reloaded and the user is asked to repeat the action.
            case 98:
                if (resultCode == 100) {
                    UserMsgData.getUserMsg(this);
                    Toast.makeText(this, "请重新操作", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    photoUri = data.getData();
                    ContentResolver cr = this.getContentResolver();
                    try (InputStream in = cr.openInputStream(photoUri)) {
                        // 得到图片的流
                        bitmap = BitmapFactory.decodeStream(in);

                    } catch (IOException e) {
                        Log.e("Exception", e.getMessage(), e);
                    }
                    photoImg.setImageBitmap(bitmap);
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // Looks up the MediaStore DATA column for the picked URI to get a filesystem
                    // path, because the upload needs a File rather than a content URI.
                    Cursor c = cr.query(photoUri, proj, null,null,null);
                    if (c != null) {
                        try {
                            if (c.moveToFirst()) {
                                int unm_index = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                String srcPath = c.getString(unm_index);

                                Log.e(TAG, "onActivityResult: photoUri=== " + photoUri + "===绝对路径===" + srcPath);
                                if (srcPath != null) {
                                    file = new File(srcPath);
                                }
                            }
                        } finally {
                            c.close();
                        }
                    }

                }
                break;
        }
    }


    /**
     * 拍照
     */
    public void getPhotoData() {
        // The camera opens only when CheckPermissionTool reports the permission (request code
        // 0x02) as granted; otherwise nothing more happens in this method.
        if (CheckPermissionTool.checkCameraPermission(this, 0x02)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Every capture uses the same fixed file name in external storage, so a new photo
            // overwrites the previous one.
            File outFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "yiqiphoto.jpg");
            outFile.getParentFile().mkdirs();
            // 通过FileProvider获取文件Uri供相机写入
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", outFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 111);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Starts the gallery picker; the chosen image comes back in onActivityResult under request
     * code 2.
     */
    public void getImgPhotos() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    /**
     * 上传照片
     */
    private void upPhontoFile() {
        SingleImgUpTwoRePter singleImgUpTwoRePter = new SingleImgUpTwoRePter(this);
        // Uploads the file under the field name certificate_image; the presenter reports back
        // through getSingleimgResult.
        singleImgUpTwoRePter.getSingleResultMsg(UserProfile.token, "certificate_image", file);

    }

    /**
     * 选择时间
     */
    public void selectTime() {
        DateTimeDialogWindowTwo.Builder builder = new DateTimeDialogWindowTwo.Builder(this,this);
        builder.setTitleMsg("选择有效期");
        // The button labelled as confirm is registered as the negative button; it copies
        // builder.result() into both the visible text and timeResult.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                timeText.setText(builder.result());
                timeResult = builder.result();
                dialog.dismiss();
            }
        });
        // The cancel-labelled button only closes the dialog, so any date chosen earlier is kept.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    /**
     * 照片上传回调
     *
     * @param upImgResultMsgBean 上传结果
     */
    @SuppressLint("LongLogTag")
    @Override
    public void getSingleimgResult(UpImgResultMsgBean upImgResultMsgBean) {
        if (upImgResultMsgBean != null) {
            Log.e(TAG, "====" + upImgResultMsgBean.getPath());
            // Only a non-empty path starts submission. For example, the path a/b.jpg becomes the
            // one-element JSON array ["a/b.jpg"] in imgString, and upData then sends the form.
            if (upImgResultMsgBean.getPath() != null && !upImgResultMsgBean.getPath().equals("")) {
                String[] data = {upImgResultMsgBean.getPath()};
                imgString = new Gson().toJson(data);
                upData();
            }
        }
    }


    @Override
    public void result(int code, ResultTwoBean data, String result) {
        // Closes the progress dialog before the message is shown, whatever the code is.
        dismissDialog();
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        // Code 0 returns result code 11 to the caller and closes the screen. Any other code only
        // shows the message, so the user can edit the form and submit again.
        if (code == 0){
            Intent intent = new Intent();
            setResult(11,intent);
            finish();
        }
    }

    @Override
    public void error(int code, String error) {
        dismissDialog();
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        // Code 1102 opens LoginActivity with request code 98; onActivityResult handles its return.
        if (code == 1102){
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent,98);
        }
    }

    @Override
    public void getBaseImpl(int code, String msg) {
        // Same handling as error: close the dialog, show the message, and open login on 1102.
        dismissDialog();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        if (code == 1102){
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent,98);
        }
    }
}
