/*
 * Shows a full-screen popup over a translucent dark backdrop, with a panel listing strings for the
 * user to pick one. The constructor inflates the layout, sizes the panel to half the screen
 * height, and builds an inner adapter whose row taps come back to a handler here. That handler
 * stores the tapped position and text, rebinds the rows so the marker moves, forwards the tap to
 * the listener given through setOnItemClickListener, then closes the popup. Callers read the
 * stored text with getResult, and showPopupWindow either opens or closes the popup.
 */
package com.calrovel.yqapp.wight.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.impl.OnClickListener;
import com.calrovel.yqapp.impl.OnItemClickListener;

import java.util.List;

public class ListSelectPopWindow extends PopupWindow {

    private static final String TAG = "ListSelectPopWindow";

    private RelativeLayout rootLayout,shareRangeLayout;
    private View contentView;
    private Activity activity;
    private RecyclerView mRecyclerView;
    private TextView sureText,titleText;

    private OnItemClickListener onItemClickListener;
    private OnClickListener onClickListener;

    /**
     * The inner adapter reads this field while binding to choose which row shows the selected
     * image. It starts at 0, so the first row is marked on first display, which matches mResult
     * starting as the first entry.
     */
    private int selectedPosition=0;
    private String mResult="";

    public ListSelectPopWindow(Activity context,String titleMsg, List<String> mList) {
        super();
        this.activity=context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.share_range_pop_view, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置SelectPicPopupWindow的View
        this.setContentView(contentView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        int heigh = context.getResources().getDisplayMetrics().heightPixels;
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);

        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // Width and height are both FILL_PARENT, so the popup window covers the whole screen and
        // the root layout fills it.
        this.setOutsideTouchable(true);
        // 实例化一个ColorDrawable颜色为半透明

        ColorDrawable dw = new ColorDrawable(0x36000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(android.R.style.Animation_Dialog);
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.share_range_pop_root_layout);
        // Taps that reach the full-screen root layout, such as those on the dimmed area around the
        // panel, close the popup without changing the result.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        shareRangeLayout=(RelativeLayout) contentView.findViewById(R.id.share_range_pop_layout);
        ViewGroup.LayoutParams params= shareRangeLayout.getLayoutParams();
        // Uses the display height read above, so a 1920 px tall screen gives a panel 960 px tall,
        // rounded to the nearest pixel.
        params.height=Math.round(heigh*0.5f);
        shareRangeLayout.setLayoutParams(params);

        mRecyclerView=(RecyclerView)contentView.findViewById(R.id.share_range_recycle);

        sureText=(TextView)contentView.findViewById(R.id.share_range_sure);
        titleText=(TextView)contentView.findViewById(R.id.share_range_title);
        // The confirm button is hidden, so a row tap is the only way to make a choice.
        sureText.setVisibility(View.GONE);
        // titleMsg must not be null; an empty string keeps whatever title the layout already has.
        if(!titleMsg.equals("")){
            titleText.setText(titleMsg);
        }
        // For a null or empty list no adapter is set, the list shows nothing and mResult stays "".
        if(mList!=null&&mList.size()>0){

            // The result starts as the first entry and is updated to the chosen entry on selection.
            mResult=mList.get(0);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(context.getApplicationContext()));
            // The adapter is final so the row handler below can read its data list.
            final  ListSelectAdapter adapter = new ListSelectAdapter(context.getApplicationContext(),mList);
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int itemPositon) {
                    selectedPosition=itemPositon;
                    // The text comes from the adapter's own list, which is the same list passed to
                    // the constructor, so position and text stay in step.
                    mResult=adapter.mData.get(itemPositon);
                    adapter.notifyDataSetChanged();
                    // setOnItemClickListener must have been called before the first row tap,
                    // because this call does no null check.
                    onItemClickListener.onItemClick(view,itemPositon);
                    dismiss();
                }
            });


        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
    public void setOnClickListener(OnClickListener onClickListener){
        this.onClickListener=onClickListener;
    }

    /**
     * Returns the selected list entry (the first until one is chosen), or "" when the list was null or empty.
     */
    public String getResult(){
        return mResult;
    }

    class PoponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Resets the activity window to fully opaque through backgroundAlpha.
            backgroundAlpha(ListSelectPopWindow.this.activity, 1f);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param context
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Alpha applies to the whole activity window, where 0 is transparent and 1f is fully
        // opaque.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    public void showPopupWindow() {
        // Opens the popup at the bottom of the screen with no offset, or closes it if it is
        // already showing, so repeated calls toggle it.
        if (!this.isShowing()) {
            this.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * This is an inner, non-static class so that binding can read the popup's selectedPosition.
     */
    class ListSelectAdapter extends RecyclerView.Adapter<ListSelectAdapter.SRViewHolder>{

        private Context context;
        private List<String> mData=null;
        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public ListSelectAdapter(Context context, List<String> mData) {

            this.context = context;
            this.mData= mData;
        }

        public class SRViewHolder extends RecyclerView.ViewHolder{
            private TextView conText;
            private ImageView img;
            public SRViewHolder(View itemView) {
                super(itemView);
                conText=(TextView)itemView.findViewById(R.id.share_range_item_con);
                img=(ImageView)itemView.findViewById(R.id.share_range_item_img);
            }
        }

        @Override
        public SRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with attachToRoot false gives the row layout params that fit the
            // RecyclerView without adding the row, and the RecyclerView adds it itself.
            return new SRViewHolder(LayoutInflater.from(context).inflate(R.layout.share_range_item_view,parent,false));
        }

        @Override
        public void onBindViewHolder(final SRViewHolder holder, final int position) {
            holder.conText.setText(mData.get(position));
            // The listener is set again on each bind. It asks the holder for its layout position
            // at tap time instead of using the bound position, so the index stays right after rows
            // shift.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(holder.itemView,holder.getLayoutPosition());
                    // Marks the tapped row at once. The popup's handler has already called
                    // notifyDataSetChanged, which rebinds all rows from selectedPosition.
                    holder.img.setImageResource(R.mipmap.select_img);
                }
            });
            if (selectedPosition == position) {
                holder.img.setImageResource(R.mipmap.select_img);
            } else {
                // Clearing the image matters because holders are recycled. Without it, a row that
                // showed the marker before would keep it.
                holder.img.setImageDrawable(null);
                holder.img.setBackgroundResource(R.drawable.circle_180_bg);
            }
        }



        @Override
        public int getItemCount() {
            return mData.size();
        }
    }
}
