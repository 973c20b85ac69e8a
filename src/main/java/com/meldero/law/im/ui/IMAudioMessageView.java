/*
 * Shows an audio message bubble and plays its recording when tapped. show() inflates a left layout
 * for received messages (direction 1) or a right layout otherwise, the first time each is needed.
 * It keeps the play icon's frame animation in the icon's tag, and it runs or stops that animation
 * from the item's listening flag. onClick clears the unread mark on a received message, gives the
 * shared media player singleton a listener that reports playing and finished through
 * IAudioCallback, then plays the message file. If no callback has been set, playback state changes
 * and read clears go unreported.
 */
package com.meldero.law.im.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.im.interfaces.impl.CGMediaPlayerManager;
import com.meldero.law.im.ui.adapter.AudioMessage;
import com.meldero.law.im.ui.adapter.ItemAudioMessage;
import com.meldero.law.im.ui.adapter.ItemTypedMessage;

import java.io.FileNotFoundException;

public class IMAudioMessageView extends LinearLayout implements View.OnClickListener, IMTypedMessageViewGroup.ITypedMessageViewSelfControllable {

    public static final String TAG = IMAudioMessageView.class.getSimpleName();

    private TextView tvDuration;
    private ImageView gifPlayAudio;
    /**
     * Only the left layout has this unread dot, so it stays null until a received message has been
     * shown here; clearUnreadFlag relies on that.
     */
    private ImageView imgListeneStatus;

    private View left;
    private View right;
    private AudioMessage audioMessage;

    /**
     * Drawable for the side last shown; when a layout already exists it is taken back from
     * gifPlayAudio's tag instead of being loaded again.
     */
    private AnimationDrawable frameAnimDrawable;
    private ItemAudioMessage itemAudioMessage;
    private IAudioCallback audioCallback;

    public void setAudioCallback(IAudioCallback audioCallback) {
        this.audioCallback = audioCallback;
    }

    public IMAudioMessageView(Context context) {
        this(context, null);
    }

    public IMAudioMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The whole view is the click target, so a tap anywhere on the bubble starts playback.
        setOnClickListener(this);
    }

    @Override
    public int getMessageType() {
        // IMTypedMessageViewGroup.show skips hiding a child whose type equals the message's type,
        // so this must match its audio case, 3.
        return 3;
    }

    @Override
    public void show(ItemTypedMessage itemTypedMessage) {
        itemAudioMessage = (ItemAudioMessage) itemTypedMessage;
        audioMessage = (AudioMessage) itemTypedMessage.getTypedMessage();

        // 1 = received message, shown on the left
        if (audioMessage.getMessageDirection() == 1) {
            if (left == null) {
                // inflate with a non-null root attaches the layout to this view and returns this
                // view, so left mainly marks that the received layout is already in place.
                left = LayoutInflater.from(getContext()).inflate(R.layout.im_audio_message_view_left, IMAudioMessageView.this);

                gifPlayAudio = (ImageView) left.findViewById(R.id.img_play_audio);
                frameAnimDrawable = (AnimationDrawable) getResources().getDrawable(R.anim.anim_play_audio_left);
                // Keeping the drawable in the tag lets a recycled view reuse the same animation
                // instance on the next show.
                gifPlayAudio.setTag(frameAnimDrawable);

                tvDuration = (TextView) left.findViewById(R.id.tv_audio_duration);

                imgListeneStatus = (ImageView) left.findViewById(R.id.img_listen_status);
            } else {
                frameAnimDrawable = (AnimationDrawable) gifPlayAudio.getTag();
            }

            // The unread dot stays visible until the item is marked as listened.
            imgListeneStatus.setVisibility(itemAudioMessage.isListened() ? View.GONE : View.VISIBLE);

            // A playing item shows the running animation; any other item stops the animation and
            // shows a still icon.
            if (itemAudioMessage.isListening()) {
                gifPlayAudio.setBackgroundDrawable(frameAnimDrawable);
                frameAnimDrawable.start();
            } else {
                if (frameAnimDrawable != null && frameAnimDrawable.isRunning())
                    frameAnimDrawable.stop();
                gifPlayAudio.setBackgroundResource(R.drawable.icon_voice_left_3);

            }
        } else {

            if (right == null) {
                right = LayoutInflater.from(getContext()).inflate(R.layout.im_audio_message_view_right, IMAudioMessageView.this);

                tvDuration = (TextView) right.findViewById(R.id.tv_audio_duration);
                gifPlayAudio = (ImageView) right.findViewById(R.id.img_play_audio);

                frameAnimDrawable = (AnimationDrawable) getResources().getDrawable(R.anim.anim_play_audio_right);
                gifPlayAudio.setTag(frameAnimDrawable);
            } else {
                frameAnimDrawable = (AnimationDrawable) gifPlayAudio.getTag();
            }

            if (itemAudioMessage.isListening()) {
                gifPlayAudio.setBackgroundDrawable(frameAnimDrawable);
                frameAnimDrawable.start();
            } else {
                if (frameAnimDrawable != null && frameAnimDrawable.isRunning())
                    frameAnimDrawable.stop();
                gifPlayAudio.setBackgroundResource(R.drawable.icon_voice_right_3);
            }
        }

        // INVISIBLE keeps the label's space in the layout, so a zero duration hides the text
        // without changing the bubble's layout.
        if (audioMessage.getDuration() == 0) {
            tvDuration.setVisibility(View.INVISIBLE);
        } else {
            // format returns its argument unchanged, so a duration of 12 is passed to the string
            // resource as 12.
            tvDuration.setText(getResources().getString(R.string.debug_record_duration, format(audioMessage.getDuration())));
            tvDuration.setVisibility(View.VISIBLE);
        }


        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {

        clearUnreadFlag();


        // The listener reads the itemAudioMessage field when it fires, not when it was created, so
        // if this view is rebound before playback ends, the report names the new item.
        CGMediaPlayerManager.getInstance().setOnStateChangedListener(new CGMediaPlayerManager.OnStateChangedListener() {
            public void onPlaying() {
                if (audioCallback != null)
                    audioCallback.onAudioPerformStateChanged(itemAudioMessage, true);
            }

            public void onFinish() {
                if (audioCallback != null)
                    audioCallback.onAudioPerformStateChanged(itemAudioMessage, false);
            }
        });

        try {
            // A missing file only logs and shows a toast; the listener above is already installed
            // by then.
            CGMediaPlayerManager.getInstance().play(audioMessage.getFilePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), R.string.toast_record_file_dismiss_or_destroyed, Toast.LENGTH_SHORT).show();
        }
    }

    private int format(int duration) {
        return duration;
    }

    /**
     * Runs only for a received message whose dot view exists and which is not yet listened. It
     * writes read status 11 through the message helper and notifies the callback. It leaves the
     * item's flag and the dot unchanged, so they only change on the next show().
     */
    private void clearUnreadFlag() {
        //相对红点: 如果listenStatus是可见,说明是标记为未读的,进行清空,并且影响上面的消息列表的MessageCard
        if (audioMessage.getMessageDirection() == 1
                && imgListeneStatus != null
                && !itemAudioMessage.isListened()) {
            AppDelegate.getInstance().getMessageHelper().setMessageSecondReadStatus(audioMessage.getMessageId(), 11);
            if (audioCallback != null)
                audioCallback.onSecondReaded(itemAudioMessage);
        }
    }

    /**
     * The first method gets true when playback starts and false when it finishes; onSecondReaded
     * follows the read-status write in clearUnreadFlag.
     */
    public interface IAudioCallback {
        public void onAudioPerformStateChanged(ItemAudioMessage message, boolean isListening);

        public void onSecondReaded(ItemAudioMessage m);
    }
}
