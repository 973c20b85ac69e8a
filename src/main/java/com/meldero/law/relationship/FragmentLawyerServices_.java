/*
 * Concrete subclass of FragmentLawyerServices, created by builder(). It inflates the services
 * layout, binds the top view and the list, attaches the item-click listener, and then runs init
 * once onViewCreated fires. initViews and both showErrorDialog overloads are posted to handler_'s
 * thread. loadData goes to BackgroundExecutor, so its fetch runs off the calling thread, and its
 * call to initViews comes back through handler_. A RuntimeException in any of these bodies is
 * logged and swallowed.
 */
package com.meldero.law.relationship;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.http.LawyerServices;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.List;

public final class FragmentLawyerServices_ extends FragmentLawyerServices {

	private View contentView_;

	/**
	 * Bound to the looper of the thread that constructs the fragment, and every posted body runs
	 * there.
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
	 * The fields are bound before init(), because init may start loadData. Its result later
	 * reaches initViews, which uses lvLawyerServices and viewTop.
	 */
	private void afterSetContentView_() {
		viewTop = findViewById(R.id.view_lawyer_services_top);
		lvLawyerServices = (CGCustomListViewEmpty) findViewById(R.id.listView_lawyer_services);
		{
			AdapterView<?> view = (AdapterView) findViewById(R.id.listView_lawyer_services);
			// When the id is missing, no listener is attached. The listener forwards only the
			// position, so listServicesClick looks the item up through the adapter.
			if (view != null) {
				view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						FragmentLawyerServices_.this
								.listServicesClick(position);
					}
				});
			}
		}
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view from the superclass takes priority. Otherwise the layout is inflated without
		// attaching it to container.
		contentView_ = super.onCreateView(inflater, container,
				savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_lawyer_serivces,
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
	 * Returns null before onCreateView has set contentView_.
	 */
	public View findViewById(int id) {
		return (contentView_ == null) ? null : contentView_.findViewById(id);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	/**
	 * args_ starts empty and is never filled here, so built fragments get an empty argument
	 * bundle.
	 */
	public static class FragmentBuilder_ {

		private Bundle args_;

		private FragmentBuilder_() {
			args_ = new Bundle();
		}

		public FragmentLawyerServices build() {
			FragmentLawyerServices_ fragment_ = new FragmentLawyerServices_();
			fragment_.setArguments(args_);
			return fragment_;
		}
	}

	/**
	 * The list is captured by reference, not copied, so the posted body sees the same object that
	 * loadData sorted and cached.
	 */
	public void initViews(final List<LawyerServices> listLawyerServices) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					FragmentLawyerServices_.super.initViews(listLawyerServices);
				} catch (RuntimeException e) {
					Log.e("FragmentLawyerServices_",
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
					FragmentLawyerServices_.super.showErrorDialog(msg,
							listener);
				} catch (RuntimeException e) {
					Log.e("FragmentLawyerServices_",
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
					FragmentLawyerServices_.super.showErrorDialog(msg);
				} catch (RuntimeException e) {
					Log.e("FragmentLawyerServices_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	/**
	 * Returns at once. Only a RuntimeException needs catching here, because the superclass
	 * loadData catches Exception itself.
	 */
	public void loadData() {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					FragmentLawyerServices_.super.loadData();
				} catch (RuntimeException e) {
					Log.e("FragmentLawyerServices_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

}
