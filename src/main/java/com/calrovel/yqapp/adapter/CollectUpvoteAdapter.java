/*
 * Binds a list of collected or liked entries into RecyclerView rows. Each row shows the owner's
 * nickname with a verification badge, a circular avatar, a horizontal strip of product images, the
 * price, the description and a cancel toggle. typeString picks the wording and icons: "C" for the
 * collect list and "U" for the like list. In cancel mode each row shows a checkbox, and ticking or
 * unticking it adds or removes the entry's detail id in idList, which the host reads back through
 * getIdList when its OnClickListener is told of the change. Row taps and image taps both go to
 * onItemClickListener, while taps on the cancel text go to onCancelItemClickListener before the
 * row's label flips.
 */
package com.calrovel.yqapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.bean.CollectUpvoteBean;
import com.calrovel.yqapp.bean.CollectUpvoteProductImgBean;
import com.calrovel.yqapp.impl.OnClickListener;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.tools.PictureTool;

import java.util.ArrayList;
import java.util.List;

public class CollectUpvoteAdapter extends RecyclerView.Adapter<CollectUpvoteAdapter.CUViewHolder> {
    /**
     * Used to inflate rows, load drawables and start Glide requests.
     */
    public Context context;
    //数据集
    private List<CollectUpvoteBean> mList = null;
    //相应点击事件接口
    private OnClickListener onClickListener;
    private OnItemClickListener onItemClickListener;
    private OnItemClickListener onCancelItemClickListener;
    /**
     * Detail ids of the rows currently ticked. Checkbox changes add and remove ids here, and
     * onBindViewHolder reads it to restore each row's box.
     */
    private List<String> idList = null;
    /**
     * Fixed at construction; when true every bound row shows its checkbox, otherwise the box is
     * GONE.
     */
    private boolean isCancel;
    /**
     * When true every row binds ticked whatever idList holds; it is only set in the constructor.
     */
    private boolean isAllSelect = false;
    /**
     * Expected to be "C" or "U"; any other value leaves the cancel text and icon as inflated, and
     * cancel taps still notify the listener but change no label.
     */
    private String typeString;
    /**
     * Start value of each row's cancel-button tap count; every tap adds 1 to that row's count, so
     * even values mean the item was just cancelled and odd values mean it was restored. Each row
     * keeps its own count.
     */
    private int clickNum = 1;

    public CollectUpvoteAdapter(Context context, List<CollectUpvoteBean> mList, boolean isCancel, boolean isAllSelect, String typeString) {
        this.mList = mList;
        this.context = context;
        this.isCancel = isCancel;
        this.isAllSelect = isAllSelect;
        this.typeString = typeString;
        // idList starts null from its initializer, so this gives each new adapter an empty list
        // that setIdList can later replace.
        if (idList == null || idList.size() == 0) {
            idList = new ArrayList<String>();
        }
    }

    public List<String> getIdList() {
        return idList;
    }

    /**
     * Checkbox changes write into the new list at once, but ticks already on screen change only
     * when their rows are bound again.
     */
    public void setIdList(List<String> idList) {
        this.idList = idList;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnCancelItemClickListener(OnItemClickListener onCancelItemClickListener) {
        this.onCancelItemClickListener = onCancelItemClickListener;
    }

    @Override
    public CUViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new CUViewHolder(LayoutInflater.from(context).inflate(R.layout.collect_upvote_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(final CUViewHolder holder, final int position) {

        // Set on every bind because a recycled holder keeps the visibility from its previous row.
        if (isCancel) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        //用户昵称
        holder.nameText.setText(mList.get(position).getUserInfoBean().getNickname());
        // The verification state picks the badge drawn to the right of the nickname: unverified,
        // real-name verified or enterprise verified. Any other value sets no drawable, so the view
        // keeps whatever it had.
        String iden = mList.get(position).getUserInfoBean().getAut_state();
        if (iden.equals("未认证")) {
            Drawable drawable = PictureTool.getDrawableTo(context, R.mipmap.no_rz);
            holder.nameText.setCompoundDrawables(null, null, drawable, null);
        } else if (iden.equals("实名认证")) {
            Drawable drawable = PictureTool.getDrawableTo(context, R.mipmap.rz);
            holder.nameText.setCompoundDrawables(null, null, drawable, null);
        } else if (iden.equals("企业认证")) {
            Drawable drawable = PictureTool.getDrawableTo(context, R.mipmap.qy_auth);
            holder.nameText.setCompoundDrawables(null, null, drawable, null);
        }

        //用户头像
        RequestOptions requestOptions = RequestOptions.circleCropTransform()
                .error(R.mipmap.user);
        // The avatar is cropped to a circle, and the user mipmap shows when the load fails.
        Glide.with(context)
                .load(mList.get(position).getUserInfoBean().getHead_pic())
                .apply(requestOptions).into(holder.userImg);
        // The address line is cleared on every bind.
        holder.addressText.setText("");

        // The strip appears only when the entry has secondary images. The first main image, if
        // any, leads, followed by every secondary image in order. Example: one main and two
        // secondary images give three URLs; main images alone give no strip.
        List<CollectUpvoteProductImgBean> serImgList = mList.get(position).getCollectUpvoteProInfoBean().getSerCollectUpvoteProductImgList();
        List<CollectUpvoteProductImgBean> mainImgList = mList.get(position).getCollectUpvoteProInfoBean().getMainCollectUpvoteProductImgList();
        if (serImgList != null && serImgList.size() > 0) {
            holder.recyclerView.setVisibility(View.VISIBLE);
            // A new horizontal layout manager and SingleImgItemAdapter are built on each bind,
            // replacing those left by the row this holder showed before.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(layoutManager);
            List<String> imgUrls = new ArrayList<>();
            if (mainImgList != null && mainImgList.size() > 0) {
                imgUrls.add(mainImgList.get(0).getUrl());
            }
            if (serImgList != null && serImgList.size() > 0) {
                for (int i = 0; i < serImgList.size(); i++) {
                    imgUrls.add(serImgList.get(i).getUrl());
                }
            }
            SingleImgItemAdapter singleImgItemAdapter = new SingleImgItemAdapter(context, imgUrls);
            holder.recyclerView.setAdapter(singleImgItemAdapter);
            // An image tap is reported as a tap on the whole row: the inner index is ignored and
            // the row view is sent with the holder's layout position.
            singleImgItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        } else {
            holder.recyclerView.setVisibility(View.GONE);
        }


        //价格
        holder.priceText.setText(String.format(context.getResources().getString(R.string.str_str),
                mList.get(position).getCollectUpvoteProInfoBean().getShare_unit_price(),
                mList.get(position).getCollectUpvoteProInfoBean().getPrice_unit()));

        //内容
        holder.conText.setText(mList.get(position).getCollectUpvoteProInfoBean().getDescription());

        // Each bind resets the label to the active state with the filled icon, matching the tap
        // count that restarts at clickNum below.
        if (typeString.equals("C")) {
            Drawable drawable = PictureTool.getDrawableTo(context, R.mipmap.keep);
            holder.cancelText.setCompoundDrawables(drawable, null, null, null);
            holder.cancelText.setText("取消收藏");
        } else if (typeString.equals("U")) {
            Drawable drawable = PictureTool.getDrawableTo(context, R.mipmap.sd_like);
            holder.cancelText.setCompoundDrawables(drawable, null, null, null);
            holder.cancelText.setText("取消喜欢");
        }

        // getLayoutPosition is read at tap time, so the reported index reflects the row's position
        // when tapped rather than when bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
            }
        });

        //取消点赞
        final int[] rowClickNum = {clickNum};
        holder.cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, then the label flips based on the row's updated count.
                onCancelItemClickListener.onItemClick(v, holder.getLayoutPosition());
                rowClickNum[0]++;
                if (typeString.equals("C")) {
                    if (rowClickNum[0] % 2 == 0) {
                        Drawable drawable = PictureTool.getDrawableTo(context, R.mipmap.nor_keep);
                        holder.cancelText.setCompoundDrawables(drawable, null, null, null);
                        holder.cancelText.setText("收藏");
                    } else {
                        Drawable drawable = PictureTool.getDrawableTo(context, R.mipmap.keep);
                        holder.cancelText.setCompoundDrawables(drawable, null, null, null);
                        holder.cancelText.setText("取消收藏");
                    }
                } else if (typeString.equals("U")) {
                    if (rowClickNum[0] % 2 == 0) {
                        Drawable drawable = PictureTool.getDrawableTo(context, R.mipmap.no_thum);
                        holder.cancelText.setCompoundDrawables(drawable, null, null, null);
                        holder.cancelText.setText("喜欢");
                    } else {
                        Drawable drawable = PictureTool.getDrawableTo(context, R.mipmap.sd_like);
                        holder.cancelText.setCompoundDrawables(drawable, null, null, null);
                        holder.cancelText.setText("取消喜欢");
                    }
                }
            }
        });

        // The recycled listener is cleared first, then the box shows select-all or this row's own
        // state in idList.
        holder.checkBox.setOnCheckedChangeListener(null);
        // While the listener is detached, isAllSelect can tick the box without putting the id into
        // idList.
        holder.checkBox.setChecked(isAllSelect || idList.contains(mList.get(position).getCollectUpvoteDetailsBean().getId()));

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // add does not check for duplicates, and List.remove(Object) drops only the first
                // matching id.
                if (isChecked) {
                    idList.add(mList.get(position).getCollectUpvoteDetailsBean().getId());
                } else {
                    idList.remove(mList.get(position).getCollectUpvoteDetailsBean().getId());
                }
                // Called after idList is updated, so a host reading getIdList here sees the new
                // selection.
                onClickListener.onClick(compoundButton);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up each row's views once when the row is inflated, so binds reuse them.
     */
    public class CUViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public TextView cancelText, nameText, addressText, conText, priceText;
        public RecyclerView recyclerView;

        public ImageView userImg;

        public CUViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.collect_upvote_item_view_box);
            cancelText = itemView.findViewById(R.id.collect_upvote_item_view_cancel);
            nameText = itemView.findViewById(R.id.collect_upvote_item_view_name);
            addressText = itemView.findViewById(R.id.collect_upvote_item_view_address);
            conText = itemView.findViewById(R.id.collect_upvote_item_view_con);
            priceText = itemView.findViewById(R.id.collect_upvote_item_view_price);
            recyclerView = itemView.findViewById(R.id.collect_upvote_item_view_recycle);
            userImg = itemView.findViewById(R.id.collect_upvote_item_userimg);
        }
    }

}
