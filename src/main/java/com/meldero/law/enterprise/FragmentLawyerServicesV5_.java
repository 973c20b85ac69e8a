/*
 * Shows the lawyer-services screen through a subclass of FragmentLawyerServicesV5 that binds its
 * view fields, wires list clicks and moves calls between threads. onCreateView keeps the root
 * view, and onViewCreated then looks up each field inside it before calling the superclass's
 * init(). loadData and loadDataBefore run the superclass bodies on BackgroundExecutor. The dialog,
 * toast, progress, result and error overrides post the superclass bodies to handler_, so they run
 * later on the handler's thread rather than inside the caller. A RuntimeException thrown by a
 * wrapped body is logged and not rethrown, so it never reaches the caller or the looper.
 */
package com.meldero.law.enterprise;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.law.ButtonTabBar2;
import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.http.LawyerServices;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.List;

public final class FragmentLawyerServicesV5_
    extends FragmentLawyerServicesV5
{

    /**
     * A no-argument Handler is bound to the Looper of the thread that constructs the fragment.
     * Every posted override below runs on that thread in the order it was posted. Constructing the
     * fragment on a thread with no Looper makes this initializer throw.
     */
    private Handler handler_ = new Handler();
    /**
     * Root view kept from onCreateView; findViewById below searches only inside it, so every
     * lookup yields null until onCreateView has run.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ is empty, so calling it before super.onCreate changes nothing yet; anything added
        // there would run before the superclass's onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Assigns each superclass view field by id from contentView_, then attaches the item listener,
     * then calls init(). init() comes last so it sees every field set; an id missing from the
     * layout leaves its field null instead of failing here.
     */
    private void afterSetContentView_() {
        lvLawyerServices = (CGCustomListViewEmpty) findViewById(R.id.listView_lawyer_services_v5);
        rLayout = (RelativeLayout) findViewById(R.id.layout_enterprise_service_empty_by_user);
        btnRightNow = (Button) findViewById(R.id.btn_right_now);
        tvNote = ((TextView) findViewById(R.id.textView_note));
        viewTop = findViewById(R.id.view_lawyer_services_top_v5);
        mTabBar = ((ButtonTabBar2) findViewById(R.id.bottom_tab_bar2_lawyer_service_v5));
        tvResult = ((TextView) findViewById(R.id.textView_result));
        {
            // The list is looked up again as a plain AdapterView just to attach the listener; the
            // null check skips wiring when the layout has no such id.
            AdapterView<?> view = ((AdapterView<?> ) findViewById(R.id.listView_lawyer_services_v5));
            if (view != null) {
                view.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only the row position reaches listServicesClick; the clicked view and
                        // row id are dropped.
                        FragmentLawyerServicesV5_.this.listServicesClick(position);
                    }

                }
                );
            }
        }
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass wins. Otherwise the layout is inflated with
        // attachToRoot false, because the fragment system adds the returned view to the container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_lawyer_serivces_v5, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so fields are bound once the view exists; each recreated view rebinds
        // every field and adds a fresh click listener.
        afterSetContentView_();
    }

    /**
     * Scoped to the fragment's own root view. It returns null before onCreateView or when the id
     * is absent.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    /**
     * Each call returns a new builder with its own empty argument bundle.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void initViews(final List<LawyerServices> listLawyerServices) {
        // Returns at once; the superclass body runs later on handler_'s thread with the same list
        // reference, so changes made to that list before the post runs are visible to it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    // Only RuntimeException is caught; an Error still propagates out of run() on
                    // the handler's thread.
                    FragmentLawyerServicesV5_.super.initViews(listLawyerServices);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onLoadDataError(final int errorCode) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentLawyerServicesV5_.super.onLoadDataError(errorCode);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void loadData() {
        // The superclass body runs on a BackgroundExecutor thread, and this call returns before it
        // starts. Because dispatch is virtual, any call it makes to initViews, onLoadDataError,
        // hideProgress and the like lands in the posting overrides here and so returns to
        // handler_'s thread.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentLawyerServicesV5_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void loadDataBefore(final boolean isRefresh) {
        // Same routing as loadData; isRefresh is captured as it was at call time.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentLawyerServicesV5_.super.loadDataBefore(isRefresh);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onLoadDataBefore(final boolean isRefresh) {
        // The UI half of loadDataBefore, posted to handler_ so it runs after any work already
        // queued there.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentLawyerServicesV5_.super.onLoadDataBefore(isRefresh);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialogTwoButton(final String body, final DialogInterface.OnClickListener positiveClickListener) {
        // Positive listener only; the three-argument overload further down also carries a negative
        // listener and is posted the same way.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentLawyerServicesV5_.super.showCustomDialogTwoButton(body, positiveClickListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void hideProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentLawyerServicesV5_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showErrorDialog(final String body, final DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentLawyerServicesV5_.super.showErrorDialog(body, listener);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        // Both the exception and the callback are captured and handed unchanged to the superclass
        // on handler_'s thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentLawyerServicesV5_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    // The catch parameter e hides the captured exception e inside this block, so
                    // the log records the new RuntimeException, not the one passed in.
                    Log.e("FragmentLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showErrorDialog(final String body) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentLawyerServicesV5_.super.showErrorDialog(body);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialoOneButtonAction(final String body, final String buttonName, final DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentLawyerServicesV5_.super.showCustomDialoOneButtonAction(body, buttonName, listener);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showToast(final String toast) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentLawyerServicesV5_.super.showToast(toast);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentLawyerServicesV5_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onHandleException(final Exception e) {
        // Same hiding as the two-argument form: the logged e is the one caught here.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentLawyerServicesV5_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialoOneButtonClose(final String body) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentLawyerServicesV5_.super.showCustomDialoOneButtonClose(body);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialogTwoButton(final String body, final DialogInterface.OnClickListener positiveClickListener, final DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentLawyerServicesV5_.super.showCustomDialogTwoButton(body, positiveClickListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onResult(final int spentTime) {
        // spentTime is passed through unchanged; nothing in this class reads or alters it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentLawyerServicesV5_.super.onResult(spentTime);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Factory for the fragment; its only constructor is private, so builder() is the only way to
     * obtain one.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public FragmentLawyerServicesV5 build() {
            FragmentLawyerServicesV5_ fragment_ = new FragmentLawyerServicesV5_();
            // The builder exposes no setters, so the fragment always receives an empty argument
            // bundle, never null.
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
