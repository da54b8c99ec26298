/*
 * Settings screen that shows masked account bindings and the cache size, and routes each row tap
 * to another screen, a confirm dialog or a popup. onCreate registers the activity with AppManager,
 * then wires the views, fills binding labels from UserProfile and reads the cache size, in that
 * order because both fill steps need the views. A privacy choice goes through a list popup that
 * maps the chosen text to an ID and sends a signed request; the label changes only when result()
 * gets code 0. Logging out opens LoginActivity for request 99, and an error 1102 opens it for
 * request 98; onActivityResult reloads user data for either when the result is 100.
 */
package com.calrovel.yqapp.activity.fivefgt.set;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.activity.fivefgt.EmailSetActivity;
import com.calrovel.yqapp.activity.fivefgt.EmailUpdateActivity;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.manage.AppManager;
import com.calrovel.yqapp.manage.CacheDataManager;
import com.calrovel.yqapp.presenter.requestpresenters.PrivacySetRePter;
import com.calrovel.yqapp.tools.BaseTools;
import com.calrovel.yqapp.utils.MD5Util;
import com.calrovel.yqapp.wight.AgainSureDialogWindow;
import com.calrovel.yqapp.wight.ui.ListSelectPopWindow;
import com.calrovel.yqapp.wight.ui.SharePopupWindrow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 设置
 */

public class SetActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener, BaseResultImpl {

    private static final String TAG = "SetActivity";

    private ImageView backBtn;
    private TextView newLoginBtn;

    private RelativeLayout phoneLayout;
    private RelativeLayout wxLayout;
    private RelativeLayout qqLayout;
    private RelativeLayout emailLayout;
    private RelativeLayout countAndSafeLayout;       //账户安全
    private RelativeLayout friendLayout;
    private RelativeLayout privacySetLayout;         //隐私设置
    private RelativeLayout noticeLayout;
    private RelativeLayout comMsgLayout;
    private RelativeLayout cancelCacheLayout;

    private TextView phoneText;
    private TextView wxText;
    private TextView qqText;
    private TextView emailText;
    private TextView privacySetText;
    private TextView cacheText;

    /**
     * Text from CacheDataManager; if reading the size fails it keeps its previous value.
     */
    private String cacheSize;
    /**
     * Setting value sent to the server, "1", "2" or "3", chosen in privacySetDialog.
     */
    private String privacySetID = "1";                   //设置隐私ID
    /**
     * Rebuilt on every privacySetDialog call; the item click reads the chosen text from it by
     * position.
     */
    private List<String> mList = null;
    /**
     * Chosen option text, held until result() shows it after a successful request.
     */
    private String privacySetStr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_activity);
        // Registers this activity with the shared AppManager instance before any view work.
        AppManager.getAppManager().addActivity(this);

        initView();
        initData();
        cacheData();
    }

    @Override
    public void initView() {
        backBtn = (ImageView) findViewById(R.id.set_activity_back);
        newLoginBtn = (TextView) findViewById(R.id.set_activity_new_login);
        phoneLayout = (RelativeLayout) findViewById(R.id.set_activity_phone_layout);
        wxLayout = (RelativeLayout) findViewById(R.id.set_activity_wx_layout);
        qqLayout = (RelativeLayout) findViewById(R.id.set_activity_qq_layout);
        emailLayout = (RelativeLayout) findViewById(R.id.set_activity_email_layout);
        countAndSafeLayout = (RelativeLayout) findViewById(R.id.set_activity_count_safe);
        noticeLayout = (RelativeLayout) findViewById(R.id.set_activity_notice_layout);
        privacySetLayout = (RelativeLayout) findViewById(R.id.set_activity_privacy_type_layout);
        comMsgLayout = (RelativeLayout) findViewById(R.id.set_activity_com_msg_layout);
        friendLayout = (RelativeLayout) findViewById(R.id.set_activity_invitation_friend);
        cancelCacheLayout = (RelativeLayout) findViewById(R.id.set_activity_cache_layout);

        phoneText = (TextView) findViewById(R.id.set_activity_user_phone);
        wxText = (TextView) findViewById(R.id.set_activity_wx_status);
        qqText = (TextView) findViewById(R.id.set_activity_qq_status);
        emailText = (TextView) findViewById(R.id.set_activity_emails_status);
        privacySetText = (TextView) findViewById(R.id.set_activity_privacy_type);
        cacheText = (TextView) findViewById(R.id.set_activity_cache);


        phoneLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        countAndSafeLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        privacySetLayout.setOnClickListener(this);
        comMsgLayout.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        cancelCacheLayout.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        newLoginBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The phone number is masked by BaseTools before it is shown.
        phoneText.setText(BaseTools.hidePhoneFour(UserProfile
                .userName));

        // Email, WeChat and QQ follow the same rule: an empty value shows 未绑定 in red, otherwise
        // the value (email masked) in the secondary font color; these calls expect the fields to
        // be non-null.
        if (UserProfile.email.equals("")) {
            emailText.setText("未绑定");
            emailText.setTextColor(ContextCompat.getColor(this, R.color.red_bg));
        } else {
            emailText.setText(BaseTools.hideEmail(UserProfile.email));
            emailText.setTextColor(ContextCompat.getColor(this, R.color.font_sec_color));
        }
        if (UserProfile.wx.equals("")) {
            wxText.setText("未绑定");
            wxText.setTextColor(ContextCompat.getColor(this, R.color.red_bg));
        } else {
            wxText.setText(UserProfile.wx);
            wxText.setTextColor(ContextCompat.getColor(this, R.color.font_sec_color));
        }
        if (UserProfile.qq.equals("")) {
            qqText.setText("未绑定");
            qqText.setTextColor(ContextCompat.getColor(this, R.color.red_bg));
        } else {
            qqText.setText(UserProfile.qq);
            qqText.setTextColor(ContextCompat.getColor(this, R.color.font_sec_color));
        }
    }

    //获取缓存数据
    private void cacheData() {
        // The size lookup can throw; the exception is only printed, and the label is still set
        // from whatever cacheSize holds.
        try {
            cacheSize = CacheDataManager.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        cacheText.setText(cacheSize);
    }

    //解绑dialog
    public void cancelBindDialog(String msg) {
        final AgainSureDialogWindow.Builder builder = new AgainSureDialogWindow.Builder
                (this);
        builder.setTitle("解除绑定");
        builder.setConMsg(msg);
        builder.setLeftBtnMsg("拒绝");
        builder.setRightBtnMsg("允许");
        builder.setSureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        builder.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        builder.create().show();
    }

    //再次确认dialog
    public void againSureDialog(String title, String msg) {
        final AgainSureDialogWindow.Builder builder = new AgainSureDialogWindow.Builder
                (this);
        builder.setTitle(title);
        builder.setConMsg(msg);
        builder.setSureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts login with request 99 and rewrites stored user data with the current name
                // and password and an empty last argument; onActivityResult refreshes the screen
                // when login returns 100.
                Intent intent = new Intent(SetActivity.this, LoginActivity.class);
                startActivityForResult(intent, 99);
                UserMsgData.setUserMsg(SetActivity.this, UserProfile.userName, UserProfile
                        .userPwd, "");
            }
        });
        builder.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.set_activity_back:
                finish();
                break;

            case R.id.set_activity_phone_layout:
                intent = new Intent(this, SetPhoneActivity.class);
                startActivity(intent);
                break;

            case R.id.set_activity_notice_layout:
                intent = new Intent(this, SetNoticeActivity.class);
                startActivity(intent);
                break;

            case R.id.set_activity_wx_layout:
                openTypeDialog("微信");

                break;

            case R.id.set_activity_email_layout:
                // A null or empty email leads to EmailSetActivity; any other value leads to
                // EmailUpdateActivity.
                if (UserProfile.email != null && !UserProfile.email.equals("")) {
                    intent = new Intent(this, EmailUpdateActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, EmailSetActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.set_activity_privacy_type_layout:
                privacySetDialog();
                break;

            case R.id.set_activity_com_msg_layout:
                intent = new Intent(this, AppMsgActivity.class);
                startActivity(intent);
                break;

            case R.id.set_activity_invitation_friend:  //邀请好友弹出框
                invitationFriendDialog();

                break;

            case R.id.set_activity_count_safe: //账号安全
                intent = new Intent(this, CountSafeActivity.class);
                startActivity(intent);
                break;

            case R.id.set_activity_cache_layout:
                //清除缓存
                cancelCacheDialog();
                break;

            case R.id.set_activity_new_login:
                againSureDialog("提示", "确定退出？");
                break;

            default:
                break;
        }

    }

    //设置隐私
    public void setPrivacy() {
        PrivacySetRePter privacySetRePter = new PrivacySetRePter(this);
        // Keys sort as setting then token, so TreeMap fixes the order of the signature input.
        Map<String, String> map = new TreeMap<>();
        map.put("token", UserProfile.token);
        map.put("setting", privacySetID);
        String aut = MD5Util.getAuthorization(map);
        // The response arrives in result(), which updates the privacy label only on code 0.
        privacySetRePter.privacySet(aut, UserProfile.token, privacySetID);
    }

    //是否打开第三方APP
    public void openTypeDialog(final String type) {
        final AgainSureDialogWindow.Builder builder = new AgainSureDialogWindow.Builder
                (this);
        builder.setIsSingeSure(true);
        builder.setTitle("“享家”想要打开“" + type + "”？");
        builder.setLeftBtnMsg("拒绝");
        builder.setRightBtnMsg("允许");
        builder.setSureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("微信")) {
                }

            }
        });
        builder.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        builder.create().show();
    }

    //清除缓存弹出框
    public void cancelCacheDialog() {
        final AgainSureDialogWindow.Builder builder = new AgainSureDialogWindow.Builder
                (this);
        builder.setIsSingeSure(true);
        builder.setTitle("确定清除缓存？");
        builder.setSureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache is cleared first and then cacheData recomputes the size, so the label
                // shows the size after clearing.
                CacheDataManager.clearAllCache(SetActivity.this);
                cacheData();
            }
        });
        builder.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //邀请好友弹出框
    public void invitationFriendDialog() {
        String title = "能赚钱的APP！好玩有趣！快来享家一起玩儿！";
        String desc = "万物共享超级平台";
        // The share popup carries the logo, a fixed title and description, and the app download
        // address; its click listener dismisses it.
        final SharePopupWindrow sharePopupWindrow = new SharePopupWindrow(this);
        sharePopupWindrow.setImgAndLogo(R.mipmap.share_logo, R.mipmap
                .share_logo);
        sharePopupWindrow.setUrl(title, desc, "https://api.shareapp" +
                ".example/shareapp/common/download/app");
        sharePopupWindrow.showPopupWindow();
        sharePopupWindrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopupWindrow.dismiss();
            }
        });
    }

    //隐私设置弹出框
    public void privacySetDialog() {
        // The three option texts are also the strings the item click compares against, so they
        // must match there exactly.
        mList = new ArrayList<>();
        mList.add("对所有人公开");
        mList.add("仅注册用户可见");
        mList.add("仅自己");

        final ListSelectPopWindow listSelectPopWindow = new ListSelectPopWindow(this, "隐私设置", mList);
        listSelectPopWindow.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e(TAG, "onItemClick: " + mList.get(position));
                privacySetStr = mList.get(position);

                // Mapping goes by text, not position: e.g. position 1 gives 仅注册用户可见 and ID "2";
                // any text other than the first two falls through to "3".
                if (privacySetStr.equals("对所有人公开")) {
                    privacySetID = "1";
                } else if (privacySetStr.equals("仅注册用户可见")) {
                    privacySetID = "2";
                } else {
                    privacySetID = "3";
                }
                // The request is sent right away; privacySetText stays unchanged until result()
                // reports code 0.
                setPrivacy();
            }
        });
        listSelectPopWindow.showPopupWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After re-login from logout (99) the binding labels are redrawn from reloaded data; after
        // re-login from an error (98) the user is asked to repeat the action.
        if (requestCode == 99 && resultCode == 100) {
            UserMsgData.getUserMsg(this);
            initData();
        } else if (requestCode == 98 && resultCode == 100) {
            UserMsgData.getUserMsg(this);
            Toast.makeText(this, "请重新操作", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void result(int code, ResultTwoBean data, String result) {
        // Only code 0 counts as success; other codes are ignored with no message.
        if (code == 0) {
            privacySetText.setText(privacySetStr);
        }
    }

    @Override
    public void error(int code, String error) {
        // Every error shows its message; 1102 also opens LoginActivity with request 98.
        if (code == 1102) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 98);
        } else {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }
}
