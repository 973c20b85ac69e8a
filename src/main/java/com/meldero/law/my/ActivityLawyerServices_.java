/*
 * Subclass that does the annotation wiring for ActivityLawyerServices. Before super.onCreate it
 * copies the canModify extra, and every setContentView call then looks up the views, attaches the
 * click and long-click listeners and calls init. loadData and updateServiceState are re-routed
 * onto BackgroundExecutor, while initViews, onUpdateLawyerServiceState and the dialog and toast
 * helpers are posted to a Handler on the main thread. A RuntimeException inside any of these
 * runnables is logged rather than thrown. IntentBuilder_ builds an intent aimed at this subclass
 * and can set the canModify extra on it.
 */
package com.meldero.law.my;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.http.LawyerServices;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

import java.util.List;

public final class ActivityLawyerServices_
    extends ActivityLawyerServices
{

    /**
     * Created while the activity object is built on the main thread, so the runnables it runs
     * execute there.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras go in first, so canModify is set before the parent's onCreate and init run.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // This call leads into afterSetContentView_, which ends in init and the first loadData.
        setContentView(R.layout.activity_lawyer_services);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    /**
     * Each setContentView overload calls this, so a second setContentView would attach the
     * listeners again and run init again.
     */
    private void afterSetContentView_() {
        viewTop = findViewById(R.id.view_lawyer_services_top);
        lvLawyerServices = ((CGCustomListViewEmpty) findViewById(R.id.listView_lawyer_services));
        {
            AdapterView<?> view = ((AdapterView<?> ) findViewById(R.id.listView_lawyer_services));
            if (view!= null) {
                view.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ActivityLawyerServices_.this.listServicesClick(((int) position));
                    }

                }
                );
            }
        }
        {
            AdapterView<?> view = ((AdapterView<?> ) findViewById(R.id.listView_lawyer_services));
            if (view!= null) {
                view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {


                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        ActivityLawyerServices_.this.listServicesLongClick(((int) position));
                        // Returning true consumes the long press, so the item-click listener does
                        // not also fire for it.
                        return true;
                    }

                }
                );
            }
        }
        // Runs last, because init and the loadData it starts rely on the view fields assigned
        // above.
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 the back key is sent to onBackPressed by hand; newer platforms do this
        // themselves.
        if (SdkVersionHelper.getSdkInt()< 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static ActivityLawyerServices_.IntentBuilder_ intent(Context context) {
        return new ActivityLawyerServices_.IntentBuilder_(context);
    }

    /**
     * The field is set only when the key is present; a value of the wrong type is logged and
     * canModify keeps its false default.
     */
    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("extra_is_look_lawyer_service_self_and_can_modify")) {
                try {
                    canModify = ((Boolean) extras_.get("extra_is_look_lawyer_service_self_and_can_modify"));
                } catch (ClassCastException e) {
                    Log.e("ActivityLawyerServices_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injects the extras so canModify follows a replaced intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void initViews(final List<LawyerServices> listLawyerServices) {
        // Posting lets the background loadData call this safely; the UI update runs later, when
        // the main-thread queue reaches it.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServices_.super.initViews(listLawyerServices);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void onUpdateLawyerServiceState(final int result, final LawyerServices mLawyerServices) {
        // Called from updateServiceState's background thread, so the switch on the result code
        // runs later on the main thread.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServices_.super.onUpdateLawyerServiceState(result, mLawyerServices);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showErrorDialog(final int resId) {
        // This helper and the other dialog and toast overrides below post to the main thread, so
        // background code can call them; a failure inside is only logged.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServices_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showToast(final int msgId) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServices_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showToast(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServices_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServices_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showErrorDialog(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServices_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void updateServiceState(final LawyerServices mLawyerServices) {
        // The server request runs on the executor, so offShelf returns right after showing
        // progress.
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServices_.super.updateServiceState(mLawyerServices);
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void loadData() {
        // Every load goes through here, including the first from init and the reloads after a
        // refresh broadcast or state change, so the parent's network work never blocks the UI
        // thread.
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    ActivityLawyerServices_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("ActivityLawyerServices_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            // The intent targets this subclass, so extra injection and view wiring happen on
            // launch.
            intent_ = new Intent(context, ActivityLawyerServices_.class);
        }

        public Intent get() {
            return intent_;
        }

        public ActivityLawyerServices_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // When the context is not an Activity it falls back to a plain start, and no result
            // comes back.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

        public ActivityLawyerServices_.IntentBuilder_ canModify(boolean canModify) {
            // Uses the same key that injectExtras_ reads into canModify.
            intent_.putExtra("extra_is_look_lawyer_service_self_and_can_modify", canModify);
            return this;
        }

    }

}
