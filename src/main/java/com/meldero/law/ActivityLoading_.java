package com.meldero.law;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.googlecode.androidannotations.api.BackgroundExecutor;

/**
 * Subclass of ActivityLoading that binds the channel badge, runs init in the background and
 * the delayed UI steps on the handler's thread.
 */
public final class ActivityLoading_ extends ActivityLoading
{
  private Handler handler_ = new Handler();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_loading);
  }

  private void afterSetContentView_() {
    this.imgChannel360 = ((ImageView) findViewById(R.id.imgView_channel_360));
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

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 1000 :
        onUnlockPatternResult(resultCode);
        break;
      default:
        break;
    }
  }

  @Override
  protected void init() {
    BackgroundExecutor.execute(new Runnable() {


      public void run() {
        try {
          ActivityLoading_ .super.init();
        } catch (RuntimeException e) {
          Log.e("ActivityLoading_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    );
  }

  @Override
  public void onInited360() {
    handler_.postDelayed(new Runnable() {


      public void run() {
        try {
          ActivityLoading_ .super.onInited360();
        } catch (RuntimeException e) {
          Log.e("ActivityLoading_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    , 500L);
  }

  @Override
  public void onInited() {
    handler_.postDelayed(new Runnable() {


      public void run() {
        try {
          ActivityLoading_ .super.onInited();
        } catch (RuntimeException e) {
          Log.e("ActivityLoading_", "A runtime exception was thrown while executing code in a runnable", e);
        }

      }

    }
    , 1000L);
  }

  public static class IntentBuilder_ {

    private Context context_;
    private final Intent intent_;

    public IntentBuilder_(Context context) {
      context_ = context;
      intent_ = new Intent(context, ActivityLoading_.class);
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
