/*
 * Subclass that ties FragmentTools into the fragment lifecycle and its thread annotations.
 * onCreateView keeps the root view, and onViewCreated binds listView from it before calling init,
 * so init runs only once the view exists. loadData is handed to BackgroundExecutor. onLoadData and
 * the inherited dialog, toast, progress and error helpers are posted to handler_, so callers on
 * any thread reach the base code on the handler's thread. A RuntimeException inside any of these
 * runnables is logged under the class tag and swallowed.
 */
package com.meldero.law.my;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meldero.law.R;
import com.meldero.law.http.KeyValuePair;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.List;

public final class FragmentTools_ extends FragmentTools {
   private View contentView_;
   /**
    * Built with the no-argument constructor, so it posts to the looper of the thread that
    * constructs the fragment.
    */
   private Handler handler_ = new Handler();

   /**
    * Does nothing, but onCreate still calls it before the base onCreate.
    */
   private void init_(Bundle savedInstanceState) {
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      init_(savedInstanceState);
      super.onCreate(savedInstanceState);
   }

   private void afterSetContentView_() {
      // Runs after onCreateView has stored the root, so the lookup finds the list before init
      // starts the load.
      this.listView = ((ListView) findViewById(R.id.listview));
      init();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      contentView_ = super.onCreateView(inflater, container, savedInstanceState);
      // If the base class returns no view, fragment_tools is inflated without attaching to
      // container, and the fragment manager does the attaching.
      if (contentView_ == null) {
         contentView_ = inflater.inflate(R.layout.fragment_tools, container, false);
      }
      return contentView_;
   }

   @Override
   public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      afterSetContentView_();
   }

   public View findViewById(int id) {
      // Returns null until onCreateView has stored a root view.
      return (contentView_ == null)?null:contentView_.findViewById(id);
   }

   /**
    * Entry point for creating the fragment with an empty argument bundle.
    */
   public static FragmentTools_.FragmentBuilder_ builder() {
      return new FragmentTools_.FragmentBuilder_();
   }

   public void onLoadData(final List<KeyValuePair> datas) {
      // Even when called from the main thread, the base method runs later, once the posted message
      // is handled.
      handler_.post(new Runnable() {


         @Override
         public void run() {
            try {
               FragmentTools_.super.onLoadData(datas);
            } catch (RuntimeException e) {
               Log.e("FragmentTools_", "A runtime exception was thrown while executing code in a runnable", e);
            }
         }

      }
      );
   }

   public void onResult(final int result) {
      // FragmentTools declares no onResult, so this wraps the inherited version in the same way.
      handler_.post(new Runnable() {


         @Override
         public void run() {
            try {
               FragmentTools_.super.onResult(result);
            } catch (RuntimeException e) {
               Log.e("FragmentTools_", "A runtime exception was thrown while executing code in a runnable", e);
            }
         }

      }
      );
   }

   public void showCustomDialoOneButtonClose(final String msg) {
      handler_.post(new Runnable() {


         @Override
         public void run() {
            try {
               FragmentTools_.super.showCustomDialoOneButtonClose(msg);
            } catch (RuntimeException e) {
               Log.e("FragmentTools_", "A runtime exception was thrown while executing code in a runnable", e);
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
               FragmentTools_.super.showErrorDialog(msg);
            } catch (RuntimeException e) {
               Log.e("FragmentTools_", "A runtime exception was thrown while executing code in a runnable", e);
            }
         }

      }
      );
   }

   public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener positiveListener) {
      handler_.post(new Runnable() {


         @Override
         public void run() {
            try {
               FragmentTools_.super.showCustomDialogTwoButton(msg, positiveListener);
            } catch (RuntimeException e) {
               Log.e("FragmentTools_", "A runtime exception was thrown while executing code in a runnable", e);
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
               FragmentTools_.super.showToast(msg);
            } catch (RuntimeException e) {
               Log.e("FragmentTools_", "A runtime exception was thrown while executing code in a runnable", e);
            }
         }

      }
      );
   }

   public void hideProgress() {
      // Posting keeps order, so the hide from the catch block in FragmentTools.loadData runs
      // before the onHandleException posted after it.
      handler_.post(new Runnable() {


         @Override
         public void run() {
            try {
               FragmentTools_.super.hideProgress();
            } catch (RuntimeException e) {
               Log.e("FragmentTools_", "A runtime exception was thrown while executing code in a runnable", e);
            }
         }

      }
      );
   }

   public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
      // The callback is passed through unchanged. In FragmentTools it finishes the host activity
      // if the base error handling calls it.
      handler_.post(new Runnable() {


         @Override
         public void run() {
            try {
               // Inside run, the catch variable e hides the outer exception, so the log records
               // the new failure rather than the one being handled.
               FragmentTools_.super.onHandleException(e, callback);
            } catch (RuntimeException e) {
               Log.e("FragmentTools_", "A runtime exception was thrown while executing code in a runnable", e);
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
               FragmentTools_.super.onHandleException(e);
            } catch (RuntimeException e) {
               Log.e("FragmentTools_", "A runtime exception was thrown while executing code in a runnable", e);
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
               FragmentTools_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
            } catch (RuntimeException e) {
               Log.e("FragmentTools_", "A runtime exception was thrown while executing code in a runnable", e);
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
               FragmentTools_.super.showErrorDialog(msg, listener);
            } catch (RuntimeException e) {
               Log.e("FragmentTools_", "A runtime exception was thrown while executing code in a runnable", e);
            }
         }

      }
      );
   }

   public void showProgress(final String message) {
      // Only the String overload is wrapped. The no-argument showProgress that init calls runs
      // directly on the calling thread.
      handler_.post(new Runnable() {


         @Override
         public void run() {
            try {
               FragmentTools_.super.showProgress(message);
            } catch (RuntimeException e) {
               Log.e("FragmentTools_", "A runtime exception was thrown while executing code in a runnable", e);
            }
         }

      }
      );
   }

   public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
      handler_.post(new Runnable() {


         @Override
         public void run() {
            try {
               FragmentTools_.super.showCustomDialogTwoButton(msg, positiveListener, negativeListener);
            } catch (RuntimeException e) {
               Log.e("FragmentTools_", "A runtime exception was thrown while executing code in a runnable", e);
            }
         }

      }
      );
   }

   public void loadData() {
      // The base loadData runs on BackgroundExecutor, which keeps the finder call off the main
      // thread, and its results return through the posted onLoadData.
      BackgroundExecutor.execute(new Runnable() {


         @Override
         public void run() {
            try {
               FragmentTools_.super.loadData();
            } catch (RuntimeException e) {
               Log.e("FragmentTools_", "A runtime exception was thrown while executing code in a runnable", e);
            }
         }

      }
      );
   }

   /**
    * The private constructor means builders are obtained only through FragmentTools_.builder().
    */
   public static class FragmentBuilder_ {
      private Bundle args_;

      private FragmentBuilder_() {
         args_ = new Bundle();
      }

      public FragmentTools build() {
         FragmentTools_ fragment_ = new FragmentTools_();
         // Each call creates a new FragmentTools_ and hands it args_.
         fragment_.setArguments(args_);
         return fragment_;
      }
   }
}
