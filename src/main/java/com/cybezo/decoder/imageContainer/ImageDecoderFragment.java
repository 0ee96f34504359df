/*
 * Draws an image page by decoding the local file in two passes: first for its bounds, then at a
 * power-of-two sample size that fits the longer screen side. Tap and long press on the image go to
 * the host's touch listener. A file that cannot be decoded shows the open-failed error instead.
 */
package com.cybezo.decoder.imageContainer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.cybezo.bucea.R;
import com.cybezo.decoder.PreviewPageFragment;
import com.cybezo.decoder.common.PreviewParams;

/**
 * An image page, decoded with BitmapFactory at no more than the screen's size. A long press offers
 * the shown file to the host.
 */
public class ImageDecoderFragment extends PreviewPageFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_image_page;
    }

    @Override
    protected void render(View root, final PreviewParams params) {
        ImageView imageView = (ImageView) root.findViewById(R.id.imageContent);
        String path = params.getSource().getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        // Doubles until the longer side fits. A 4000×3000 image on a 1080×1920 screen tries 4000,
        // then 2000, then 1000 ≤ 1920, so it decodes at sample size 4 as 1000×750.
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide)
            options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            showError(getString(R.string.decoder_document_open_failed));
            return;
        }
        // Setting a long-click listener makes the image consume touches, so taps are forwarded to
        // the host here just as the page root does.
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (touchListener != null)
                    touchListener.onTap(v);
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (touchListener != null)
                    touchListener.onLongPress(v, params.getSource().getPath(), params.getSource());
                return true;
            }
        });
    }
}
