/*
 * Subclass of ActivityBaseInfoSearchAndAdd that binds its views and click handlers once a layout
 * is set, and moves work between threads. onCreate sets the layout, which triggers the view
 * lookup, the click wiring and the parent's init(). UI calls such as dialogs, toasts, progress and
 * search results are posted to a Handler on the thread that built the activity. loadDataUser,
 * doRelationOperation and doSearch run the parent's logic on BackgroundExecutor instead. Each
 * overridden call logs and drops a RuntimeException rather than passing it to its caller, and
 * IntentBuilder_ builds explicit intents that target this subclass.
 */
package com.meldero.law.relationship;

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
import android.widget.LinearLayout;

import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.CGEditTextDeleteBtn;
import com.meldero.law.R;
import com.meldero.law.http.LawyerInfoDetail;
import com.meldero.law.http.RecommendedLawyer;
import com.meldero.law.http.UserInfoDetail;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

import java.util.List;

public final class ActivityBaseInfoSearchAndAdd_
  extends ActivityBaseInfoSearchAndAdd
{
  /**
   * Created during construction, so it binds to the Looper of the thread that creates the
   * activity, which is the main thread for an activity launched by the system; every post below
   * runs there.
   */
  private Handler handler_ = new Handler();
  
  /**
   * Runs after each setContentView overload, so fields and listeners are bound before the parent's
   * init() reads them; calling setContentView a second time rebinds the fields and runs init()
   * again.
   */
  private void afterSetContentView_()
  {
    this.mListView = ((CGCustomListViewEmpty)findViewById(R.id.listView_recommend_lawyers));
    this.edtSearch = ((CGEditTextDeleteBtn)findViewById(R.id.textview_search_uid));
    this.layoutRecommend = ((LinearLayout)findViewById(R.id.layout_search_recommend_lawyer));
    View searchButton = findViewById(R.id.btn_search_base_info);
    // The null checks let a layout without these buttons still load, and the missing button then
    // simply has no handler.
    if (searchButton != null) {
      searchButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          ActivityBaseInfoSearchAndAdd_.this.searchClick();
        }
      });
    }
    View changeButton = findViewById(R.id.textView_search_and_add_lawyer_change);
    if (changeButton != null) {
      changeButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          ActivityBaseInfoSearchAndAdd_.this.chengeRecommendLawyers();
        }
      });
    }
    // init() is called last so that it sees mListView, edtSearch and layoutRecommend already
    // assigned.
    init();
  }
  
  /**
   * Hook that runs before super.onCreate; it is empty, so nothing is read from savedInstanceState
   * at this level.
   */
  private void init_(Bundle savedInstanceState) {}
  
  /**
   * Launch entry point, for example intent(context).start() or
   * intent(context).startForResult(code).
   */
  public static IntentBuilder_ intent(Context context)
  {
    return new IntentBuilder_(context);
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // On SDK levels below 5, where the framework does not dispatch onBackPressed, the first press
    // of keyCode 4 (KeyEvent.KEYCODE_BACK) is routed to it by hand and repeats are ignored; the
    // event still falls through to super.onKeyDown.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    // init_ runs before super.onCreate and the layout is set after it, so afterSetContentView_ and
    // init() run inside onCreate once the parent has finished its own setup.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_baseinfo_search_and_add_baseinfo);
  }
  
  /**
   * Posting defers the parent call even when this is already called on the main thread: it runs
   * after the current message finishes, not before this method returns.
   */
  public void onLoadDataUser(final List<RecommendedLawyer> listRecomendedLawyer)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        try
        {
          ActivityBaseInfoSearchAndAdd_.super.onLoadDataUser(listRecomendedLawyer);
          return;
        }
        catch (RuntimeException e)
        {
          // The parent's RuntimeException is only logged here, because the caller has already
          // returned and cannot observe it.
          Log.e("ActivityBaseInfoSearchAndAdd_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }
    });
  }
  
  /**
   * Same posting pattern; lawyerUid is captured when this is called, so the queued run sees that
   * value.
   */
  public void onOperateResult(final int lawyerUid)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        try
        {
          ActivityBaseInfoSearchAndAdd_.super.onOperateResult(lawyerUid);
          return;
        }
        catch (RuntimeException e)
        {
          Log.e("ActivityBaseInfoSearchAndAdd_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }
    });
  }
  
  /**
   * role and uid are captured in the runnable when it is posted, and they reach the parent in the
   * same role, uid order.
   */
  public void onSearchOfLawyer(final LawyerInfoDetail lawyerInfoDetail, final int role, final int uid)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        try
        {
          ActivityBaseInfoSearchAndAdd_.super.onSearchOfLawyer(lawyerInfoDetail, role, uid);
          return;
        }
        catch (RuntimeException e)
        {
          Log.e("ActivityBaseInfoSearchAndAdd_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }
    });
  }
  
  public void onSearchOfUser(final UserInfoDetail userInfoDetail, final int role, final int uid)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        try
        {
          ActivityBaseInfoSearchAndAdd_.super.onSearchOfUser(userInfoDetail, role, uid);
          return;
        }
        catch (RuntimeException e)
        {
          Log.e("ActivityBaseInfoSearchAndAdd_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }
    });
  }
  
  /**
   * Each overload calls the parent first so that findViewById in afterSetContentView_ searches the
   * new view hierarchy.
   */
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    afterSetContentView_();
  }
  
  public void setContentView(View view)
  {
    super.setContentView(view);
    afterSetContentView_();
  }
  
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    afterSetContentView_();
  }
  
  /**
   * The dialog helpers are posted so that the background methods below can request them and the
   * dialog is still built on the handler thread.
   */
  public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        try
        {
          ActivityBaseInfoSearchAndAdd_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
          return;
        }
        catch (RuntimeException e)
        {
          Log.e("ActivityBaseInfoSearchAndAdd_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }
    });
  }
  
  public void showCustomDialoOneButtonClose(final String msgId)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        try
        {
          ActivityBaseInfoSearchAndAdd_.super.showCustomDialoOneButtonClose(msgId);
          return;
        }
        catch (RuntimeException e)
        {
          Log.e("ActivityBaseInfoSearchAndAdd_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }
    });
  }
  
  public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        try
        {
          ActivityBaseInfoSearchAndAdd_.super.showCustomDialogTwoButton(msgId, positiveListener);
          return;
        }
        catch (RuntimeException e)
        {
          Log.e("ActivityBaseInfoSearchAndAdd_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }
    });
  }
  
  public void showCustomDialogTwoButton(final String msgId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        try
        {
          ActivityBaseInfoSearchAndAdd_.super.showCustomDialogTwoButton(msgId, positiveListener, negativeListener);
          return;
        }
        catch (RuntimeException e)
        {
          Log.e("ActivityBaseInfoSearchAndAdd_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }
    });
  }
  
  public void showErrorDialog(final int resId)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        try
        {
          ActivityBaseInfoSearchAndAdd_.super.showErrorDialog(resId);
          return;
        }
        catch (RuntimeException e)
        {
          Log.e("ActivityBaseInfoSearchAndAdd_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }
    });
  }
  
  public void showErrorDialog(final String msg)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        try
        {
          ActivityBaseInfoSearchAndAdd_.super.showErrorDialog(msg);
          return;
        }
        catch (RuntimeException e)
        {
          Log.e("ActivityBaseInfoSearchAndAdd_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }
    });
  }
  
  public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        try
        {
          ActivityBaseInfoSearchAndAdd_.super.showErrorDialog(msg, listener);
          return;
        }
        catch (RuntimeException e)
        {
          Log.e("ActivityBaseInfoSearchAndAdd_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }
    });
  }
  
  /**
   * showProgress and hideProgress are queued on the same handler in call order, so a show followed
   * by a hide, from any thread, takes effect in that order.
   */
  public void showProgress(final String message)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        try
        {
          ActivityBaseInfoSearchAndAdd_.super.showProgress(message);
          return;
        }
        catch (RuntimeException e)
        {
          Log.e("ActivityBaseInfoSearchAndAdd_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }
    });
  }
  
  public void showToast(final int msgId, final int duration)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        try
        {
          ActivityBaseInfoSearchAndAdd_.super.showToast(msgId, duration);
          return;
        }
        catch (RuntimeException e)
        {
          Log.e("ActivityBaseInfoSearchAndAdd_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }
    });
  }
  
  public void showToast(final String msg)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        try
        {
          ActivityBaseInfoSearchAndAdd_.super.showToast(msg);
          return;
        }
        catch (RuntimeException e)
        {
          Log.e("ActivityBaseInfoSearchAndAdd_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }
    });
  }
  
  public void showToast(final int msgId)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        try
        {
          ActivityBaseInfoSearchAndAdd_.super.showToast(msgId);
          return;
        }
        catch (RuntimeException e)
        {
          Log.e("ActivityBaseInfoSearchAndAdd_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }
    });
  }
  
  public void hideProgress()
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        try
        {
          ActivityBaseInfoSearchAndAdd_.super.hideProgress();
          return;
        }
        catch (RuntimeException e)
        {
          Log.e("ActivityBaseInfoSearchAndAdd_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }
    });
  }
  
  /**
   * The catch variable is named e1 because e is already the captured parameter, which is passed to
   * the parent unchanged.
   */
  public void onHandleException(final Exception e)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        try
        {
          ActivityBaseInfoSearchAndAdd_.super.onHandleException(e);
          return;
        }
        catch (RuntimeException e1)
        {
          Log.e("ActivityBaseInfoSearchAndAdd_", "A runtime exception was thrown while executing code in a runnable", e1);
        }
      }
    });
  }
  
  public void onHandleException(final Exception e, final IHttpExceptionCallback callback)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        try
        {
          ActivityBaseInfoSearchAndAdd_.super.onHandleException(e, callback);
          return;
        }
        catch (RuntimeException e1)
        {
          Log.e("ActivityBaseInfoSearchAndAdd_", "A runtime exception was thrown while executing code in a runnable", e1);
        }
      }
    });
  }
  
  /**
   * Hands the parent's loading to BackgroundExecutor and returns at once; any UI work it triggers
   * through the overridden methods above is posted back to the handler.
   */
  public void loadDataUser()
  {
    BackgroundExecutor.execute(new Runnable()
    {
      public void run()
      {
        try
        {
          ActivityBaseInfoSearchAndAdd_.super.loadDataUser();
          return;
        }
        catch (RuntimeException e)
        {
          Log.e("ActivityBaseInfoSearchAndAdd_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }
    });
  }
  
  /**
   * Each call submits its own task, and nothing here drops a repeated call with the same
   * hasRelation and lawyerUid.
   */
  public void doRelationOperation(final boolean hasRelation, final int lawyerUid)
  {
    BackgroundExecutor.execute(new Runnable()
    {
      public void run()
      {
        try
        {
          ActivityBaseInfoSearchAndAdd_.super.doRelationOperation(hasRelation, lawyerUid);
          return;
        }
        catch (RuntimeException e)
        {
          Log.e("ActivityBaseInfoSearchAndAdd_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }
    });
  }
  
  /**
   * The arguments are uid then role, the reverse of onSearchOfLawyer and onSearchOfUser, which
   * take role before uid.
   */
  public void doSearch(final int uid, final int role)
  {
    BackgroundExecutor.execute(new Runnable()
    {
      public void run()
      {
        try
        {
          ActivityBaseInfoSearchAndAdd_.super.doSearch(uid, role);
          return;
        }
        catch (RuntimeException e)
        {
          Log.e("ActivityBaseInfoSearchAndAdd_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }
    });
  }
  
  /**
   * Fluent helper that holds the context and one explicit Intent; get, flags, start and
   * startForResult all use that same Intent instance.
   */
  public static class IntentBuilder_
  {
    private Context context_;
    private final Intent intent_;
    
    public IntentBuilder_(Context context)
    {
      this.context_ = context;
      // Targeting the subclass rather than the parent is what gives the launched screen the view
      // binding and thread routing above.
      this.intent_ = new Intent(context, ActivityBaseInfoSearchAndAdd_.class);
    }
    
    public Intent get()
    {
      return this.intent_;
    }
    
    public IntentBuilder_ flags(int flags)
    {
      // setFlags replaces any flags already set, so calling flags twice keeps only the second
      // value.
      this.intent_.setFlags(flags);
      return this;
    }
    
    public void start()
    {
      this.context_.startActivity(this.intent_);
    }
    
    public void startForResult(int requestCode)
    {
      // Only an Activity can receive a result, so for any other Context the intent is started
      // plainly, requestCode is ignored and no result comes back.
      if ((this.context_ instanceof Activity))
      {
        ((Activity)this.context_).startActivityForResult(this.intent_, requestCode);
        return;
      }
      this.context_.startActivity(this.intent_);
    }
  }
}
