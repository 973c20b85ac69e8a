/*
 * Subclass of FragmentLawyerServices that binds its views and moves each work method onto the
 * right thread. onCreateView keeps the inflated layout in contentView_. onViewCreated then binds
 * viewTop and the list, attaches the row-click listener and calls init, so init always runs after
 * the views exist. loadData is handed to BackgroundExecutor. initViews and the dialog, toast,
 * progress, result and exception methods are posted to handler_, so each returns at once and its
 * work runs later on that handler's thread. FragmentBuilder_ creates instances with an empty
 * arguments bundle.
 */
package com.meldero.law.services;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.http.LawyerServices;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.List;

public final class FragmentLawyerServices_
    extends FragmentLawyerServices
{

    /**
     * Null until onCreateView runs, and findViewById returns null before then.
     */
    private View contentView_;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment,
     * normally the main thread. Every posted call below runs on that thread.
     */
    private Handler handler_ = new Handler();

    /**
     * Empty. onCreate calls it before super.onCreate, and it does nothing with the saved state.
     */
    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        // Both views are looked up only inside contentView_, so an id missing from the layout
        // leaves its field null.
        viewTop = ((View) findViewById(R.id.view_lawyer_services_top));
        lvLawyerServices = ((CGCustomListViewEmpty) findViewById(R.id.listView_lawyer_services));
        {
            // The same list view is fetched again as an AdapterView so that clicks reach
            // listServicesClick with the row position. The null check skips the wiring if the id
            // is absent.
            AdapterView<?> view = ((AdapterView<?> ) findViewById(R.id.listView_lawyer_services));
            if (view!= null) {
                view.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        listServicesClick(position);
                    }

                });
            }
        }
        // init comes last because it may start loadData, whose result reaches initViews, and both
        // use the fields bound just above.
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is kept if it supplies one. Otherwise the fragment's own layout is
        // inflated without attaching it to container, since the fragment system adds it later.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_lawyer_serivces, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    /**
     * Searches only this fragment's inflated view, not the whole activity.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    public static FragmentLawyerServices_.FragmentBuilder_ builder() {
        return new FragmentLawyerServices_.FragmentBuilder_();
    }

    @Override
    public void initViews(final List<LawyerServices> listLawyerServices) {
        // The post happens even when the caller is already on the main thread, so the list updates
        // later rather than during the call. The hideProgress inside initViews is itself posted
        // again, so it runs after the rest of initViews.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServices_ .super.initViews(listLawyerServices);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialoOneButtonClose(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServices_ .super.showCustomDialoOneButtonClose(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener positiveListener,final  DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServices_ .super.showCustomDialogTwoButton(msg, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServices_ .super.showCustomDialogTwoButton(msg, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showToast(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServices_ .super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        // Only this String form is posted, so background code that calls it gets the dialog shown
        // on the handler's thread.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServices_ .super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onResult(final int result) {
        // Posted like the others, so a result delivered from any thread is handled on the
        // handler's thread after this call returns.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServices_ .super.onResult(result);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServices_ .super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showErrorDialog(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServices_ .super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void hideProgress() {
        // Because this is posted, a hideProgress issued from initViews runs after the list or the
        // empty message has been set.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServices_ .super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onHandleException(final Exception e) {
        // Both exception overrides post, so the catch block in loadData, which runs on a
        // background thread, has its handling and callback run on the handler's thread.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServices_ .super.onHandleException(e);
                } catch (RuntimeException e1) {
                    Log.e("FragmentLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e1);
                }
            }

        });
    }

    @Override
    public void showProgress(final String message) {
        // Only the String form is overridden here, and it shows progress later on the handler's
        // thread.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServices_ .super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServices_ .super.onHandleException(e, callback);
                } catch (RuntimeException e1) {
                    Log.e("FragmentLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e1);
                }
            }

        });
    }

    @Override
    public void loadData() {
        // Returns at once, and the fetch runs on a thread supplied by BackgroundExecutor. A
        // RuntimeException escaping loadData is logged here instead of reaching the caller.
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    FragmentLawyerServices_ .super.loadData();
                } catch (RuntimeException e) {
                    Log.e("FragmentLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Starts with an empty Bundle and offers no setters, so built fragments get no arguments. init
     * takes its inputs from the activity intent instead.
     */
    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        /**
         * Returns the subclass typed as its parent, so callers get the threading and view binding
         * above.
         */
        public FragmentLawyerServices build() {
            FragmentLawyerServices_ fragment_ = new FragmentLawyerServices_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
