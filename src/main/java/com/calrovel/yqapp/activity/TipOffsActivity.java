/*
 * A report screen for another user, identified by the "uid" intent extra. The user picks exactly
 * one of seven reasons, may type a note of up to 100 characters and may attach up to three images
 * from the camera or the gallery. Submitting sends everything through TipOffsImgUpRePter, along
 * with a signature built from the sorted text fields. The booleans list is shared between the
 * inner reason adapter, which toggles entries, and the activity's listener, which clears the rest.
 * fileList is shared with TipOffsImgAdapter and keeps a null slot at index 0. The file field
 * carries the camera target path from getPhotoData to onActivityResult.
 */
package com.calrovel.yqapp.activity;

import android.content.ContentResolver;
import android.content.Context;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.adapter.TipOffsImgAdapter;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.impl.OnClickListener;
import com.calrovel.yqapp.impl.OnItemClickIsSureListener;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.presenter.requestpresenters.TipOffsImgUpRePter;
import com.calrovel.yqapp.tools.CheckPermissionTool;
import com.calrovel.yqapp.tools.PictureTool;
import com.calrovel.yqapp.utils.MD5Util;
import com.calrovel.yqapp.utils.NetworkConnectUtil;
import com.calrovel.yqapp.wight.ui.PhotoSelectDialog;
import com.calrovel.yqapp.wight.ui.SingleImgFullScreenDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 用户举报界面
 */
public class TipOffsActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener, BaseResultImpl {

    private static final String TAG = "TipOffsActivity";
    private ImageView bcakBtn;
    private RecyclerView reasonRecycle;
    private RecyclerView imgRecrcle;
    private LinearLayout reasonLayout;
    private EditText reasonEdit;
    private TextView reasonNumText;
    private TextView sureBtn;
    /**
     * Length of the note currently shown in the counter; it never exceeds 100 because longer input
     * is cut back.
     */
    private int num = 0;
    /**
     * Index i matches reason i in setReasonAdapter's list; after each click at most one entry is
     * true.
     */
    private List<Boolean> booleans = null;//各举报原因的选中状态
    private String selectRe;//选中的是哪一项
    private String uid;//被举报用户的uid
    private String description = "";//选填的一个备注

    /**
     * Last decoded image; it is assigned in onActivityResult only.
     */
    private Bitmap bitmap;
    /**
     * For the camera this is set to the output path before launching, and onActivityResult request
     * 111 adds that same File to the list.
     */
    private File file;
    /**
     * Because of the slot at index 0, the real image count is size minus one.
     */
    private List<File> fileList = null;//第一项为添加图片的占位
    private TipOffsImgAdapter tipOffsImgAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tipsoffs_activity);
        // initView must run first, because initData and both adapter setters use the views it
        // looks up.
        initView();
        initData();
        setReasonAdapter();
        setImgAdapter();
    }

    @Override
    public void initView() {
        bcakBtn = (ImageView) findViewById(R.id.tipsoffs_activity_back);
        reasonRecycle = (RecyclerView) findViewById(R.id.tipsoffs_activity_recycle);
        imgRecrcle = (RecyclerView) findViewById(R.id.tipsoffs_activity_photo_recycle);
        reasonLayout = (LinearLayout) findViewById(R.id.tipsoffs_activity_reason_layout);
        reasonEdit = (EditText) findViewById(R.id.tipsoffs_activity_reason);
        reasonNumText = (TextView) findViewById(R.id.tipsoffs_activity_reason_num);
        sureBtn = (TextView) findViewById(R.id.tipsoffs_activity_sure);

        bcakBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            // If the extra is missing, uid stays null and is sent as null in both the signature
            // map and the request.
            uid = getIntent().getStringExtra("uid");
        }
        // The counter starts at 0 before any typing.
        reasonNumText.setText(String.format(getResources().getString(R.string.release_edit100_num), num));
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: pasting text that makes 105 characters takes the second branch, which
                // keeps the first 100 and calls setText. That fires this method again with length
                // 100, so the first branch updates num to 100.
                if (s.length() <= 100) {
                    num = s.length();
                    reasonNumText.setText(String.format(getResources().getString(R.string.release_edit100_num), num));
                } else if (s.length() > 100) {
                    CharSequence charSequence = s.toString().substring(0, 100);
                    reasonEdit.setText(charSequence);
                    // setText moves the cursor, so it is put back at the end of the shortened
                    // text.
                    reasonEdit.setSelection(charSequence.length());
                    reasonNumText.setText(String.format(getResources().getString(R.string.release_edit100_num), charSequence.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 原因的适配器
     */
    public void setReasonAdapter() {
        final List<String> mList = new ArrayList<>();
        mList.add("非法信息");
        mList.add("假冒品牌");
        mList.add("不实信息");
        mList.add("低俗内容");
        mList.add("疑似欺诈");
        mList.add("垃圾广告");
        mList.add("其他");

        // One false entry per reason; it must stay the same size as mList because the adapter
        // indexes both lists by the same position.
        booleans = new ArrayList<>();
        booleans.add(false);
        booleans.add(false);
        booleans.add(false);
        booleans.add(false);
        booleans.add(false);
        booleans.add(false);
        booleans.add(false);

        reasonRecycle.setLayoutManager(new LinearLayoutManager(this));
        final TipsOffsReasonAdapter tipsOffsReasonAdapter = new TipsOffsReasonAdapter(this, mList);//构造数据
        reasonRecycle.setAdapter(tipsOffsReasonAdapter);
        tipsOffsReasonAdapter.setOnItemClickIsSureListener(new OnItemClickIsSureListener() {
            @Override
            public void onItemClick(View view, int position, boolean isSure) {
                // isSure is the state just toggled by the adapter. When it is true, the image row
                // and note box are shown and the submit button is highlighted. When it is false,
                // they are hidden and selectRe is cleared so submission is refused. Hiding does
                // not clear fileList or the note text.
                if (isSure == true) {
                    selectRe = mList.get(position);
                    imgRecrcle.setVisibility(View.VISIBLE);
                    reasonLayout.setVisibility(View.VISIBLE);
                    sureBtn.setBackgroundResource(R.color.bar_bg);
                    sureBtn.setTextColor(ContextCompat.getColor(TipOffsActivity.this, R.color.white));
                } else {
                    selectRe = null;
                    imgRecrcle.setVisibility(View.GONE);
                    reasonLayout.setVisibility(View.GONE);
                    sureBtn.setBackgroundResource(R.color.font_sec_color);
                    sureBtn.setTextColor(ContextCompat.getColor(TipOffsActivity.this, R.color.gray));
                }

                // The clicked position keeps its new value while every other reason is unset, so
                // choosing a new reason replaces the old one. notifyDataSetChanged then redraws
                // every circle.
                for (int i = 0; i < booleans.size(); i++) {
                    if (i != position) {
                        booleans.set(i, false);
                    }
                }
                tipsOffsReasonAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 选择拍照或相册的对话框
     */
    public void showImgDialog() {
        PhotoSelectDialog.Builder builder = new PhotoSelectDialog.Builder(this);
        // The two dialog buttons lead to the camera (getPhotoData) and the gallery picker
        // (getImgPhotos).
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

    public void setImgAdapter() {
        fileList = new ArrayList<>();
        // The null entry at index 0 is the add-image slot; clicks on position 0 open the picker
        // instead of a preview.
        fileList.add(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        imgRecrcle.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tipOffsImgAdapter = new TipOffsImgAdapter(this, fileList);
        imgRecrcle.setAdapter(tipOffsImgAdapter);
        tipOffsImgAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == 0) {
                    // Size 4 means the slot plus three images, so a fourth image is refused with a
                    // toast.
                    if (fileList.size() < 4) {
                        showImgDialog();
                    } else {
                        Toast.makeText(TipOffsActivity.this, "最多上传三张图片", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any other position previews that image full screen.
                    SingleImgFullScreenDialog.Builder builder = new SingleImgFullScreenDialog.Builder(TipOffsActivity.this, fileList.get(position));
                    builder.create().show();
                }
            }
        });
        tipOffsImgAdapter.setOnDelectItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Removes by adapter position and redraws the whole list.
                fileList.remove(position);
                tipOffsImgAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tipsoffs_activity_back:
                finish();
                break;
            case  R.id.tipsoffs_activity_sure:
                // The checks run in order: network, then a chosen reason, then the optional note.
                if (NetworkConnectUtil.isNetWorkCon(this)) {
                    if (selectRe == null || selectRe.equals("")) {
                        Toast.makeText(TipOffsActivity.this, "请先选择举报原因", Toast.LENGTH_SHORT).show();
                    } else {
                        // A note made only of whitespace is sent as an empty string; otherwise the
                        // untrimmed text is sent.
                        if (!reasonEdit.getText().toString().trim().isEmpty()) {
                            description = reasonEdit.getText().toString();
                        } else {
                            description = "";
                        }
                        /**
                         * 生成请求的签名
                         */
                        Map<String, String> map = new TreeMap<String, String>();
                        // The TreeMap orders the keys alphabetically (description, reason, token,
                        // uid) before getAuthorization reads them. The same four values are then
                        // passed to tipOffsImgUp.
                        map.put("token", UserProfile.token);
                        map.put("uid", uid);
                        map.put("reason", selectRe);
                        map.put("description", description);

                        String aut = MD5Util.getAuthorization(map);

                        // A new presenter is made on each tap, with this activity as its callback,
                        // so the outcome arrives in result or error. fileList is passed as is,
                        // with its null entry at index 0.
                        TipOffsImgUpRePter tipOffsImgUpRePter = new TipOffsImgUpRePter(this);
                        tipOffsImgUpRePter.tipOffsImgUp(aut, UserProfile.token, uid, selectRe, description, fileList);
                    }

                } else {
                    Toast.makeText(TipOffsActivity.this, "没有网络", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 处理相册、拍照和登录页面的返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 98 comes from the login screen opened in error. On result code 100 the user
            // data is reloaded and the user is asked to tap submit again, because the report is
            // not resent automatically.
            case 98://从登录页面返回
                if (resultCode == 100) {
                    //刷新用户信息
                    UserMsgData.getUserMsg(this);
                    Toast.makeText(this, "请重新操作", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2://相册
                if (resultCode == RESULT_OK) {
                    // The picked image is both decoded into bitmap and resolved to a file path.
                    // Only the File built from the path is added to the list.
                    Uri photoUri = data.getData();
                    ContentResolver cr = this.getContentResolver();
                    //根据Uri从数据库中找

                    try (InputStream is = cr.openInputStream(photoUri)) {
                        bitmap = BitmapFactory.decodeStream(is);
                    } catch (IOException e) {
                        Log.e("Exception", e.getMessage(), e);

                    }
                    // Reads the MediaStore DATA column from the first row of the query to get the
                    // image's file path.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor c = cr.query(photoUri, proj, null, null, null);
                    c.moveToFirst();
                    int unm_index = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String srcPath = c.getString(unm_index);
                    c.close();
                    if (srcPath == null) {
                        break;
                    }
                    file = new File(srcPath);
                    fileList.add(file);
                    tipOffsImgAdapter.notifyDataSetChanged();
                }
                break;
            // The camera wrote into the file set by getPhotoData; that File is appended and shown
            // in the image row.
            case 111://拍照
                if (resultCode == RESULT_OK) {
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), PictureTool.getBitmapOption(3));
                    fileList.add(file);
                    tipOffsImgAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 点击打开相机获取图片
     */
    public void getPhotoData() {
        // The camera opens only when checkCameraPermission returns true.
        // onRequestPermissionsResult just calls super, so after granting, the user has to tap the
        // camera option again.
        if (CheckPermissionTool.checkCameraPermission(this, 2)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A per-capture file name in the external storage root; mkdirs makes sure the parent
            // directory exists before the camera writes there.
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/yiqipuserhoto" + System.currentTimeMillis() + ".jpg");
            file.getParentFile().mkdirs();
            //通过FileProvider创建一个content类型的Uri
            Uri uri = FileProvider.getUriForFile(this, this.getPackageName() +
                    ".fileprovider", file);
            //通过FLAG_GRANT_READ_URI_PERMISSION来设置临时权限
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
     * 点击相册获取图片
     */
    public void getImgPhotos() {
        // Opens a picker over the images in external storage; the result comes back under request
        // code 2.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        //相册设置类型
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    /**
     * 举报请求成功的回调
     *
     * @param code 返回码
     * @param data 返回的数据
     */
    @Override
    public void result(int code, ResultTwoBean data, String result) {
        // Only code 0 is handled, with a success toast; the screen stays open and its inputs are
        // kept.
        switch (code) {
            case 0://正常输出
                Toast.makeText(TipOffsActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 请求失败的回调，返回1102时跳转到登录页面
     *
     * @param code
     * @param error
     */
    @Override
    public void error(int code, String error) {
        // The error text is always shown. Code 1102 also opens LoginActivity under request 98, and
        // onActivityResult handles its result.
        Toast.makeText(TipOffsActivity.this, error, Toast.LENGTH_SHORT).show();
        if (code == 1102) {
            Intent intent = new Intent(TipOffsActivity.this, LoginActivity.class);
            startActivityForResult(intent, 98);
        }
    }


    /**
     * 放在activity里面，以便直接修改选中状态
     */
    public class TipsOffsReasonAdapter extends RecyclerView.Adapter<TipsOffsReasonAdapter.TORViewHolder> {

        private List<String> mList = null;
        private Context context;

        public TipsOffsReasonAdapter(Context context, List<String> mList) {
            this.context = context;
            this.mList = mList;
        }

        /**
         * This listener must be set before the first click, because onClick calls it without a
         * null check. setReasonAdapter sets it right after creating the adapter.
         */
        public OnItemClickIsSureListener onItemClickIsSureListener;

        public void setOnItemClickIsSureListener(OnItemClickIsSureListener onItemClickIsSureListener) {
            this.onItemClickIsSureListener = onItemClickIsSureListener;
        }

        @Override
        public TORViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TORViewHolder(LayoutInflater.from(context).inflate(R.layout.tipsoffs_item_view, parent, false));
        }

        @Override
        public void onBindViewHolder(final TORViewHolder holder, final int position) {
            // Positions stay fixed because the reason list never changes, so the final position
            // captured by the click listener stays valid.
            holder.conText.setText(mList.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a selected reason unselects it, and tapping an unselected one
                    // selects it.
                    if (booleans.get(position) == true) {
                        booleans.set(position, false);
                    } else {
                        booleans.set(position, true);
                    }
                    // Passes the new state to the activity's listener, which clears the other
                    // reasons and refreshes the list.
                    onItemClickIsSureListener.onItemClick(holder.itemView, position, booleans.get(position));
                }
            });
            // The check icon is chosen from booleans on every bind, so notifyDataSetChanged is
            // enough to update all rows.
            if (booleans.get(position) == true) {
                holder.imageView.setImageResource(R.mipmap.pv_s);
            } else {
                holder.imageView.setImageResource(R.mipmap.select_circle_nor);
            }
        }

        @Override
        public int getItemCount() {
            // Always seven, the number of reasons added in setReasonAdapter.
            return mList.size();
        }

        public class TORViewHolder extends RecyclerView.ViewHolder {

            public TextView conText;
            public ImageView imageView;

            public TORViewHolder(View itemView) {
                super(itemView);
                conText = (TextView) itemView.findViewById(R.id.tipoffs_item_con);
                imageView = (ImageView) itemView.findViewById(R.id.tipoffs_item_img);

            }
        }
    }
}
