// Stand-in for RongCloud's RongExtension: the conversation's input bar, a text field and a send
// button that hands the typed text to its listener and clears the field.
package io.rong.imkit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Only a text field and a send button; the SDK's input bar also offers voice input and emoji and
 * plugin boards, which this stub lacks.
 */
public class RongExtension extends LinearLayout {
    private final EditText editText;
    private IExtensionClickListener extensionClickListener;

    public RongExtension(Context context) {
        this(context, null);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                if (TextUtils.isEmpty(text.trim()) || extensionClickListener == null) {
                    return;
                }
                extensionClickListener.onSendToggleClick(v, text);
                editText.setText("");
            }
        });
    }

    public void setExtensionClickListener(IExtensionClickListener listener) {
        this.extensionClickListener = listener;
    }
}
