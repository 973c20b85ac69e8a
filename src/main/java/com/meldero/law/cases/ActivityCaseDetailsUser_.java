/*
 * Shows case details: reads the case id and a state flag from the launching intent, inflates the
 * layout, binds the case log list, then calls init(). onCreate injects the extras before the base
 * onCreate runs, and every setContentView overload ends by binding the view and calling init(), so
 * init() always sees the extras and the bound list. UI-facing callbacks are posted to a
 * main-thread handler, while loadData runs on a background executor, so a background load can call
 * them directly. IntentBuilder_ writes the same extra keys that injectExtras_ reads.
 */
package com.meldero.law.cases;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityCaseDetailsUser_ extends ActivityCaseDetailsUser {
    /**
     * Created with the activity on the main thread, so it posts to the main looper; every UI
     * override below routes through it.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras must be in place before super.onCreate, which may already use caseId or
        // notFiledState.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Inflating here also triggers afterSetContentView_ through the override below, which
        // binds the list and calls init().
        setContentView(R.layout.activity_case_details_lawyer);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    private void afterSetContentView_() {
        // Bound only after inflation; a lookup before setContentView would find no view.
        listviewCaseLogs = ((CGCustomListViewEmpty) findViewById(R.id.listview_case_logs));
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    @Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Below SDK level 5 the platform has no onBackPressed dispatch of its own, so a first,
        // non-repeated BACK press is routed there by hand; the key event is still passed on
        // afterwards.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entry point for launching this screen, e.g.
     * intent(ctx).caseId(7).notFiledState(true).start().
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Each extra is read only when its key is present; a missing key or a ClassCastException
     * leaves the field at its current value, e.g. an extra_case_id stored as a String is logged
     * and ignored.
     */
    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("extra_case_id")) {
                try {
                    caseId = (Integer) extras_.get("extra_case_id");
                } catch (ClassCastException e) {
                    Log.e("ActivityCaseDetailsUser_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("extra_case_state")) {
                try {
                    notFiledState = (Boolean) extras_.get("extra_case_state");
                } catch (ClassCastException e) {
                    Log.e("ActivityCaseDetailsUser_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    @Override
	public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so that caseId and notFiledState follow the replacement intent.
        injectExtras_();
    }

    @Override
	public void onDataLoaded(final CaseDetailsItemEntity itemEntity) {
        // Posting makes the call asynchronous even from the main thread: the base method runs on a
        // later looper pass, in post order with the other posted calls.
        handler_.post(new Runnable() {
            @Override
			public void run() {
                try {
                    ActivityCaseDetailsUser_.super.onDataLoaded(itemEntity);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsUser_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityCaseDetailsUser_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
	public void showToast(final String msg) {
        handler_.post(new Runnable() {
            @Override
			public void run() {
                try {
                    ActivityCaseDetailsUser_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
	public void showCustomDialoOneButtonClose(final String msgId) {
        handler_.post(new Runnable() {
            @Override
			public void run() {
                try {
                    ActivityCaseDetailsUser_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
	public void showCustomDialoOneButtonAction(final String msg, final String positive, final android.content.DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {
            @Override
			public void run() {
                try {
                    ActivityCaseDetailsUser_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
	public void showErrorDialog(final int resId) {
        handler_.post(new Runnable() {
            @Override
			public void run() {
                try {
                    ActivityCaseDetailsUser_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
	public void showErrorDialog(final String msg, final android.content.DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {
            @Override
			public void run() {
                try {
                    ActivityCaseDetailsUser_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
	public void showCustomDialogTwoButton(final String msgId, final android.content.DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {
            @Override
			public void run() {
                try {
                    ActivityCaseDetailsUser_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
	public void showErrorDialog(final String msg) {
        handler_.post(new Runnable() {
            @Override
			public void run() {
                try {
                    ActivityCaseDetailsUser_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsUser_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityCaseDetailsUser_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
	public void showToast(final int msgId) {
        handler_.post(new Runnable() {
            @Override
			public void run() {
                try {
                    ActivityCaseDetailsUser_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
	public void hideProgress() {
        // Posted like showProgress, so a hide issued after a show runs after it.
        handler_.post(new Runnable() {
            @Override
			public void run() {
                try {
                    ActivityCaseDetailsUser_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsUser_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityCaseDetailsUser_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
	public void showCustomDialogTwoButton(final String msgId, final android.content.DialogInterface.OnClickListener positiveListener, final android.content.DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {
            @Override
			public void run() {
                try {
                    ActivityCaseDetailsUser_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
	public void showToast(final int msgId, final int duration) {
        handler_.post(new Runnable() {
            @Override
			public void run() {
                try {
                    ActivityCaseDetailsUser_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
	public void loadData() {
        // The base load runs off the main thread; its results reach the UI through the posted
        // overrides above.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityCaseDetailsUser_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("ActivityCaseDetailsUser_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Fluent builder whose intent always targets this activity; extras and flags accumulate on one
     * Intent until start or startForResult.
     */
    public static class IntentBuilder_ {
        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityCaseDetailsUser_.class);
        }

        public Intent get() {
            return intent_;
        }

        public IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags set earlier rather than adding to them.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Only an Activity can receive a result; any other Context falls back to a plain
            // start, and no result comes back.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

        public IntentBuilder_ caseId(int caseId) {
            // The key must match the one injectExtras_ reads, or caseId keeps its default.
            intent_.putExtra("extra_case_id", caseId);
            return this;
        }

        public IntentBuilder_ notFiledState(boolean notFiledState) {
            intent_.putExtra("extra_case_state", notFiledState);
            return this;
        }
    }
}
