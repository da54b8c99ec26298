/*
 * Shows a bottom sheet that lists five identity document types, highlights the chosen row and lets
 * a done button report the choice. The selection lives in the static selectedPosition, which all
 * Builders share. Each Builder keeps the chosen text in mResult and a one-based ID string in
 * mResultID, and returns them through getResult and getResultID. The expected order is: construct
 * a Builder, set the done listener, call onCreate, then show the dialog. When done is tapped, the
 * listener reads the result from the Builder. The done tap does not close the dialog, so the
 * listener must dismiss it if that is wanted.
 */
package com.calrovel.yqapp.wight.ui.personalui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class IdentialsTypeDialog extends Dialog {
    public IdentialsTypeDialog(@NonNull Context context) {
        super(context);
    }

    public IdentialsTypeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected IdentialsTypeDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private RecyclerView recyclerView;
        private TextView doneText;
        //datas
        public static int selectedPosition = 0;
        /**
         * Defaults used before onCreate runs. onCreate overwrites both from selectedPosition.
         */
        private String mResult = "身份证";
        private String mResultID = "1";

        private Context context;
        private DialogInterface.OnClickListener onDoneClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public void setOnDoneClickListener(DialogInterface.OnClickListener onDoneClickListener) {
            this.onDoneClickListener = onDoneClickListener;
        }


        public IdentialsTypeDialog onCreate() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final IdentialsTypeDialog dialog = new IdentialsTypeDialog(context, R.style.dialogPriceView);
            View contentView = inflater.inflate(R.layout.identails_type_dialog_view, null);
            // The view has not been laid out yet, so getWidth and getHeight both return 0 here.
            // The final size comes from the window attributes set further down.
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(contentView.getWidth(), contentView.getHeight()));

            doneText = (TextView) contentView.findViewById(R.id.identails_type_dialog_done);
            doneText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Always passes which = 0 and leaves the dialog open. The listener field is
                    // read at tap time, so it must be set before done is tapped.
                    onDoneClickListener.onClick(dialog, 0);
                }
            });

            recyclerView = (RecyclerView) contentView.findViewById(R.id.identails_type_dialog_recycle);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            final List<String> mData = new ArrayList<>();
            mData.add("身份证");
            mData.add("护照");
            mData.add("港澳通行证");
            mData.add("军官证");
            mData.add("驾驶证");
            // The highlighted row, kept across openings in selectedPosition, is what done reports.
            mResult = mData.get(selectedPosition);
            // The integer addition runs before the string concatenation: selectedPosition 2 gives
            // 2 + 1 = 3 and then "3", not "21".
            mResultID = selectedPosition + 1 + "";

            final IdenTalisTypeAdapter idenTalisTypeAdapter = new IdenTalisTypeAdapter(context, mData);

            recyclerView.setAdapter(idenTalisTypeAdapter);
            idenTalisTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A tap updates the text, the one-based ID and the shared index. For example,
                    // tapping 护照 at position 1 gives ID "2".
                    mResult = mData.get(position);
                    mResultID = position+1 +"";
                    IdentialsTypeDialog.Builder.selectedPosition = position;
                    // Rebinding every row applies the selectedPosition colour rule, which removes
                    // the highlight from the row chosen before.
                    idenTalisTypeAdapter.notifyDataSetChanged();

                }
            });


            dialog.setContentView(contentView);
            Window win = dialog.getWindow();
            // With the decor padding removed and the width set to MATCH_PARENT, the sheet spans
            // the full screen width. It sits at the bottom, and its height follows its content.
            win.getDecorView().setPadding(0, 0, 0, 0);
            win.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);

            return dialog;
        }

        public String getResult() {
            return mResult;
        }

        public String getResultID() {
            return mResultID;
        }

        /**
         * Colours rows from the Builder's static selectedPosition and forwards row taps to the
         * listener the Builder sets. That listener must be set before any row is tapped.
         */
        static class IdenTalisTypeAdapter extends RecyclerView.Adapter<IdenTalisTypeAdapter.ITTViewHolder> {
            private List<String> mData = null;
            private OnItemClickListener onItemClickListener;
            private Context context;

            public IdenTalisTypeAdapter(Context context, List<String> mData) {
                this.context = context;
                this.mData = mData;
            }

            public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
                this.onItemClickListener = onItemClickListener;
            }

            @Override
            public ITTViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ITTViewHolder(LayoutInflater.from(context).inflate(R.layout.identails_type_dialog_items_view, parent, false));
            }

            @Override
            public void onBindViewHolder(final ITTViewHolder holder, final int position) {
                // This first colour choice is overwritten below by the selectedPosition check, which decides
                // the final colour.
                if (position == 0) {
                    holder.textView.setTextColor(ContextCompat.getColor(context, R.color.font_main_color));
                } else {
                    holder.textView.setTextColor(ContextCompat.getColor(context, R.color.font_sec_color));
                }
                holder.textView.setText(mData.get(position));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Highlights right away; the notifyDataSetChanged in the item listener
                        // then redraws every row from selectedPosition.
                        holder.textView.setTextColor(ContextCompat.getColor(context, R.color.font_main_color));
                        // getLayoutPosition is read at tap time, so it gives where the row sits
                        // now rather than the position captured when the row was bound.
                        onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    }
                });
                if (IdentialsTypeDialog.Builder.selectedPosition == position ){
                    holder.textView.setTextColor(ContextCompat.getColor(context, R.color.font_main_color));
                }else{
                    holder.textView.setTextColor(ContextCompat.getColor(context, R.color.font_sec_color));
                }

            }

            @Override
            public int getItemCount() {
                return mData.size();
            }

            /**
             * Looks up the row's TextView once per inflated row and reuses it each time the row is
             * bound again.
             */
            public class ITTViewHolder extends RecyclerView.ViewHolder {
                private TextView textView;

                public ITTViewHolder(View itemView) {
                    super(itemView);
                    textView = (TextView) itemView.findViewById(R.id.identails_type_dialog_item);
                }
            }
        }
    }


}
