/*
 * Wires the login screen onto ActivityLogin and makes its UI methods callable from any thread. It
 * reads the login reason and forgot-pattern flag from the launching intent before the base
 * onCreate runs. Each time a content view is set, it binds the views, attaches the click handlers
 * and then calls init(). The dialog, toast, progress and exception overrides post their base call
 * to a Handler, while doLogin runs on BackgroundExecutor. Callers of the UI overrides therefore
 * return at once, and the real work runs later on the thread that built the activity.
 * IntentBuilder_ writes the same extra keys that injectExtras_ reads, so the two must stay in
 * step.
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
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityLogin_ extends ActivityLogin
{
  /**
   * Built with the no-argument constructor while the instance is constructed, so it is bound to
   * the Looper of the constructing thread. Android constructs activities on the main thread, so
   * every posted Runnable below runs there, in the order it was posted.
   */
  private Handler handler_ = new Handler();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Extras are injected before super.onCreate, so whereForgotPattern and isForgotPattern already
    // hold the launch values when the base onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // This goes through the setContentView override below, which binds the views, attaches the
    // listeners and calls init(); so init() only runs once this line executes.
    setContentView(R.layout.activity_login);
  }

  private void init_(Bundle savedInstanceState) {
    injectExtras_();
  }

  /**
   * Each view field is looked up by id and cast. A missing id leaves the field null, and a view of
   * another class throws ClassCastException here.
   */
  private void afterSetContentView_() {
    this.tvForgetPwd = ((TextView) findViewById(R.id.textView_forget_pwd));
    this.btnLogin = ((Button) findViewById(R.id.btn_login));
    this.edtNumber = ((CGEditTextDeleteBtn) findViewById(R.id.edt_name));
    this.vgScrollView = ((ScrollView) findViewById(R.id.vg_scrollview));
    this.edtPassword = ((CGEditTextDeleteBtn) findViewById(R.id.edt_pwd));
    this.tvToRigster = ((TextView) findViewById(R.id.textView_to_register));
    {
      // The view is looked up again instead of reusing btnLogin, so the null check guards the
      // listener; a layout without this id simply gets no login handler.
      View view = findViewById(R.id.btn_login);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            toLogin();
          }
        });
      }
    }
    {
      View view = findViewById(R.id.textView_to_register);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            toRegister();
          }
        });
      }
    }
    {
      View view = findViewById(R.id.textView_forget_pwd);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            toFotgetPwd();
          }
        });
      }
    }
    // Called last so init() sees every field already assigned; it runs again on every later
    // setContentView call, not only the first.
    init();
  }

  /**
   * All three setContentView overloads end in afterSetContentView_, so whichever overload is used,
   * the view fields are rebound against the new hierarchy.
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
    // onBackPressed exists from API level 5, where the platform dispatches the back key to it
    // itself. Below that level this forwards only the first, non-repeated back press, and the
    // event still reaches super.onKeyDown either way.
    if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)){
        onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Usage: ActivityLogin_.intent(ctx).whereForgotPattern(n).isForgotPattern(b).start() builds an
   * intent aimed at this class, carrying the extras injectExtras_ reads.
   */
  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  /**
   * Reads from whatever intent the activity currently holds. A null bundle or a missing key leaves
   * the field as it is, and a value of the wrong type is logged and skipped. For example,
   * whereForgotPattern(2) on the builder stores Integer 2 under extra_login_reason, and that value
   * is assigned here.
   */
  private void injectExtras_() {
    Intent intent_ = getIntent();
    Bundle extras_ = intent_.getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("extra_login_reason")) {
        try {
          whereForgotPattern = (Integer) extras_.get("extra_login_reason");
        } catch (ClassCastException e) {
          Log.e("ActivityLogin_", "Could not cast extra to expected type, the field is left to its default value", e);
        }
      }
      if (extras_.containsKey("extra_forgot_pattern")) {
        try {
          isForgotPattern = (Boolean) extras_.get("extra_forgot_pattern");
        } catch (ClassCastException e) {
          Log.e("ActivityLogin_", "Could not cast extra to expected type, the field is left to its default value", e);
        }
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Calls super first so that getIntent() inside injectExtras_ returns the new intent; keys
    // absent from it keep the values taken from the earlier intent.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void onDoLoginResult() {
    // Returns at once and runs the base method later on the handler's thread, so background work
    // such as doLogin can call it without touching views off the main thread.
    handler_.post(new Runnable() {


      public void run() {
        try {
          // A RuntimeException from the base method is logged and swallowed, so it never escapes
          // into the Looper; the original caller has already returned and never sees it.
          ActivityLogin_ .super.onDoLoginResult();
        } catch (RuntimeException e) {
          Log.e("ActivityLogin_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  @Override
  public void showErrorDialog(final String msg) {
    // Every display override from here on has this shape: the arguments are captured as finals and
    // the base method runs in a posted Runnable, so calls made in sequence take effect in that
    // same sequence.
    handler_.post(new Runnable() {


      public void run() {
        try {
          ActivityLogin_ .super.showErrorDialog(msg);
        } catch (RuntimeException e) {
          Log.e("ActivityLogin_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityLogin_ .super.showToast(msgId, duration);
        } catch (RuntimeException e) {
          Log.e("ActivityLogin_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityLogin_ .super.showErrorDialog(msg, listener);
        } catch (RuntimeException e) {
          Log.e("ActivityLogin_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  @Override
  public void onHandleException(final Exception e) {
    // Inside run, the catch clause reuses the name e, which shadows the captured exception there,
    // so the log records what the base handler threw, not the exception passed in.
    handler_.post(new Runnable() {


      public void run() {
        try {
          ActivityLogin_ .super.onHandleException(e);
        } catch (RuntimeException e) {
          Log.e("ActivityLogin_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  @Override
  public void hideProgress() {
    // Being posted, hideProgress takes effect only after any showProgress posted earlier, which
    // keeps show and hide in call order.
    handler_.post(new Runnable() {


      public void run() {
        try {
          ActivityLogin_ .super.hideProgress();
        } catch (RuntimeException e) {
          Log.e("ActivityLogin_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityLogin_ .super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
        } catch (RuntimeException e) {
          Log.e("ActivityLogin_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityLogin_ .super.showToast(msg);
        } catch (RuntimeException e) {
          Log.e("ActivityLogin_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityLogin_ .super.showCustomDialogTwoButton(msgId, positiveListener);
        } catch (RuntimeException e) {
          Log.e("ActivityLogin_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityLogin_ .super.showToast(msgId);
        } catch (RuntimeException e) {
          Log.e("ActivityLogin_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityLogin_ .super.showCustomDialoOneButtonClose(msgId);
        } catch (RuntimeException e) {
          Log.e("ActivityLogin_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityLogin_ .super.onHandleException(e, callback);
        } catch (RuntimeException e) {
          Log.e("ActivityLogin_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityLogin_ .super.showErrorDialog(resId);
        } catch (RuntimeException e) {
          Log.e("ActivityLogin_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityLogin_ .super.showProgress(message);
        } catch (RuntimeException e) {
          Log.e("ActivityLogin_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityLogin_ .super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
        } catch (RuntimeException e) {
          Log.e("ActivityLogin_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  @Override
  public void doLogin() {
    // The base doLogin runs on a BackgroundExecutor thread and this method returns immediately. A
    // RuntimeException there is only logged, so the caller never learns of it directly.
    BackgroundExecutor.execute(new Runnable() {


      public void run() {
        try {
          ActivityLogin_ .super.doLogin();
        } catch (RuntimeException e) {
          Log.e("ActivityLogin_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 1004 is passed on, with its result code and data, to
    // onModifyPatternResult; any other code is handled by super alone.
    switch (requestCode) {
      case 1004:
        onModifyPatternResult(resultCode, data);
        break;
    }
  }

  /**
   * Fluent builder around one Intent aimed at ActivityLogin_. Each setter changes that same Intent
   * and returns the builder, so the calls can be chained in any order before start.
   */
  public static class IntentBuilder_ {

    private Context context_;
    private final Intent intent_;

    public IntentBuilder_(Context context) {
      context_ = context;
      intent_ = new Intent(context, ActivityLogin_.class);
    }

    /**
     * Returns the live Intent, not a copy, so later builder calls still change what the caller
     * holds.
     */
    public Intent get() {
      return intent_;
    }

    public IntentBuilder_ flags(int flags) {
      // setFlags replaces any flags set earlier instead of adding to them.
      intent_.setFlags(flags);
      return this;
    }

    public void start() {
      context_.startActivity(intent_);
    }

    public void startForResult(int requestCode) {
      // Only an Activity can receive a result. From any other Context this falls back to a plain
      // startActivity, and the request code is dropped.
      if (context_ instanceof Activity) {
        ((Activity) context_).startActivityForResult(intent_, requestCode);
      } else {
        context_.startActivity(intent_);
      }
    }

    public IntentBuilder_ whereForgotPattern(int whereForgotPattern) {
      // Stored under extra_login_reason, the same key injectExtras_ reads into whereForgotPattern
      // even though the names differ.
      intent_.putExtra("extra_login_reason", whereForgotPattern);
      return this;
    }

    public IntentBuilder_ isForgotPattern(boolean isForgotPattern) {
      // Stored under extra_forgot_pattern as a Boolean, which injectExtras_ casts back and assigns
      // to isForgotPattern.
      intent_.putExtra("extra_forgot_pattern", isForgotPattern);
      return this;
    }

  }

}
