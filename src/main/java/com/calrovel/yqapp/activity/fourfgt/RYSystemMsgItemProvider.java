/*
 * Shows a custom image-and-text system message as a centred card in a RongIM conversation. newView
 * inflates the card layout, sizes its image from the screen width and stores a ViewHolder in the
 * view's tag. bindView later reads that tag to fill the title, the description and the image.
 * There is no list summary, and a click builds a URLMsgBean from the message's title, description
 * and URL.
 */
package com.calrovel.yqapp.activity.fourfgt;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.baseset.glideset.GlideRoundTransform;
import com.calrovel.yqapp.bean.URLMsgBean;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Describe：自定义图文系统消息的内容实现类
 */
@ProviderTag(
        messageContent = CustomizeSystemMessage.class,
        showReadState = true,
        showProgress = true,
        hide = false,
        showPortrait = false,
        centerInHorizontal = true,
        //消息是否携带姓名，false 为不携带，true 为携带
        showSummaryWithName = false)
public class RYSystemMsgItemProvider extends IContainerItemProvider.MessageProvider<CustomizeSystemMessage> {
    /**
     * Set once in the constructor; bindView uses it for Glide and for the round transform rather
     * than the view's own context.
     */
    private Context context;

    public RYSystemMsgItemProvider(Context context) {
        this.context=context;
    }

    @Override
    public void bindView(View v, int i, CustomizeSystemMessage systemMessage, UIMessage uiMessage) {
        // Expects a view made by newView, since only newView sets the ViewHolder tag that is read
        // here.
        ViewHolder viewHolder= (ViewHolder) v.getTag();
        viewHolder.titleText.setText(systemMessage.getTitleStr());
        viewHolder.conStrText.setText(systemMessage.getDescriptStr());

        String imgurl=systemMessage.getImageUrl();
        // Crops the image to fill the view, then applies GlideRoundTransform built with 0; Glide
        // loads asynchronously, so a recycled view gets its new image after bind returns.
        RequestOptions requestOptions=new RequestOptions()
                .centerCrop()
                .transform(new GlideRoundTransform(context,0))
                ;
        Glide.with(context).load(imgurl).apply(requestOptions).into(viewHolder.imageView);

    }

    @Override
    public Spannable getContentSummary(CustomizeSystemMessage customizeImageTextMessage) {
        // Returning null gives this message type no text summary.
        return null;
    }

    @Override
    public void onItemClick(View view, int position, CustomizeSystemMessage data, UIMessage message) {

        /**
         * Describe：相应的点击事件
         */
        URLMsgBean musgBean=new URLMsgBean(data.getTitleStr(),data.getDescriptStr(),data.getUrlStr());
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        int windowsWidth;
        // Inflated with a null parent, so the card's root gets no layout parameters from the list
        // at this point.
        View view= LayoutInflater.from(context).inflate(R.layout.custome_img_text_view,null);
        ViewHolder viewHolder=new ViewHolder();
        viewHolder.imageView=(ImageView)view.findViewById(R.id.custom_imgtext_con_img);
        viewHolder.titleText=(TextView)view.findViewById(R.id.custom_imgtext_con_title);
        viewHolder.conStrText=(TextView)view.findViewById(R.id.custom_imgtext_con_con);
        viewHolder.seeDetailText=(TextView)view.findViewById(R.id.custom_imgtext_con_see_detail);
        // Screen width in pixels; e.g. 1080 px gives an image of 900 x 540 (1080 - 180 wide,
        // round(1080 * 0.5) high).
        windowsWidth= context.getResources().getDisplayMetrics().widthPixels;//得到宽度
        // The cast only holds if the image's parent in custome_img_text_view is a LinearLayout.
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
        layoutParams2.width=windowsWidth-180;
        layoutParams2.height=(int)Math.round(windowsWidth*0.5);
        viewHolder.imageView.setLayoutParams(layoutParams2);
        view.setTag(viewHolder);
        return view;
    }

    /**
     * Holds the views looked up once in newView, so bindView needs no findViewById.
     */
    private class ViewHolder{
        ImageView imageView;//图片
        TextView titleText;
        TextView conStrText;
        TextView seeDetailText;
    }

    @Override
    public void onItemLongClick(View view, int position, CustomizeSystemMessage content, UIMessage message) {
        // Long click keeps the base provider's behaviour.
        super.onItemLongClick(view, position, content, message);
    }
}
