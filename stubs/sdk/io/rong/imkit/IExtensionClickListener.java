// Stand-in for RongCloud's IExtensionClickListener: told when the input's send button is tapped.
package io.rong.imkit;

import android.view.View;

public interface IExtensionClickListener {
    void onSendToggleClick(View v, String text);
}
