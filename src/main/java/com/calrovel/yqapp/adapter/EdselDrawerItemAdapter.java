/*
 * Shows one category's menu entries as single-choice chips: at most one is highlighted yellow with
 * white text, and the rest are gray. Tapping an unselected chip selects it and redraws the one
 * selected before; tapping the selected chip clears the selection. Each tap reports the row view,
 * its layout position and isSure, which is true for a new selection and false for a cleared one.
 */
package com.calrovel.yqapp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.bean.ClassifyMenuBean;
import com.calrovel.yqapp.impl.OnItemClickIsSureListener;

import java.util.List;

public class EdselDrawerItemAdapter extends RecyclerView.Adapter<EdselDrawerItemAdapter.EdselItemViewHoler> {
    private Context context;
    private OnItemClickIsSureListener onItemClickListener;
    private List<ClassifyMenuBean> mList = null;
    /**
     * -1 means nothing is selected; otherwise this is the position of the highlighted chip.
     */
    private int clickPosition = -1;
    /**
     * Result of the latest tap, passed to the listener.
     */
    private boolean isSure = true;

    public EdselDrawerItemAdapter(Context context, List<ClassifyMenuBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    public void setOnItemClickListener(OnItemClickIsSureListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public EdselItemViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EdselItemViewHoler(LayoutInflater.from(context).inflate(R.layout.edsel_drawer_item_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final EdselItemViewHoler holder, final int position) {
        holder.conText.setText(mList.get(position).getName());
        // Background and text color are both set from clickPosition on each bind, so a recycled
        // view never keeps another chip's highlight.
        holder.conText.setBackgroundResource(clickPosition == position ? R.drawable.circle_bar_yellow_btn_bg : R.drawable.circle_btn_gray_bg);
        holder.conText.setTextColor(ContextCompat.getColor(context, clickPosition == position ? R.color.white : R.color.font_main_color));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with chip 2 selected, tapping chip 5 sets clickPosition to 5, paints
                // chip 5 directly and calls notifyItemChanged(2) so chip 2 rebinds gray; tapping
                // chip 5 again resets clickPosition to -1 and reports isSure false.
                if (clickPosition == position) {
                    isSure = false;
                    clickPosition = -1;
                    holder.conText.setBackgroundResource(R.drawable.circle_btn_gray_bg);
                    holder.conText.setTextColor(ContextCompat.getColor(context, R.color.font_main_color));
                } else {
                    isSure = true;
                    int old = clickPosition;
                    clickPosition = position;
                    holder.conText.setBackgroundResource(R.drawable.circle_bar_yellow_btn_bg);
                    holder.conText.setTextColor(ContextCompat.getColor(context, R.color.white));
                    if (old != -1) {
                        notifyItemChanged(old);
                    }
                }

                // Sent after the colors change, so the listener sees the chip already in its new
                // state.
                onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition(), isSure);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class EdselItemViewHoler extends RecyclerView.ViewHolder {
        public TextView conText;

        public EdselItemViewHoler(View itemView) {
            super(itemView);
            conText = itemView.findViewById(R.id.edsel_drawer_itemtwo_text);
        }
    }
}
