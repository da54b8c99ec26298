/*
 * Shows a bottom share sheet whose grid offers sending a link to a WeChat friend or to Moments, or
 * copying the link, together with a cancel button and an optional report entry. The grid is filled
 * only once setUrl supplies the title, description and link, and taps on grid items are dispatched
 * by their label text to WXShareTools or StringUtil.copyTextData. setOnClickListener must be
 * called before the cancel button is tapped, setTipOffs(true) reveals the report entry, and
 * showPopupWindow toggles the popup.
 */
package com.calrovel.yqapp.wight.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.bean.ImgFontBean;
import com.calrovel.yqapp.impl.OnClickListener;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.manage.AppContext;
import com.calrovel.yqapp.tools.PictureTool;
import com.calrovel.yqapp.utils.StringUtil;
import com.calrovel.yqapp.weixin.WXShareTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享弹窗：微信好友、微信朋友圈、复制链接，可选显示举报
 */
public class SharePopupWindrow extends PopupWindow {
    private View contentView;
    private Activity activity;
    /**
     * url starts null; title and desc start empty until setUrl runs.
     */
    private String url = null, title = "", desc = "";
    private LinearLayout linearLayout;
    private RecyclerView recyclerView;
    private View.OnClickListener onClickListener;
    private OnClickListener onTipOffsClickListener = null;
    private boolean isTipOffs = false;
    /**
     * imgID is the image passed to each WeChat share from the grid; both IDs default to
     * R.mipmap.icon until setImgAndLogo runs.
     */
    private int imgID = R.mipmap.icon, logoID = R.mipmap.icon;


    public SharePopupWindrow(final Activity activity) {

        // 导入布局
        this.activity = activity;
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(R.layout.share_popuwindrow_view, null);

        // 获取屏幕的高宽
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // 设置PopupWindow的View
        this.setContentView(contentView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.sharePopuAnimation);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.share_pop_item_recycle);


        // onClickListener is called without a null check, so setOnClickListener must run before
        // the cancel button can be tapped.
        contentView.findViewById(R.id.share_pop_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(view);
            }
        });
    }

    /**
     * Only true changes the layout: it makes the report entry visible and attaches its listener,
     * while false leaves an entry already shown visible.
     */
    public void setTipOffs(Boolean isTipOffs) {
        this.isTipOffs = isTipOffs;
        if (isTipOffs) {
            LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.share_pop_item_tipoffs);
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is read at click time, so setOnTipOffsClickListener may be
                    // called before or after setTipOffs(true); with none set, the tap does
                    // nothing.
                    if (onTipOffsClickListener != null) {
                        onTipOffsClickListener.onClick(v);
                    }
                }
            });
        }

    }

    public void setImgAndLogo(@DrawableRes int img, @DrawableRes int logo) {
        this.imgID = img;
        this.logoID = logo;
    }


    /**
     * Each call installs a fresh four-column grid and adapter; the item handler captures these
     * title, desc and url arguments, so later calls replace what the grid sends.
     */
    public void setUrl(String title, String desc, String url) {
        this.url = url;
        this.title = title;
        this.desc = desc;

        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));

        // The adapter gets its own list from a second initData call; both lists have the same
        // order, so a position reported by the adapter indexes the right entry here.
        final List<ImgFontBean> imgFontBeanList = initData();
        ShareAdapter shareAdapter = new ShareAdapter(activity, initData());
        recyclerView.setAdapter(shareAdapter);
        shareAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // With a null link every grid tap is ignored.
                if (url != null) {
                    // Dispatch compares label text, so these strings must match the labels built
                    // in initData exactly; an unmatched label does nothing.
                    if (imgFontBeanList.get(position).getFont().equals("复制链接")) {
                        StringUtil.copyTextData(activity, url);
                    }
                    else if (imgFontBeanList.get(position).getFont().equals("微信好友")) {
                        // The friend entry passes 0 and the Moments entry passes 1 to sendWeb,
                        // with the same title, description, link and imgID.
                        new WXShareTools(activity, AppContext.api).sendWeb(title, desc, url, 0, imgID);
                    }
                    else if (imgFontBeanList.get(position).getFont().equals("微信朋友圈")) {
                        new WXShareTools(activity, AppContext.api).sendWeb(title, desc, url, 1, imgID);
                    }
                }
            }
        });
    }

    /**
     * Binds the label and icon list to grid cells and reports taps to one listener set by setUrl.
     */
    class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.SViewHolder> {
        private List<ImgFontBean> imgFontBeanList = null;
        public Context context;
        private OnItemClickListener onItemClickListener;

        public ShareAdapter(Context context, List<ImgFontBean> imgFontBeanList) {
            this.context = context;
            this.imgFontBeanList = imgFontBeanList;
        }

        /**
         * 点击事件
         *
         * @param onItemClickListener 条目点击回调
         */
        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public SViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new SViewHolder(LayoutInflater.from(context).inflate(R.layout.share_pop_item_view, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(final SViewHolder holder, int position) {

            holder.textView.setText(imgFontBeanList.get(position).getFont());

            // The icon is placed above the label as the text view's top compound drawable.
            Drawable drawable = PictureTool.getDrawableTo(context, imgFontBeanList.get(position).getImg());
            holder.textView.setCompoundDrawables(null, drawable, null, null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time with getLayoutPosition rather than captured
                    // at bind time; the listener is not null-checked, which holds because setUrl
                    // sets it right after creating the adapter.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return imgFontBeanList.size();
        }

        public class SViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;

            public SViewHolder(View itemView) {
                super(itemView);

                textView = (TextView) itemView.findViewById(R.id.share_pop_item_text);
            }
        }
    }

    /**
     * Returns a new list with three entries in fixed order: WeChat friend, Moments, copy link.
     */
    public List<ImgFontBean> initData() {
        List<ImgFontBean> imgFontBeanList = new ArrayList<>();
        ImgFontBean imgFontBean = new ImgFontBean(R.mipmap.weixin_chart_bg, "微信好友");
        ImgFontBean imgFontBean1 = new ImgFontBean(R.mipmap.weixin_friend_bg, "微信朋友圈");
        ImgFontBean imgFontBean3 = new ImgFontBean(R.mipmap.copy_url, "复制链接");

        imgFontBeanList.add(imgFontBean);
        imgFontBeanList.add(imgFontBean1);
        imgFontBeanList.add(imgFontBean3);

        return imgFontBeanList;
    }

    /**
     * 设置取消按钮点击回调
     *
     * @param onClickListener 点击回调
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    /**
     * 设置举报点击回调
     *
     * @param onTipOffsClickListener 点击回调
     */
    public void setOnTipOffsClickListener(OnClickListener onTipOffsClickListener) {
        // Besides storing the callback, this only sets the isTipOffs flag; the report entry
        // becomes visible through setTipOffs(true).
        this.onTipOffsClickListener = onTipOffsClickListener;
        this.isTipOffs = true;
    }

    /**
     * Toggles: shows the sheet at the bottom when hidden, otherwise dismisses it.
     */
    public void showPopupWindow() {

        if (!this.isShowing()) {
            this.showAtLocation(this.contentView, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }


}
