/*
 * Shows and edits the current user's profile: avatar, nickname, signature, sex, and the personal
 * and company certification buttons. onCreate binds the views, then asks UserInfoMsgRePter for the
 * profile using UserProfile.token. The presenter answers through getUserInfoMsg, which fills the
 * views and stores the bean that the nickname and signature handlers read later. A new avatar
 * comes from the camera (request 111) or the gallery (request 2); either way the bitmap is shown
 * as a circle, the shared file field is set, and updateUserImg uploads it. When a callback reports
 * code 1102, LoginActivity opens under request 98.
 */
package com.calrovel.yqapp.activity.fivefgt.personal;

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
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.activity.fivefgt.myautcentactivity.AutCentActivity;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.bean.UserInfoMsgBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.impl.OnClickListener;
import com.calrovel.yqapp.impl.UserInfoImpl;
import com.calrovel.yqapp.presenter.requestpresenters.UpdataUserSexRePter;
import com.calrovel.yqapp.presenter.requestpresenters.UpdateUserImgRePter;
import com.calrovel.yqapp.presenter.requestpresenters.UserInfoMsgRePter;
import com.calrovel.yqapp.tools.CheckPermissionTool;
import com.calrovel.yqapp.tools.PictureTool;
import com.calrovel.yqapp.utils.MD5Util;
import com.calrovel.yqapp.wight.ui.PhotoSelectDialog;
import com.calrovel.yqapp.wight.ui.personalui.SexSelectPopWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * 个人信息
 */
public class PersonalMsgActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener, UserInfoImpl, BaseResultImpl {


    private static final String TAG = "PersonalMsgActivity";
    private ImageView backBtn;
    private ImageView userImg;

    private RelativeLayout detailsLayout;
    private RelativeLayout userImgLayout;
    private RelativeLayout userNameLayout;
    private RelativeLayout userAutLayout;
    private RelativeLayout userSexLayout;
    private TextView userNameText;
    private TextView userAutText;
    private TextView userSexText;
    private TextView personalRZBtn;
    private TextView comRZBtn;

    /**
     * Content URI returned by the gallery picker; it is read only in the request-2 branch of
     * onActivityResult.
     */
    private Uri photoUri;
    private Bitmap bitmap;
    /**
     * The image to upload. getPhotoData sets it before launching the camera so that the
     * request-111 branch can decode the same path, and the request-2 branch replaces it with the
     * gallery item's file path.
     */
    private File file;
    /**
     * Sex id chosen in the popup and sent by updataUserSexRe. sexResult is its display label, and
     * result copies it into the view only on success.
     */
    private String SexID;
    /**
     * Null until getUserInfoMsg runs, so the signature and nickname click handlers depend on the
     * profile having loaded first.
     */
    private UserInfoMsgBean userInfoMsgBean;
    private String sexResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_msg_activity);
        // initView must run before initData, because the profile callback writes into the views
        // that initView looks up.
        initView();
        initData();
    }

    @Override
    public void initView() {
        backBtn = findViewById(R.id.personal_msg_back);
        userImg = findViewById(R.id.personal_msg_userimg);
        detailsLayout = findViewById(R.id.personal_msg_details_layout);
        userImgLayout = findViewById(R.id.personal_msg_userimg_layout);
        userNameLayout = findViewById(R.id.personal_msg_username_layout);
        userAutLayout = findViewById(R.id.personal_msg_useraut_layout);
        userSexLayout = findViewById(R.id.personal_msg_usersex_layout);
        userNameText = findViewById(R.id.personal_msg_username_text);
        userAutText = findViewById(R.id.personal_msg_useraut_text);
        userSexText = findViewById(R.id.personal_msg_usersex_text);
        personalRZBtn = findViewById(R.id.personal_msg_personalrz);
        comRZBtn = findViewById(R.id.personal_msg_qyrz);
        backBtn.setOnClickListener(this);
        detailsLayout.setOnClickListener(this);
        userImgLayout.setOnClickListener(this);
        userNameLayout.setOnClickListener(this);
        userAutLayout.setOnClickListener(this);
        userSexLayout.setOnClickListener(this);
        personalRZBtn.setOnClickListener(this);
        comRZBtn.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // This activity is passed as the UserInfoImpl listener, so the response comes back through
        // getUserInfoMsg.
        UserInfoMsgRePter userInfoMsgRePter = new UserInfoMsgRePter(this);
        userInfoMsgRePter.getUserInfoMsg(UserProfile.token);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.personal_msg_back:
                finish();
                break;
            // Opens the signature editor with the current value. The new text comes back under
            // request code 12, and onActivityResult also expects result code 12.
            case R.id.personal_msg_useraut_layout:
                if (userInfoMsgBean == null) {
                    break;
                }
                Intent setAutIntent = new Intent(this, SetAutActivity.class);
                setAutIntent.putExtra("aut", userInfoMsgBean.getSign_tips());
                startActivityForResult(setAutIntent, 12);
                break;
            case R.id.personal_msg_userimg_layout:
                showImgDialog();
                break;
            // Same pattern as the signature editor, using request and result code 13 for the
            // nickname.
            case R.id.personal_msg_username_layout:
                if (userInfoMsgBean == null) {
                    break;
                }
                Intent setNameIntent = new Intent(this, SetUserNameActivity.class);
                setNameIntent.putExtra("name", userInfoMsgBean.getNickname());
                startActivityForResult(setNameIntent, 13);
                break;
            case R.id.personal_msg_usersex_layout:
                showSexSelectPopWindow();
                break;
            // Opens the detail page for the current user: "self" is 1 and "uid" is "0".
            case R.id.personal_msg_details_layout:
                intent = new Intent(this, PersonalMsgDetailsActivity.class);
                intent.putExtra("self", 1);
                intent.putExtra("uid", "0");
                startActivity(intent);
                break;
            // The personal and company buttons both open AutCentActivity with no extras, so their
            // labels are the only thing that differs.
            case R.id.personal_msg_personalrz:
                Intent personalAutIntent = new Intent(this, AutCentActivity.class);
                startActivity(personalAutIntent);
                break;
            case R.id.personal_msg_qyrz:
                Intent comAutIntent = new Intent(this, AutCentActivity.class);
                startActivity(comAutIntent);
                break;
        }
    }

    /**
     * The listener is attached after the popup is shown. A tap copies both the label and the id
     * out of the popup before dismissing it, then sends the update.
     */
    public void showSexSelectPopWindow() {
        final SexSelectPopWindow sexSelectPopWindow = new SexSelectPopWindow(this);
        sexSelectPopWindow.showPopupWindow();
        sexSelectPopWindow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                sexResult = sexSelectPopWindow.getResult();
                SexID = sexSelectPopWindow.getResultID();
                sexSelectPopWindow.dismiss();
                updataUserSexRe();
            }
        });
    }

    public void updataUserSexRe() {
        // TreeMap keeps keys sorted ("sex" before "token"), so MD5Util.getAuthorization always
        // sees the parameters in the same order. The raw token and SexID are sent alongside the
        // computed authorization.
        Map<String, String> map = new TreeMap<>();
        map.put("token", UserProfile.token);
        map.put("sex", SexID);
        String aut = MD5Util.getAuthorization(map);
        UpdataUserSexRePter updataUserSexRePter = new UpdataUserSexRePter(this);
        updataUserSexRePter.updataUserSex(aut, UserProfile.token, SexID);
    }


    /**
     * Builds a two-choice dialog: the first listener starts the camera path and the second starts
     * the gallery path.
     */
    public void showImgDialog() {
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 2 is gallery, 111 is camera, 12 is signature, 13 is nickname, 98 is
        // re-login.
        switch (requestCode) {
            case 2:
                // A cancelled pick leaves the avatar and the file field unchanged.
                if (resultCode == RESULT_OK) {
                    photoUri = data.getData();
                    ContentResolver resolver = getContentResolver();
                    try (InputStream inputStream = resolver.openInputStream(photoUri)) {
                        // Decodes the picked image at full size. If the image cannot be read the
                        // error is logged and the avatar and upload are skipped.
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } catch (IOException e) {
                        Log.e("Exception", e.getMessage(), e);
                        break;
                    }
                    userImg.setImageBitmap(PictureTool.createCircleImage(bitmap));
                    // The upload needs a File, so the MediaStore DATA column is queried to turn
                    // the content URI into a filesystem path. The first row of the cursor is read
                    // as the picked image.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor actualImageCursor = resolver.query(photoUri, proj, null, null, null);
                    if (actualImageCursor == null) {
                        break;
                    }
                    String img_path;
                    try {
                        actualImageCursor.moveToFirst();
                        int actual_image_column_index = actualImageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        img_path = actualImageCursor.getString(actual_image_column_index);
                    } finally {
                        actualImageCursor.close();
                    }
                    file = new File(img_path);
                    updateUserImg();
                }
                break;
            case 111:
                if (resultCode == RESULT_OK) {
                    // The camera wrote into the file created by getPhotoData, so that path is
                    // decoded here with PictureTool.getBitmapOption(3) before the circular preview
                    // is shown and the image is uploaded.
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), PictureTool.getBitmapOption(3));
                    userImg.setImageBitmap(PictureTool.createCircleImage(bitmap));
                    updateUserImg();
                }
                break;
            case 12:
                // The editor activities report success by returning their own request code as the
                // result code, for example 12 for the signature.
                if (resultCode == 12) {
                    userAutText.setText(data.getStringExtra("aut"));
                }
                break;
            case 13:
                if (resultCode == 13) {
                    userNameText.setText(data.getStringExtra("name"));
                }
                break;
            case 98:
                // After a successful login (result 100), user data is reloaded through UserMsgData
                // and the user is asked to repeat the action that hit the 1102 error.
                if (resultCode == 100) {
                    UserMsgData.getUserMsg(this);
                    Toast.makeText(this, "请重新操作", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void getPhotoData() {
        // If CheckPermissionTool reports no camera permission, nothing is launched.
        // onRequestPermissionsResult only delegates to super, so the user has to tap again after
        // granting.
        if (CheckPermissionTool.checkCameraPermission(this, 2)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The photo always goes to one fixed file under external storage, so each capture
            // overwrites the previous one.
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "yiqipuserhoto.jpg");
            file.getParentFile().mkdirs();
            // Wraps the file in a content URI under the authority packageName + ".fileprovider",
            // which must match the provider declared for the app. The read-grant flag lets the
            // camera app access it.
            Uri uri = FileProvider.getUriForFile(PersonalMsgActivity.this, getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 111);
        }
    }


    /**
     * Only delegates to super; there is no follow-up action after a grant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Opens the image picker over external MediaStore images; the result is handled by request
     * code 2.
     */
    public void getImgPhotos() {
        Intent intent2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent2.setType("image/*");
        startActivityForResult(intent2, 2);
    }

    /**
     * Uploads whatever the file field currently points to, so it must be called only after the
     * camera or gallery branch has set it.
     */
    public void updateUserImg() {
        UpdateUserImgRePter updateUserImgRePter = new UpdateUserImgRePter(this);
        updateUserImgRePter.updateUserImg(UserProfile.token, file);
    }

    /**
     * Keeps the bean for later clicks. Glide crops the avatar to a circle and shows R.mipmap.user
     * if loading fails. A null bean (an error answer) leaves the screen and the kept bean as they are.
     */
    @Override
    public void getUserInfoMsg(UserInfoMsgBean userInfoMsgBean) {
        if (userInfoMsgBean == null) {
            return;
        }
        this.userInfoMsgBean = userInfoMsgBean;
        RequestOptions requestOptions = RequestOptions.circleCropTransform().error(R.mipmap.user);
        Glide.with(this).load(userInfoMsgBean.getHead_pic()).apply(requestOptions).into(userImg);
        userNameText.setText(userInfoMsgBean.getNickname());
        // A signature that is just the text "null" shows as empty; other text is shown whole.
        userAutText.setText("null".equals(userInfoMsgBean.getSign_tips()) ? "" : userInfoMsgBean.getSign_tips());
        userSexText.setText(userInfoMsgBean.getSex_name());
        // result also runs after an avatar upload, and then shows the sex label unchanged.
        sexResult = userInfoMsgBean.getSex_name();
        // Status mapping: 0 and 6 offer personal application while company is unavailable; 1 and 7
        // show personal passed and offer company application; 2 and 5 show both passed; 3 is
        // personal under review; 4 is company under review. Only a button offering "apply" gets
        // the yellow background and red text, and any other value keeps the layout's defaults.
        String rzType = userInfoMsgBean.getCertified_status();
        if ("0".equals(rzType)) {
            personalRZBtn.setText("申请认证");
            comRZBtn.setText("不可认证");
            personalRZBtn.setBackgroundResource(R.drawable.circle_bar_yellow_24_line);
            personalRZBtn.setTextColor(ContextCompat.getColor(this,R.color.red_bg));
            comRZBtn.setTextColor(ContextCompat.getColor(this,R.color.font_sec_color));
            comRZBtn.setBackgroundResource(R.drawable.circle_gray_line_30);
        } else if ("2".equals(rzType)) {
            personalRZBtn.setText("认证通过");
            comRZBtn.setText("认证通过");
            comRZBtn.setTextColor(ContextCompat.getColor(this,R.color.font_sec_color));
            comRZBtn.setBackgroundResource(R.drawable.circle_gray_line_30);
            personalRZBtn.setTextColor(ContextCompat.getColor(this,R.color.font_sec_color));
            personalRZBtn.setBackgroundResource(R.drawable.circle_gray_line_30);
        } else if ("1".equals(rzType)) {
            personalRZBtn.setText("认证通过");
            comRZBtn.setText("申请认证");
            comRZBtn.setBackgroundResource(R.drawable.circle_bar_yellow_24_line);
            comRZBtn.setTextColor(ContextCompat.getColor(this,R.color.red_bg));
            personalRZBtn.setTextColor(ContextCompat.getColor(this,R.color.font_sec_color));
            personalRZBtn.setBackgroundResource(R.drawable.circle_gray_line_30);
        } else if ("3".equals(rzType)) {
            personalRZBtn.setText("认证审核中");
            comRZBtn.setText("不可认证");
            comRZBtn.setTextColor(ContextCompat.getColor(this,R.color.font_sec_color));
            comRZBtn.setBackgroundResource(R.drawable.circle_gray_line_30);
            personalRZBtn.setTextColor(ContextCompat.getColor(this,R.color.font_sec_color));
            personalRZBtn.setBackgroundResource(R.drawable.circle_gray_line_30);
        } else if ("4".equals(rzType)) {
            personalRZBtn.setText("认证通过");
            comRZBtn.setText("认证审核中");
            comRZBtn.setTextColor(ContextCompat.getColor(this,R.color.font_sec_color));
            comRZBtn.setBackgroundResource(R.drawable.circle_gray_line_30);
            personalRZBtn.setTextColor(ContextCompat.getColor(this,R.color.font_sec_color));
            personalRZBtn.setBackgroundResource(R.drawable.circle_gray_line_30);
        } else if ("5".equals(rzType)) {
            personalRZBtn.setText("认证通过");
            comRZBtn.setText("认证通过");
            comRZBtn.setTextColor(ContextCompat.getColor(this,R.color.font_sec_color));
            comRZBtn.setBackgroundResource(R.drawable.circle_gray_line_30);
            personalRZBtn.setTextColor(ContextCompat.getColor(this,R.color.font_sec_color));
            personalRZBtn.setBackgroundResource(R.drawable.circle_gray_line_30);
        } else if ("6".equals(rzType)) {
            personalRZBtn.setText("申请认证");
            comRZBtn.setText("不可认证");
            personalRZBtn.setBackgroundResource(R.drawable.circle_bar_yellow_24_line);
            personalRZBtn.setTextColor(ContextCompat.getColor(this,R.color.red_bg));
            comRZBtn.setTextColor(ContextCompat.getColor(this,R.color.font_sec_color));
            comRZBtn.setBackgroundResource(R.drawable.circle_gray_line_30);
        } else if ("7".equals(rzType)) {
            personalRZBtn.setText("认证通过");
            comRZBtn.setText("申请认证");
            comRZBtn.setBackgroundResource(R.drawable.circle_bar_yellow_24_line);
            comRZBtn.setTextColor(ContextCompat.getColor(this,R.color.red_bg));
            personalRZBtn.setTextColor(ContextCompat.getColor(this,R.color.font_sec_color));
            personalRZBtn.setBackgroundResource(R.drawable.circle_gray_line_30);
        }
    }

    /**
     * Always toasts the server message. Only code 0 copies the pending sexResult into the label,
     * so a failed update leaves the old sex shown.
     */
    @Override
    public void result(int code, ResultTwoBean data, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        if (0 == code) {
            userSexText.setText(sexResult);
        }
    }

    /**
     * Code 1102 sends the user to LoginActivity under request 98. Its result code 100 triggers a
     * reload in onActivityResult.
     */
    @Override
    public void error(int code, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        if (1102 == code) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 98);
        }
    }

    /**
     * Same 1102 redirect to login as error, but without showing a toast.
     */
    @Override
    public void getBaseImpl(int code, String msg) {
        if (1102 == code) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 98);
        }
    }
}
