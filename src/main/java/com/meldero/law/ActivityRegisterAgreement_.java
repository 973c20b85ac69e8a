/*
 * Binds the agreement WebView and runs afterView once the layout is set, and routes the inherited
 * dialog, toast, progress and exception methods through a Handler on the thread that built the
 * activity. onCreate sets the layout after super.onCreate, and every setContentView overload ends
 * in afterSetContentView_, so webView is assigned before afterView loads the page. Because each UI
 * override only posts a Runnable, callers on other threads can invoke it and return at once.
 * IntentBuilder_ offers flag and start methods but no extras, since this screen reads none.
 */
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
import android.webkit.WebView;

import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityRegisterAgreement_ extends ActivityRegisterAgreement
{
  /**
   * Built during construction, so it is bound to the Looper of the constructing thread, which for
   * an activity is the main thread; all posted wrappers below run there.
   */
  private Handler handler_ = new Handler();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // init_ does nothing for this screen, since no intent extras are read; it still runs before
    // super.onCreate.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // This goes through the override below, so the view is bound and the agreement page starts
    // loading as part of onCreate.
    setContentView(R.layout.activity_register_agreement);
  }

  private void init_(Bundle savedInstanceState) {
  }

  /**
   * Assigns webView from the current hierarchy and then calls afterView, which dereferences it. A
   * layout lacking webView_agreement leaves the field null, and afterView then throws
   * NullPointerException.
   */
  private void afterSetContentView_() {
    this.webView = ((WebView) findViewById(R.id.webView_agreement));
    afterView();
  }

  /**
   * Each overload reruns afterSetContentView_, so replacing the layout rebinds webView and loads
   * the license page again.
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

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The framework dispatches back to onBackPressed itself from API level 5. Below that, only a
    // first, non-repeated back press is forwarded here, and the event still continues to
    // super.onKeyDown.
    if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)){
        onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Usage: ActivityRegisterAgreement_.intent(ctx).start() opens this screen; no setters for extras
   * exist.
   */
  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  @Override
  public void showProgress(final String message) {
    // Returns at once and runs the base method later on the handler's thread. Posts from one
    // handler run in order, so showProgress followed by hideProgress keeps that order on screen.
    handler_.post(new Runnable() {


      public void run() {
        try {
          ActivityRegisterAgreement_ .super.showProgress(message);
        } catch (RuntimeException e) {
          Log.e("ActivityRegisterAgreement_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityRegisterAgreement_ .super.showErrorDialog(resId);
        } catch (RuntimeException e) {
          Log.e("ActivityRegisterAgreement_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityRegisterAgreement_ .super.showErrorDialog(msg, listener);
        } catch (RuntimeException e) {
          Log.e("ActivityRegisterAgreement_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityRegisterAgreement_ .super.hideProgress();
        } catch (RuntimeException e) {
          Log.e("ActivityRegisterAgreement_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  @Override
  public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
    // Inside run, the catch clause reuses the name e and shadows the captured exception there, so
    // the log shows what the base handler threw.
    handler_.post(new Runnable() {


      public void run() {
        try {
          ActivityRegisterAgreement_ .super.onHandleException(e, callback);
        } catch (RuntimeException e) {
          Log.e("ActivityRegisterAgreement_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityRegisterAgreement_ .super.showErrorDialog(msg);
        } catch (RuntimeException e) {
          Log.e("ActivityRegisterAgreement_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityRegisterAgreement_ .super.showCustomDialoOneButtonClose(msgId);
        } catch (RuntimeException e) {
          Log.e("ActivityRegisterAgreement_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityRegisterAgreement_ .super.showToast(msgId, duration);
        } catch (RuntimeException e) {
          Log.e("ActivityRegisterAgreement_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityRegisterAgreement_ .super.showToast(msgId);
        } catch (RuntimeException e) {
          Log.e("ActivityRegisterAgreement_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityRegisterAgreement_ .super.onHandleException(e);
        } catch (RuntimeException e) {
          Log.e("ActivityRegisterAgreement_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityRegisterAgreement_ .super.showCustomDialogTwoButton(msgId, positiveListener);
        } catch (RuntimeException e) {
          Log.e("ActivityRegisterAgreement_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityRegisterAgreement_ .super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
        } catch (RuntimeException e) {
          Log.e("ActivityRegisterAgreement_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityRegisterAgreement_ .super.showToast(msg);
        } catch (RuntimeException e) {
          Log.e("ActivityRegisterAgreement_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityRegisterAgreement_ .super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
        } catch (RuntimeException e) {
          Log.e("ActivityRegisterAgreement_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  /**
   * Wraps one Intent aimed at ActivityRegisterAgreement_; flags returns the builder so it can be
   * chained before start.
   */
  public static class IntentBuilder_ {

    private Context context_;
    private final Intent intent_;

    public IntentBuilder_(Context context) {
      context_ = context;
      intent_ = new Intent(context, ActivityRegisterAgreement_.class);
    }

    /**
     * Returns the live Intent rather than a copy, so later flags calls still change it.
     */
    public Intent get() {
      return intent_;
    }

    public IntentBuilder_ flags(int flags) {
      // setFlags overwrites any flags set earlier.
      intent_.setFlags(flags);
      return this;
    }

    public void start() {
      context_.startActivity(intent_);
    }

    public void startForResult(int requestCode) {
      // Only an Activity can receive a result. For any other Context this falls back to
      // startActivity, and the request code is lost.
      if (context_ instanceof Activity) {
        ((Activity) context_).startActivityForResult(intent_, requestCode);
      } else {
        context_.startActivity(intent_);
      }
    }

  }

}
