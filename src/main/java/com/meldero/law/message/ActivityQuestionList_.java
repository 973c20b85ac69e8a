/*
 * Adds list binding, click forwarding and thread routing on top of ActivityQuestionList. onCreate
 * runs the parent's onCreate and then sets the layout. Setting the layout binds the XListView into
 * mListView, forwards item clicks to itemClick, and then calls init(). Dialog, toast, progress and
 * data callbacks are re-posted to a Handler, while loadDataFromServer runs on BackgroundExecutor.
 * A RuntimeException in any deferred call is logged rather than passed on. IntentBuilder_ opens
 * this screen with no extras.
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
import android.widget.AdapterView;

import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.xlistview.XListView;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

import java.util.List;

public final class ActivityQuestionList_
    	extends ActivityQuestionList
    {

        /**
         * Bound to the Looper of the thread that constructs the activity, normally the main
         * thread. Posted wrappers run there in the order they were posted.
         */
        private Handler handler_ = new Handler();

        /**
         * The parent's onCreate runs before any view is bound, so mListView is still unset during
         * it. Binding and init() happen inside setContentView on the next line.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            init_(savedInstanceState);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_questions);
        }

        private void init_(Bundle savedInstanceState) {
        }

        /**
         * Runs after each setContentView overload. Each run rebinds mListView, registers a fresh
         * click listener and calls init() again.
         */
        private void afterSetContentView_() {
            // The cast fails with a ClassCastException if list_view in the new layout is not an
            // XListView.
            mListView = ((XListView) findViewById(R.id.list_view) );
            {
                // The same id is looked up again as a plain AdapterView just to attach the
                // listener. If the layout lacks the id, no listener is set but init() still runs.
                AdapterView<?> view = (AdapterView) findViewById(R.id.list_view);
                if (view!= null) {
                    view.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The position is passed exactly as the AdapterView reports it and the
                            // row id is dropped, so itemClick must map the position to its data
                            // itself.
                            ActivityQuestionList_.this.itemClick(position);
                        }

                    }
                    );
                }
            }
            // init() runs after the listener is in place, so rows shown by init() are clickable
            // from the start.
            init();
        }

        /**
         * Platform first, binding second: findViewById needs the new content attached.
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
         * On API levels below 5 the first back press (repeat count 0) is mapped to onBackPressed
         * by hand. Held-key repeats are skipped. The key event still reaches super.onKeyDown in
         * every case.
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
         * Usage: intent(context).start(). There are no extras, since this screen reads none.
         */
        public static IntentBuilder_ intent(Context context) {
            return new IntentBuilder_(context);
        }

        /**
         * Safe to call from the background load. The parent's onDataLoaded receives the list on
         * the handler thread and can update mListView there.
         */
        public void onDataLoaded(final List<QuestionListItemInfo> listQuestions) {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionList_.super.onDataLoaded(listQuestions);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionList_", "A runtime exception was thrown while executing code in a runnable", e);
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
                        ActivityQuestionList_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionList_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        /**
         * Posted to the same queue as showProgress, so a hide issued after a show runs after it.
         */
        public void hideProgress() {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionList_.super.hideProgress();
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionList_", "A runtime exception was thrown while executing code in a runnable", e);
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
                        ActivityQuestionList_.super.showCustomDialogTwoButton(msgId, positiveListener);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionList_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        /**
         * Returns before the toast is shown. If the parent's showToast throws a RuntimeException,
         * it is logged here and the caller never sees it.
         */
        public void showToast(final String msg) {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionList_.super.showToast(msg);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionList_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        /**
         * The catch variable e shadows the captured exception, so the log records the failure
         * inside the handler, while the parent still receives the original exception and callback.
         */
        public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionList_.super.onHandleException(e, callback);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionList_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        /**
         * Same shadowing as the two-argument form. The parent's handling runs on the handler
         * thread, where dialogs can be shown.
         */
        public void onHandleException(final Exception e) {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionList_.super.onHandleException(e);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionList_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        public void showProgress(final String message) {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionList_.super.showProgress(message);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionList_", "A runtime exception was thrown while executing code in a runnable", e);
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
                        ActivityQuestionList_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionList_", "A runtime exception was thrown while executing code in a runnable", e);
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
                        ActivityQuestionList_.super.showToast(msgId);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionList_", "A runtime exception was thrown while executing code in a runnable", e);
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
                        ActivityQuestionList_.super.showErrorDialog(msg);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionList_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        /**
         * Each toast and dialog overload is wrapped separately. An overload added to the parent
         * but not overridden here would run on the caller's thread.
         */
        public void showToast(final int msgId, final int duration) {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionList_.super.showToast(msgId, duration);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionList_", "A runtime exception was thrown while executing code in a runnable", e);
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
                        ActivityQuestionList_.super.showErrorDialog(msg, listener);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionList_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        public void showCustomDialoOneButtonClose(final String msgId) {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionList_.super.showCustomDialoOneButtonClose(msgId);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionList_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        public void showErrorDialog(final int resId) {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionList_.super.showErrorDialog(resId);
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionList_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        /**
         * The parent's loading runs on a BackgroundExecutor thread and this method returns
         * immediately. A RuntimeException there is only logged, so the screen shows nothing about
         * it unless the parent itself posts an error through onHandleException or showErrorDialog.
         */
        public void loadDataFromServer() {
            BackgroundExecutor.execute(new Runnable() {


                @Override
                public void run() {
                    try {
                        ActivityQuestionList_.super.loadDataFromServer();
                    } catch (RuntimeException e) {
                        Log.e("ActivityQuestionList_", "A runtime exception was thrown while executing code in a runnable", e);
                    }
                }
            }
            );
        }

        /**
         * Builds an Intent aimed at this subclass, so a screen opened through it gets its list
         * bound and its click listener set.
         */
        public static class IntentBuilder_ {

            private Context context_;
            private final Intent intent_;

            public IntentBuilder_(Context context) {
                context_ = context;
                intent_ = new Intent(context, ActivityQuestionList_.class);
            }

            public Intent get() {
                return intent_;
            }

            /**
             * setFlags overwrites any earlier flags instead of adding to them.
             */
            public IntentBuilder_ flags(int flags) {
                intent_.setFlags(flags);
                return this;
            }

            public void start() {
                context_.startActivity(intent_);
            }

            /**
             * A result can only come back to an Activity. From any other Context this falls back
             * to a plain start and ignores requestCode.
             */
            public void startForResult(int requestCode) {
                if (context_ instanceof Activity) {
                    ((Activity) context_).startActivityForResult(intent_, requestCode);
                } else {
                    context_.startActivity(intent_);
                }
            }

        }

    }
