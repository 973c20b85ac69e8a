package com.meldero.law.finder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.relationship.RelationInfo;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

import java.util.List;

/**
 * Subclass of ActivityFindResult that reads the filter extras, binds the list and its item clicks,
 * runs loadData in the background and the UI steps on the handler's thread.
 */
public final class ActivityFindResult_
  extends ActivityFindResult
{
  private Handler handler_ = new Handler();

  public void onCreate(Bundle savedInstanceState) {
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_find_result);
  }

  private void init_(Bundle savedInstanceState) {
    injectExtras_();
  }

  private void afterSetContentView_() {
    tvNoResult = ((TextView) findViewById(R.id.tv_no_result));
    mListView = ((ListView) findViewById(R.id.list_result));
    {
      AdapterView<?> view = ((AdapterView<?> ) findViewById(R.id.list_result));
      if (view!= null) {
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {


          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onRelationItemClicked(position);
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

  public static ActivityFindResult_ .IntentBuilder_ intent(Context context) {
    return new ActivityFindResult_ .IntentBuilder_(context);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (((SdkVersionHelper.getSdkInt()<Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * The @Extra fields have no key names, so each extra's key is the field's own name.
   */
  private void injectExtras_() {
    Intent intent_ = getIntent();
    Bundle extras_ = intent_.getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("cityId")) {
        try {
          cityId = cast_(extras_.get("cityId"));
        } catch (ClassCastException e) {
          Log.e("ActivityFindResult_", "Could not cast extra to expected type, the field is left to its default value", e);
        }
      }
      if (extras_.containsKey("workYears")) {
        try {
          workYears = cast_(extras_.get("workYears"));
        } catch (ClassCastException e) {
          Log.e("ActivityFindResult_", "Could not cast extra to expected type, the field is left to its default value", e);
        }
      }
      if (extras_.containsKey("subject")) {
        try {
          subject = cast_(extras_.get("subject"));
        } catch (ClassCastException e) {
          Log.e("ActivityFindResult_", "Could not cast extra to expected type, the field is left to its default value", e);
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

  public void onDataLoaded(final List<RelationInfo> dataList) {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        try {
          ActivityFindResult_.super.onDataLoaded(dataList);
        } catch (RuntimeException e) {
          Log.e("ActivityFindResult_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityFindResult_.super.showProgress(message);
        } catch (RuntimeException e) {
          Log.e("ActivityFindResult_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityFindResult_.super.hideProgress();
        } catch (RuntimeException e) {
          Log.e("ActivityFindResult_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityFindResult_.super.showCustomDialoOneButtonClose(msgId);
        } catch (RuntimeException e) {
          Log.e("ActivityFindResult_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivityFindResult_.super.showErrorDialog(msg, listener);
        } catch (RuntimeException e) {
          Log.e("ActivityFindResult_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }

    }
    );
  }

  public void onHandleException(final Exception e) {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        try {
          ActivityFindResult_.super.onHandleException(e);
        } catch (RuntimeException e1) {
          Log.e("ActivityFindResult_", "A runtime exception was thrown while executing code in a runnable", e1);
        }
      }

    }
    );
  }

  public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        try {
          ActivityFindResult_.super.onHandleException(e, callback);
        } catch (RuntimeException e1) {
          Log.e("ActivityFindResult_", "A runtime exception was thrown while executing code in a runnable", e1);
        }
      }

    }
    );
  }

  public void loadData() {
    BackgroundExecutor.execute(new Runnable() {


      @Override
      public void run() {
        try {
          ActivityFindResult_.super.loadData();
        } catch (RuntimeException e) {
          Log.e("ActivityFindResult_", "A runtime exception was thrown while executing code in a runnable", e);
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
      intent_ = new Intent(context, ActivityFindResult_.class);
    }

    public Intent get() {
      return intent_;
    }

    public ActivityFindResult_.IntentBuilder_ flags(int flags) {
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

    public ActivityFindResult_.IntentBuilder_ cityId(String cityId) {
      intent_.putExtra("cityId", cityId);
      return this;
    }

    public ActivityFindResult_.IntentBuilder_ workYears(String workYears) {
      intent_.putExtra("workYears", workYears);
      return this;
    }

    public ActivityFindResult_.IntentBuilder_ subject(String subject) {
      intent_.putExtra("subject", subject);
      return this;
    }

  }

}
