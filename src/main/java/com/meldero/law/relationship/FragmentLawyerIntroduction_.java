/*
 * Concrete subclass of FragmentLawyerIntroduction, and builder() creates it. It inflates the
 * layout, then binds the three text views and the click handler once the view exists, and only
 * then runs init. onDataLoaded and both showErrorDialog overloads are posted to handler_'s thread.
 * loadData is handed to BackgroundExecutor. A RuntimeException thrown by any of these superclass
 * bodies is logged and not propagated.
 */
package com.meldero.law.relationship;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldero.law.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class FragmentLawyerIntroduction_ extends
		FragmentLawyerIntroduction {

	private View contentView_;

	/**
	 * Created at construction, so it posts to the looper of the thread that constructed the
	 * fragment.
	 */
	private Handler handler_ = new Handler();

	private void init_(Bundle savedInstanceState) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Runs from onViewCreated, when contentView_ is already set, so findViewById returns real
	 * views. The fields are assigned before init(), so init and any later click see bound views.
	 */
	private void afterSetContentView_() {
		tvInfo = (TextView) findViewById(R.id.tv_info);
		tvIntroduction = (TextView) findViewById(R.id.tv_introduction);
		tvSubject = (TextView) findViewById(R.id.tv_subject);
		{
			View view = findViewById(R.id.tv_introduction);
			// Null when the layout lacks this id, and then no click listener is attached.
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						FragmentLawyerIntroduction_.this.onClickIntroduction();
					}
				});
			}
		}
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A non-null view from the superclass takes priority. Otherwise the fragment's own layout
		// is inflated without attaching it to container, because the fragment manager adds the
		// returned view itself.
		contentView_ = super.onCreateView(inflater, container,
				savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_lawyer_introduction,
					container, false);
		}
		return contentView_;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		afterSetContentView_();
	}

	/**
	 * Searches only inside this fragment's own view. It returns null before onCreateView has set
	 * contentView_.
	 */
	public View findViewById(int id) {
		return (contentView_ == null) ? null : contentView_.findViewById(id);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	/**
	 * args_ starts empty and nothing here adds to it, so build() yields a fragment whose argument
	 * bundle is empty.
	 */
	public static class FragmentBuilder_ {

		private Bundle args_;

		private FragmentBuilder_() {
			args_ = new Bundle();
		}

		public FragmentLawyerIntroduction build() {
			FragmentLawyerIntroduction_ fragment_ = new FragmentLawyerIntroduction_();
			fragment_.setArguments(args_);
			return fragment_;
		}
	}

	/**
	 * Posts the body instead of running it, so the superclass body runs later on handler_'s
	 * thread, even when called from that thread.
	 */
	public void onDataLoaded() {
		handler_.post(new Runnable(){
			@Override
			public void run() {
				try {
					FragmentLawyerIntroduction_.super.onDataLoaded();
				} catch (RuntimeException e) {
					Log.e("FragmentLawyerIntroduction_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	public void showErrorDialog(final String msg,
			final DialogInterface.OnClickListener listener) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					FragmentLawyerIntroduction_.super.showErrorDialog(msg,
							listener);
				} catch (RuntimeException e) {
					Log.e("FragmentLawyerIntroduction_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	public void showErrorDialog(final String msg) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					FragmentLawyerIntroduction_.super.showErrorDialog(msg);
				} catch (RuntimeException e) {
					Log.e("FragmentLawyerIntroduction_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	/**
	 * Returns at once. The superclass body runs off the calling thread.
	 */
	public void loadData() {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					FragmentLawyerIntroduction_.super.loadData();
				} catch (RuntimeException e) {
					Log.e("FragmentLawyerIntroduction_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

}
