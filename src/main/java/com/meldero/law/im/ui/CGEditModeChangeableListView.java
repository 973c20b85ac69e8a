/*
 * ListView with over-scroll disabled whose touch handling depends on a mode. In edit mode a touch
 * listener reports each finger-down to the registered GestureListener; in the default mode no
 * touch listener is set. Only one GestureListener is held, and addGestureListener replaces the
 * previous one.
 */
package com.meldero.law.im.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public final class  CGEditModeChangeableListView extends ListView {

    public static final String TAG = CGEditModeChangeableListView.class.getSimpleName();

    public static final int MODE_NONE = 0X00;
    public static final int MODE_EDIT = 0X01;

    private GestureListener gestureListener;

    public final void addGestureListener(GestureListener mGestureListener){
        this.gestureListener = mGestureListener;
    }

    public CGEditModeChangeableListView(Context context) {
        this(context, null);
    }

    public CGEditModeChangeableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setMode(int mode) {
        View.OnTouchListener onTouchListener = null;
        // Any value other than MODE_EDIT, including unknown ones, clears the touch listener by
        // passing null.
        switch (mode) {
            case MODE_NONE:
                break;
            case MODE_EDIT:
                onTouchListener = new OnTouchListenerUnderEditMode();
                break;
        }
        setOnTouchListener(onTouchListener);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private class OnTouchListenerUnderEditMode implements OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // With a GestureListener the down event is consumed, so the list's own touch
                    // handling never sees it. Without one, control falls through to default and
                    // the event passes on.
                    if(gestureListener != null){
                        gestureListener.onSingleTouch(v);
                        return true;
                    }
                default:
                    return false;
            }
        }
    }

    public interface GestureListener{
        public void onSingleTouch(View view);
    }
}
