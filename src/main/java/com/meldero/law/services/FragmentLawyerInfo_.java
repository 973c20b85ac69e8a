/*
 * Subclass that carries out the annotations of FragmentLawyerInfo. After the view is created, it
 * binds each annotated view from the content view, attaches the complaint click handler and calls
 * initView, which starts the first load. loadData is queued on BackgroundExecutor, while
 * onDataLoaded and both onHandleException overloads are posted to a Handler, so the fetch runs off
 * the UI thread and its results are applied on the fragment's creating thread. Runtime exceptions
 * inside these runnables are logged and swallowed, and builder() supplies new instances.
 */
package com.meldero.law.services;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.LawyerInfoDetail;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class FragmentLawyerInfo_
    extends FragmentLawyerInfo
{

    private View contentView_;
    /**
     * new Handler() binds to the Looper of the thread that constructs the fragment; posted work
     * runs there.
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
     * Binds all sixteen annotated views from contentView_, so it requires onCreateView to have run
     * first. Views missing from the layout stay null, which setText tolerates but the other view
     * methods do not.
     */
    private void afterSetContentView_() {
        tv_office = ((TextView) findViewById(R.id.tv_office));
        layout_office = ((ViewGroup) findViewById(R.id.layout_office));
        tv_lisence = ((TextView) findViewById(R.id.tv_lisence));
        layout_school = ((ViewGroup) findViewById(R.id.layout_school));
        tv_field = ((TextView) findViewById(R.id.tv_field));
        scrollview = ((ScrollView) findViewById(R.id.scrollview));
        tv_broadcasting_count = ((TextView) findViewById(R.id.tv_broadcasting_count));
        tv_school = ((TextView) findViewById(R.id.tv_school));
        layout_degree = ((ViewGroup) findViewById(R.id.layout_degree));
        tv_work_years = ((TextView) findViewById(R.id.tv_work_years));
        tv_degree = ((TextView) findViewById(R.id.tv_degree));
        tv_user_type = ((TextView) findViewById(R.id.tv_user_type));
        layout_lisence = ((ViewGroup) findViewById(R.id.layout_lisence));
        tv_average_score = ((TextView) findViewById(R.id.tv_average_score));
        tv_adoption_rate = ((TextView) findViewById(R.id.tv_adoption_rate));
        tv_intro = ((TextView) findViewById(R.id.tv_intro));
        View view_img_complaint = findViewById(R.id.img_complaint);
        // The click listener is attached only when img_complaint exists in the inflated layout.
        if (view_img_complaint!= null) {
            view_img_complaint.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentLawyerInfo_.this.toComplaint();
                }

            });
        }
        // Called last so that every field is bound before initView starts loading.
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses a superclass view when one is returned and otherwise inflates the annotated layout;
        // attachToRoot is false because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_lawyer_detail_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    /**
     * Returns null before onCreateView has stored the content view.
     */
    public View findViewById(int id) {
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    public static FragmentLawyerInfo_.FragmentBuilder_ builder() {
        return new FragmentLawyerInfo_.FragmentBuilder_();
    }

    @Override
    public void onDataLoaded(final LawyerInfoDetail info) {
        // Posts the update so the views are changed on the Handler's thread rather than the
        // background thread that produced info.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentLawyerInfo_.super.onDataLoaded(info);
                } catch (RuntimeException e) {
                    // A failure while filling the views is logged and dropped, leaving the views
                    // partly filled.
                    Log.e("FragmentLawyerInfo_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentLawyerInfo_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerInfo_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentLawyerInfo_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerInfo_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void loadData() {
        // Each call queues a new background task that runs the superclass fetch.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentLawyerInfo_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerInfo_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Attaches an empty arguments Bundle to a new instance; the fragment takes its ids from the
     * activity intent, not from these arguments.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public FragmentLawyerInfo build() {
            FragmentLawyerInfo_ fragment_ = new FragmentLawyerInfo_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
