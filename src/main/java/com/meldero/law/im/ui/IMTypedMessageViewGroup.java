/*
 * Content area for one chat message. createMessageView must run before show(). It inflates the
 * received layout (direction 1) or the sent layout into this group, finds the text, image, audio
 * and service views, and gives the adapter to the audio view as its callback. show() passes the
 * item to the view for type 1, 2, 3 or 6, then hides every registered view whose getMessageType
 * differs, so at most the matching view stays visible.
 */
package com.meldero.law.im.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.meldero.law.R;
import com.meldero.law.im.interfaces.IMessageViewSelfControllable;
import com.meldero.law.im.ui.adapter.ConversationDetailAdapterV4;
import com.meldero.law.im.ui.adapter.ItemTypedMessage;

import java.util.HashSet;
import java.util.Set;

/**
 * 一条消息的内容框容器: 按方向加载文本、图片、语音、服务消息框, 并只显示与消息Type对应的那一个
 */
public class IMTypedMessageViewGroup extends FrameLayout {

    public static final String TAG = IMTypedMessageViewGroup.class.getSimpleName();

    /**
     * Since inflate with attach true returns this group, left and right end up holding this group
     * and mark which sides have been inflated.
     */
    private View left;
    private IMTextMessageView tvMessageView;
    private IMImageMessageView imgMessageView;
    private IMAudioMessageView audioMessageView;
    private IMServiceMessageView serviceMessageView;

    private View right;

    // 注册自己的ITypedMessageViewSelfControllable
    private Set<ITypedMessageViewSelfControllable> selfControllers;

    public IMTypedMessageViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 根据消息方向将用到的View Inflate好
     *
     * @param direction 1 为接收的消息(左侧), 其他为发送的消息(右侧)
     */
    public IMTypedMessageViewGroup createMessageView(int direction, ConversationDetailAdapterV4 adapter) {
        // Each side is inflated only once; a second call with the same direction only returns this
        // group.
        if (direction == 1) {
            if (left == null) {
                left = LayoutInflater.from(getContext()).inflate(R.layout.im_typed_message_content_view_left, IMTypedMessageViewGroup.this, true);

                tvMessageView = (IMTextMessageView) left.findViewById(R.id.text_message_content);

                imgMessageView = (IMImageMessageView) left.findViewById(R.id.image_message_content);

                audioMessageView = (IMAudioMessageView) left.findViewById(R.id.audio_message_content);
                // The adapter is passed as IAudioCallback, so it receives playback state changes
                // and read clears from the audio view.
                audioMessageView.setAudioCallback(adapter);

                serviceMessageView = (IMServiceMessageView) left.findViewById(R.id.service_message_content);

                registerSelfControllers();
            }

        } else {
            if (right == null) {
                right = LayoutInflater.from(getContext()).inflate(R.layout.im_typed_message_content_view_right, IMTypedMessageViewGroup.this, true);

                tvMessageView = (IMTextMessageView) right.findViewById(R.id.text_message_content);

                imgMessageView = (IMImageMessageView) right.findViewById(R.id.image_message_content);

                audioMessageView = (IMAudioMessageView) right.findViewById(R.id.audio_message_content);
                audioMessageView.setAudioCallback(adapter);

                serviceMessageView = (IMServiceMessageView) right.findViewById(R.id.service_message_content);

                registerSelfControllers();
            }
        }
        return this;
    }

    private void registerSelfControllers() {
        // The set is filled on the first inflation only, with the child views found at that time.
        if (selfControllers == null) {
            selfControllers = new HashSet<ITypedMessageViewSelfControllable>();

            selfControllers.add(tvMessageView);
            selfControllers.add(imgMessageView);
            selfControllers.add(audioMessageView);
            selfControllers.add(serviceMessageView);
        }
    }

    public void show(ItemTypedMessage itemTypedMessage) {
        // Without a layout the child fields are null, so show() fails early with a message naming
        // the required call.
        if (left == null && right == null) {
            throw new NullPointerException("Call IMTypedMessageViewGroup.createMessageView first!");
        }

        int messageType = itemTypedMessage.getTypedMessage().getMessageType();
        switch (messageType) {
            case 1:
                tvMessageView.show(itemTypedMessage);
                break;
            case 2:
                imgMessageView.show(itemTypedMessage);
                break;
            case 3:
                audioMessageView.show(itemTypedMessage);
                break;
            case 6:
                serviceMessageView.show(itemTypedMessage);
                break;
            default:
                break;
        }

        // Runs after dispatch, so an unhandled type such as 4 hides every registered view.
        for (ITypedMessageViewSelfControllable controller : selfControllers) {
            if (controller.getMessageType() != messageType)
                controller.hide();
        }
    }

    /**
     * Marks the views this group dispatches to and hides by message type.
     */
    public interface ITypedMessageViewSelfControllable extends IMessageViewSelfControllable<ItemTypedMessage> {

    }
}
