/*
 * Runs ActivitiyListSubjects with its views and click listeners bound after the layout is set, and
 * moves the annotated methods onto the right thread. UI methods such as onDataLoaded, hideProgress
 * and the dialog and toast helpers post a Runnable to handler_, which calls the parent method on
 * the main thread. loadData and loadDataListviewSub hand the parent method to BackgroundExecutor
 * instead. Each wrapper catches a RuntimeException from the parent call and only logs it, so the
 * screen keeps running with that step undone. IntentBuilder_ builds an explicit Intent that opens
 * this class.
 */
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

import com.meldero.law.R;
import com.meldero.law.http.ItemIdValuePair;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

import java.util.List;

public final class ActivitiyListSubjects_
  extends ActivitiyListSubjects
{
  /**
   * Created while the activity is constructed, so it posts to the main thread's looper. Posted
   * work always runs later, even when the caller is already on the main thread.
   */
  private Handler handler_ = new Handler();

  public void onCreate(Bundle savedInstanceState) {
    // init_ runs before super.onCreate. setContentView then binds the views and calls init(), so
    // init() sees bound fields.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_list_subjects);
  }

  private void init_(Bundle savedInstanceState) {
  }

  /**
   * Runs after every setContentView overload. Each call rebinds both list fields, rewires their
   * listeners and runs init() again, which starts another loadData.
   */
  private void afterSetContentView_() {
    mListviewSub = ((ListView) findViewById(R.id.list_subjects_sub));
    mListviewMain = ((ListView) findViewById(R.id.list_subjects_main));
    {
      AdapterView<?> view = ((AdapterView<?> ) findViewById(R.id.list_subjects_sub));
      // A layout without this id yields null, and then no listener is set.
      if (view!= null) {
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {


          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            subListViewItemClick(position);
          }

        }
        );
      }
    }
    {
      AdapterView<?> view = ((AdapterView<?> ) findViewById(R.id.list_subjects_main));
      if (view!= null) {
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {


          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            itemClick(position);
          }

        }
        );
      }
    }
    // Called last, so the field lookups and listeners above are in place before init() shows
    // progress and starts loading.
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

  /**
   * Opens this screen by class. Chain flags(), then call start() or startForResult().
   */
  public static ActivitiyListSubjects_ .IntentBuilder_ intent(Context context) {
    return new ActivitiyListSubjects_ .IntentBuilder_(context);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Applies only below Eclair, where the platform does not send the back key to onBackPressed by
    // itself. Only a first, non-repeated press is forwarded, and the event still reaches
    // super.onKeyDown afterwards.
    if (((SdkVersionHelper.getSdkInt()<Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  public void onDataLoaded(final List<ItemIdValuePair> dataList) {
    // Called from the background fetch. Queueing to handler_ moves the adapter work onto the main
    // thread, using the captured list reference as it is.
    handler_.post(new Runnable() {


      @Override
      public void run() {
        try {
          ActivitiyListSubjects_.super.onDataLoaded(dataList);
        } catch (RuntimeException e) {
          Log.e("ActivitiyListSubjects_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }

    }
    );
  }

  public void onDataListviewSubLoaded(final List<ItemIdValuePair> dataList) {
    // Same move to the main thread for the sub list. The stale-id check in the parent's
    // loadDataListviewSub has already run on the worker before this is queued.
    handler_.post(new Runnable() {


      @Override
      public void run() {
        try {
          ActivitiyListSubjects_.super.onDataListviewSubLoaded(dataList);
        } catch (RuntimeException e) {
          Log.e("ActivitiyListSubjects_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }

    }
    );
  }

  /**
   * Both onHandleException overloads are posted. Error UI requested from a background catch block
   * therefore appears on the main thread after the worker has moved on.
   */
  public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        try {
          ActivitiyListSubjects_.super.onHandleException(e, callback);
        } catch (RuntimeException e) {
          Log.e("ActivitiyListSubjects_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }

    }
    );
  }

  public void showProgress(final String message) {
    // Can be called from a worker thread; the spinner changes only when the main queue reaches
    // this task.
    handler_.post(new Runnable() {


      @Override
      public void run() {
        try {
          ActivitiyListSubjects_.super.showProgress(message);
        } catch (RuntimeException e) {
          Log.e("ActivitiyListSubjects_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivitiyListSubjects_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
        } catch (RuntimeException e) {
          Log.e("ActivitiyListSubjects_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivitiyListSubjects_.super.onHandleException(e);
        } catch (RuntimeException e) {
          Log.e("ActivitiyListSubjects_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }

    }
    );
  }

  /**
   * All three showToast overloads, like the dialog helpers, defer the parent call through handler_
   * and can be called from any thread.
   */
  public void showToast(final int msgId) {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        try {
          ActivitiyListSubjects_.super.showToast(msgId);
        } catch (RuntimeException e) {
          Log.e("ActivitiyListSubjects_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }

    }
    );
  }

  public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        try {
          ActivitiyListSubjects_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
        } catch (RuntimeException e) {
          Log.e("ActivitiyListSubjects_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }

    }
    );
  }

  public void showToast(final int msgId, final int duration) {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        try {
          ActivitiyListSubjects_.super.showToast(msgId, duration);
        } catch (RuntimeException e) {
          Log.e("ActivitiyListSubjects_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivitiyListSubjects_.super.showErrorDialog(msg);
        } catch (RuntimeException e) {
          Log.e("ActivitiyListSubjects_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivitiyListSubjects_.super.showErrorDialog(msg, listener);
        } catch (RuntimeException e) {
          Log.e("ActivitiyListSubjects_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivitiyListSubjects_.super.showErrorDialog(resId);
        } catch (RuntimeException e) {
          Log.e("ActivitiyListSubjects_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivitiyListSubjects_.super.showCustomDialogTwoButton(msgId, positiveListener);
        } catch (RuntimeException e) {
          Log.e("ActivitiyListSubjects_", "A runtime exception was thrown while executing code in a runnable", e);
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
          ActivitiyListSubjects_.super.showCustomDialoOneButtonClose(msgId);
        } catch (RuntimeException e) {
          Log.e("ActivitiyListSubjects_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }

    }
    );
  }

  /**
   * Posted too. When the parent's onDataLoaded, already on the main thread, calls hideProgress,
   * the spinner goes away after the adapter has been set, not before.
   */
  public void hideProgress() {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        try {
          ActivitiyListSubjects_.super.hideProgress();
        } catch (RuntimeException e) {
          Log.e("ActivitiyListSubjects_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }

    }
    );
  }

  public void showToast(final String msg) {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        try {
          ActivitiyListSubjects_.super.showToast(msg);
        } catch (RuntimeException e) {
          Log.e("ActivitiyListSubjects_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }

    }
    );
  }

  public void loadDataListviewSub(final int id) {
    // Each call queues a separate task, so rapid taps can leave several sub-list fetches queued or
    // running. The parent's id check decides which result is shown.
    BackgroundExecutor.execute(new Runnable() {


      @Override
      public void run() {
        try {
          ActivitiyListSubjects_.super.loadDataListviewSub(id);
        } catch (RuntimeException e) {
          Log.e("ActivitiyListSubjects_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }

    }
    );
  }

  public void loadData() {
    // The parent catches every Exception from the fetch itself, so fetch failures reach
    // onHandleException rather than this log.
    BackgroundExecutor.execute(new Runnable() {


      @Override
      public void run() {
        try {
          ActivitiyListSubjects_.super.loadData();
        } catch (RuntimeException e) {
          Log.e("ActivitiyListSubjects_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }

    }
    );
  }

  /**
   * Holds an explicit Intent for ActivitiyListSubjects_ together with the context that will start
   * it.
   */
  public static class IntentBuilder_ {

    private Context context_;
    private final Intent intent_;

    public IntentBuilder_(Context context) {
      context_ = context;
      intent_ = new Intent(context, ActivitiyListSubjects_.class);
    }

    public Intent get() {
      // Returns the intent itself, so extras the caller adds to it are sent by a later start().
      return intent_;
    }

    public ActivitiyListSubjects_ .IntentBuilder_ flags(int flags) {
      // setFlags replaces any flags already on the intent rather than adding to them.
      intent_.setFlags(flags);
      return this;
    }

    public void start() {
      context_.startActivity(intent_);
    }

    public void startForResult(int requestCode) {
      // Only an Activity can receive a result. From any other context the screen is started
      // plainly, the request code is dropped and no result comes back.
      if (context_ instanceof Activity) {
        ((Activity) context_).startActivityForResult(intent_, requestCode);
      } else {
        context_.startActivity(intent_);
      }
    }

  }

}
