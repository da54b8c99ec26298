/*
 * Shows a custom text message by placing its content in one of two text views of a shared
 * left/right layout. newView looks up both views once and keeps them in a ViewHolder tag. bindView
 * picks the right-hand view for messages this user sent and the left-hand one for all others.
 */
package com.calrovel.yqapp.activity.fourfgt;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovel.yqapp.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * Describe：自定义文本信息的内容类
 */
@ProviderTag(
        messageContent = CustomizeTextMessage.class,
        showReadState = true)
public class RYTextMsgItemProvider extends IContainerItemProvider.MessageProvider<CustomizeTextMessage> {
    /**
     * Stored by the constructor, but newView uses the context it is passed instead.
     */
    public Context context;
    public RYTextMsgItemProvider(Context context) {
        this.context=context;
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view= LayoutInflater.from(context).inflate(R.layout.custom_ry_con_left_right,null);
        RYTextMsgItemProvider.ViewHolder viewHolder=new ViewHolder();
        viewHolder.leftConText=(TextView)view.findViewById(R.id.custom_ty_left_con);
        viewHolder.rightConText=(TextView)view.findViewById(R.id.custom_ty_right_con);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, int i, CustomizeTextMessage textMessage, UIMessage uiMessage) {
        ViewHolder viewHolder= (ViewHolder) view.getTag();
        // Both views get their visibility set on every bind, because a recycled row may still show
        // the other side from an earlier message.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            viewHolder.rightConText.setVisibility(View.VISIBLE);
            viewHolder.leftConText.setVisibility(View.GONE);
            viewHolder.rightConText.setText(textMessage.getConData());
        } else {
            viewHolder.rightConText.setVisibility(View.GONE);
            viewHolder.leftConText.setVisibility(View.VISIBLE);
            viewHolder.leftConText.setText(textMessage.getConData());
        }

    }

    @Override
    public Spannable getContentSummary(CustomizeTextMessage customizeTextMessage) {
        // No text summary is given for this message type.
        return null;
    }

    @Override
    public void onItemClick(View view, int i, CustomizeTextMessage customizeTextMessage, UIMessage uiMessage) {

    }

    private class ViewHolder{
        TextView leftConText;
        TextView rightConText;
    }
}
