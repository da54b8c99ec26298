// Stand-in for PickerView 3.x's OptionsPickerView: a panel laid over the bottom of the activity
// with a title bar (cancel, title, submit) and up to three linked lists; choosing in a list
// refreshes the lists after it, and submit reports the three chosen indexes to the listener.
package com.bigkoo.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Builder builder;
    private final Context context;
    private FrameLayout overlay;
    private final ListView[] lists = new ListView[3];
    private final int[] selected = new int[3];
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
        this.context = builder.context;
        selected[0] = builder.option1;
        selected[1] = builder.option2;
        selected[2] = builder.option3;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        if (overlay != null) {
            refreshLists();
        }
    }

    public void show() {
        if (overlay == null) {
            overlay = buildViews();
        }
        if (overlay.getParent() == null) {
            ViewGroup content = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        refreshLists();
    }

    /**
     * This is private here, so callers cannot close the panel themselves; the library's picker
     * offers a public dismiss().
     */
    private void dismiss() {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    private FrameLayout buildViews() {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(0x60000000);
        frame.setClickable(true);
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.outSideCancelable) {
                    dismiss();
                }
            }
        });

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setClickable(true);
        panel.setBackgroundColor(builder.bgColor);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(builder.titleBgColor);
        int padding = dp(12);
        TextView cancel = text(builder.cancelText, builder.cancelColor, builder.subCalSize);
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = text(builder.titleText, builder.titleColor, builder.titleSize);
        title.setGravity(Gravity.CENTER);
        TextView submit = text(builder.submitText, builder.submitColor, builder.subCalSize);
        submit.setPadding(padding, padding, padding, padding);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null) {
                    builder.listener.onOptionsSelect(selected[0], selected[1], selected[2], v);
                }
                dismiss();
            }
        });
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit);
        panel.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < lists.length; i++) {
            final int level = i;
            ListView list = new ListView(context);
            list.setDivider(new ColorDrawable(builder.dividerColor));
            list.setDividerHeight(1);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap resets the choices in the later lists to their first item, and a
                    // refresh follows; the library's wheels instead update the choice as they
                    // scroll.
                    selected[level] = position;
                    for (int next = level + 1; next < selected.length; next++) {
                        selected[next] = 0;
                    }
                    refreshLists();
                }
            });
            lists[i] = list;
            row.addView(list, new LinearLayout.LayoutParams(0, dp(220), 1));
        }
        panel.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        frame.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return frame;
    }

    /** Shows in each list the items under the choices made in the lists before it. */
    private void refreshLists() {
        List<List<T>> levels = new ArrayList<>();
        levels.add(options1Items);
        levels.add(options2Items == null || !valid(options2Items, selected[0]) ? null : options2Items.get(selected[0]));
        levels.add(options3Items == null || !valid(options3Items, selected[0]) || !valid(options3Items.get(selected[0]), selected[1])
                ? null : options3Items.get(selected[0]).get(selected[1]));
        for (int i = 0; i < lists.length; i++) {
            List<T> items = levels.get(i);
            if (items == null) {
                lists[i].setVisibility(View.GONE);
                continue;
            }
            if (selected[i] >= items.size()) {
                selected[i] = 0;
            }
            lists[i].setVisibility(View.VISIBLE);
            lists[i].setAdapter(new ItemAdapter(items));
            if (!items.isEmpty()) {
                lists[i].setItemChecked(selected[i], true);
                lists[i].setSelection(selected[i]);
            }
        }
    }

    private static boolean valid(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size() && list.get(index) != null;
    }

    private TextView text(String value, int color, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return view;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    private class ItemAdapter extends BaseAdapter {
        private final List<T> items;

        ItemAdapter(List<T> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : text("", Color.BLACK, builder.contentTextSize);
            // Items always show through String.valueOf here, whereas the library's picker uses
            // getPickerViewText() for items that implement its IPickerViewData.
            view.setText(String.valueOf(items.get(position)));
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, dp(8), 0, dp(8));
            boolean chosen = ((ListView) parent).isItemChecked(position);
            view.setTextColor(chosen ? 0xFF2A2A2A : 0xFFA8A8A8);
            return view;
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String submitText = "确定";
        private String cancelText = "取消";
        private String titleText = "";
        private int subCalSize = 17;
        private int titleSize = 18;
        private int contentTextSize = 18;
        private int submitColor = 0xFF057DFF;
        private int cancelColor = 0xFF057DFF;
        private int titleColor = Color.BLACK;
        private int titleBgColor = 0xFFF5F5F5;
        private int bgColor = Color.WHITE;
        private int dividerColor = 0xFFD5D5D5;
        private boolean linkage = true;
        private boolean cyclic1, cyclic2, cyclic3;
        private int option1, option2, option3;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        /** Text size of submit and cancel, in sp. */
        public Builder setSubCalSize(int subCalSize) {
            this.subCalSize = subCalSize;
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        /** Kept only: the stand-in's lists are always linked, as the app asks. */
        public Builder setLinkage(boolean linkage) {
            this.linkage = linkage;
            return this;
        }

        /** Kept only: the stand-in's lists do not wrap around, as the app asks. */
        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            this.cyclic1 = cyclic1;
            this.cyclic2 = cyclic2;
            this.cyclic3 = cyclic3;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.option1 = option1;
            this.option2 = option2;
            this.option3 = option3;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
