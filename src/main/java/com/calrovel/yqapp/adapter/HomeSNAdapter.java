/*
 * Binds a list of ShareQueryBean entries into home_list_view rows. Each row shows the avatar,
 * nickname, address, title with description, price with unit, like count and an authentication
 * badge. Rows with a non-empty main image URL get a horizontal nested RecyclerView run by
 * SingleImgItemAdapter; other rows hide that strip and show a share icon in place of the like
 * icon. The full bind stores dataType, isLike and priceNum in adapter-wide fields, and the payload
 * bind reads dataType. Taps on a row or on its images go to the item listener, and taps on the
 * like icon go to the upvote listener.
 */
package com.calrovel.yqapp.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.bean.ShareDetailsOImgBean;
import com.calrovel.yqapp.bean.ShareQueryBean;
import com.calrovel.yqapp.bean.VideoMsgBean;
import com.calrovel.yqapp.impl.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 *@Class 分享页面主页和单个图片和多个图片的适配器
 *@Create HomeSNAdapter
 */

public class HomeSNAdapter extends RecyclerView.Adapter<HomeSNAdapter.HomeViewHolder>{

    private Context context;
    private List<ShareQueryBean> datas=null;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Not read by any method shown here.
     */
    private View view;
    private boolean isLike=false;  //是否点赞
    private boolean isHasVideo=false; //视频
    /**
     * "G" when the most recently bound row has images and "N" when it does not; only the full bind
     * writes it, and the payload bind checks it.
     */
    private String dataType; //数据类型
    /**
     * Scratch value overwritten on every bind, parsed from the row's like_number string.
     */
    private int priceNum=0; //点赞数
    /**
     * Optional; the like-icon tap is dropped while this is null.
     */
    private OnItemClickListener onUpvoteItemClickListener;

    /**
     * The list is kept by reference, so changes the caller makes show up after a notify call.
     */
    public HomeSNAdapter(Context ctx, List<ShareQueryBean> shareData){
        this.context=ctx;
        this.datas=shareData;
    }

    public void setOnUpvoteItemClickListener(OnItemClickListener onUpvoteItemClickListener) {
        this.onUpvoteItemClickListener = onUpvoteItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public class HomeViewHolder extends RecyclerView.ViewHolder{
        public ImageView userImg;
        public TextView userName;
        public TextView userLocate;
        public ImageView userIdenImg;
        public RecyclerView recyclerView;
        public TextView goodsEx;
        public TextView priceDay;
        public TextView priceNum;
        public ImageView priceNumImg;

        public HomeViewHolder(View itemView) {
            super(itemView);
            userImg= itemView.findViewById(R.id.home_item_user_img);
            userName=itemView.findViewById(R.id.home_item_user_name);
            userLocate=itemView.findViewById(R.id.home_item_location);
            userIdenImg= itemView.findViewById(R.id.home_item_iden_ex);
            recyclerView= itemView.findViewById(R.id.home_item_recycleview);
            goodsEx= itemView.findViewById(R.id.home_item_good_ex);
            priceDay= itemView.findViewById(R.id.home_item_price_day);
            priceNum= itemView.findViewById(R.id.home_item_num);
            priceNumImg= itemView.findViewById(R.id.home_item_price_img);

        }
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HomeViewHolder holder=null;
        View v=LayoutInflater.from(context)
                .inflate(R.layout.home_list_view,parent,false);
        holder =new HomeViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final HomeViewHolder holder, final int position, List<Object> payloads) {
        // The base implementation forwards to the two-argument onBindViewHolder, so every payload
        // update first does a full bind of this position, which also sets dataType for this same
        // row.
        super.onBindViewHolder(holder, position, payloads);
        // For rows with images this re-applies the like count and thumb icon; rows marked "N" keep
        // what the full bind set.
        if (dataType.equals("G")){
            isLike=datas.get(position).isIs_likes();
            // Integer.parseInt throws NumberFormatException if like_number is empty or not
            // numeric.
            priceNum= Integer.parseInt(datas.get(position).getShareDetailsBean().getLike_number());
            holder.priceNum.setText(priceNum+"");
            if(isLike){
                holder.priceNumImg.setBackgroundResource(R.mipmap.thum);
            }else{
                holder.priceNumImg.setBackgroundResource(R.mipmap.no_thum);
            }
        }
    }

    @Override
    public void onBindViewHolder(final HomeViewHolder holder, final int position) {
        // Read before the branch below but only used for rows with images, because rows without
        // images show the share icon instead.
        isLike=datas.get(position).isIs_likes();
        holder.userName.setText(datas.get(position).getUserInfoBean().getNickname());
        holder.userLocate.setText(datas.get(position).getShareDetailsBean().getAddress());
        // str_null_str takes two arguments, the title and then the description.
        holder.goodsEx.setText(String.format(context.getResources().getString(R.string.str_null_str),
                datas.get(position).getShareDetailsBean().getTitle(),
                 datas.get(position).getShareDetailsBean().getDescription()));
        holder.priceDay.setText(String.format(context.getResources().getString(R.string.str_str),
                datas.get(position).getShareDetailsBean().getShare_unit_price(),
                datas.get(position).getShareDetailsBean().getPrice_unit()));
        priceNum= Integer.parseInt(datas.get(position).getShareDetailsBean().getLike_number());
        holder.priceNum.setText(priceNum+"");
        // Default badge, so an aut_state that matches none of the three checks below still shows
        // the unverified icon.
        holder.userIdenImg.setBackgroundResource(R.mipmap.no_rz);
        /* recyclerView的嵌套*/
        String mainUrl=datas.get(position).getShareDetailsBean().getProduct_main_img_json();
        // An empty main image URL marks a text-only share, which switches the row to the "N"
        // layout below.
        if(!(mainUrl.equals(""))){
            //单/多图片加载
            dataType="G";
            if(isLike){
                holder.priceNumImg.setBackgroundResource(R.mipmap.thum);
            }else{
                holder.priceNumImg.setBackgroundResource(R.mipmap.no_thum);
            }
            holder.recyclerView.setVisibility(View.VISIBLE);
            List<ShareDetailsOImgBean> oImgBeans=datas.get(position).getShareDetailsBean().getoImgBeans();
            // A new layout manager and child adapter are set on each bind because holders are
            // recycled between rows with different images.
            LinearLayoutManager layoutManager=new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(layoutManager);
            // The main image always goes first. For example, a main URL plus two extra images
            // gives a three-entry list in the order main, extra 1, extra 2.
            final List<String> imgUrls=new ArrayList<>();
            imgUrls.add(mainUrl);
            if(oImgBeans!=null&&oImgBeans.size()>0){
                for(int i=0;i<oImgBeans.size();i++){
                    imgUrls.add(oImgBeans.get(i).getUrl());
                }
            }
            VideoMsgBean videoMsgBean=datas.get(position).getShareDetailsBean().getVideoMsgBean();
            // Any attached video message, even if empty, makes SingleImgItemAdapter receive true.
            if(videoMsgBean!=null){
                isHasVideo=true;
            }else {
                isHasVideo=false;
            }
            SingleImgItemAdapter singleImgItemAdapter=new SingleImgItemAdapter(context,imgUrls,isHasVideo);
            holder.recyclerView.setAdapter(singleImgItemAdapter);
            singleImgItemAdapter.setOnItemClickListener(new OnItemClickListener() {
               @Override
                public void onItemClick(View view, int position){
                   // Ignores the inner image index and reports the outer row position, so tapping
                   // any image acts like tapping the row itself; mOnItemClickListener must already
                   // be set.
                   mOnItemClickListener.onItemClick(holder.itemView,holder.getLayoutPosition());
               }
           });
        }else{
            dataType="N";
            holder.priceNumImg.setBackgroundResource(R.mipmap.share);
            holder.recyclerView.setVisibility(View.GONE);
        }
        String iden=datas.get(position).getUserInfoBean().getAut_state();
        // The badge is chosen by exact string match on the server's aut_state text.
        if(iden.equals("未认证")){
            holder.userIdenImg.setBackgroundResource(R.mipmap.no_rz);
        }else if(iden.equals("实名认证")){
            holder.userIdenImg.setBackgroundResource(R.mipmap.rz);
        }else if(iden.equals("企业认证")){
            holder.userIdenImg.setBackgroundResource(R.mipmap.qy_auth);
        }
        // Crops the avatar to a circle and falls back to the default user icon if loading fails.
        RequestOptions options2 = RequestOptions.circleCropTransform().error(R.mipmap.user);
        Glide.with(context).load(datas.get(position).getUserInfoBean().getHead_pic()).apply(options2).into(holder.userImg);
        //监听recyclerview中item的点击事件
         holder.itemView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 //getLayoutPosition()可以获得当前正在点击的item的位置
                 int pos = holder.getLayoutPosition();
                 //将点击事件回调给接口
                 mOnItemClickListener.onItemClick(holder.itemView, pos);
             }
         });
        // The tapped icon view is passed on rather than the row. This fires for rows without
        // images too, where the icon shows share.
        holder.priceNumImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //将点击事件回调给接口
                if(onUpvoteItemClickListener!=null){
                    onUpvoteItemClickListener.onItemClick(view,holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Sized by the shared list, so the caller must notify after changing it.
        return datas.size();
    }
}
