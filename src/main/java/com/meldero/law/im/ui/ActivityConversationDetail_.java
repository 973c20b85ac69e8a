package com.meldero.law.im.ui;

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
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.im.ui.adapter.AbsItemMessage;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

import java.util.List;

/**
 * Subclass of ActivityConversationDetail that reads the fast question extra, binds the chat
 * views and clicks after the layout is set, runs the background methods on BackgroundExecutor
 * and posts the UI methods to the main thread.
 */
public final class ActivityConversationDetail_ extends ActivityConversationDetail
{
  /**
   * Created with the activity, so it posts to the main thread.
   */
  private Handler handler_ = new Handler();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The extra is read before super.onCreate, as in the other generated screens.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_conversation_detail);
  }

  private void init_(Bundle savedInstanceState) {
    injectExtras_();
  }

  /**
   * Runs after every setContentView overload. The views and listeners are in place before
   * afterViews() is called.
   */
  private void afterSetContentView_() {
    this.mListView = ((CGEditModeChangeableListView) findViewById(R.id.list_message));
    this.edtMessage = ((CGAutoFormatEditText) findViewById(R.id.edt_message));
    this.btnSendText = ((ImageButton) findViewById(R.id.btn_send_message));
    this.btnAddAttachment = ((CGSendAttachmentButton) findViewById(R.id.btn_add_attachment));
    this.btnSendVoice = ((CGSendRecordButton) findViewById(R.id.btn_send_voice));
    this.btnSendEmoji = ((CGSendEmojiButton) findViewById(R.id.btn_send_emoji));
    this.gvEmojis = ((EmojiGridView) findViewById(R.id.gv_emojis));
    this.gvFileMessage = ((FileMessageGridView) findViewById(R.id.gv_file_message));
    this.recordingView = ((CGRecordingView) findViewById(R.id.recording_view));
    this.vgEditBar = ((LinearLayout) findViewById(R.id.vg_edit_bar));
    this.llCompleteService = ((LinearLayout) findViewById(R.id.ll_complete_service));
    this.tvFloatQuestion = ((MarqueeTextView) findViewById(R.id.tv_float_question));
    {
      View view = findViewById(R.id.tv_float_question);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ActivityConversationDetail_.this.onClick(view);
          }
        });
      }
    }
    {
      View view = findViewById(R.id.ll_complete_service);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ActivityConversationDetail_.this.onClick(view);
          }
        });
      }
    }
    {
      View view = findViewById(R.id.edt_message);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            onEditMessageClick();
          }
        });
      }
    }
    {
      View view = findViewById(R.id.btn_send_message);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            sendTextMessage();
          }
        });
      }
    }
    afterViews();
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
    if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)){
        onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  /**
   * A missing key leaves the field unchanged; a value of the wrong type is logged and the field
   * keeps its value.
   */
  private void injectExtras_() {
    Intent intent_ = getIntent();
    Bundle extras_ = intent_.getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(EXTRA_FAST_QUESTION)) {
        try {
          fastQuestion = ((String) extras_.get(EXTRA_FAST_QUESTION));
        } catch (ClassCastException e) {
          Log.e("ActivityConversationDetail_", "Could not cast extra to expected type, the field is left to its default value", e);
        }
      }
    }
  }

  /**
   * onNewIntent sets the new intent, so its fast question is read as well.
   */
  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void handleException(final Exception e) {
    handler_.post(new Runnable() {


      public void run() {
        try {
          ActivityConversationDetail_ .super.handleException(e);
        } catch (RuntimeException e) {
          Log.e("ActivityConversationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  @Override
  public void onCheckOrders(final boolean hasOrders) {
    handler_.post(new Runnable() {


      public void run() {
        try {
          ActivityConversationDetail_ .super.onCheckOrders(hasOrders);
        } catch (RuntimeException e) {
          Log.e("ActivityConversationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  @Override
  public void onDataLoaded(final List<AbsItemMessage> data) {
    handler_.post(new Runnable() {


      public void run() {
        try {
          ActivityConversationDetail_ .super.onDataLoaded(data);
        } catch (RuntimeException e) {
          Log.e("ActivityConversationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  @Override
  public void onCompleteService(final boolean isSuccess) {
    handler_.post(new Runnable() {


      public void run() {
        try {
          ActivityConversationDetail_ .super.onCompleteService(isSuccess);
        } catch (RuntimeException e) {
          Log.e("ActivityConversationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  @Override
  public void showProgress(final String message) {
    handler_.post(new Runnable() {


      public void run() {
        try {
          ActivityConversationDetail_ .super.showProgress(message);
        } catch (RuntimeException e) {
          Log.e("ActivityConversationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  @Override
  public void hideProgress() {
    handler_.post(new Runnable() {


      public void run() {
        try {
          ActivityConversationDetail_ .super.hideProgress();
        } catch (RuntimeException e) {
          Log.e("ActivityConversationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityConversationDetail_ .super.showToast(msg);
        } catch (RuntimeException e) {
          Log.e("ActivityConversationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityConversationDetail_ .super.showToast(msgId);
        } catch (RuntimeException e) {
          Log.e("ActivityConversationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  @Override
  public void showToast(final int msgId, final int duration) {
    handler_.post(new Runnable() {


      public void run() {
        try {
          ActivityConversationDetail_ .super.showToast(msgId, duration);
        } catch (RuntimeException e) {
          Log.e("ActivityConversationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  @Override
  public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener) {
    handler_.post(new Runnable() {


      public void run() {
        try {
          ActivityConversationDetail_ .super.showCustomDialogTwoButton(msgId, positiveListener);
        } catch (RuntimeException e) {
          Log.e("ActivityConversationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  @Override
  public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
    handler_.post(new Runnable() {


      public void run() {
        try {
          ActivityConversationDetail_ .super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
        } catch (RuntimeException e) {
          Log.e("ActivityConversationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  @Override
  public void showCustomDialoOneButtonClose(final String msgId) {
    handler_.post(new Runnable() {


      public void run() {
        try {
          ActivityConversationDetail_ .super.showCustomDialoOneButtonClose(msgId);
        } catch (RuntimeException e) {
          Log.e("ActivityConversationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  @Override
  public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
    handler_.post(new Runnable() {


      public void run() {
        try {
          ActivityConversationDetail_ .super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
        } catch (RuntimeException e) {
          Log.e("ActivityConversationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityConversationDetail_ .super.showErrorDialog(msg);
        } catch (RuntimeException e) {
          Log.e("ActivityConversationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  @Override
  public void showErrorDialog(final int resId) {
    handler_.post(new Runnable() {


      public void run() {
        try {
          ActivityConversationDetail_ .super.showErrorDialog(resId);
        } catch (RuntimeException e) {
          Log.e("ActivityConversationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityConversationDetail_ .super.showErrorDialog(msg, listener);
        } catch (RuntimeException e) {
          Log.e("ActivityConversationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  @Override
  public void onHandleException(final Exception e) {
    handler_.post(new Runnable() {


      public void run() {
        try {
          ActivityConversationDetail_ .super.onHandleException(e);
        } catch (RuntimeException e) {
          Log.e("ActivityConversationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  @Override
  public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
    handler_.post(new Runnable() {


      public void run() {
        try {
          ActivityConversationDetail_ .super.onHandleException(e, callback);
        } catch (RuntimeException e) {
          Log.e("ActivityConversationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  @Override
  public void checkOrders() {
    BackgroundExecutor.execute(new Runnable() {


      public void run() {
        try {
          ActivityConversationDetail_ .super.checkOrders();
        } catch (RuntimeException e) {
          Log.e("ActivityConversationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  @Override
  public void loadData() {
    BackgroundExecutor.execute(new Runnable() {


      public void run() {
        try {
          ActivityConversationDetail_ .super.loadData();
        } catch (RuntimeException e) {
          Log.e("ActivityConversationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  @Override
  public void completeService() {
    BackgroundExecutor.execute(new Runnable() {


      public void run() {
        try {
          ActivityConversationDetail_ .super.completeService();
        } catch (RuntimeException e) {
          Log.e("ActivityConversationDetail_", "A runtime exception was thrown while executing code in a runnable", e);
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
      intent_ = new Intent(context, ActivityConversationDetail_.class);
    }

    public Intent get() {
      return intent_;
    }

    public IntentBuilder_ flags(int flags) {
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

    public ActivityConversationDetail_.IntentBuilder_ fastQuestion(String fastQuestion) {
      intent_.putExtra(EXTRA_FAST_QUESTION, fastQuestion);
      return this;
    }

  }

}
