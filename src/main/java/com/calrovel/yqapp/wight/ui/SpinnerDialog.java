/*
 * Builds a small centered dialog that lists three fixed unit labels, year, month and day.
 * Builder.onCreate inflates the list layout, fills a RecyclerView through the nested adapter and
 * wires the row taps. Each tap logs the chosen label and dismisses the dialog, and nothing is
 * handed back to the caller. The window is set to 100 px wide and centered, and it closes on an
 * outside touch.
 */
package com.calrovel.yqapp.wight.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.impl.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SpinnerDialog extends Dialog {


    private final static String TAG = "SpinnerDialog";


    public SpinnerDialog(@NonNull Context context) {
        super(context);
    }

    public SpinnerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SpinnerDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Builder state is just the context and the RecyclerView found during onCreate. Each onCreate
     * call builds a fresh dialog and list.
     */
    public static class Builder {

        private RecyclerView mRecyclerView;

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * Returns the dialog unshown; the caller must call show().
         */
        public SpinnerDialog onCreate() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final SpinnerDialog dialog = new SpinnerDialog(context, R.style.CustomDialogStyle);

            View layout = inflater.inflate(R.layout.spinner_view_list, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(layout.getWidth(), layout.getHeight()));
            mRecyclerView = layout.findViewById(R.id.spinner_view_recycle);
            // The list is final so that the tap listener below can read the label at the tapped
            // position.
            final List<String> mdata = new ArrayList<>();
            mdata.add("年");
            mdata.add("月");
            mdata.add("天");
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            SpinnerRecycleAdapter spinnerRecycleAdapter = new SpinnerRecycleAdapter(context, mdata);
            mRecyclerView.setAdapter(spinnerRecycleAdapter);
            // The tap is only logged at error level and closes the dialog, so the chosen label
            // does not leave this builder.
            spinnerRecycleAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Log.e(TAG, "onItemClick: " + mdata.get(position));
                    dialog.dismiss();
                }
            });

            // Makes the inflated list the dialog's content after the RecyclerView has been set up.
            dialog.setContentView(layout);
            //获取对话框所在的窗体
            Window dialogWindow = dialog.getWindow();
            //根据API获取Window对象的属性
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            //Dialog宽度
            p.width = 100;
            // The width is in pixels, so the dialog is a fixed 100 px wide whatever the screen
            // density.
            dialog.getWindow().setAttributes(p);
            dialogWindow.setGravity(Gravity.CENTER);

            // Back presses are turned off here, while the next line still lets an outside touch
            // close the dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }


        /**
         * Binds each string to a one-line row and forwards row taps, with their current layout
         * position, to the listener set by setOnItemClickListener.
         */
        class SpinnerRecycleAdapter extends RecyclerView.Adapter<SpinnerRecycleAdapter.SRViewHolder> {
            public List<String> mData = null;

            private Context context;
            private OnItemClickListener onItemClickListener;

            public SpinnerRecycleAdapter(Context context, List<String> mData) {
                this.context = context;
                this.mData = mData;
            }

            public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
                this.onItemClickListener = onItemClickListener;
            }

            @NonNull
            @Override
            public SRViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view;
                view = LayoutInflater.from(context).inflate(R.layout.spinner_list_item_view, parent, false);
                SRViewHolder viewHolder = new SRViewHolder(view);


                return viewHolder;
            }

            @Override
            public void onBindViewHolder(final SRViewHolder holder, int position) {
                holder.itemText.setText(mData.get(position));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Calls the listener without a null check, so setOnItemClickListener must
                        // run before a row can be tapped.
                        onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());

                    }
                });

            }

            @Override
            public int getItemCount() {
                return mData.size();
            }

            public class SRViewHolder extends RecyclerView.ViewHolder {


                public TextView itemText;

                public SRViewHolder(View itemView) {
                    super(itemView);

                    itemText = itemView.findViewById(R.id.spinner_list_item_text);


                }
            }
        }

    }


}
