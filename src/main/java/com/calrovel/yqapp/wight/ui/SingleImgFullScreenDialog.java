/*
 * Shows a single image in a dialog sized to the full display. The Builder takes exactly one image
 * source, a Bitmap, a File or a URL string, chosen by which constructor is used. create() inflates
 * the layout, sets the window size to the display's pixel width and height, and makes the dialog
 * closable by back or by an outside touch. It then fills the ImageView from the stored source. The
 * caller shows the returned dialog.
 */
package com.calrovel.yqapp.wight.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.baseset.glideset.GlideRoundTransform;
import com.squareup.picasso.Picasso;

import java.io.File;

public class SingleImgFullScreenDialog extends Dialog {

    public SingleImgFullScreenDialog(@NonNull Context context) {
        super(context);
    }

    public SingleImgFullScreenDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SingleImgFullScreenDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Each constructor fills only its own source field and leaves the other two null, and create()
     * relies on this to pick the loading path.
     */
    public static class Builder {
        private Activity activity;
        private File file = null;
        private Bitmap bitmap = null;
        private String url = null;

        private SingleImgFullScreenDialog dialog;

        public Builder(Activity activity, Bitmap bitmap) {
            this.activity = activity;
            this.bitmap = bitmap;
        }

        public Builder(Activity activity, File file) {
            this.activity = activity;
            this.file = file;
        }

        public Builder(Activity activity, String url) {
            this.activity = activity;
            this.url = url;
        }


        /**
         * Builds a new dialog on each call with the Dialog_Fullscreen theme; it does not show it.
         */
        public SingleImgFullScreenDialog create() {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            SingleImgFullScreenDialog dialog = new SingleImgFullScreenDialog(activity, R.style.Dialog_Fullscreen);

            View layout = inflater.inflate(R.layout.single_img_full_screen_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            //获取屏幕尺寸
            DisplayMetrics dm = new DisplayMetrics();
            // Reads the real display metrics so the window can be sized in pixels to the whole
            // screen below.
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            //获取屏幕的高度
            int h = dm.heightPixels;
            int w = dm.widthPixels;
            //根据API获取Window对象的属性
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            //Dialog宽度
            p.width = w;
            //Dialog高度
            p.height = h;
            // Centering keeps the window placed on the display even if the theme adds insets.
            p.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(p);

            dialog.setCancelable(true);
            // Besides the back key, a touch outside the content also closes the dialog.
            dialog.setCanceledOnTouchOutside(true);

            ImageView imageView = layout.findViewById(R.id.single_img_full_screen_img);

            // The first non-null source wins, in the order file, bitmap, url. If the constructor
            // was given null, no branch runs and the image view stays empty.
            if (file != null) {
                Picasso.with(activity).load(file).into(imageView);
            } else if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else if (url != null) {
                // URL images are center-cropped and rounded with radius 0; on a load error, the bg
                // color resource is shown instead.
                RequestOptions requestOptions =
                        new RequestOptions()
                                .centerCrop()
                                .error(R.color.bg)
                                .transform(new GlideRoundTransform(activity, 0));
                Glide.with(activity)
                        .load(url)
                        .apply(requestOptions)
                        .into(imageView);
            }


            return dialog;

        }
    }


}
