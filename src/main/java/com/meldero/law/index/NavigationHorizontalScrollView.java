/*
 * Shows a horizontally scrolling row of tabs built from a BaseAdapter, with an underline view that
 * can animate between tabs. setAdapter registers a DataSetObserver and fires it at once; each
 * change resets the selection to 0 and rebuilds the row, storing each tab in mSparseArray by
 * position and putting the underline on top. Tapping a tab goes through onClick, which reports the
 * position to OnItemClickListener before moving the highlight color from oldPosition to the tapped
 * tab. Because of that order, a listener that calls startAnimation still sees the previous tab as
 * the animation's start.
 */
package com.meldero.law.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.meldero.law.R;
import com.meldero.law.utils.LogUtils;

@SuppressLint("InflateParams")
public class NavigationHorizontalScrollView
        extends HorizontalScrollView
        implements View.OnClickListener
{
    Context mContext;

    BaseAdapter mBaseAdapter;

    FrameLayout mFrameLayout;

    View mLineView;// 底部变化的横条

    /**
     * Maps position to tab view with keys 0 to count-1; replaced on every rebuild.
     */
    public SparseArray<View> mSparseArray;

    /**
     * Index of the highlighted tab; onClick updates it and startAnimation reads it as the start of
     * the animation.
     */
    public int oldPosition = 0;

    /**
     * Placeholders only: init replaces both with resolved colors (normal from cut_line_v2, focus
     * from color_v2_main) before any tab is built.
     */
    int navFocusColor = R.string.abs__action_bar_up_description;
    int navNormalCOlor = R.string.umeng_socialize_msg_sec;

    public NavigationHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public NavigationHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NavigationHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private
    void init(){
        mContext = getContext();
        mFrameLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        mFrameLayout.setLayoutParams(layoutParams);

        navNormalCOlor = getContext().getResources().getColor(R.color.cut_line_v2);
        navFocusColor = getContext().getResources().getColor(R.color.color_v2_main);

        // A HorizontalScrollView holds a single direct child, so this frame is that child and all
        // tab content goes inside it.
        addView(mFrameLayout);
    }

    private
    void buildItemView() {
        // Removes the previous row and underline so a rebuild does not stack old tabs under new
        // ones.
        mFrameLayout.removeAllViews();

        mSparseArray = new SparseArray<View>();
        mSparseArray.clear();

        if (mBaseAdapter != null) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.removeAllViews();

            View view;
            for (int i = 0; i < mBaseAdapter.getCount(); ++i) {
                // mSparseArray was just recreated empty, so the convertView passed is always null
                // and the adapter must create each tab view.
                view = mBaseAdapter.getView(i, mSparseArray.get(i), NavigationHorizontalScrollView.this);
                view.setOnClickListener(this);
                mSparseArray.put(i, view);

               //将第一个点击初始化为选中的状态
                if (i == 0) {
                    // At this point only tab 0 is stored, so onClick runs with oldPosition 0 and
                    // position 0 and colors it as focused. If no listener is set yet, onClick
                    // returns early and nothing is colored.
                    view.performClick();
                }
                linearLayout.addView(mSparseArray.get(i));
            }

            // -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -1);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;

            // Inflated with no parent, so it gets layout params only once it is added to
            // mFrameLayout below; setLineWidth depends on those params.
            mLineView = LayoutInflater.from(mContext).inflate(R.layout.view_navigation_item, null);

            mFrameLayout.addView(linearLayout, layoutParams);
            mFrameLayout.addView(mLineView);

        }

    }

    public
    void setLineWidth(float lineWidth) {
        ViewGroup.LayoutParams layoutParams = mLineView.getLayoutParams();
        if (layoutParams != null) {
            // The cast truncates toward zero, e.g. 87.9 becomes 87 pixels.
            layoutParams.width = (int) lineWidth;// 设置宽度
            mLineView.post(new Runnable() {
                @Override
                public
                void run() {
                    mLineView.setLayoutParams(layoutParams);
                }
            });
        }
    }

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public
        void onChanged() {
            // Reset before rebuilding so the highlight and the animation start from tab 0,
            // matching the click on tab 0 in buildItemView.
            oldPosition = 0;
            buildItemView();
            super.onChanged();
        }
    };

    public
    void setAdapter(BaseAdapter baseAdapter) {
        // A null adapter is ignored and the current one stays registered.
        if (baseAdapter != null) {
            if (mBaseAdapter != null) {
                mBaseAdapter.unregisterDataSetObserver(mDataSetObserver);
            }
            mBaseAdapter = baseAdapter;
            mBaseAdapter.registerDataSetObserver(mDataSetObserver);

            // Fires the observer at once, so the row is built straight away from the new adapter.
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    public
    void setCurrentNav(int i){
        View view = mSparseArray.get(i);

        view.performClick();
    }

    @Override
    public
    void onClick(View v) {
        if (mBaseAdapter.getCount() == 0 || onItemClickListener == null) {
            return;
        }

        // 确定点击的项
        int position = mSparseArray.indexOfValue(v);
        // indexOfValue gives an index, which equals the position because the keys run 0 to count-1
        // with no gaps; it compares by identity, so v must be a stored tab.
        onItemClickListener.onNativeItemClick(position);

        // 设置改变选中项
        Button oldTextView = (Button) mSparseArray.get(oldPosition);
        oldTextView.setTextColor(navNormalCOlor);
        Button textView = (Button) mSparseArray.get(position);
        textView.setTextColor(navFocusColor);

        oldPosition = position;

        LogUtils.d("NavigationHorizontalScrollView" , "NavigationHorizontalScrollView>>onClick");
    }

    //开始动画渲染
    public void startAnimation(int newPosition) {
        if (mBaseAdapter.getCount() == 0) {
            return;
        }

        Animation animation;
        try {
            AnimationSet animationSet = new AnimationSet(true);
            // Scale and slide run together for 500 ms with fill-after, so the underline stays at
            // its new width and place when done.
            animationSet.addAnimation(buildScaleAnimation(oldPosition, newPosition));
            animationSet.addAnimation(buildTranslateAnimation(oldPosition, newPosition));
            animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animationSet.setFillAfter(true);
            animationSet.setDuration(500);
            animation = animationSet;
            if(mLineView != null)
                mLineView.startAnimation(animation);

            invalidate();
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    private Animation buildScaleAnimation(int oldPosition, int position) {
        Animation result;

        if (mBaseAdapter.getCount() == 0) {
            return getNullAnimation();
        }

        try {
            View oldView = getItemView(oldPosition);
            float oldWidth = oldView == null ? 0 : oldView.getWidth();

            View newView = getItemView(position);
            float newWidth = newView == null ? 0 : newView.getWidth();

            // Scale is relative to the underline's own width: with tabs 120 and 80 px wide and a
            // 40 px line, fromX is 3 and toX is 2.
            float fromX = oldWidth / mLineView.getWidth();
            float toX = newWidth / mLineView.getWidth();

            ScaleAnimation xAnimation = new ScaleAnimation(fromX, toX, 1, 1, Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                    0);
            xAnimation.setFillAfter(true);
            result = xAnimation;
        } catch (Exception e) {
            // Any exception while measuring falls back to a zero-width scale instead of
            // propagating.
            result = getNullAnimation();
        }
        return result;
    }

    private Animation getNullAnimation() {
        // X scales from 0 to 0 while Y stays 1, so the underline collapses to zero width.
        return new ScaleAnimation(0, 0, 1, 1, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
    }

    private View getItemView(int position) {
        return mSparseArray.get(position);
    }

    private Animation buildTranslateAnimation(int oldPosition, int newPosition) {
        // Slides the underline from the old tab's left edge to the new tab's left edge, both
        // measured within the tab row; y is unchanged.
        TranslateAnimation translateAnimation = new TranslateAnimation(getItemView(oldPosition).getLeft(), getItemView(
                newPosition).getLeft(), 0, 0);
        return translateAnimation;
    }

    OnItemClickListener onItemClickListener;

    public
    void setOnItemClickListener(OnItemClickListener onitemClickListener) {
        this.onItemClickListener = onitemClickListener;
    }

    //对外
    public
    interface OnItemClickListener
    {
        /**
         * Receives the tapped tab's position, called before the highlight moves.
         */
        void onNativeItemClick(int position);
    }

}
