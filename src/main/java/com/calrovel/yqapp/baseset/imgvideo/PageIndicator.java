/*
 * Builds and drives the strip shown under a pager of images, where the first page may be a video.
 * The constructor inflates the strip into the given LinearLayout and sets its first state. An
 * empty videoTime means image-only mode, with a "current/total" counter. Otherwise the strip shows
 * the duration text, video and image tabs, and a sound toggle. The object also serves as the
 * pager's page-change listener. Each onPageSelected forwards the position to
 * myOnPageChangeListener, then updates the counter and the tab highlight, so
 * setMyOnPageChangeListener must be called before the first page is selected.
 */
package com.calrovel.yqapp.baseset.imgvideo;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.impl.MyOnPageChangeListener;
import com.calrovel.yqapp.impl.OnIsClickListener;

public class PageIndicator implements ViewPager.OnPageChangeListener {

    private View view;

    private Context context;
    /**
     * The constructor always replaces this default with its argument, and later checks compare it
     * with "" to tell image-only mode from video mode.
     */
    private String videoTime = "00:00";
    /**
     * Total page count, including the video page when there is one; used as the denominator of the
     * counter text.
     */
    private int mPageCount;

    private TextView videoText, imgText,numText;
    private ImageView soundImg;

    public MyOnPageChangeListener myOnPageChangeListener;

    public PageIndicator(Context context, LinearLayout pageIndicator, int mPageCount, String videoTime) {
        this.context = context;
        this.mPageCount = mPageCount;
        this.videoTime = videoTime;
        // The layout is inflated without attaching it to the parent, so that it can be added below
        // with explicit full-width, wrap-content params.
        view = LayoutInflater.from(context).inflate(R.layout.viewpage_bottom, pageIndicator, false);
        this.videoText = (TextView) view.findViewById(R.id.view_page_bottom_video);
        this.imgText = (TextView) view.findViewById(R.id.view_page_bottom_img);
        this.numText = (TextView) view.findViewById(R.id.view_page_bottom_num);
        this.soundImg = (ImageView) view.findViewById(R.id.view_page_bottom_sound);

        soundImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener a tap does nothing: the icon and isClickSound stay
                // unchanged.
                if(onIsClickListener != null){
                    // isClickSound starts false, so the first tap sets it true and shows sound_no,
                    // and the second tap goes back to sound_off.
                    if(!isClickSound){
                        isClickSound = true;
                        soundImg.setImageResource(R.mipmap.sound_no);
                    }else{
                        isClickSound = false;
                        soundImg.setImageResource(R.mipmap.sound_off);
                    }
                    // The listener gets the state after the toggle, not before it.
                    onIsClickListener.onClick(v,isClickSound);
                }
            }
        });
        // Alpha is on a 0–255 scale, so 40 makes the counter background mostly transparent.
        numText.getBackground().setAlpha(40);

        // Image-only mode starts the counter at the first page, e.g. 5 pages gives "1/5", and
        // hides both tabs and the sound icon.
        if(videoTime.equals("")){
            numText.setText("1/" +mPageCount );
            videoText.setVisibility(View.GONE);
            imgText.setVisibility(View.GONE);
            soundImg.setVisibility(View.GONE);
        }else{
            soundImg.setVisibility(View.VISIBLE);
            // A lone video page has no images, so the image tab is hidden and only the duration is
            // shown.
            if(mPageCount==1){
                imgText.setVisibility(View.GONE);
                numText.setText(videoTime);
            }else{
                numText.setText(videoTime);
            }
        }


        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pageIndicator.addView(view, layoutParam);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // This runs before the text update on every selection, including in image-only mode.
        myOnPageChangeListener.setOnPageChangeListener(position);
        if(videoTime.equals("")){
            // Positions are 0-based, so position 2 of 5 shows "3/5".
            numText.setText(position+1 + "/" +mPageCount );
        }else{
            if (mPageCount == 1){
                numText.setText(videoTime);
            }else{
                // In video mode, page 0 is the video: its tab is highlighted and the counter shows
                // the duration instead of a page number.
                if(position==0){
                    // 当前视图为第一个视频
                    videoText.setTextColor(ContextCompat.getColor(context, R.color.white));
                    videoText.setBackgroundResource(R.drawable.circle_bar_yellow_24_bg);
                    videoText.setAlpha(1f);
                    imgText.setAlpha(0.8f);
                    imgText.setTextColor(ContextCompat.getColor(context, R.color.font_main_color));
                    imgText.setBackgroundResource(R.drawable.circle_gray_two_bg_24);
                    numText.setText(videoTime);
                }else{
                    // Image pages swap the highlight. The counter still counts the video page, so
                    // position 1 of 4 shows "2/4".
                    imgText.setTextColor(ContextCompat.getColor(context, R.color.white));
                    imgText.setBackgroundResource(R.drawable.circle_bar_yellow_24_bg);
                    imgText.setAlpha(1f);
                    videoText.setAlpha(0.8f);
                    videoText.setBackgroundResource(R.drawable.circle_gray_two_bg_24);
                    videoText.setTextColor(ContextCompat.getColor(context, R.color.font_main_color));
                    numText.setText(position + 1 + "/" +mPageCount );
                }
            }

        }

    }

    /**
     * 绑定监听
     */
    private OnIsClickListener onIsClickListener = null;

    /**
     * Replaces any earlier listener; passing null turns the sound toggle back into a no-op.
     */
    public void setOnClickListener(OnIsClickListener onClickListener){
        this.onIsClickListener = onClickListener;
    }

    /**
     * Toggled only by taps on the sound icon; page changes neither read nor reset it.
     */
    private boolean isClickSound =false;

    public void setMyOnPageChangeListener(MyOnPageChangeListener myOnPageChangeListener) {
        this.myOnPageChangeListener = myOnPageChangeListener;
    }

    public void setHide(boolean ishide) {
        // Hiding is one-way here: passing false leaves the counter as it is and does not show it
        // again.
        if (ishide) {
            if (numText != null) {
                numText.setVisibility(View.GONE);
            }
        }
    }
}
