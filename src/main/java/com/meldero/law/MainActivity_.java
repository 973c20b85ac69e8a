package com.meldero.law;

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

import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

/**
 * Subclass of MainActivity that binds the tab host, runs init after the layout is set, moves the
 * background methods onto BackgroundExecutor and posts the UI methods to the main thread.
 */
public final class MainActivity_ extends MainActivity
{
  /**
   * Created with the activity, so it posts to the thread that built the activity, the main
   * thread.
   */
  private Handler handler_ = new Handler();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
  }

  private void init_(Bundle savedInstanceState) {
  }

  /**
   * Runs after every setContentView overload. cgcTab is bound before init() runs.
   */
  private void afterSetContentView_() {
    this.cgcTab = ((CGCustomeTabHost) findViewById(R.id.ct));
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
    if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)){
        onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  @Override
  public void ononHandleModifyException(final Exception e) {
    handler_.post(new Runnable() {


      public void run() {
        try {
          MainActivity_ .super.ononHandleModifyException(e);
        } catch (RuntimeException e) {
          Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  @Override
  public void onModifyResult() {
    handler_.post(new Runnable() {


      public void run() {
        try {
          MainActivity_ .super.onModifyResult();
        } catch (RuntimeException e) {
          Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
          MainActivity_ .super.showErrorDialog(msg);
        } catch (RuntimeException e) {
          Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
          MainActivity_ .super.showToast(msgId, duration);
        } catch (RuntimeException e) {
          Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
          MainActivity_ .super.showErrorDialog(msg, listener);
        } catch (RuntimeException e) {
          Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
          MainActivity_ .super.onHandleException(e);
        } catch (RuntimeException e) {
          Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
          MainActivity_ .super.hideProgress();
        } catch (RuntimeException e) {
          Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
          MainActivity_ .super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
        } catch (RuntimeException e) {
          Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
          MainActivity_ .super.showToast(msg);
        } catch (RuntimeException e) {
          Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
          MainActivity_ .super.showCustomDialogTwoButton(msgId, positiveListener);
        } catch (RuntimeException e) {
          Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
          MainActivity_ .super.showToast(msgId);
        } catch (RuntimeException e) {
          Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
          MainActivity_ .super.showCustomDialoOneButtonClose(msgId);
        } catch (RuntimeException e) {
          Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
          MainActivity_ .super.onHandleException(e, callback);
        } catch (RuntimeException e) {
          Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
          MainActivity_ .super.showErrorDialog(resId);
        } catch (RuntimeException e) {
          Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
          MainActivity_ .super.showProgress(message);
        } catch (RuntimeException e) {
          Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
          MainActivity_ .super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
        } catch (RuntimeException e) {
          Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  @Override
  public void checkIfSessionExpired() {
    BackgroundExecutor.execute(new Runnable() {


      public void run() {
        try {
          MainActivity_ .super.checkIfSessionExpired();
        } catch (RuntimeException e) {
          Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  @Override
  public void getUpdateInfo() {
    BackgroundExecutor.execute(new Runnable() {


      public void run() {
        try {
          MainActivity_ .super.getUpdateInfo();
        } catch (RuntimeException e) {
          Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  @Override
  public void startMessageManagementService() {
    BackgroundExecutor.execute(new Runnable() {


      public void run() {
        try {
          MainActivity_ .super.startMessageManagementService();
        } catch (RuntimeException e) {
          Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  @Override
  public void toSaveUserName(final String name) {
    BackgroundExecutor.execute(new Runnable() {


      public void run() {
        try {
          MainActivity_ .super.toSaveUserName(name);
        } catch (RuntimeException e) {
          Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  /**
   * Fluent builder for an intent aimed at this subclass.
   */
  public static class IntentBuilder_ {

    private Context context_;
    private final Intent intent_;

    public IntentBuilder_(Context context) {
      context_ = context;
      intent_ = new Intent(context, MainActivity_.class);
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

  }

}
