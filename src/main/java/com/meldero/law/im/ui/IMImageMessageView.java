/*
 * Shows an image message's thumbnail clipped to a bubble shape for its direction, and opens a
 * fullscreen viewer with the full file when tapped. show() stores the message, then
 * displayImageMessage clears the old picture. It either asks Universal Image Loader to load the
 * thumbnail file or sets a default resource. Bitmaps the loader sets go through the overridden
 * setImageBitmap, which applies the mask.
 */
package com.meldero.law.im.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.meldero.law.R;
import com.meldero.law.im.ui.adapter.ImageMessage;
import com.meldero.law.im.ui.adapter.ItemImageMessage;
import com.meldero.law.im.ui.adapter.ItemTypedMessage;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片消息内容视图
 *
 */
public class IMImageMessageView extends ImageView implements IMTypedMessageViewGroup.ITypedMessageViewSelfControllable, View.OnClickListener {

    public static final String TAG = IMImageMessageView.class.getSimpleName();

    /**
     * One anti-aliased Paint is reused for every masking pass.
     */
    private Paint paint = new Paint();

    private ImageMessage imageMessage;

    private ItemImageMessage itemImageMessage;

    public IMImageMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        setOnClickListener(this);
    }

    @Override
    public int getMessageType() {
        return 2;
    }

    /**
     * Draws the bubble drawable at the bitmap's size into a new ARGB_8888 bitmap, then draws the
     * photo with SRC_IN, so only pixels covered by the mask keep the photo. A non-null bitmap
     * needs show() to have set imageMessage first; null passes through as null.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        Bitmap result = null;
        if (bm != null) {
            // clip the bitmap into the bubble shape of the message direction
            int maskRes = imageMessage.getMessageDirection() == 1 ? R.drawable.message_received2 : R.drawable.message_send2;
            Drawable mask = getResources().getDrawable(maskRes);
            result = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(result);
            mask.setBounds(0, 0, bm.getWidth(), bm.getHeight());
            mask.draw(mCanvas);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            mCanvas.drawBitmap(bm, 0, 0, paint);
        }

        super.setImageBitmap(result);
    }

    @Override
    public void show(ItemTypedMessage itemTypedMessage) {

        itemImageMessage = (ItemImageMessage) itemTypedMessage;
        imageMessage = (ImageMessage) itemImageMessage.getTypedMessage();

        displayImageMessage(imageMessage.getThumbImagePath());


        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }


    private void displayImageMessage(String filePath) {
        // Clearing first keeps a recycled view from showing the previous thumbnail while the new
        // one loads.
        setImageBitmap(null);

        String imgPath;

        if (!TextUtils.isEmpty(filePath)) {
            imgPath = "file:///" + filePath;
            ImageLoader.getInstance().displayImage(imgPath, IMImageMessageView.this, CGUtilImageLoaderOptions.getOptionFileFailed());
        } else {
            // setImageResource does not go through the setImageBitmap override, so the default
            // image is not masked.
            setImageResource(R.drawable.img_default_image_message);
        }
    }

    private void displayFullscreenImage(String filePath) {
        // A null path does nothing; any other string, even an empty one, starts the viewer.
        if (filePath != null) {
            Intent itt = new Intent("com.meldero.law.action.ACTIVITY_VIEW_FULLSCREEN_IMAGE");
            itt.putExtra("image_url", filePath);
            getContext().startActivity(itt);
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the full file path, not the thumbnail path used for display.
        displayFullscreenImage(imageMessage.getFilePath());
    }
}
