/*
 * Lays out the lawyer-services screen and routes the parent activity's work onto the right
 * threads. Each setContentView overload finds the top view, tab bar and list, attaches click
 * handlers to the list, then calls init(). The UI methods (dialogs, toasts, progress, views, error
 * handling) are posted through one Handler so the parent's version runs later on that Handler's
 * thread. loadData, loadDataBefore and updateServiceState go to BackgroundExecutor instead. Any
 * RuntimeException in a posted or queued task is logged and swallowed, so the caller never sees
 * it.
 */
package com.meldero.law.enterprise;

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

import com.meldero.law.ButtonTabBar2;
import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.http.LawyerServices;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.services.AdapterLawyerServices;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

import java.util.List;

public final class ActivityLawyerServicesV5_
  extends ActivityLawyerServicesV5
{
  /**
   * Created along with the activity, so it is bound to the looper of the constructing thread; for
   * activities the system starts, that is the main thread, which every UI wrapper below relies on.
   */
  private Handler handler_ = new Handler();

  public ActivityLawyerServicesV5_() {}

  /**
   * init_ runs before super.onCreate. The layout is set last, and that call is what binds the
   * views and runs init().
   */
  public void onCreate(Bundle savedInstanceState) {
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_lawyer_services_v5);
  }
  
  private void init_(Bundle savedInstanceState) {}
  
  /**
   * Shared by all three setContentView overloads, so views and listeners are bound again each time
   * content is replaced. Fields that are absent from the current layout become null.
   */
  private void afterSetContentView_() { this.viewTop = findViewById(R.id.view_lawyer_services_top_v5);
    this.mTabBar = ((ButtonTabBar2)findViewById(R.id.bottom_tab_bar2_lawyer_service_v5));
    this.lvLawyerServices = ((CGCustomListViewEmpty)findViewById(R.id.listView_lawyer_services_v5));
    // The listener is attached only when the layout contains the list. A layout without it gets no
    // click wiring and no ClassCastException.
    View localView = findViewById(R.id.listView_lawyer_services_v5);
    if (localView != null) {
      ((AdapterView)localView).setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          ActivityLawyerServicesV5_.this.listServicesClick(position);
        }
      });
    }
    localView = findViewById(R.id.listView_lawyer_services_v5);
    if (localView != null) {
      ((AdapterView)localView).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
      {
        // Returning true consumes the long press, so a long press never also fires
        // listServicesClick.
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
          ActivityLawyerServicesV5_.this.listServicesLongClick(position);
          return true;
        }
      });
    }
    // Runs only after the fields above are assigned, so init() can use viewTop, mTabBar and
    // lvLawyerServices.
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
   * On platforms below SDK 5, onBackPressed is never called by the framework. A first,
   * non-repeated back key press (code 4) therefore calls it here; the event still goes on to
   * super.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }

    return super.onKeyDown(keyCode, event); }


  /**
   * Usage: ActivityLawyerServicesV5_.intent(ctx).flags(f).start(), or get() to obtain the Intent
   * itself.
   */
  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  /**
   * Holds one Intent aimed at this class. The builder methods change that same Intent in place, so
   * get() after flags() returns the flagged Intent.
   */
  public static class IntentBuilder_ {
    private Context context_;
    private final Intent intent_;

    public IntentBuilder_(Context context) { this.context_ = context;
      this.intent_ = new Intent(context, ActivityLawyerServicesV5_.class); }

    public Intent get()
    {
      return this.intent_;
    }

    /**
     * setFlags replaces all earlier flags rather than adding to them; pass every needed flag in
     * one value.
     */
    public IntentBuilder_ flags(int flags) {
      this.intent_.setFlags(flags);
      return this;
    }

    public void start() {
      this.context_.startActivity(this.intent_);
    }

    /**
     * Only an Activity context can receive a result. Any other context falls back to a plain
     * start, and no result comes back.
     */
    public void startForResult(int requestCode) {
      if ((this.context_ instanceof Activity))
        ((Activity)this.context_).startActivityForResult(this.intent_, requestCode);
      else
        this.context_.startActivity(this.intent_);
    }
  }

  /**
   * Posts the call instead of running it, so it returns at once, even on the main thread. The
   * parent runs after the current message finishes, in the order the calls were posted.
   */
  public void onUpdateLawyerServiceStateResultSingleRow(final int serviceId, final int state)
  {
    this.handler_.post(new Runnable() {
      public void run() {
        // An exception thrown by the parent is only logged. The poster is already gone, so it
        // cannot be reported back.
        try { ActivityLawyerServicesV5_.super.onUpdateLawyerServiceStateResultSingleRow(serviceId, state); } catch (RuntimeException e) { Log.e("ActivityLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e); } 
      } } );
  }

  /**
   * The same list reference is handed to the parent when the post runs. Changes made to it before
   * then will be visible to the parent.
   */
  public void initViews(final List<AdapterLawyerServices.ItemLawyerServices> listLawyerServices) {
    this.handler_.post(new Runnable() {
      public void run() {
        try {
          ActivityLawyerServicesV5_.super.initViews(listLawyerServices); } 
        catch (RuntimeException e) { Log.e("ActivityLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e); }
      }
    });
  }

  public void onLoadDataBefore(final boolean isShowTab)
  {
    this.handler_.post(new Runnable() {
      public void run() {
        try {
          ActivityLawyerServicesV5_.super.onLoadDataBefore(isShowTab); } 
        catch (RuntimeException e) { Log.e("ActivityLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e); } 
      }
    });
  }

  public void showErrorDialog(final String msg)
  {
    this.handler_.post(new Runnable() {
      public void run() {
        try { ActivityLawyerServicesV5_.super.showErrorDialog(msg); } catch (RuntimeException e) { Log.e("ActivityLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e); }
      }
    });
  }

  public void showProgress(final String message)
  {
    this.handler_.post(new Runnable() {
      public void run() {
        try { ActivityLawyerServicesV5_.super.showProgress(message); } catch (RuntimeException e) { Log.e("ActivityLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e); }
      }
    });
  }

  /**
   * Safe to call from the background loaders; the parent's handling then runs on the Handler's
   * thread.
   */
  public void onHandleException(final Exception e)
  {
    this.handler_.post(new Runnable() {
      public void run() {
        try { ActivityLawyerServicesV5_.super.onHandleException(e); } catch (RuntimeException e) { Log.e("ActivityLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e); }
      }
    });
  }

  public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener)
  {
    this.handler_.post(new Runnable() {
      public void run() {
        try { ActivityLawyerServicesV5_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener); } catch (RuntimeException e) { Log.e("ActivityLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e); } 
      } } );
  }

  public void showErrorDialog(final int resId)
  {
    this.handler_.post(new Runnable() {
      public void run() {
        try { ActivityLawyerServicesV5_.super.showErrorDialog(resId); } catch (RuntimeException e) { Log.e("ActivityLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e); }
      }
    });
  }

  public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener)
  {
    this.handler_.post(new Runnable() {
      public void run() {
        try { ActivityLawyerServicesV5_.super.showCustomDialogTwoButton(msgId, positiveListener); } catch (RuntimeException e) { Log.e("ActivityLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e); } 
      } } );
  }

  public void hideProgress()
  {
    this.handler_.post(new Runnable() {
      public void run() {
        try { ActivityLawyerServicesV5_.super.hideProgress(); } catch (RuntimeException e) { Log.e("ActivityLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e); } 
      } } );
  }

  public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener)
  {
    this.handler_.post(new Runnable() {
      public void run() {
        try { ActivityLawyerServicesV5_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener); } catch (RuntimeException e) { Log.e("ActivityLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e); } 
      } } );
  }

  public void showCustomDialoOneButtonClose(final String msgId)
  {
    this.handler_.post(new Runnable() {
      public void run() {
        try { ActivityLawyerServicesV5_.super.showCustomDialoOneButtonClose(msgId); } catch (RuntimeException e) { Log.e("ActivityLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e); } 
      } } );
  }

  public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener)
  {
    this.handler_.post(new Runnable() {
      public void run() {
        try { ActivityLawyerServicesV5_.super.showErrorDialog(msg, listener); } catch (RuntimeException e) { Log.e("ActivityLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e); } 
      } } );
  }

  public void showToast(final String msg)
  {
    this.handler_.post(new Runnable() {
      public void run() {
        try { ActivityLawyerServicesV5_.super.showToast(msg); } catch (RuntimeException e) { Log.e("ActivityLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e); }
      }
    });
  }

  public void onHandleException(final Exception e, final IHttpExceptionCallback callback)
  {
    this.handler_.post(new Runnable() {
      public void run() {
        try { ActivityLawyerServicesV5_.super.onHandleException(e, callback); } catch (RuntimeException e) { Log.e("ActivityLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e); } 
      } } );
  }

  public void showToast(final int msgId)
  {
    this.handler_.post(new Runnable() {
      public void run() {
        try { ActivityLawyerServicesV5_.super.showToast(msgId); } catch (RuntimeException e) { Log.e("ActivityLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e); }
      }
    });
  }

  public void showToast(final int msgId, final int duration)
  {
    this.handler_.post(new Runnable() {
      public void run() {
        try { ActivityLawyerServicesV5_.super.showToast(msgId, duration); } catch (RuntimeException e) { Log.e("ActivityLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e); } 
      } } );
  }

  /**
   * Queued on BackgroundExecutor, so the parent's loadData must not touch views directly. It
   * reports back through the posting wrappers above, such as initViews or showErrorDialog.
   */
  public void loadData()
  {
    BackgroundExecutor.execute(new Runnable() {
      public void run() {
        try { ActivityLawyerServicesV5_.super.loadData(); } catch (RuntimeException e) { Log.e("ActivityLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e); }
      }
    });
  }

  public void loadDataBefore() {
    BackgroundExecutor.execute(new Runnable() {
      public void run() {
        try { ActivityLawyerServicesV5_.super.loadDataBefore(); } catch (RuntimeException e) { Log.e("ActivityLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e); }
      }
    });
  }

  /**
   * Runs the state update off the calling thread. A result such as
   * onUpdateLawyerServiceStateResultSingleRow is posted back through the Handler.
   */
  public void updateServiceState(final LawyerServices service)
  {
    BackgroundExecutor.execute(new Runnable() {
      public void run() {
        try { ActivityLawyerServicesV5_.super.updateServiceState(service); } catch (RuntimeException e) { Log.e("ActivityLawyerServicesV5_", "A runtime exception was thrown while executing code in a runnable", e); }
      }
    });
  }
}
