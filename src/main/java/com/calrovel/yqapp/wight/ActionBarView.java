/*
 * Builds a reusable title bar. The constructor inflates R.layout.view_action_bar into this
 * FrameLayout, looks up its child views, hides them, and makes this view the click listener for
 * the left image and the three right-hand controls. Each setter shows a control, sets its text or
 * image, and stores a callback in a matching field. onClick then routes every tap by view ID to
 * whichever callback is stored at that moment. Several right-side setters hide the other right
 * controls with GONE, so one of them occupies that area, and initMark shows a badge count only
 * when it is positive.
 */
package com.calrovel.yqapp.wight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.utils.StringUtil;

public class ActionBarView extends FrameLayout implements View.OnClickListener {

    private ImageView mLeftImg;
    private Button mRightBtn;
    private ImageButton mRightImgBtn;
    private ImageView mRightImg;
    private TextView mTitle;
    private FrameLayout mark_layout;
    private TextView mark_tv;
    private RelativeLayout mRelativeLayout;

    /**
     * The setters store these callbacks and onClick reads them; a null field means taps on that
     * control are ignored.
     */
    private OnLeftButtonClickListener mOnLeftButtonClickListener;
    private OnRightButtonClickListener mOnRightButtonClickListener;
    private OnRightImageButtonClickListener mOnRightImageButtonClickListener;
    private OnRightImageViewClickListener rightImageViewClickListener;

    /**
     * Keeps whatever drawable the layout already gives the image; passing null leaves the image
     * visible but taps do nothing.
     */
    public void setLeftImg(OnLeftButtonClickListener onLeftButtonClickListener) {
        this.mLeftImg.setVisibility(VISIBLE);
        mOnLeftButtonClickListener = onLeftButtonClickListener;
    }

    public void setLeftImg(int iconID , OnLeftButtonClickListener onLeftButtonClickListener) {
        this.mLeftImg.setImageResource(iconID);
        this.mLeftImg.setVisibility(VISIBLE);
        mOnLeftButtonClickListener = onLeftButtonClickListener;
    }

    /**
     * INVISIBLE keeps the image's space in the layout, and the callback is dropped too, unlike
     * hiddenLeftImg, whose callback still works after showLeftImg.
     */
    public void removeLeftImg() {
        this.mLeftImg.setVisibility(INVISIBLE);
        mOnLeftButtonClickListener = null;
    }
    public void hiddenLeftImg(){
        this.mLeftImg.setVisibility(INVISIBLE);
    }
    public void showLeftImg(){
        this.mLeftImg.setVisibility(VISIBLE);
    }
    /**
     * The text-only overloads leave the right image button's visibility unchanged.
     */
    public void setRightButton(String text, OnRightButtonClickListener onRightButtonClickListener) {
        this.mRightBtn.setText(text);
        this.mRightBtn.setVisibility(VISIBLE);
        mOnRightButtonClickListener = onRightButtonClickListener;
    }

    public void setRightButton(int stringID, OnRightButtonClickListener onRightButtonClickListener) {
        this.mRightBtn.setText(stringID);
        this.mRightBtn.setVisibility(VISIBLE);
        mOnRightButtonClickListener = onRightButtonClickListener;
    }
    /**
     * Unlike the text-only setters, this one and setRightImgButton also hide the right image
     * button with GONE.
     */
    public void setRightButton(int stringID, int iconId,OnRightButtonClickListener onRightButtonClickListener){
        this.mRightBtn.setText(stringID);
        this.mRightBtn.setBackgroundResource(iconId);
        this.mRightBtn.setVisibility(VISIBLE);
        this.mRightImgBtn.setVisibility(GONE);
        mOnRightButtonClickListener = onRightButtonClickListener;
    }
    /**
     * The icon becomes mRightBtn's background, not the image button's, so taps reach
     * mOnRightButtonClickListener.
     */
    public void setRightImgButton(int iconId,OnRightButtonClickListener onRightButtonClickListener){
        this.mRightBtn.setBackgroundResource(iconId);
        this.mRightBtn.setVisibility(VISIBLE);
        this.mRightImgBtn.setVisibility(GONE);
        mOnRightButtonClickListener = onRightButtonClickListener;
    }

    /**
     * Returns the same ImageButton as getRightImageButton.
     */
    public ImageButton getmRightImgBtn() {
        return mRightImgBtn;
    }

    /**
     * A bgId of 0 skips setBackgroundResource and keeps the layout's background; the two-argument
     * overload passes 0 for that reason.
     */
    public void setRightImageButton(int iconID, int bgId, OnRightImageButtonClickListener onRightImageButtonClickListener) {
        this.mRightImgBtn.setImageResource(iconID);
        if (bgId != 0) {
            this.mRightImgBtn.setBackgroundResource(bgId);
        }
        this.mRightImgBtn.setVisibility(VISIBLE);
        this.mRightBtn.setVisibility(GONE);
        mOnRightImageButtonClickListener = onRightImageButtonClickListener;
    }

    /**
     * Hides both other right-side controls, but no other setter hides this image afterwards, so it
     * stays visible until the layout changes it.
     */
    public void setRightImageViewClickListener(int iconID, OnRightImageViewClickListener rightImageViewClickListener) {
        this.mRightImg.setImageResource(iconID);
        this.mRightImg.setVisibility(VISIBLE);
        this.mRightImgBtn.setVisibility(GONE);
        this.mRightBtn.setVisibility(GONE);
        this.rightImageViewClickListener = rightImageViewClickListener;
    }

    public void setRightImageButton(int iconID, OnRightImageButtonClickListener onRightImageButtonClickListener) {
        setRightImageButton(iconID, 0, onRightImageButtonClickListener);
    }

    /**
     * Unlike setRightButton(int, int, ...), this overload leaves the right image button visible if
     * it was shown.
     */
    public void setRightButton(String text, int iconId, OnRightButtonClickListener onRightButtonClickListener) {
        this.mRightBtn.setText(text);
        this.mRightBtn.setBackgroundResource(iconId);
        this.mRightBtn.setVisibility(VISIBLE);
        mOnRightButtonClickListener = onRightButtonClickListener;
    }
    /**
     * size goes to setTextSize(float), which treats the value as scaled pixels (sp).
     */
    public void setRightButton(String text, int size,int iconId, OnRightButtonClickListener onRightButtonClickListener) {
        this.mRightBtn.setText(text);
        this.mRightBtn.setTextSize(size);
        this.mRightBtn.setBackgroundResource(iconId);
        this.mRightBtn.setVisibility(VISIBLE);
        mOnRightButtonClickListener = onRightButtonClickListener;
    }

    public ImageButton getRightImageButton() {
        return mRightImgBtn;
    }

    /**
     * Clears the text and drops the callback as well as hiding; hiddenRightButton only hides and
     * keeps both.
     */
    public void removeRightButton() {
        this.mRightBtn.setText("");
        this.mRightBtn.setVisibility(INVISIBLE);
        mOnRightButtonClickListener = null;
    }

    /**
     * Both shorter constructors chain to the three-argument one, where inflation and view lookup
     * happen.
     */
    public ActionBarView(Context context) {
        this(context, null);
    }

    public ActionBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * 更改ActionBar的背景颜色
     */
    public void setActionBarColor(int backgroundColor){
        mRelativeLayout.setBackgroundColor(backgroundColor);
    }
    /**
     * Like setActionBarColor, this paints the inner RelativeLayout rather than this FrameLayout.
     */
    public void setActionBarDrawable(Drawable drawable){
        mRelativeLayout.setBackground(drawable);
    }

    public void hiddenRightImgBtn() {
        this.mRightImgBtn.setVisibility(INVISIBLE);
    }

    public void hiddenRightButton() {
        this.mRightBtn.setVisibility(INVISIBLE);
    }

    public void showRightButton() {
        this.mRightBtn.setVisibility(VISIBLE);
    }

    public ActionBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this frame and the
        // findViewById calls below can find them; they must all follow this call.
        mInflater.inflate(R.layout.view_action_bar, this, true);
        mLeftImg = (ImageView) findViewById(R.id.left_img);
        // The left image and right button start INVISIBLE and keep their space, while the right
        // image button and image view start GONE and take none.
        mLeftImg.setVisibility(INVISIBLE);
        mLeftImg.setOnClickListener(this);
        mRightBtn = (Button) findViewById(R.id.right_btn);
        mRightBtn.setVisibility(INVISIBLE);
        mRightBtn.setOnClickListener(this);
        mRightImgBtn = (ImageButton) findViewById(R.id.right_img_btn);
        mRightImgBtn.setOnClickListener(this);
        mRightImgBtn.setVisibility(View.GONE);
        mRightImg = (ImageView) findViewById(R.id.right_img);
        mRightImg.setOnClickListener(this);
        mRightImg.setVisibility(View.GONE);
        mTitle = (TextView) findViewById(R.id.title_text);
        mTitle.setVisibility(INVISIBLE);
        mark_layout = (FrameLayout) findViewById(R.id.mark_layout);
        mark_tv = (TextView) findViewById(R.id.mark_tv);

        mRelativeLayout = (RelativeLayout)findViewById(R.id.relayoutchangecolor);
    }

    public void onShowMark(boolean isShow) {
        if (isShow) {
            mark_layout.setVisibility(VISIBLE);
        } else {
            mark_layout.setVisibility(GONE);
        }
    }

    /**
     * Appending "" turns the int into text; passing the bare int to setText would be read as a
     * string resource ID.
     */
    public void setMarkNumber(int num) {
        mark_tv.setText(num + "");
    }

    /**
     * initMark(3) shows the badge reading 3; initMark(0) or any negative count hides the badge
     * with GONE and leaves the old number in mark_tv.
     */
    public void initMark(int num) {
        if (num > 0) {
            onShowMark(true);
            setMarkNumber(num);
        } else {
            onShowMark(false);
        }
    }

    /**
     * 是否显示title
     */
    public void toggleTitleText(boolean isVisible) {
        if (mTitle != null) {
            if (isVisible) {
                mTitle.setVisibility(VISIBLE);
            } else {
                mTitle.setVisibility(GONE);
            }
        }
    }

    /**
     * Empty text, as StringUtil.isEmpty reports it, is set as is; any other text goes through
     * Html.fromHtml, so tags such as <b> are rendered instead of shown.
     */
    public void setTitle(String titleText) {
        this.mTitle.setVisibility(VISIBLE);
        if(StringUtil.isEmpty(titleText)){
            this.mTitle.setText(titleText);
        }else{
            this.mTitle.setText(Html.fromHtml(titleText));
        }

    }

    public void setTitle(int titleTextID) {
        this.mTitle.setVisibility(VISIBLE);
        this.mTitle.setText(titleTextID);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all four controls, so the clicked view's ID picks the callback,
        // which is called only if it is set.
        int id = v.getId();
        if (id == R.id.left_img) {
            if (mOnLeftButtonClickListener != null) {
                mOnLeftButtonClickListener.onClick(v);
            }

        } else if (id == R.id.right_btn) {
            if (mOnRightButtonClickListener != null) {
                mOnRightButtonClickListener.onClick(v);
            }

        } else if (id == R.id.right_img_btn) {
            if (mOnRightImageButtonClickListener != null) {
                mOnRightImageButtonClickListener.onClick(v);
            }
        } else if (id == R.id.right_img) {
            if (rightImageViewClickListener != null) {
                rightImageViewClickListener.onClick(v);
            }
        }
    }

    public interface OnLeftButtonClickListener {
        void onClick(View v);
    }
    public interface OnRightButtonClickListener {
        void onClick(View v);
    }
    public interface OnRightImageButtonClickListener {
        void onClick(View v);
    }
    public interface OnRightImageViewClickListener {
        void onClick(View v);
    }

}
