/*
 * Draws CustomizeImgTextMessage cards in the RongIM conversation from one layout that holds both a
 * right-side variant for sent messages and a left-side variant for received ones. newView inflates
 * that layout per reused row, caches its views in a ViewHolder stored as the view's tag, and fixes
 * both variants' widths from the screen width. bindView then shows only the variant matching the
 * message direction and styles it as a share card when the image URL is non-empty or as a need
 * card otherwise, loading the image with Glide. No summary text and no item click handling are
 * provided here.
 */
package com.calrovel.yqapp.activity.fourfgt;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.baseset.glideset.GlideRoundTransform;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 自定义图文消息的展示Provider
 */
@ProviderTag(
        messageContent = CustomizeImgTextMessage.class,
        showReadState = true
)
public class RYImgTextItemProvider extends IContainerItemProvider.MessageProvider<CustomizeImgTextMessage> {
    /**
     * Supplied by the constructor and used in bindView for string resources and Glide, whereas
     * newView uses the context passed to it.
     */
    public Context context;

    public RYImgTextItemProvider(Context context) {
        this.context = context;
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.right_msg_share_need_view, null);
        ViewHolder viewHolder = new ViewHolder();

        viewHolder.imageView = (ImageView) view.findViewById(R.id.rmsn_img);
        viewHolder.titleText = (TextView) view.findViewById(R.id.rmsn_title);
        viewHolder.despoitText = (TextView) view.findViewById(R.id.rmsn_deposit);
        viewHolder.priceText = (TextView) view.findViewById(R.id.rmsn_price);
        viewHolder.shareNeedText = (TextView) view.findViewById(R.id.rmsn_share_or_need);
        viewHolder.msgLayout = (LinearLayout) view.findViewById(R.id.rmsn_right_layout);
        viewHolder.rootLayout = (LinearLayout) view.findViewById(R.id.rmsn_layout);

        // Both message areas are set to the screen width minus 360 pixels; on a 1080 pixel wide
        // screen that is 720 pixels. Both areas must sit in LinearLayout parents for these casts
        // to hold.
        int width = context.getResources().getDisplayMetrics().widthPixels; //宽度
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) viewHolder.msgLayout.getLayoutParams();
        params1.width = width - 360;
        viewHolder.msgLayout.setLayoutParams(params1);

        //初始化左侧
        viewHolder.titleLeftText = (TextView) view.findViewById(R.id.rmsn_left_title);
        viewHolder.despoitLeftText = (TextView) view.findViewById(R.id.rmsn_left_deposit);
        viewHolder.priceLeftText = (TextView) view.findViewById(R.id.rmsn_left_price);
        viewHolder.shareNeedLeftText = (TextView) view.findViewById(R.id.rmsn_left_share_or_need);
        viewHolder.imageViewLeft = (ImageView) view.findViewById(R.id.rmsn_left_img);
        // Recorded before any bind changes it, because the no-image left branch shrinks the image
        // to one pixel and the image branch needs this value to restore it.
        viewHolder.imageLeftWidth = viewHolder.imageViewLeft.getLayoutParams().width;
        viewHolder.leftMsgLayout = (RelativeLayout) view.findViewById(R.id.rmsn_left_layout);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) viewHolder.leftMsgLayout.getLayoutParams();
        params2.width = width - 360;
        viewHolder.leftMsgLayout.setLayoutParams(params2);

        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, int i, CustomizeImgTextMessage
            customizeImgTextMessage, UIMessage uiMessage) {
        String imgUrl = customizeImgTextMessage.getImageUrl();
        // Views are reused: the no-image branches hide views and shrink the left image, and the
        // image branches restore them, so a reused view does not keep that state for a later
        // message that has an image.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Sent messages use the right-hand area and received ones the left; the other area is
        // hidden with GONE so it takes no space.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {//消息显示在右侧
            viewHolder.rootLayout.setBackgroundResource(R.mipmap.msg_share_bg);

            viewHolder.msgLayout.setVisibility(View.VISIBLE);
            viewHolder.leftMsgLayout.setVisibility(View.GONE);

            // With an image the card is labelled for sharing, shows image and deposit, and keeps
            // the title on one line; without one it is labelled for providing, hides both and lets
            // the title wrap to two lines.
            if (imgUrl != null && !imgUrl.equals("")) {
                viewHolder.shareNeedText.setText("立即共享");
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.despoitText.setVisibility(View.VISIBLE);
                viewHolder.titleText.setSingleLine(true);
                RequestOptions options = new RequestOptions().centerCrop().transform(new
                        GlideRoundTransform(context, 0));
                Glide.with(context).load(imgUrl).apply(options).into(viewHolder.imageView);
            } else {
                viewHolder.shareNeedText.setText("立即提供");
                viewHolder.imageView.setVisibility(View.GONE);
                viewHolder.despoitText.setVisibility(View.GONE);
                viewHolder.titleText.setMaxLines(2);
            }
            viewHolder.titleText.setText(customizeImgTextMessage.getTitleStr());
            // The deposit is filled in even when hidden; it is concatenated onto an empty literal
            // before formatting, so a null deposit prints as null.
            viewHolder.despoitText.setText(String.format(context.getResources().
                    getString(R.string.deposit_two), "" + customizeImgTextMessage.getDepositStr()));
            // A null price leaves the text view empty, since TextView shows null as empty text.
            viewHolder.priceText.setText(customizeImgTextMessage.getPriceStr());
        } else {//消息显示在左侧
            viewHolder.rootLayout.setBackgroundResource(R.mipmap.msg_left_share_bg);

            viewHolder.leftMsgLayout.setVisibility(View.VISIBLE);
            viewHolder.msgLayout.setVisibility(View.GONE);

            if (imgUrl != null && !imgUrl.equals("")) {
                viewHolder.shareNeedLeftText.setText("立即共享");
                viewHolder.imageViewLeft.setVisibility(View.VISIBLE);
                viewHolder.despoitLeftText.setVisibility(View.VISIBLE);
                // Puts back the width saved in newView, undoing the one-pixel width an earlier
                // no-image bind may have left.
                ViewGroup.LayoutParams leftImgParams = viewHolder.imageViewLeft.getLayoutParams();
                leftImgParams.width = viewHolder.imageLeftWidth;
                viewHolder.imageViewLeft.setLayoutParams(leftImgParams);
                viewHolder.titleLeftText.setSingleLine(true);
                RequestOptions options = new RequestOptions().centerCrop().transform(new
                        GlideRoundTransform(context, 0));
                Glide.with(context).load(imgUrl).apply(options).into(viewHolder.
                        imageViewLeft);
            } else {
                viewHolder.shareNeedLeftText.setText("立即提供");
                // On the left the missing image is made INVISIBLE and one pixel wide rather than
                // GONE, so it stays in the RelativeLayout while taking almost no width.
                viewHolder.imageViewLeft.setVisibility(View.INVISIBLE);
                viewHolder.despoitLeftText.setVisibility(View.GONE);
                viewHolder.titleLeftText.setMaxLines(2);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.imageViewLeft.
                        getLayoutParams();
                params.width = 1;
                viewHolder.imageViewLeft.setLayoutParams(params);
            }
            viewHolder.titleLeftText.setText(customizeImgTextMessage.getTitleStr());
            viewHolder.despoitLeftText.setText(String.format(context.getResources().
                    getString(R.string.deposit_two), "" + customizeImgTextMessage.getDepositStr()));
            viewHolder.priceLeftText.setText(customizeImgTextMessage.getPriceStr());
        }
    }

    /**
     * Supplies no summary Spannable for this content type.
     */
    @Override
    public Spannable getContentSummary(CustomizeImgTextMessage customizeTextMessage) {
        return null;
    }

    @Override
    public void onItemClick(View view, int i, CustomizeImgTextMessage customizeTextMessage, UIMessage uiMessage) {

    }

    /**
     * Holds the views of both variants so bindView can switch between them without looking them up
     * again; imageLeftWidth is the only value that is not a view.
     */
    private class ViewHolder {
        ImageView imageView;//右侧图片
        TextView despoitText;//右侧押金额
        TextView priceText;//右侧总价
        TextView titleText;//右侧标题
        TextView shareNeedText;//右侧立即共享/提供
        LinearLayout rootLayout;
        LinearLayout msgLayout;//右侧消息布局

        //左侧
        ImageView imageViewLeft;//左侧图片
        int imageLeftWidth;//左侧图片原始宽度
        TextView despoitLeftText;//左侧押金额
        TextView priceLeftText;//左侧总价
        TextView titleLeftText;//左侧标题
        TextView shareNeedLeftText;//左侧立即共享/提供
        RelativeLayout leftMsgLayout;//左侧消息布局
    }
}
