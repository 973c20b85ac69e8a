/*
 * Adds view binding, intent-extra reading and thread routing on top of ActivityQuestionListDetail.
 * onCreate first reads the question id from the launching intent, then runs the parent's onCreate,
 * then sets the layout. Setting the layout looks up the list view and calls init(), so init() sees
 * both questionId and mListView already filled in. Dialog, toast, progress and data callbacks are
 * re-posted to a Handler, while loadData and doAdopt are handed to BackgroundExecutor. A
 * RuntimeException in any deferred call is logged instead of reaching the caller. IntentBuilder_
 * builds the Intent that opens this screen with a question id.
 */
package com.meldero.law.message;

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
import android.widget.ListView;

import com.meldero.law.R;
import com.meldero.law.http.QuesionRepliesWithInfoEntity;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityQuestionListDetail_
    	extends ActivityQuestionListDetail
    {

        /**
         * Created while the activity is constructed, so it binds to the Looper of the constructing
         * thread, which for activities is the main thread. Runnables posted to it run there one at
         * a time, in the order they were posted.
         */
        private Handler handler_ = new Handler();

        /**
         * Order matters here. init_ fills questionId before super.onCreate runs, so the parent's
         * onCreate already sees the id. setContentView comes last and triggers
         * afterSetContentView_, which binds mListView and calls init().
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            init_(savedInstanceState);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_question_list_detail);
        }

        private void init_(Bundle savedInstanceState) {
            injectExtras_();
        }

        /**
         * Called after every setContentView overload, so init() runs again whenever the content
         * view is replaced. If the current layout has no list_view id, mListView is set to null
         * before init() runs.
         */
        private void afterSetContentView_() {
            mListView = ((ListView) findViewById(R.id.list_view) );
            init();
        }

        /**
         * Each setContentView overload calls the platform first and binds views second, because
         * findViewById only works once the new content is attached.
         */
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

        /**
         * onBackPressed only exists from API level 5, so on older levels the first back press
         * (repeat count 0) is routed to it by hand. Repeats from a held key are ignored. Example:
         * on level 4, a back press with repeat count 0 calls onBackPressed and then still reaches
         * super.onKeyDown. On level 5 or higher only super.onKeyDown runs.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (SdkVersionHelper.getSdkInt() < 5) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (event.getRepeatCount() == 0) {
                            onBackPressed();
                        }
                        break;
                }
            }
            return super.onKeyDown(keyCode, event);
        }

        /**
         * Typical use: intent(context).questionId(42).start() opens this subclass with
         * extra_question_id set to 42.
         */
        public static IntentBuilder_ intent(Context context) {
            return new IntentBuilder_(context);
        }

        /**
         * If the intent has no extras, or has no extra_question_id key, questionId keeps whatever
         * value it already holds. If the extra exists but is not an Integer, the
         * ClassCastException is logged and the field is left unchanged.
         */
        private void injectExtras_() {
            Intent intent_ = getIntent();
            Bundle extras_ = intent_.getExtras();
            if (extras_!= null) {
                if (extras_.containsKey("extra_question_id")) {
                    try {
                        questionId = ((Integer) extras_.get("extra_question_id"));
                    } catch (ClassCastException e) {
                        Log.e("ActivityQuestionListDetail_", "Could not cast extra to expected type, the field is left to its default value", e);
                    }
                }
            }
        }

        /**
         * Reading the extras again keeps questionId in step with a replacement intent. Nothing is
         * reloaded here, so any data already shown still belongs to the old id until something
         * calls loadData again.
         */
        @Override
        public void setIntent(Intent newIntent) {
            super.setIntent(newIntent);
            injectExtras_();
        }

        /**
         * Returns at once even when called on the handler's own thread. The parent's update runs
         * later, after any Runnables already queued.
         */
        public void updateQuestionUserInfoView(final String imgUrl, final String userName, final int userId) {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionListDetail_.super.updateQuestionUserInfoView(imgUrl, userName, userId);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionListDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        /**
         * Lets code on any thread, including the BackgroundExecutor tasks below, hand over a
         * loaded entity. The parent's onDataLoaded then receives it on the handler thread, where
         * views can be touched.
         */
        public void onDataLoaded(final QuesionRepliesWithInfoEntity mQuesionRepliesEntity) {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionListDetail_.super.onDataLoaded(mQuesionRepliesEntity);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionListDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        /**
         * The parent's onDoAdopt is deferred the same way, so it runs after any UI work already
         * queued on the handler, such as a pending progress call.
         */
        public void onDoAdopt(final ItemAnswer item) {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionListDetail_.super.onDoAdopt(item);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionListDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        public void showToast(final String msg) {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionListDetail_.super.showToast(msg);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionListDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        /**
         * Like every posted wrapper, a RuntimeException thrown while building or showing the
         * dialog is logged and swallowed, so the caller gets no signal that nothing appeared.
         */
        public void showCustomDialoOneButtonClose(final String msgId) {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionListDetail_.super.showCustomDialoOneButtonClose(msgId);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionListDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener , final DialogInterface.OnClickListener negativeListener ) {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionListDetail_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionListDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        /**
         * Inside the catch block the name e refers to the new RuntimeException, which shadows the
         * captured parameter. The log therefore records the failure of the handling itself, while
         * the super call receives the original exception.
         */
        public void onHandleException(final Exception e) {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionListDetail_.super.onHandleException(e);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionListDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        /**
         * Every overload is wrapped on its own. An overload added to the parent without a matching
         * override here would run directly on the caller's thread.
         */
        public void showErrorDialog(final int resId) {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionListDetail_.super.showErrorDialog(resId);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionListDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        public void showToast(final int msgId, final int duration) {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionListDetail_.super.showToast(msgId, duration);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionListDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionListDetail_.super.showErrorDialog(msg, listener);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionListDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        /**
         * showProgress and hideProgress go through the same queue, so a hide requested after a
         * show always runs after it, even when both are requested from a background thread.
         */
        public void showProgress(final String message) {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionListDetail_.super.showProgress(message);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionListDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionListDetail_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionListDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        public void showErrorDialog(final String msg) {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionListDetail_.super.showErrorDialog(msg);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionListDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        public void showToast(final int msgId) {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionListDetail_.super.showToast(msgId);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionListDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        public void hideProgress() {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionListDetail_.super.hideProgress();
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionListDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        /**
         * Same shadowing as the one-argument form: the catch logs its own RuntimeException, and
         * the original exception and callback are passed to the parent unchanged.
         */
        public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionListDetail_.super.onHandleException(e, callback);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionListDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener) {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionListDetail_.super.showCustomDialogTwoButton(msgId, positiveListener);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionListDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        /**
         * The parent's doAdopt runs on a BackgroundExecutor thread and this call returns
         * immediately. A RuntimeException from it is only logged, so the caller learns nothing of
         * a failure through this method.
         */
        public void doAdopt(final ItemAnswer item, final int star) {
            BackgroundExecutor.execute(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionListDetail_.super.doAdopt(item, star);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionListDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        /**
         * The parent's loading runs off the UI thread. Any result meant for the screen must come
         * back through one of the posted wrappers above, such as onDataLoaded, hideProgress or
         * onHandleException.
         */
        public void loadData() {
            BackgroundExecutor.execute(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionListDetail_.super.loadData();
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionListDetail_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        /**
         * Targets this subclass rather than the parent, so a screen opened this way gets its
         * extras injected and its views bound.
         */
        public static class IntentBuilder_ {

            /**
             * Kept so start and startForResult can launch from the context that created the
             * builder.
             */
            private Context context_;
            private final Intent intent_;

            public IntentBuilder_(Context context) {
                context_ = context;
                intent_ = new Intent(context, ActivityQuestionListDetail_.class);
            }

            public Intent get() {
                return intent_;
            }

            /**
             * setFlags replaces the whole flag set. Calling flags(A) and then flags(B) leaves only
             * B.
             */
            public IntentBuilder_ flags(int flags) {
                intent_.setFlags(flags);
                return this;
            }

            public void start() {
                context_.startActivity(intent_);
            }

            /**
             * Only an Activity can receive a result. For any other Context the intent is started
             * normally and requestCode is dropped.
             */
            public void startForResult(int requestCode) {
                if (context_ instanceof Activity) {
                    ((Activity) context_).startActivityForResult(intent_, requestCode);
                } else {
                    context_.startActivity(intent_);
                }
            }

            /**
             * Stored as an int under the same key that injectExtras_ reads, so the Integer cast
             * there succeeds. Calling it twice keeps the last value.
             */
            public IntentBuilder_ questionId(int questionId) {
                intent_.putExtra("extra_question_id", questionId);
                return this;
            }

        }

    }
