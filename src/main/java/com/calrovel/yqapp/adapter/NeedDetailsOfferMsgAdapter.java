/*
 * Binds NDOfferDetailsBean entries into nd_offer_items_two rows, each with a circular avatar from
 * the entry's user info, a name and a created_at time. Tapping a row reports its current position
 * to the item listener.
 */
package com.calrovel.yqapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.bean.NDOfferDetailsBean;
import com.calrovel.yqapp.impl.OnItemClickListener;

import java.util.List;

/**
 *@Class 需求详情中需求下方两条数据信息
 *@Create NeedDetailsOfferMsgAdapter
 */

public class NeedDetailsOfferMsgAdapter extends RecyclerView.Adapter<NeedDetailsOfferMsgAdapter.NDOViewHolder>{
    private Context context;
    private OnItemClickListener onItemClickListener;
    private List<NDOfferDetailsBean> ndOfferDetailsBeanList=null;
    private String typeData;

    /**
     * typeDatas is stored in typeData, but no method here reads it.
     */
    public NeedDetailsOfferMsgAdapter(Context ctx,List<NDOfferDetailsBean> ndOfferDetailsBeans,String typeDatas){
        this.ndOfferDetailsBeanList=ndOfferDetailsBeans;
        this.typeData=typeDatas;
        this.context=ctx;
    }

    public void setOnItemClickListener(OnItemClickListener onclick){
        this.onItemClickListener=onclick;
    }

    public class NDOViewHolder extends RecyclerView.ViewHolder{
        private ImageView userImg;
        private TextView nameText;
        private TextView timeText;
        public NDOViewHolder(View itemView) {
            super(itemView);
            userImg= itemView.findViewById(R.id.nd_offer_twoitems_user_img);
            nameText=itemView.findViewById(R.id.nd_offer_twoitems_one);
            timeText=itemView.findViewById(R.id.nd_offer_twoitems_two);
        }
    }

    @Override
    public NDOViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NDOViewHolder holder=null;
        View v= LayoutInflater.from(context).inflate(R.layout.nd_offer_items_two,parent,false);
        holder=new NDOViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final NDOViewHolder holder, int position) {
        // Both texts are shown exactly as the bean gives them, with no formatting.
        holder.nameText.setText(ndOfferDetailsBeanList.get(position).getName());
        holder.timeText.setText(ndOfferDetailsBeanList.get(position).getCreated_at());
        RequestOptions options2 = RequestOptions.circleCropTransform().error(R.mipmap.user);
        // Crops the avatar to a circle and shows the default user icon if the load fails, for
        // example on an empty or bad URL.
        Glide.with(context).load(ndOfferDetailsBeanList.get(position).getUserInfoBean().getHead_pic()).apply(options2).into(holder.userImg);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
             public void onClick(View v) {
                // No null check, so setOnItemClickListener must be called before a row can be
                // tapped.
                onItemClickListener.onItemClick(holder.itemView,holder.getLayoutPosition());
                }
        });
    }

    @Override
    public int getItemCount() {
        // Sized by the list passed in; the caller must notify after changing it.
        return ndOfferDetailsBeanList.size();
    }
}
