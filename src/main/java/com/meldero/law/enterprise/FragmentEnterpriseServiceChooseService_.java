/*
 * Turns the annotations on FragmentEnterpriseServiceChooseService into working Android wiring.
 * onCreateView keeps the layout in contentView_. onViewCreated then looks up every annotated view
 * in it, registers the list item click and calls afterViews, so all fields are set before the
 * parent's setup runs. loadData is sent to BackgroundExecutor, while onDataLoaded, onResult and
 * the dialog, progress, toast and error methods are posted to handler_. Each queued body catches
 * RuntimeException and logs it rather than letting it escape. builder() returns a FragmentBuilder_
 * that creates instances carrying an arguments Bundle.
 */
package com.meldero.law.enterprise;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.enterprise.EnterpriseServiceInfo;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.List;

public final class FragmentEnterpriseServiceChooseService_
    extends FragmentEnterpriseServiceChooseService
{


    /**
     * The root view from onCreateView. findViewById searches only inside it and returns null until
     * it is set.
     */
    private View contentView_;

    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs the
     * fragment. The UI work in the posted methods depends on that thread being the main thread.
     */
    private Handler handler_ = new Handler();

    /**
     * Has no body, so the call from onCreate changes nothing and the saved state is not read here.
     */
    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs once per view creation. It binds each field by id, then registers the item click, then
     * calls afterViews, which touches layout at once. A missing id leaves its field null.
     */
    private void afterSetContentView_() {
        imgRightTop = ((ImageView) findViewById(R.id.user_enterprise_service_imageview_imgRight_top));
        layout = ((LinearLayout) findViewById(R.id.layout_fragment_enterprise_service_choose_service));
        tvServiceNameLeft = ((TextView) findViewById(R.id.user_enterprise_service_textview_left_name));
        tvServicePriseLeft = ((TextView) findViewById(R.id.user_enterprise_service_textview_left_price));
        lvEnterpriseService = ((ListView) findViewById(R.id.lv_recommanded_enterprise_service));
        rLayoutServiceLeft = ((RelativeLayout) findViewById(R.id.layout_service_left));
        rLayoutServiceRightBottom = ((RelativeLayout) findViewById(R.id.layout_service_right_bottom));
        tvServicePriseRightBottom = ((TextView) findViewById(R.id.user_enterprise_service_textview_right_service_price_bottom));
        imgRightBottom = ((ImageView) findViewById(R.id.user_enterprise_service_imageview_imgRight_bottom));
        imgLeft = ((ImageView) findViewById(R.id.user_enterprise_service_imageview_imgLeft));
        rLayoutServiceRightTop = ((RelativeLayout) findViewById(R.id.layout_service_right_top));
        tvServiceNameRightBottom = ((TextView) findViewById(R.id.user_enterprise_service_textview_right_service_name_bottom));
        tvServiceNameRightTop = ((TextView) findViewById(R.id.user_enterprise_service_textview_right_service_name_top));
        tvServicePriseRightTop = ((TextView) findViewById(R.id.user_enterprise_service_textview_right_service_price_top));
        {
            // Looked up as a plain AdapterView. The null check skips registering the click when
            // the layout has no view with this id.
            AdapterView<?> view = ((AdapterView<?> ) findViewById(R.id.lv_recommanded_enterprise_service));
            if (view!= null) {
                view.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(
                        AdapterView<?> parent, View view, int position, long id) {
                        // Forwards only the position; the row view and the row id are not used.
                        chooseService(position);
                    }

                }
                );
            }
        }
        // Called last so afterViews sees bound views; it hides the content and starts loading.
        afterViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Prefers a view supplied by FragmentBase. If that is null, the layout is inflated without
        // attaching to container, because the framework adds the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_enterprise_service_choose_service, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, when contentView_ is already set from onCreateView, so the lookups in
        // afterSetContentView_ find their views.
        afterSetContentView_();
    }

    /**
     * Limits lookups to this fragment's own root; while that root is null, every call returns null
     * and the bound fields stay null.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    /**
     * Each call gives a new builder holding a new, empty Bundle.
     */
    public static FragmentEnterpriseServiceChooseService_ .FragmentBuilder_ builder() {
        return new FragmentEnterpriseServiceChooseService_ .FragmentBuilder_();
    }

    /**
     * Called from the worker thread in loadData; the post moves binding onto the handler's thread.
     * The list is captured as final so the Runnable can read it. A RuntimeException while binding,
     * such as a list with fewer than three entries, is logged here and the content stays hidden.
     */
    @Override
    public void onDataLoaded(final List<EnterpriseServiceInfo> list) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseServiceChooseService_.super.onDataLoaded(list);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceChooseService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Same posting pattern: the call returns at once, and the superclass method runs later in the
     * order the posts were made.
     */
    @Override
    public void onResult(final int result) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseServiceChooseService_.super.onResult(result);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceChooseService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showCustomDialoOneButtonAction(final String msg, final String positive, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseServiceChooseService_.super.showCustomDialoOneButtonAction(msg, positive, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceChooseService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * When loadData fails, this is queued after hideProgress, and the handler runs posts in order,
     * so progress is hidden before the error is handled. The catch variable is named e1 to keep it
     * distinct from the captured exception e.
     */
    @Override
    public void onHandleException(final Exception e, final IHttpExceptionCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseServiceChooseService_.super.onHandleException(e, callback);
                } catch (RuntimeException e1) {
                    Log.e("FragmentEnterpriseServiceChooseService_", "A runtime exception was thrown while executing code in a runnable", e1);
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
                    FragmentEnterpriseServiceChooseService_.super.hideProgress();
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceChooseService_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentEnterpriseServiceChooseService_.super.showErrorDialog(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceChooseService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Even when called on the main thread this does not run immediately; it waits until the
     * current message finishes, so code after the call runs before the progress appears.
     */
    @Override
    public void showProgress(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseServiceChooseService_.super.showProgress(message);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceChooseService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseServiceChooseService_.super.showCustomDialogTwoButton(msg, positiveListener, negativeListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceChooseService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showErrorDialog(final String msg, final DialogInterface.OnClickListener listener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseServiceChooseService_.super.showErrorDialog(msg, listener);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceChooseService_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FragmentEnterpriseServiceChooseService_.super.showCustomDialoOneButtonClose(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceChooseService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Toasts requested several times in a row are shown in the order requested, because each one
     * is a separate post.
     */
    @Override
    public void showToast(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseServiceChooseService_.super.showToast(msg);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceChooseService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showCustomDialogTwoButton(final String msg, final DialogInterface.OnClickListener positiveListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseServiceChooseService_.super.showCustomDialogTwoButton(msg, positiveListener);
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceChooseService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Posted the same way as the two-argument form, without a callback.
     */
    @Override
    public void onHandleException(final Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseServiceChooseService_.super.onHandleException(e);
                } catch (RuntimeException e1) {
                    Log.e("FragmentEnterpriseServiceChooseService_", "A runtime exception was thrown while executing code in a runnable", e1);
                }
            }

        }
        );
    }

    /**
     * Hands the parent's network load to BackgroundExecutor so afterViews returns without
     * blocking. The parent body catches Exception itself, so this logging catch is reached only by
     * a RuntimeException escaping that handler.
     */
    @Override
    public void loadData() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    FragmentEnterpriseServiceChooseService_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("FragmentEnterpriseServiceChooseService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Builds fragment instances with an arguments Bundle; nothing here puts values into it, so
     * fragments start with empty arguments.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Returns the subclass typed as the parent. Every build call passes this builder's same
         * Bundle object to the new fragment.
         */
        public FragmentEnterpriseServiceChooseService build() {
            FragmentEnterpriseServiceChooseService_ fragment_ = new FragmentEnterpriseServiceChooseService_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
