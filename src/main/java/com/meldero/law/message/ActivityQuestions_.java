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
import android.widget.Button;

import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.xlistview.XListView;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

import java.util.List;

/**
 * Written by hand in the shape of the generated classes: binds the list and the ask button, the
 * item clicks, long clicks and the ask click, runs the @Background methods on BackgroundExecutor
 * and the @UiThread ones (including those of ActivityBase called from background code) on the
 * main thread. No extras are injected; init() reads extra_onback_intent itself.
 */
public final class ActivityQuestions_
    extends ActivityQuestions
{

    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions);
    }

    private void init_(Bundle savedInstanceState) {
    }

    private void afterSetContentView_() {
        mListView = ((XListView) findViewById(R.id.list_view));
        btnAskLawyer = ((Button) findViewById(R.id.btn_my_question_ask_lawyer));
        {
            AdapterView<?> view = (AdapterView) findViewById(R.id.list_view);
            if (view!= null) {
                view.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ActivityQuestions_.this.itemClick(position);
                    }

                }
                );
            }
        }
        {
            AdapterView<?> view = (AdapterView) findViewById(R.id.list_view);
            if (view!= null) {
                view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {


                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        ActivityQuestions_.this.longClick(position);
                        return true;
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.btn_my_question_ask_lawyer);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivityQuestions_.this.askLawyer();
                    }

                }
                );
            }
        }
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
        if (((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static ActivityQuestions_.IntentBuilder_ intent(Context context) {
        return new ActivityQuestions_.IntentBuilder_(context);
    }

    @Override
    public void onDataLoaded(final QuestionListInfo questionListInfo, final int minId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityQuestions_.super.onDataLoaded(questionListInfo, minId);
                } catch (RuntimeException e) {
                    Log.e("ActivityQuestions_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void onDataLoaded(final List<ItemQuestion> listQuestions) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityQuestions_.super.onDataLoaded(listQuestions);
                } catch (RuntimeException e) {
                    Log.e("ActivityQuestions_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void onRemoveQuestion(final int questionId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityQuestions_.super.onRemoveQuestion(questionId);
                } catch (RuntimeException e) {
                    Log.e("ActivityQuestions_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityQuestions_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("ActivityQuestions_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityQuestions_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("ActivityQuestions_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityQuestions_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityQuestions_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showToast(final int msgId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityQuestions_.super.showToast(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityQuestions_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showToast(final int msgId, final int duration) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityQuestions_.super.showToast(msgId, duration);
                } catch (RuntimeException e) {
                    Log.e("ActivityQuestions_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityQuestions_.super.showCustomDialogTwoButton(msgId, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityQuestions_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityQuestions_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityQuestions_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showCustomDialoOneButtonClose(final String msgId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityQuestions_.super.showCustomDialoOneButtonClose(msgId);
                } catch (RuntimeException e) {
                    Log.e("ActivityQuestions_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityQuestions_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("ActivityQuestions_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityQuestions_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("ActivityQuestions_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showErrorDialog(final int resId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityQuestions_.super.showErrorDialog(resId);
                } catch (RuntimeException e) {
                    Log.e("ActivityQuestions_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityQuestions_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("ActivityQuestions_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityQuestions_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("ActivityQuestions_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    ActivityQuestions_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("ActivityQuestions_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void loadDataFromServerByUser(final String type, final int questionId) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityQuestions_.super.loadDataFromServerByUser(type, questionId);
                } catch (RuntimeException e) {
                    Log.e("ActivityQuestions_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void loadDataUpdateFromServer(final int maxId) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityQuestions_.super.loadDataUpdateFromServer(maxId);
                } catch (RuntimeException e) {
                    Log.e("ActivityQuestions_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void loadDataMoreFormServer(final int maxId, final int minId) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityQuestions_.super.loadDataMoreFormServer(maxId, minId);
                } catch (RuntimeException e) {
                    Log.e("ActivityQuestions_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void removeQuestion(final int questionId) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ActivityQuestions_.super.removeQuestion(questionId);
                } catch (RuntimeException e) {
                    Log.e("ActivityQuestions_", "A runtime exception was thrown while executing code in a runnable", e);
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
            intent_ = new Intent(context, ActivityQuestions_.class);
        }

        public Intent get() {
            return intent_;
        }

        public ActivityQuestions_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
