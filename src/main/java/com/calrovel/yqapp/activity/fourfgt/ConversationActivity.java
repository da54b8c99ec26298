/*
 * Runs a RongIM chat screen around the ConversationFragment in its layout, titles it from the
 * launch URI, and sends clicks on order, system and share cards to app screens. onCreate inflates
 * the layout first, so initView can bind the back button and title, and initData can then reach
 * the fragment's view and build the click listener. That listener is attached to RongIM in
 * onResume and detached in onPause, so it only acts while this screen is in front. Order-card
 * clicks parse the card's JSON extra into a RyMsgBean, and intentTo turns its order type into an
 * order-details screen for the buyer or seller side.
 */
package com.calrovel.yqapp.activity.fourfgt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.fivefgt.tradeactivity.OrderDetailsActivity;
import com.calrovel.yqapp.activity.onefgt.NeedDetailsActivity;
import com.calrovel.yqapp.activity.onefgt.ShareDetailsActivity;
import com.calrovel.yqapp.activity.onefgt.WebViewActivity;
import com.calrovel.yqapp.bean.RyMsgBean;
import com.calrovel.yqapp.bean.URLMsgBean;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationActivity extends FragmentActivity {
    private static final String TAG = "ConversationActivity";

    private ImageView backBtn;
    private TextView titleText;

    /**
     * Holds the payload of the last order card whose extra parsed; it is assigned just before
     * intentTo is called with it.
     */
    private RyMsgBean ryMsgBean = null;
    /**
     * Built once in initData and handed to RongIM again on each resume.
     */
    private RongIM.ConversationClickListener clickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView and initData, which look up its views and the
        // fragment by id.
        setContentView(R.layout.conversation);

        initView();
        initData();

    }

    private void initView() {
        backBtn = (ImageView) findViewById(R.id.conversation_back);
        titleText = (TextView) findViewById(R.id.conversation_title);
    }

    private void initData() {
        RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
        RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //设置title
        String titleStr = "" + getIntent().getData().getQueryParameter("title");
        // titleStr was built by concatenating onto an empty literal, so a missing title parameter
        // shows the word null instead of failing here; the exact title compared below decides
        // whether this is the system notification conversation.
        titleText.setText(titleStr);

        // For the system notification conversation the RongExtension inside the fragment is
        // hidden; this relies on setContentView having already created the fragment's view.
        if (titleStr.equals("系统通知")) {
            ConversationFragment conversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
            View conversationView = conversationFragment.getView();

            RongExtension extension = (RongExtension) conversationView.findViewById(R.id.rc_extension);
            if (extension != null) {
                extension.setVisibility(View.GONE);
            }
        }

        // The listener is set on RongIM statically and holds a reference to this activity through
        // the anonymous class, so it is set in onResume and cleared again in onPause.
        clickListener = new RongIM.ConversationClickListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType,
                                               UserInfo userInfo, String s) {
                return false;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType,
                                                   UserInfo userInfo, String s) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                // Dispatches on the message's object name; each of the three known names consumes
                // the click by returning true even when nothing opens, and any other name returns
                // false, leaving the click to the kit.
                if (message.getObjectName().equals("RC:ImgTextMsg")) {
                    RichContentMessage contentMessage = (RichContentMessage) message.getContent();
                    if (contentMessage == null || contentMessage.equals("")) {
                        return true;
                    }
                    // The extra must be a JSON object with order_type, share_order_id and module;
                    // a missing key makes getString throw, which is only printed, so no screen
                    // opens.
                    String payloadStr = contentMessage.getExtra();
                    try {
                        JSONObject payloadObj = new JSONObject(payloadStr);
                        String order_type = payloadObj.getString("order_type");
                        String share_order_id = payloadObj.getString("share_order_id");
                        String module = payloadObj.getString("module");
                        ryMsgBean = new RyMsgBean(order_type, share_order_id, module);

                        intentTo(ryMsgBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (message.getObjectName().equals("RCD:systermMsg")) {
                    // A system card opens WebViewActivity only when its URL is non-empty, passing
                    // title, description and URL inside a URLMsgBean under the webData key.
                    CustomizeSystemMessage customizeSystemMessage = (CustomizeSystemMessage)
                            message.getContent();
                    if (customizeSystemMessage == null || customizeSystemMessage.equals("")) {
                        return true;
                    }
                    String descStr = customizeSystemMessage.getDescriptStr();
                    String titleStr = customizeSystemMessage.getTitleStr();
                    customizeSystemMessage.getImageUrl();
                    String webUrl = customizeSystemMessage.getUrlStr();
                    if (webUrl != null && !webUrl.equals("")) {
                        URLMsgBean urlMsgBean = new URLMsgBean(titleStr, descStr, webUrl);
                        Intent intent = new Intent(ConversationActivity.this, WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("webData", urlMsgBean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else if (message.getObjectName().equals("RCD:shareMsg")) {
                    CustomizeImgTextMessage imgTextMessage = (CustomizeImgTextMessage) message
                            .getContent();
                    if (imgTextMessage == null || imgTextMessage.equals("")) {
                        return true;
                    }
                    // share_id must be a decimal integer string; a null or non-numeric value
                    // consumes the click and opens nothing.
                    int share_id;
                    // A share_id of "42" becomes the int 42 and is sent as the id extra to
                    // whichever screen opens below.
                    try {
                        share_id = Integer.parseInt(imgTextMessage.getShare_id());
                    } catch (NumberFormatException e) {
                        return true;
                    }
                    String imgUrl = imgTextMessage.getImageUrl();
                    // A non-empty image URL marks a share card and opens ShareDetailsActivity;
                    // without one the card is treated as a need and opens NeedDetailsActivity.
                    if (imgUrl != null && !imgUrl.equals("")) {
                        Intent intent = new Intent(ConversationActivity.this, ShareDetailsActivity.class);
                        intent.putExtra("id", share_id);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ConversationActivity.this, NeedDetailsActivity.class);
                        intent.putExtra("id", share_id);
                        startActivity(intent);
                    }
                } else {
                    return false;
                }
                return true;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return false;
            }
        };

    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back press first; the activity finishes only when the fragment's
        // onBackPressed returns false.
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);

        if (!fragment.onBackPressed()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RongIM.setConversationClickListener(clickListener);
    }

    @Override
    protected void onPause() {
        RongIM.setConversationClickListener(null);
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Maps order_type buyer_order to the tofrom extra B and seller_order to S, both opening
     * OrderDetailsActivity with share_order_id as orderId; any other order type opens nothing.
     */
    public void intentTo(RyMsgBean ryMsgBean) {
        if (ryMsgBean.getOrder_type().equals("buyer_order")) {//买方交易单
            Intent intent = new Intent(ConversationActivity.this, OrderDetailsActivity.class);
            intent.putExtra("orderId", ryMsgBean.getShare_order_id());
            intent.putExtra("tofrom", "B");
            startActivity(intent);
        } else if (ryMsgBean.getOrder_type().equals("seller_order")) {//卖方交易单
            Intent intent = new Intent(ConversationActivity.this, OrderDetailsActivity.class);
            intent.putExtra("orderId", ryMsgBean.getShare_order_id());
            intent.putExtra("tofrom", "S");
            startActivity(intent);
        }
    }
}
