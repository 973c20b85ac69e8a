/*
 * Binds the city-choice screen to its layout and moves its UI calls onto the right thread.
 * onCreateView inflates the layout when the parent returns no view. onViewCreated then binds
 * lvEnterpriseCity, attaches an item-click listener that forwards the position to chooseCity, and
 * only after that calls afterViews. The dialog, toast, progress, result and exception methods are
 * overridden to post the parent's versions onto handler_, so they can be called from any thread
 * and run later, in call order, with runtime exceptions logged. loadData is not rerouted, so it
 * runs synchronously inside afterViews on the thread that delivers onViewCreated.
 */
package com.meldero.law.enterprise;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;

public final class FragmentEnterpriseServiceChooseCity_
    extends FragmentEnterpriseServiceChooseCity
{

    /**
     * Root view returned by onCreateView. findViewById answers null until it is set, so lookups
     * only work from onViewCreated on.
     */
    private View contentView_;

    /**
     * Bound to the Looper of the thread that constructs the fragment, and throws if that thread
     * has none. All posted overrides run there.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ is empty, so onCreate behaves exactly as the parent's.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * The binding has to come before afterViews. loadData uses lvEnterpriseCity, so calling
     * afterViews first would throw NullPointerException.
     */
    private void afterSetContentView_() {
        lvEnterpriseCity = ((ListView) findViewById(R.id.lv_enterprise_city));
        {
            // The same ListView is looked up again as a generic AdapterView to attach the
            // listener. If the id is absent, the field stays null and no listener is set. The
            // position passed on counts the footer row, which is why chooseCity bounds-checks it.
            AdapterView<?> view = ((AdapterView<?> ) findViewById(R.id.lv_enterprise_city));
            if (view!= null) {
                view.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        FragmentEnterpriseServiceChooseCity_ .this.chooseCity(position);
                    }

                }
                );
            }
        }
        afterViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's onCreateView gets the first chance to supply a view, and the layout is
        // inflated only when it returns null. attachToRoot is false because the fragment manager
        // attaches the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_enterprise_service_choose_city, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super.onViewCreated runs before the binding, so the parent sees the new view before
        // lvEnterpriseCity is filled.
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    /**
     * Searches only this fragment's root view. It returns null before onCreateView has run or when
     * the id is absent.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    /**
     * The builder's constructor is private, so this is the only way to get one.
     */
    public static FragmentEnterpriseServiceChooseCity_ .FragmentBuilder_ builder() {
        return new FragmentEnterpriseServiceChooseCity_ .FragmentBuilder_();
    }

    /**
     * Posted rather than run directly, so the parent's dialog code runs on the handler's thread
     * whichever thread calls it. A RuntimeException from it is logged and swallowed, and the
     * caller never sees it.
     */
    @Override
    public void showCustomDialogTwoButton(final String msg, final android.content.DialogInterface.OnClickListener positiveListener, final android.content.DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseServiceChooseCity_.super.showCustomDialogTwoButton(msg, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceChooseCity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    /**
     * The catch variable inside the Runnable shadows the captured e only within the catch block,
     * so the parent gets the original exception and the log records the new one.
     */
    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseServiceChooseCity_.super.onHandleException(e, callback);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceChooseCity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showCustomDialoOneButtonClose(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseServiceChooseCity_.super.showCustomDialoOneButtonClose(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceChooseCity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void hideProgress() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseServiceChooseCity_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceChooseCity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    /**
     * msg is forwarded as given; nothing here checks for null or empty text.
     */
    @Override
    public void showToast(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseServiceChooseCity_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceChooseCity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String positive, final android.content.DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseServiceChooseCity_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceChooseCity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showErrorDialog(final String msg, final android.content.DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseServiceChooseCity_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceChooseCity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    /**
     * The int result is copied into the Runnable at call time, so the parent receives the value as
     * it was when the call was made.
     */
    @Override
    public void onResult(final int result) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseServiceChooseCity_.super.onResult(result);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceChooseCity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseServiceChooseCity_.super.onHandleException(e);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceChooseCity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseServiceChooseCity_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceChooseCity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void showErrorDialog(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseServiceChooseCity_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceChooseCity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    /**
     * This overload and the three-argument one are posted independently, each forwarding its
     * listeners unchanged to the matching parent overload.
     */
    @Override
    public void showCustomDialogTwoButton(final String msg, final android.content.DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseServiceChooseCity_.super.showCustomDialogTwoButton(msg, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceChooseCity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    /**
     * Holds the arguments for one fragment. It has no setters, so the Bundle it passes on is
     * always empty.
     */
    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        /**
         * Declared to return the base type, but it always builds this subclass, so the view
         * binding and thread routing above apply.
         */
        public FragmentEnterpriseServiceChooseCity build() {
            FragmentEnterpriseServiceChooseCity_ fragment_ = new FragmentEnterpriseServiceChooseCity_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
