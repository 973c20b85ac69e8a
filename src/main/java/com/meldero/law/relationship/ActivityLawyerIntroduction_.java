package com.meldero.law.relationship;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldero.law.R;
import com.googlecode.androidannotations.api.SdkVersionHelper;

/**
 * Subclass of ActivityLawyerIntroduction that reads the introduction extra before onCreate and
 * binds the text view after the layout is set, then runs init().
 */
public final class ActivityLawyerIntroduction_
  extends ActivityLawyerIntroduction
{

  public void onCreate(Bundle savedInstanceState) {
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_lawyer_introduction);
  }

  private void init_(Bundle savedInstanceState) {
    injectExtras_();
  }

  private void afterSetContentView_() {
    tvIntroduction = ((TextView) findViewById(R.id.tv_introduction));
    init();
  }

  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    afterSetContentView_();
  }

  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    afterSetContentView_();
  }

  public void setContentView(View view) {
    super.setContentView(view);
    afterSetContentView_();
  }

  public static ActivityLawyerIntroduction_.IntentBuilder_ intent(Context context) {
    return new ActivityLawyerIntroduction_.IntentBuilder_(context);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (((SdkVersionHelper.getSdkInt()<Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  private void injectExtras_() {
    Intent intent_ = getIntent();
    Bundle extras_ = intent_.getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("extra_lawyer_introduction")) {
        try {
          introduction = cast_(extras_.get("extra_lawyer_introduction"));
        } catch (ClassCastException e) {
          Log.e("ActivityLawyerIntroduction_", "Could not cast extra to expected type, the field is left to its default value", e);
        }
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    injectExtras_();
  }

  @SuppressWarnings("unchecked")
  private<T >T cast_(Object object) {
    return ((T) object);
  }

  public static class IntentBuilder_ {

    private Context context_;
    private final Intent intent_;

    public IntentBuilder_(Context context) {
      context_ = context;
      intent_ = new Intent(context, ActivityLawyerIntroduction_.class);
    }

    public Intent get() {
      return intent_;
    }

    public ActivityLawyerIntroduction_.IntentBuilder_ flags(int flags) {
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

    public ActivityLawyerIntroduction_.IntentBuilder_ introduction(String introduction) {
      intent_.putExtra("extra_lawyer_introduction", introduction);
      return this;
    }

  }

}
