/*
 * Subclass that carries out the annotations of FragmentLawyerComments. It inflates the layout,
 * binds the list view once the view exists, then calls initView. loadData is queued on
 * BackgroundExecutor, while onDataLoaded and both onHandleException overloads are posted to a
 * Handler. The network call therefore runs off the UI thread, and every result is applied on the
 * thread that built the fragment. Each runnable logs a RuntimeException instead of letting it
 * escape, and instances come from builder().
 */
package com.meldero.law.services;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldero.law.R;
import com.meldero.law.http.LawyerComment;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.xlistview.XListView;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.List;

public final class FragmentLawyerComments_
    extends FragmentLawyerComments
{

    private View contentView_;
    /**
     * new Handler() binds to the Looper of the thread that constructs the fragment; every posted
     * callback runs on that thread.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run after onCreateView has stored contentView_, because findViewById searches inside
     * it; initView then starts the first load.
     */
    private void afterSetContentView_() {
        mListView = ((XListView) findViewById(R.id.listview));
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Prefers a view supplied by the superclass and inflates the annotated layout only when
        // none is given. attachToRoot is false because the fragment manager adds the view to its
        // container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_lawyer_detail_comments, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    /**
     * Returns null until onCreateView has run, so binding any earlier would leave mListView null.
     */
    public View findViewById(int id) {
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    public static FragmentLawyerComments_.FragmentBuilder_ builder() {
        return new FragmentLawyerComments_.FragmentBuilder_();
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    // A runtime failure here is logged and dropped, so it never reaches the thread
                    // that posted it.
                    FragmentLawyerComments_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerComments_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentLawyerComments_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerComments_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onDataLoaded(final List<LawyerComment> list) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    // Runs on the Handler's thread, so the adapter and list are updated away from
                    // the background thread that called this method.
                    FragmentLawyerComments_.super.onDataLoaded(list);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerComments_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void loadData() {
        // Each call, including each load-more, queues a separate background task that runs the
        // superclass body.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentLawyerComments_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerComments_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Only attaches an empty arguments Bundle to a new instance; the fragment reads its uid from
     * the activity intent, not from its arguments.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public FragmentLawyerComments build() {
            FragmentLawyerComments_ fragment_ = new FragmentLawyerComments_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
