package com.meldero.law.relationship;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.meldero.law.R;
import com.googlecode.androidannotations.api.SdkVersionHelper;

/**
 * Subclass of ActivityRemark that binds the remark field and the save and cancel buttons after
 * the layout is set, then runs init().
 */
public final class ActivityRemark_
  extends ActivityRemark
{

  public void onCreate(Bundle savedInstanceState) {
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_remark);
  }

  private void init_(Bundle savedInstanceState) {
  }

  private void afterSetContentView_() {
    etRemark = ((EditText) findViewById(R.id.edittext_remark));
    btnSave = ((Button) findViewById(R.id.btn_save));
    {
      View view = findViewById(R.id.btn_save);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            doSave();
          }

        }
        );
      }
    }
    {
      View view = findViewById(R.id.btn_cancel);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            doCancel();
          }

        }
        );
      }
    }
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

  public static ActivityRemark_.IntentBuilder_ intent(Context context) {
    return new ActivityRemark_.IntentBuilder_(context);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (((SdkVersionHelper.getSdkInt()<Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  public static class IntentBuilder_ {

    private Context context_;
    private final Intent intent_;

    public IntentBuilder_(Context context) {
      context_ = context;
      intent_ = new Intent(context, ActivityRemark_.class);
    }

    public Intent get() {
      return intent_;
    }

    public ActivityRemark_.IntentBuilder_ flags(int flags) {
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
