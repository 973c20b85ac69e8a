/*
 * Shows a service card with logo, name and description for a service message, and opens the
 * service detail screen when tapped. show() inflates the left layout for direction 1 or the right
 * layout otherwise, the first time each side is needed, and points the three child fields at that
 * layout's views. It then fills them through the public setters. Those setters write into
 * whichever views were found last, so they need show() to have run at least once; before that the
 * fields are null.
 */
package com.meldero.law.im.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.im.ui.adapter.ItemServiceMessage;
import com.meldero.law.im.ui.adapter.ItemTypedMessage;
import com.meldero.law.im.ui.adapter.ServiceMessage;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class IMServiceMessageView extends FrameLayout implements IMTypedMessageViewGroup.ITypedMessageViewSelfControllable, View.OnClickListener {

    private View left;
    private View right;

    private ImageView imgServiceLogo;
    private TextView tvServiceName;
    private TextView tvServiceDiscription;


    private ServiceMessage serviceMessage;
    private ItemServiceMessage itemServiceMessage;

    public IMServiceMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * Sets the logo directly, without the loader.
     */
    public void setServiceLogo(Bitmap bitmap) {
        imgServiceLogo.setImageBitmap(bitmap);
    }

    public void setServiceLogo(int resId) {
        imgServiceLogo.setImageResource(resId);
    }

    public void setServiceLogo(String imgUrl, DisplayImageOptions options) {
        // The old logo is cleared first so a recycled card does not keep it while loading; an
        // empty or null URL shows the default service icon instead.
        imgServiceLogo.setImageBitmap(null);
        if (!TextUtils.isEmpty(imgUrl))
            ImageLoader.getInstance().displayImage(imgUrl, imgServiceLogo, options);
        else
            imgServiceLogo.setImageResource(R.drawable.icon_service_default);
    }

    public void setServiceName(String name) {
        tvServiceName.setText(name);
    }

    public void setServiceDiscription(String discription) {
        tvServiceDiscription.setText(discription);
    }

    @Override
    public int getMessageType() {
        // Must equal case 6 in IMTypedMessageViewGroup.show so the group keeps this view visible.
        return 6;
    }

    @Override
    public void show(ItemTypedMessage itemTypedMessage) {
        itemServiceMessage = (ItemServiceMessage) itemTypedMessage;
        serviceMessage = (ServiceMessage) itemServiceMessage.getTypedMessage();


        if (serviceMessage.getMessageDirection() == 1) {
            // When this side is already inflated, the child fields are not reassigned and keep
            // pointing at the views of the side inflated most recently.
            if (left == null) {
                // View.inflate with a root attaches the layout to this view and returns this view,
                // so left mostly records that the received layout exists.
                left = inflate(getContext(), R.layout.im_service_message_view_left, IMServiceMessageView.this);

                imgServiceLogo = (ImageView) left.findViewById(R.id.img_service_logo);
                tvServiceName = (TextView) left.findViewById(R.id.tv_service_name);
                tvServiceDiscription = (TextView) left.findViewById(R.id.tv_service_description);

            }

        } else {

            if (right == null) {
                right = inflate(getContext(), R.layout.im_service_message_view_right, IMServiceMessageView.this);

                imgServiceLogo = (ImageView) right.findViewById(R.id.img_service_logo);
                tvServiceName = (TextView) right.findViewById(R.id.tv_service_name);
                tvServiceDiscription = (TextView) right.findViewById(R.id.tv_service_description);
            }
        }

        // The loader options come from CGUtilImageLoaderOptions.getOptionServiceIcon.
        setServiceLogo(serviceMessage.getServiceLogoUrl(), CGUtilImageLoaderOptions.getOptionServiceIcon());
        setServiceName(serviceMessage.getServiceName());
        setServiceDiscription(serviceMessage.getServiceDescripttion());


        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Sends the service id, talker client id and promotion type as extras, and starts the screen
     * from this view's context.
     */
    void viewServiceDetail(ServiceMessage m) {
        Intent itt = new Intent("com.meldero.law.action.ACTIVITY_LAWYER_SERVICE_DETAILS_FROM_IMSERVICE_VIEW");
        itt.putExtra("extra_lawyer_service_details_service_id", m.getServiceId());
        itt.putExtra("extra_talker_client_id", m.getTalkerClientId());
        itt.putExtra("extra_lawyer_service_v5_promotion_type", m.getServicePromotionType());
        getContext().startActivity(itt);
    }

    @Override
    public void onClick(View v) {
        // serviceMessage is null until show() runs, so a click before any show passes null.
        viewServiceDetail(serviceMessage);
    }
}
