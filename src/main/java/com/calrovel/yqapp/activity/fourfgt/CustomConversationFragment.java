package com.calrovel.yqapp.activity.fourfgt;

import io.rong.imkit.fragment.ConversationFragment;

//继承ConversationFragment，用于会话界面的定制
public class CustomConversationFragment extends ConversationFragment {

}
