/*
 * Binds the recommended-lawyer screen to its layout and moves its calls onto the right threads.
 * onCreateView inflates the layout when the parent returns no view, and onViewCreated then looks
 * up each widget into the parent's fields, attaches the click handler and calls initView. Each
 * loading, dialog, toast, progress, result, exception and data-delivery method is overridden to
 * post the parent's version onto handler_. Callers on any thread therefore return at once, and the
 * work runs later, in posting order, on the handler's thread. loadData instead runs the parent's
 * version on BackgroundExecutor, keeping the fetch off the caller's thread while onDataLoaded and
 * the other overrides hop back onto handler_.
 */
package com.meldero.law.enterprise;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.enterprise.RecommendedLawyerInfo;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class FragmentEnterpriseRecommendedLawyer_
    extends FragmentEnterpriseRecommendedLawyer
{

    /**
     * Root view returned by onCreateView. It stays null until then, and findViewById answers null
     * while it is null, so widget lookups only work from onViewCreated on.
     */
    private View contentView_;

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * fragment and throws if that thread has none. Every posted override below runs on that
     * thread.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ has an empty body, so calling it before super.onCreate leaves onCreate behaving
        // exactly as the parent's.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs from onViewCreated, after contentView_ is set, so each lookup below searches the
     * inflated layout. An id missing from the layout leaves its field null, while a view of
     * another class throws ClassCastException at the cast.
     */
    private void afterSetContentView_() {
        tvAdoptionRate = ((TextView) findViewById(R.id.tv_adoption_rate));
        tvSubjectText = ((TextView) findViewById(R.id.tv_subject_text));
        vgLoading = ((LinearLayout) findViewById(R.id.vg_loading));
        tvBroadcastingCount = ((TextView) findViewById(R.id.tv_broadcasting_count));
        vgMatchedLawyerInfo = ((LinearLayout) findViewById(R.id.vg_matched_lawyer_info));
        ivAvatar = ((ImageView) findViewById(R.id.iv_avatar));
        tvLawyerName = ((TextView) findViewById(R.id.tv_lawyer_name));
        tvAverageScore = ((TextView) findViewById(R.id.tv_average_score));
        imgLoading = ((ImageView) findViewById(R.id.img_loading));
        {
            // The click target is looked up on its own and wired only if present, so a layout
            // without vg_recommended_lawyer_info gets no click handling. Taps call the parent's
            // onInfoClick directly, on the thread that delivers the click.
            View view = findViewById(R.id.vg_recommended_lawyer_info);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentEnterpriseRecommendedLawyer_ .this.onInfoClick();
                    }

                }
                );
            }
        }
        // initView runs last, after every field above is assigned and the listener is attached, so
        // it sees the bound widgets.
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's onCreateView gets the first chance to supply a view, and the fixed layout
        // is inflated only when it returns null. attachToRoot is false because the fragment
        // manager attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_enterprise_recommended_lawyer, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super.onViewCreated runs before the binding, so the parent's own handling of the new
        // view happens before its widget fields are filled.
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    /**
     * Searches only this fragment's root view, not the activity's. It returns null before
     * onCreateView has run or when the id is absent.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    /**
     * FragmentBuilder_ has a private constructor, so this is the only way to get a builder. For
     * example, builder().build() gives a fragment whose arguments Bundle is empty.
     */
    public static FragmentEnterpriseRecommendedLawyer_ .FragmentBuilder_ builder() {
        return new FragmentEnterpriseRecommendedLawyer_ .FragmentBuilder_();
    }

    /**
     * The call is posted rather than run directly, so a call from a background thread still
     * touches views on the handler's thread. A RuntimeException from the parent's version is
     * logged and swallowed, and the caller never sees it.
     */
    @Override
    public void hideLoading() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseRecommendedLawyer_.super.hideLoading();
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseRecommendedLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    /**
     * Each override posts its own Runnable to the same handler. A sequence such as showLoading,
     * onDataLoaded, hideLoading therefore runs in that order.
     */
    @Override
    public void onLoadDataField() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseRecommendedLawyer_.super.onLoadDataField();
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseRecommendedLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    /**
     * info is captured by reference, so the parent sees the object as it is when the Runnable
     * runs, not a snapshot taken at call time. A null info is passed through unchanged.
     */
    @Override
    public void onDataLoaded(final RecommendedLawyerInfo info) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseRecommendedLawyer_.super.onDataLoaded(info);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseRecommendedLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showLoading() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseRecommendedLawyer_.super.showLoading();
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseRecommendedLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    /**
     * The two showCustomDialogTwoButton overloads are posted separately, and each forwards its
     * listeners unchanged to the matching parent overload.
     */
    @Override
    public void showCustomDialogTwoButton(final String msg, final android.content.DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseRecommendedLawyer_.super.showCustomDialogTwoButton(msg, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseRecommendedLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String positive, final android.content.DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseRecommendedLawyer_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseRecommendedLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showCustomDialogTwoButton(final String msg, final android.content.DialogInterface.OnClickListener positiveListener, final android.content.DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseRecommendedLawyer_.super.showCustomDialogTwoButton(msg, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseRecommendedLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showToast(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseRecommendedLawyer_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseRecommendedLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    /**
     * The catch variable inside the Runnable is also named e. It shadows the captured parameter
     * only within the catch block, so the parent still receives the original exception while the
     * log records the new one.
     */
    @Override
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseRecommendedLawyer_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseRecommendedLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void hideProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseRecommendedLawyer_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseRecommendedLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    /**
     * The int result is copied into the Runnable at call time, so later changes by the caller
     * cannot alter what the parent receives.
     */
    @Override
    public void onResult(final int result) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseRecommendedLawyer_.super.onResult(result);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseRecommendedLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseRecommendedLawyer_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseRecommendedLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showErrorDialog(final String msg, final android.content.DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseRecommendedLawyer_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseRecommendedLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showErrorDialog(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseRecommendedLawyer_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseRecommendedLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showCustomDialoOneButtonClose(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseRecommendedLawyer_.super.showCustomDialoOneButtonClose(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseRecommendedLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    /**
     * message is forwarded as given, and nothing here checks it for null or empty text.
     */
    @Override
    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseRecommendedLawyer_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseRecommendedLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    /**
     * Unlike the overrides above, this runs the parent's loadData on BackgroundExecutor's worker
     * threads, so the call returns immediately and any view work in it has to go through the
     * posted methods. The three ids are copied at call time, and a RuntimeException during loading
     * is only logged.
     */
    @Override
    public void loadData(final int cityId, final int serviceId, final int promotionType) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseRecommendedLawyer_.super.loadData(cityId, serviceId, promotionType);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseRecommendedLawyer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    /**
     * Holds the arguments for one fragment. It has no setters, so the Bundle passed to
     * setArguments is always empty.
     */
    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        /**
         * Declared to return the base type, but it always constructs this subclass, so the view
         * binding and thread routing above apply to every built fragment.
         */
        public FragmentEnterpriseRecommendedLawyer build() {
            FragmentEnterpriseRecommendedLawyer_ fragment_ = new FragmentEnterpriseRecommendedLawyer_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
