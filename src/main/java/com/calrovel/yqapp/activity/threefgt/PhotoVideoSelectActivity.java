/*
 * Shows a three-column grid of the device's JPEG/PNG images or MP4 videos read from MediaStore,
 * lets the user tick up to nine images or one video, and hands the choice back to the caller as a
 * VideoImgSelectResultBean with result code 9. allImgUrl and allVideoUrl rebuild imgVideoBeanList
 * together with a parallel flag list (imgBjList or videoBjList), and setMyAdapter then binds a
 * fresh adapter over them. isVideo decides which flag list the adapter and listeners read. Tapping
 * a tick flips a flag in the adapter, after which the activity's select listener rebuilds the
 * selected-bean lists from the flags. The camera and recorder tiles launch capture intents; in
 * onActivityResult a photo is added to the grid, while a recorded video is returned at once.
 */
package com.calrovel.yqapp.activity.threefgt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.oldactivity.VideoActivity;
import com.calrovel.yqapp.baseset.glideset.GlideRoundTransform;
import com.calrovel.yqapp.baseset.imgvideo.VideoThumbLoader;
import com.calrovel.yqapp.bean.ImgVideoBean;
import com.calrovel.yqapp.bean.VideoImgSelectResultBean;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.tools.CheckPermissionTool;
import com.calrovel.yqapp.tools.PictureTool;
import com.calrovel.yqapp.utils.DateUtil;
import com.calrovel.yqapp.utils.StringUtil;
import com.calrovel.yqapp.wight.ui.SingleImgFullScreenDialog;
import com.calrovel.yqapp.wight.ui.SpinnerPopWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:选择相册或视频页面
 */

public class PhotoVideoSelectActivity extends BaseActivityManager implements View.OnClickListener {

    private static final String TAG = "PhotoVideoSelectActivity";
    private TextView photoText, videoText;
    private LinearLayout photoLayout, videoLayout;
    private ImageView backBtn;
    private TextView sureText;
    private RecyclerView recyclerView;
    private TextView titleText;
    private PhotoVideoSelectAdapter adapter;
    private String bucketNameTwo = "";
    private List<File> fileList = null;

    /**
     * Parallel to imgVideoBeanList while images are shown: entry i is true when image i is ticked.
     * It must grow and shrink with the bean list, since the adapter indexes both with the same
     * position.
     */
    private List<Boolean> imgBjList = null;
    /**
     * Same role as imgBjList for the video grid; it is filled only for videos that allVideoUrl
     * keeps, so its indices stay aligned with imgVideoBeanList.
     */
    private List<Boolean> videoBjList = null;
    /**
     * Items currently shown in the grid, either images or videos; it is replaced with a new list
     * on every reload, which is why setMyAdapter builds a new adapter each time.
     */
    private List<ImgVideoBean> imgVideoBeanList = null;
    /**
     * Beans chosen so far, seeded from the caller's result bean and returned by returnResult. The
     * image list is rebuilt from imgBjList after each tick; the video list holds one entry at
     * most.
     */
    private List<ImgVideoBean> selectImgBeanList = null,selectVideoBeanList=null;
    private List<String> photoVideoLits = null;
    private TextView selectImgTitle;
    private VideoThumbLoader videoThumbLoader;
    /**
     * selectMaxNum caps how many images may be ticked; selectImgNum is recounted from zero on each
     * image tick.
     */
    private int selectMaxNum = 9, selectImgNum = 0;
    /**
     * Either "all_photo" or "video", set from the dropdown; a new camera photo is inserted into
     * the visible grid only when it is "all_photo".
     */
    private String type = "all_photo";
    /**
     * Chooses which flag list the adapter and click handlers read; allImgUrl and allVideoUrl set
     * it before rebuilding the grid.
     */
    private boolean isVideo = false;
    private VideoImgSelectResultBean videoImgSelectResultBean = null;
    private boolean isNewBjImg = true, isNewBjVideo = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_video_activity);

        // Views must exist before initData runs, because it writes to selectImgTitle and allImgUrl
        // binds the RecyclerView.
        initView();
        initData();
    }

    private void initView() {
        photoText = findViewById(R.id.photo_video_photo);
        videoText = findViewById(R.id.photo_video_video);
        photoLayout = findViewById(R.id.photo_video_photo_layout);
        videoLayout = findViewById(R.id.photo_video_video_layout);
        photoLayout.setLayoutParams(StringUtil.setViewHeightSize(this, photoLayout, (float)0.5));
        videoLayout.setLayoutParams(StringUtil.setViewHeightSize(this, videoLayout, (float)0.5));
        backBtn = findViewById(R.id.photo_video_back);
        recyclerView = findViewById(R.id.photo_video_recycle);
        selectImgTitle = findViewById(R.id.photo_video_select_title);
        sureText = findViewById(R.id.photo_video_sure);
        titleText = findViewById(R.id.photo_video_title);

        // All five views share onClick, which dispatches on the view id.
        titleText.setOnClickListener(this);
        sureText.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
    }

    private void initData() {
        selectVideoBeanList = new ArrayList<>();
        selectImgBeanList=new ArrayList<>();
        // getExtras() is read directly, so the launching intent must carry an extras bundle; when
        // the "result" entry is absent the empty lists above are kept.
        videoImgSelectResultBean = (VideoImgSelectResultBean) getIntent().getExtras().getSerializable("result");
        if (videoImgSelectResultBean != null) {
            // The caller's lists replace the empty ones as they are; they must be non-null,
            // because size() is called on the image list next and both lists are used by the grid
            // handlers.
            selectVideoBeanList = videoImgSelectResultBean.getVideoBeanList();
            selectImgBeanList = videoImgSelectResultBean.getImgBeanList();
        }
        if (selectImgBeanList.size() > 0) {
            selectImgTitle.setText("已经选择了" + selectImgBeanList.size() + "张宝贝照片");
        }
        // Opens in image mode, ticking any image whose display name matches a previously selected
        // bean.
        allImgUrl();
    }

    /**
     * 设置适配器
     */
    public void setMyAdapter() {
        // A new layout manager and adapter are created on every reload, since imgVideoBeanList and
        // the flag lists are replaced rather than edited.
        recyclerView.setLayoutManager(new GridLayoutManager(PhotoVideoSelectActivity.this, 3));
        adapter = new PhotoVideoSelectAdapter(PhotoVideoSelectActivity.this, imgVideoBeanList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Plain item taps preview rather than select: videos open VideoActivity with the
                // local path, and images open a full-screen dialog of the bean's File.
                if (isVideo) {//点击进入播放
                    ImgVideoBean imgVideoBean = imgVideoBeanList.get(position);
                    Intent intent = new Intent(PhotoVideoSelectActivity.this, VideoActivity.class);
                    intent.putExtra("data", imgVideoBean.getVideoUrl());
                    intent.putExtra("islocal", true);
                    startActivity(intent);
                } else {
                    SingleImgFullScreenDialog.Builder builder = new SingleImgFullScreenDialog.Builder(PhotoVideoSelectActivity.this, imgVideoBeanList.get(position).getFile());
                    builder.create().show();

                }
            }
        });
        // Fired by the adapter after a tick icon is tapped and its flag has already changed; this
        // listener turns the flags into the selected-bean lists.
        adapter.setOnSelectItemClickListener(new OnItemClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onItemClick(View view, int position) {
                // The adapter has already flipped the tapped flag; clearing every other flag keeps
                // at most one video ticked.
                if (isVideo) {
                    //<editor-fold defaultstate="collapsed" desc="视频选择（只能选择一个）">
                    for (int i = 0; i < videoBjList.size(); i++) {
                        if (position != i) {
                            videoBjList.set(i, false);
                        }
                    }

                    // If the tapped video ended up ticked, it becomes the single selected bean,
                    // either replacing slot 0 or filling the empty list.
                    if (videoBjList.get(position)) {
                        if (selectVideoBeanList.size() > 0) {
                            selectVideoBeanList.set(0, imgVideoBeanList.get(position));
                        } else {
                            selectVideoBeanList.add(imgVideoBeanList.get(position));
                        }
                        selectImgTitle.setText("已经选择了一条视频");
                    } else {
                        selectVideoBeanList.clear();
                        selectImgTitle.setText("只能选择一条视频");
                    }

                    // A full refresh is needed because other rows' ticks may have been cleared
                    // above.
                    adapter.notifyDataSetChanged();
                    //</editor-fold>
                } else {
                    //<editor-fold defaultstate="collapsed" desc="图片选择（可以选择多个）">
                    selectImgBeanList = new ArrayList<>();
                    // The selection is recomputed from the flags rather than patched, so its order
                    // follows the grid and its size equals the number of true flags; the adapter's
                    // limit check relies on that size.
                    selectImgNum = 0;
                    Log.e(TAG, "onItemClick: size===" + imgBjList.size());
                    for (int j = 0; j < imgBjList.size(); j++) {
                        if (imgBjList.get(j)) {
                            selectImgBeanList.add(imgVideoBeanList.get(j));
                            selectImgNum++;
                        }
                    }

                    // With selectMaxNum at 9, counts from 1 to 9 update the header; the adapter
                    // refuses a tick once nine are selected, so a tenth is not recorded.
                    if (selectImgNum <= selectMaxNum && selectMaxNum != 0) {
                        selectImgTitle.setText("已经选择了" + selectImgBeanList.size() + "张宝贝照片");
                    }

                    //</editor-fold>
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_video_title:
                photosSelectWindow();
                break;
            case R.id.photo_video_back:
                returnResult();
                finish();
                break;
            case R.id.photo_video_sure:
                // The confirm button returns the same result as back; returnResult finishes the
                // activity itself.
                returnResult();
                break;
            case R.id.photo_video_photo_layout://调用照相机
                getPhotoData();
                break;
            case R.id.photo_video_video_layout://调用摄像机
                getVideo();
                break;
            default:
                break;
        }
    }

    //<editor-fold defaultstate="collapsed" desc="点击按钮返回数据属性">
    public void returnResult() {
        // Packs both flag lists and both selected lists into a Serializable bean under "result",
        // the same key initData reads, so reopening the picker with this bean restores the
        // selection.
        videoImgSelectResultBean = new VideoImgSelectResultBean(imgBjList, videoBjList, selectImgBeanList,selectVideoBeanList);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", videoImgSelectResultBean);
        intent.putExtras(bundle);
        // The caller receives result code 9 here rather than RESULT_OK.
        setResult(9, intent);
        finish();

    }
    //</editor-fold>

    // <editor-fold defaultstate="collapsed" desc="摄像机录制视频">
    /**
     * 调用摄像机录制视频
     */
    public void getVideo() {
        // Request code 2 is the one onRequestPermissionsResult checks; when the check returns
        // false, no recording starts on this tap.
        if (CheckPermissionTool.checkCameraPermission(this, 2)) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            //录制视频的质量
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            //限制时长
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
            // Request code 100 routes the recorded video to the first case of onActivityResult.
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
        }
    }
    //</editor-fold>

    // <editor-fold defaultstate="collapsed" desc="照相获取照片">
    private File file;


    public void getPhotoData() {
        // Output goes under the public DCIM folder of external storage, named by
        // DateUtil.getPhotoFileName() plus a .jpg suffix.
        String imgSystemPath = Environment.getExternalStorageDirectory() + File.separator + android.os.Environment.DIRECTORY_DCIM + File.separator;
        // Same permission check and request code as getVideo.
        if (CheckPermissionTool.checkCameraPermission(this, 2)) {
            //获取照相机意图
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            //将图片保存到本地
            file = new File(imgSystemPath + DateUtil.getPhotoFileName() + ".jpg");
            // 保证图片的父文件夹存在
            file.getParentFile().mkdirs();

            // The authority is the package name plus ".fileprovider" and must match a FileProvider
            // declared in the app manifest; a content Uri is needed because newer Android versions
            // reject file Uris passed to other apps.
            Uri uri = FileProvider.getUriForFile(PhotoVideoSelectActivity.this, getPackageName() + ".fileprovider", file);
            //设置保存位置和图片名
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // With EXTRA_OUTPUT set, the camera writes to this path and may return no data Intent,
            // so onActivityResult reaches the photo through the file field instead.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            //返回一个图片文件
            startActivityForResult(intent, 111);

        }
    }

    //</editor-fold>

    @SuppressLint("LongLogTag")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //获取视频
            case 100:
                //获取视频路径
                if (data != null) {
                    Uri selectedVideo = data.getData();
                    if (selectedVideo != null) {
                        //用于获取视频的缩略图
                        String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
                        // The Uri returned by the recorder is queried with a null projection, so
                        // all columns are available for the id, name, path and duration reads
                        // below.
                        Cursor cursor = getContentResolver().query(selectedVideo, null, null, null, null);
                        // Only the first row of the returned Uri is read.
                        try {
                        if (cursor != null && cursor.moveToNext()) {
                            int videoId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                            String disName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

                            //查询
                            String thPath = "";
                            // The thumbnail is looked up by VIDEO_ID; when no row exists, thPath
                            // stays empty.
                            Cursor thumbCursor = getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + videoId, null, null);
                            if (thumbCursor.moveToFirst()) {
                                thPath = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                            }
                            thumbCursor.close();
                            //获取视频播放时长
                            int videoTime = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
                            // videoTime is in milliseconds and integer division truncates first,
                            // so 15 800 ms gives 15 seconds.
                            int timeResult = (int) Math.floor(videoTime / 1000);

                            // Only the name, id, thumbnail path, video path and seconds are
                            // filled; the image-only fields stay null.
                            ImgVideoBean imgVideoBean = new ImgVideoBean(disName, videoId, null, null, null, null, null, thPath, null, path, timeResult);
                            // A recording replaces any earlier video choice, so one video at most
                            // is kept.
                            if (selectVideoBeanList.size()>0){
                                selectVideoBeanList.clear();
                            }
                            selectVideoBeanList.add(imgVideoBean);
                            // The new video is returned at once and the activity finishes, without
                            // the video being shown in the grid.
                            returnResult();
                            cursor.close();
                        }
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                }
                break;
            //照相
            case 111:

                // Only a successful capture is handled; a cancelled one leaves the grid unchanged.
                if (resultCode == RESULT_OK) {
                    //压缩图片
                    file = new File(PictureTool.compressImage(file.getAbsolutePath(), 50));


                    // Id -1 marks a bean that did not come from the MediaStore query; apart from
                    // the File, the image fields are null.
                    ImgVideoBean imgVideoBean = new ImgVideoBean(file.getName(), -1, null, null, null, null, null, null, file, null, 0);
                    if (type.equals("all_photo")) {
                        // The bean and its false flag are inserted at index 0 together so both
                        // lists stay aligned, and the newest photo appears first, as in the
                        // date-descending query.
                        imgVideoBeanList.add(0, imgVideoBean);
                        imgBjList.add(0, false);
                        adapter.notifyDataSetChanged();
                    }


                    // PictureTool.saveImg receives the compressed file after it has been added to
                    // the grid.
                    PictureTool.saveImg(this, file);

                    // In video mode nothing was inserted above; switching to image mode reloads
                    // the grid from MediaStore instead.
                    if (isVideo)
                    {
                        isVideo=false;
                        type = "all_photo";
                        titleText.setText("所有图片");
                        allImgUrl();
                    }
                }

                break;
            default:
                break;
        }
    }


    //<editor-fold defaultstate="collapsed" desc="获取所有图片">

    /**
     * 获取所有图片
     */
    @SuppressLint("LongLogTag")
    public void allImgUrl() {
        // Sets image mode before the adapter binds, since onBindViewHolder reads imgBjList
        // whenever isVideo is false.
        isVideo = false;
        imgVideoBeanList = new ArrayList<>();
        imgBjList = new ArrayList<>();


        String[] projImage = {MediaStore.Images.Media._ID
                , MediaStore.Images.Media.DATA
                , MediaStore.Images.Media.SIZE
                , MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                , MediaStore.Images.Media.BUCKET_ID
                , MediaStore.Images.Media.DISPLAY_NAME
                , MediaStore.Images.Thumbnails._ID
                , MediaStore.Images.Media.DATA};
        // Only JPEG and PNG rows are returned, newest modification first, so grid position 0 is
        // the most recently changed image.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projImage,
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Bytes become whole kilobytes by integer division: 2 560 000 becomes 2500.
                int size = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)) / 1024;

                String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

                String bucketID = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                String thPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String thID = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                String disName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                File file = new File(thPath);
                // thPath, read from the same DATA column as path, supplies the File that Glide
                // loads.
                ImgVideoBean imgVideoBean = new ImgVideoBean(disName, id, path, size + "", bucketName, bucketID, thID, thPath, file, null, 0);
                imgVideoBeanList.add(imgVideoBean);
                boolean isAdd = false;

                // Matching is by display name rather than id or path; the inner loop stops at the
                // first match, and with nothing selected the flag stays false.
                int selectNum = selectImgBeanList.size();
                if (selectNum > 0) {
                    for (int i = 0; i < selectNum; i++) {
                        if (selectImgBeanList.get(i).getDisName().equals(disName.trim())) {
                            isAdd = true;
                            break;
                        } else {
                            isAdd = false;
                        }
                    }

                }
                // One flag per bean, appended in the same iteration, keeps imgBjList index-aligned
                // with imgVideoBeanList.
                imgBjList.add(isAdd);
            }
        }
        // The adapter is bound in both branches, so an empty result still replaces the previous
        // grid; only the toast differs.
        if (imgVideoBeanList.size() > 0) {//绑定适配器
            setMyAdapter();
        } else {//绑定空适配器
            setMyAdapter();
            Toast.makeText(PhotoVideoSelectActivity.this, "没有图片", Toast.LENGTH_SHORT).show();
        }
        cursor.close();
    }

    @SuppressLint("LongLogTag")
    public void allVideoUrl() {
        //所有视频
        isVideo = true;
        imgVideoBeanList = new ArrayList<>();
        // Only the video flag list is replaced; imgBjList keeps its entries for a later switch
        // back.
        videoBjList = new ArrayList<>();


        String[] projvideo = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Thumbnails._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION};
        String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
        // Only MP4 rows are queried, newest modification first.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projvideo,
                MediaStore.Video.Media.MIME_TYPE + "=?",
                new String[]{"video/mp4"}, MediaStore.Video.Media.DATE_MODIFIED + " desc");
        if (cursor != null) {

            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                String pathVideo = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                int size = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)) / 1024;
                String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                File fileVideo = new File(pathVideo);
                String videoDir = fileVideo.getParentFile().getAbsolutePath();


                String disName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                String thPath = "";
                // One thumbnail query runs per video; thPath stays empty when MediaStore has no
                // thumbnail row.
                Cursor thumbCursor = getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null);
                if (thumbCursor.moveToFirst()) {
                    thPath = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                }
                thumbCursor.close();

                int videoTime = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
                // Integer division truncates before Math.ceil runs, so 2 999 ms yields 2 and the
                // video is skipped, while 3 000 ms yields 3 and is kept.
                int timeResult = (int) Math.ceil(videoTime / 1000);
                // Shorter videos get neither a bean nor a flag, which keeps videoBjList aligned
                // with the grid.
                if (timeResult >= 3) {
                    ImgVideoBean imgVideoBean = new ImgVideoBean(disName, id, null, null, null, null, null, thPath, null, pathVideo, timeResult);
                    imgVideoBeanList.add(imgVideoBean);

                    boolean isAdd = false;
                    if (selectVideoBeanList.size()>0){
                        for (int j = 0; j < selectVideoBeanList.size(); j++) {
                            if (selectVideoBeanList.get(j).getDisName().equals(disName)) {
                                isAdd = true;
                            } else {
                                isAdd = false;
                            }
                        }
                    }
                    videoBjList.add(isAdd);
                }
            }
        }
        // As with images, an empty result still binds an empty grid before the toast.
        if (imgVideoBeanList.size() > 0) {
            setMyAdapter();
        } else {
            setMyAdapter();
            Toast.makeText(PhotoVideoSelectActivity.this, "没有视频", Toast.LENGTH_SHORT).show();
        }
        cursor.close();
    }

    /**
     * Binds imgVideoBeanList into grid cells that show an image, or a video thumbnail with its
     * length, plus a tick icon driven by the activity's flag lists. Tick taps update the flag at
     * the bound position and then call the select listener; taps elsewhere on the cell call the
     * item listener. Both listeners are invoked without null checks, so they must be set before
     * the first tap.
     */
    class PhotoVideoSelectAdapter extends RecyclerView.Adapter<PhotoVideoSelectAdapter.PVSVireHolder> {
        private Context context;
        private List<ImgVideoBean> imgVideoBeanList = null;
        private OnItemClickListener onItemClickListener;

        private OnItemClickListener onSelectItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public void setOnSelectItemClickListener(OnItemClickListener onSelectItemClickListener) {
            this.onSelectItemClickListener = onSelectItemClickListener;
        }

        public PhotoVideoSelectAdapter(Context context, List<ImgVideoBean> imgVideoBeanList) {

            this.context = context;
            this.imgVideoBeanList = imgVideoBeanList;
            // Also assigns the activity's shared videoThumbLoader, so each new adapter replaces
            // the loader.
            videoThumbLoader = new VideoThumbLoader(context);
        }

        @NonNull
        @Override
        public PVSVireHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PVSVireHolder(LayoutInflater.from(context).inflate(R.layout.photo_video_select_item, parent, false));
        }


        @Override
        public void onBindViewHolder(@NonNull PVSVireHolder holder, int position) {
            holder.img.setLayoutParams(StringUtil.setViewHeightSize(PhotoVideoSelectActivity.this, holder.img, (float)0.333));

            // A null video URL marks an image bean.
            if (imgVideoBeanList.get(position).getVideoUrl() == null) {
                DisplayMetrics outMetrics = new DisplayMetrics();
                WindowManager manager = getWindowManager();
                manager.getDefaultDisplay().getMetrics(outMetrics);

                // Image cells are sized against half the screen width.
                int width = outMetrics.widthPixels / 2;


                //宽高一比。来设定显示区的高
                int[] width_height = getImageWidthHeight(imgVideoBeanList.get(position).getMedia_DATA());
                // Scales the image's real height to that width: on a 1080-pixel-wide screen the
                // width is 540, and a 4000×3000 image gives a ratio of about 7.41 and a height of
                // 405.
                float ratio = (float) (width_height[0] * 1.0 / (width * 1.0));

                int height = (int) (width_height[1] * 1.0d / ratio);


                RequestOptions requestOptions = new RequestOptions().centerCrop().override(width, height).transform(new GlideRoundTransform(context, 0));
                // thumbnail(0.2f) lets Glide show a version at 20% of the size while the full
                // request loads.
                Glide.with(context).load(imgVideoBeanList.get(position).getFile()).apply(requestOptions).thumbnail(0.2f).into(holder.img);


                holder.text.setVisibility(View.GONE);
                holder.videoImg.setVisibility(View.GONE);

            } else {
                String path = imgVideoBeanList.get(position).getVideoUrl();
                if (path != null && !path.equals("")) {
                    // The path is stored as the view's tag before the asynchronous thumbnail load
                    // starts.
                    holder.img.setTag(path);
                    videoThumbLoader.showThumbByAsynctack(path, holder.img);
                }
                holder.videoImg.setVisibility(View.VISIBLE);
                holder.text.setVisibility(View.VISIBLE);
                int time = imgVideoBeanList.get(position).getVideoTime();
                // Seconds are padded to two digits, so 7 shows as 00:07 and 12 as 00:12.
                if (time % 60 >= 10) {
                    holder.text.setText(String.format("%02d:", time / 60) + time % 60);
                } else {
                    holder.text.setText(String.format("%02d:0", time / 60) + time % 60);
                }
            }
            // Every bind resets the tick icon from the flag list, because recycled holders keep
            // the previous row's icon.
            if (isVideo) {
                if (videoBjList.get(position)) {
                    holder.selectImg.setImageResource(R.mipmap.pv_s);
                } else {
                    holder.selectImg.setImageResource(R.mipmap.pv_s_bg);
                }
            } else {
                if (imgBjList.get(position)) {
                    holder.selectImg.setImageResource(R.mipmap.pv_s);
                } else {
                    holder.selectImg.setImageResource(R.mipmap.pv_s_bg);
                }
            }

            holder.selectImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isVideo) {
                        // Videos up to 16 seconds can be ticked; a longer one only shows a toast,
                        // and its flag stays false.
                        if (!videoBjList.get(position)) {

                            if (imgVideoBeanList.get(position).getVideoTime() <= 16) {
                                videoBjList.set(position, true);
                                holder.selectImg.setImageResource(R.mipmap.pv_s);
                            } else {
                                Toast.makeText(context, "视频不能大于15秒", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            videoBjList.set(position, false);
                            holder.selectImg.setImageResource(R.mipmap.pv_s_bg);
                        }
                    } else {
                        if (!imgBjList.get(position)) {
                            // selectImgBeanList is rebuilt after every tick, so its size is the
                            // current tick count; once it reaches nine, the tap is refused with a
                            // toast.
                            if (selectImgBeanList.size() < selectMaxNum && selectMaxNum != 0) {
                                imgBjList.set(position, true);
                                holder.selectImg.setImageResource(R.mipmap.pv_s);
                            } else {

                                Toast.makeText(context, "最多只能选择" + selectMaxNum + "张图片", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            imgBjList.set(position, false);
                            holder.selectImg.setImageResource(R.mipmap.pv_s_bg);
                        }
                    }
                    // Runs after the flag change so the activity recomputes the selection from the
                    // updated flags; it is also called when a tick was refused.
                    onSelectItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return imgVideoBeanList.size();
        }


        /**
         * Holds the cell's preview image, tick icon, video badge and duration label.
         */
        public class PVSVireHolder extends RecyclerView.ViewHolder {
            public ImageView selectImg;
            public ImageView img;
            public ImageView videoImg;
            public TextView text;


            public PVSVireHolder(View itemView) {
                super(itemView);
                selectImg = itemView.findViewById(R.id.photo_video_item_select_img);
                img = itemView.findViewById(R.id.photo_video_item_img);
                text = itemView.findViewById(R.id.photo_video_item_video_time);
                videoImg = itemView.findViewById(R.id.photo_video_item_video);


            }
        }
    }
    //</editor-fold>

    //选择相册跟视频的下拉框
    public void photosSelectWindow() {
        // The option texts double as match keys: the listener compares the picked entry with "视频"
        // to choose video mode.
        photoVideoLits = new ArrayList<>();
        photoVideoLits.add("所有图片");
        photoVideoLits.add("视频");
        final SpinnerPopWindow spinnerPopWindow = new SpinnerPopWindow();

        spinnerPopWindow.createSpinner(this, photoVideoLits);
        // The popup is anchored to the title view that opened it.
        spinnerPopWindow.showPopupWindowText(titleText);
        spinnerPopWindow.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                titleText.setText(spinnerPopWindow.getResult());
                if (photoVideoLits.get(position).equals("视频")) {
                    type = "video";
                    isVideo = true;
                    // The header is updated from the remembered selection before the grid reloads
                    // for the new mode.
                    if (selectVideoBeanList != null && selectVideoBeanList.size() > 0) {
                        selectImgTitle.setText("已经选择了" + selectVideoBeanList.size() + "条视频");
                    } else {
                        selectImgTitle.setText("只能选择一条视频");
                    }
                    allVideoUrl();

                } else {
                    type = "all_photo";
                    isVideo = false;
                    if (selectImgBeanList != null && selectImgBeanList.size() > 0) {
                        selectImgTitle.setText("已经选择了" + selectImgBeanList.size() + "张宝贝照片");
                    } else {
                        selectImgTitle.setText("至少选择一张宝贝照片");
                    }

                    allImgUrl();

                }
                // The popup is dismissed only after the grid has been reloaded for the chosen
                // mode.
                spinnerPopWindow.dismiss();
            }
        });
    }

    /**
     * Reads an image's pixel size without decoding its pixels: with inJustDecodeBounds set,
     * decodeFile only fills outWidth and outHeight.
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);   // 此时返回的bitmap为null

        // BitmapFactory sets both values to -1 when the file cannot be decoded, and callers
        // receive them unchanged.
        return new int[]{options.outWidth, options.outHeight};
    }
}
