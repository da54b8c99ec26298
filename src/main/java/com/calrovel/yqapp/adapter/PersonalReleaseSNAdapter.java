/*
 * Binds the user's published entries into rows with a title, a like count, a unit price, a status
 * text, a share period and an open/close toggle whose label and style follow the status. The type
 * string given at construction decides whether the image, details and edit controls appear: type
 * "N" hides them. Four listeners receive the row, details, edit and toggle clicks, and the toggle
 * listener also gets the status text shown at click time. A payload bind lets a caller change only
 * a row's status, and the toggle is restyled to match.
 */
package com.calrovel.yqapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.baseset.glideset.GlideRoundTransform;
import com.calrovel.yqapp.bean.ShareQueryBean;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.impl.OnItemStringClickListener;

import java.util.List;

public class PersonalReleaseSNAdapter extends RecyclerView.Adapter<PersonalReleaseSNAdapter.PRSNViewHolder> {
    /**
     * The tag is 24 characters, one more than the 23-character limit that the LongLogTag lint
     * check enforces, hence the suppression on the payload bind.
     */
    private static final String TAG = "PersonalReleaseSNAdapter";
    /**
     * Compared with equals in the full bind, so it must be non-null.
     */
    private String type;
    private List<ShareQueryBean> mList = null;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private OnItemClickListener onDetalisItemClickListener;
    private OnItemClickListener onEditItemClickListener;
    /**
     * Receives toggle clicks together with the row's status text, so the caller learns which state
     * the row showed when it was tapped.
     */
    private OnItemStringClickListener onisStartItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDetalisItemClickListener(OnItemClickListener onDetalisItemClickListener) {
        this.onDetalisItemClickListener = onDetalisItemClickListener;
    }

    public void setOnEditItemClickListener(OnItemClickListener onEditItemClickListener) {
        this.onEditItemClickListener = onEditItemClickListener;
    }

    public void setOnisStartItemClickListener(OnItemStringClickListener onisStartItemClickListener) {
        this.onisStartItemClickListener = onisStartItemClickListener;
    }

    public PersonalReleaseSNAdapter(Context context, List<ShareQueryBean> mList, String type) {
        this.context = context;
        this.mList = mList;
        this.type = type;
    }

    @Override
    public PRSNViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PRSNViewHolder(LayoutInflater.from(context).inflate(R.layout.personal_release_sn_view, parent, false));
    }

    /**
     * Holds the last status string received through a payload. All rows share it and every payload
     * bind overwrites it, so it does not hold any single row's status.
     */
    private String statusDataed = "";

    @SuppressLint("LongLogTag")
    @Override
    public void onBindViewHolder(PRSNViewHolder holder, int position, List<Object> payloads) {
        // The default implementation of this overload runs the two-argument bind, so the whole row
        // is first rebound from mList and the payload status is then written over it.
        super.onBindViewHolder(holder, position, payloads);
        Log.e(TAG, "onBindViewHolder: ");
        // Only the first payload is used, and it must be a String. E.g. notifyItemChanged(2,
        // "已关闭") rebinds row 2 and then shows "已关闭" with the "开启" toggle.
        if (payloads != null && payloads.size() > 0) {
            statusDataed = (String) payloads.get(0);
            holder.statusText.setText(statusDataed);
            // The mapping matches the full bind: the "已关闭" status gets the "开启" label with the
            // yellow outline, and any other status gets "关闭" with the gray outline.
            if (statusDataed.equals("已关闭")) {
                holder.isStartText.setText("开启");
                holder.isStartText.setBackgroundResource(R.drawable.circle_bar_yellow_24_line);
                holder.isStartText.setTextColor(ContextCompat.getColor(context, R.color.bar_bg));
            } else {
                holder.isStartText.setText("关闭");
                holder.isStartText.setBackgroundResource(R.drawable.circle_gray_line_24);
                holder.isStartText.setTextColor(ContextCompat.getColor(context, R.color.font_sec_color));
            }
        }
    }

    @Override
    public void onBindViewHolder(final PRSNViewHolder holder, int position) {
        // For type "N" the image collapses with GONE, while details and edit use INVISIBLE and so
        // keep their space in the row.
        if (type.equals("N")) {
            holder.imageView.setVisibility(View.GONE);
            holder.detalisText.setVisibility(View.INVISIBLE);
            holder.editText.setVisibility(View.INVISIBLE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.detalisText.setVisibility(View.VISIBLE);
            holder.editText.setVisibility(View.VISIBLE);

            String imgUrl = mList.get(position).getShareDetailsBean().getProduct_main_img_json();
            if (imgUrl != null) {
                // skipMemoryCache(false) keeps the memory cache in use, and dontAnimate turns off
                // the transition animation. The image is centre-cropped and rounded with a radius
                // argument of 4.
                RequestOptions requestOptions = new RequestOptions().centerCrop().skipMemoryCache(false).dontAnimate().transform(new GlideRoundTransform(context, 4));
                Glide.with(context).load(imgUrl).apply(requestOptions).into(holder.imageView);
            } else {
                // With no URL, any pending load is cancelled and the view is emptied, so a
                // recycled row does not keep another entry's picture.
                Glide.with(context).clear(holder.imageView);
                holder.imageView.setImageDrawable(null);
            }

            holder.detalisText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDetalisItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            });

            holder.editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEditItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            });
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
            }
        });
        holder.nameText.setText(mList.get(position).getShareDetailsBean().getTitle());
        // The like number follows a literal "x"; e.g. a like number of 5 shows as "x5".
        holder.numText.setText("x" + mList.get(position).getShareDetailsBean().getLike_number());
        holder.priceText.setText(String.format(context.getResources().getString(R.string.price_str_str), mList.get(position).getShareDetailsBean().getShare_unit_price(), mList.get(position).getShareDetailsBean().getPrice_unit()));
        // The status comes from the details object's name field and must be non-null, because it
        // is compared with equals below.
        String statusData = mList.get(position).getShareDetailsBean().getName();
        holder.statusText.setText(statusData);
        // The start time is read from the public start_time field and the end time through its
        // getter; both fill the share_time format.
        holder.timeText.setText(String.format(context.getResources().getString(R.string.share_time), mList.get(position).getShareDetailsBean().start_time, mList.get(position).getShareDetailsBean().getEnd_time()));
        // The video marker is shown only when the entry carries video data and is hidden
        // otherwise, so a recycled row does not keep it.
        if (mList.get(position).getShareDetailsBean().getVideoMsgBean()!=null){
            holder.videoBg.setVisibility(View.VISIBLE);
        }else {
            holder.videoBg.setVisibility(View.GONE);
        }
        // The "已关闭" status gives the toggle the "开启" label with the yellow outline and bar_bg text
        // colour; any other status gives "关闭" with the gray outline.
        if (statusData.equals("已关闭")) {
            holder.isStartText.setText("开启");
            holder.isStartText.setBackgroundResource(R.drawable.circle_bar_yellow_24_line);
            holder.isStartText.setTextColor(ContextCompat.getColor(context, R.color.bar_bg));
        } else {
            holder.isStartText.setText("关闭");
            holder.isStartText.setBackgroundResource(R.drawable.circle_gray_line_24);
            holder.isStartText.setTextColor(ContextCompat.getColor(context, R.color.font_sec_color));
        }
        holder.isStartText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read from the text view at click time rather than from mList.
                // After a payload update the listener therefore gets the status as last shown,
                // which may differ from the name stored in the list.
                String statusStr = holder.statusText.getText().toString().trim();
                onisStartItemClickListener.onItemClick(v, holder.getLayoutPosition(), statusStr);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class PRSNViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, numText, priceText, statusText, timeText, detalisText, editText, isStartText;
        public ImageView imageView, videoBg;

        public PRSNViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.personal_release_sn_view_img);
            nameText = (TextView) itemView.findViewById(R.id.personal_release_sn_view_name);
            numText = (TextView) itemView.findViewById(R.id.personal_release_sn_view_num);
            priceText = (TextView) itemView.findViewById(R.id.personal_release_sn_view_price);
            statusText = (TextView) itemView.findViewById(R.id.personal_release_sn_view_status);
            timeText = (TextView) itemView.findViewById(R.id.personal_release_sn_view_sharetime);
            detalisText = (TextView) itemView.findViewById(R.id.personal_release_sn_view_details);
            editText = (TextView) itemView.findViewById(R.id.personal_release_sn_view_edit);
            isStartText = (TextView) itemView.findViewById(R.id.personal_release_sn_view_isstart);
            videoBg = (ImageView) itemView.findViewById(R.id.personal_release_sn_view_videobg);
        }
    }
}
