/*
 * Subclass of FragmentArticleComments that binds its views and runs its methods on the needed
 * threads. Each @Background method of the parent is handed to BackgroundExecutor. Each UI method,
 * such as onDataLoaded, updateComments, progress, toast, dialog and exception handling, is posted
 * to handler_, so the parent's worker code can call them directly. Every wrapped call catches and
 * logs a RuntimeException instead of letting it reach the thread. The view lifecycle runs
 * onCreateView to store contentView_, then onViewCreated to look up views, attach the send
 * listener and call init. Instances come from builder().
 */
package com.meldero.law.index;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.bean.ArticleCommentEntity;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.xlistview.XListView;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.List;

public final class FragmentArticleComments_ extends FragmentArticleComments {

	private View contentView_;

	/**
	 * Created at construction, so posted work runs on the looper of the thread that builds the
	 * fragment.
	 */
	private Handler handler_ = new Handler();

	/**
	 * Takes no action; onCreate calls it before super.onCreate.
	 */
	private void init_(Bundle savedInstanceState) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	private void afterSetContentView_() {
		// Runs from onViewCreated, after contentView_ is set, so these lookups find the inflated
		// views; before that, findViewById returns null.
		mListView = ((XListView) findViewById(R.id.list_view));
		tvSend = ((TextView) findViewById(R.id.tv_send));
		etComment = ((EditText) findViewById(R.id.et_comment));
		// The listener is attached only if the layout contains tv_send, and it routes taps to the
		// parent's onClick.
		View view = findViewById(R.id.tv_send);
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					FragmentArticleComments_.this.onClick(view);
				}
			});
		}
		// init runs last, once every view field and the click listener are in place, because it
		// uses mListView, etComment and tvSend.
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses the parent's view when it returns one. Otherwise it inflates the comments layout
		// without attaching it, leaving attachment to the fragment's container.
		contentView_ = super
				.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_article_comments,
					container, false);
		}
		return contentView_;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		afterSetContentView_();
	}

	public View findViewById(int id) {
		// Searches only within the fragment's own view and yields null until onCreateView has
		// stored it.
		return (contentView_ == null) ? null : contentView_.findViewById(id);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onDataLoaded(final List<ArticleCommentEntity> datas) {
		// Posting means the rows change on handler_'s thread even though loadDataFromServer calls
		// this from a worker.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					FragmentArticleComments_.super.onDataLoaded(datas);
				} catch (RuntimeException e) {
					Log.e("FragmentArticleComments_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	@Override
	public void updateComments() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					FragmentArticleComments_.super.updateComments();
				} catch (RuntimeException e) {
					Log.e("FragmentArticleComments_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	@Override
	public void sendComment(final String content) {
		// Runs on a BackgroundExecutor thread. The parent's own catch turns server failures into
		// dialogs, and this catch only logs a RuntimeException that still escapes.
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					FragmentArticleComments_.super.sendComment(content);
				} catch (RuntimeException e) {
					Log.e("FragmentArticleComments_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	@Override
	public void showProgress(final String message) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					FragmentArticleComments_.super.showProgress(message);
				} catch (RuntimeException e) {
					Log.e("FragmentArticleComments_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	@Override
	public void loadDataFromServer() {
		// Running the fetch off the caller's thread lets onRefresh and onLoadMore return at once
		// after setting their flags.
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					FragmentArticleComments_.super.loadDataFromServer();
				} catch (RuntimeException e) {
					Log.e("FragmentArticleComments_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	@Override
	public void showCustomDialoOneButtonAction(final String msg,
			final String positive,
			final DialogInterface.OnClickListener positiveListener) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					FragmentArticleComments_.super
							.showCustomDialoOneButtonAction(msg, positive,
									positiveListener);
				} catch (RuntimeException e) {
					Log.e("FragmentArticleComments_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	@Override
	public void onResult(final int result) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					FragmentArticleComments_.super.onResult(result);
				} catch (RuntimeException e) {
					Log.e("FragmentArticleComments_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	@Override
	public void praiseComment(final int commentId) {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					FragmentArticleComments_.super.praiseComment(commentId);
				} catch (RuntimeException e) {
					Log.e("FragmentArticleComments_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	@Override
	public void showToast(final String msg) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					FragmentArticleComments_.super.showToast(msg);
				} catch (RuntimeException e) {
					Log.e("FragmentArticleComments_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	@Override
	public void showCustomDialoOneButtonClose(final String msg) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					FragmentArticleComments_.super
							.showCustomDialoOneButtonClose(msg);
				} catch (RuntimeException e) {
					Log.e("FragmentArticleComments_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	@Override
	public void onHandleException(final Exception e) {
		// Handled in posting order with the other posted calls, so the exception is reported after
		// any UI work already queued on handler_.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					FragmentArticleComments_.super.onHandleException(e);
				} catch (RuntimeException e1) {
					Log.e("FragmentArticleComments_",
							"A runtime exception was thrown while executing code in a runnable",
							e1);
				}
			}
		});
	}

	@Override
	public void showCustomDialogTwoButton(final String msg,
			final DialogInterface.OnClickListener positiveListener) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					FragmentArticleComments_.super.showCustomDialogTwoButton(
							msg, positiveListener);
				} catch (RuntimeException e) {
					Log.e("FragmentArticleComments_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	@Override
	public void hideProgress() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					FragmentArticleComments_.super.hideProgress();
				} catch (RuntimeException e) {
					Log.e("FragmentArticleComments_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	@Override
	public void showErrorDialog(final String msg,
			final DialogInterface.OnClickListener listener) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					FragmentArticleComments_.super.showErrorDialog(msg,
							listener);
				} catch (RuntimeException e) {
					Log.e("FragmentArticleComments_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	@Override
	public void showErrorDialog(final String msg) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					FragmentArticleComments_.super.showErrorDialog(msg);
				} catch (RuntimeException e) {
					Log.e("FragmentArticleComments_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	@Override
	public void onHandleException(final Exception e,
			final IHttpExceptionCallback callback) {
		// The callback is handed unchanged to the parent's handler, which runs on handler_'s
		// thread.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					FragmentArticleComments_.super
							.onHandleException(e, callback);
				} catch (RuntimeException e1) {
					Log.e("FragmentArticleComments_",
							"A runtime exception was thrown while executing code in a runnable",
							e1);
				}
			}
		});
	}

	@Override
	public void showCustomDialogTwoButton(
			final String msg,
			final DialogInterface.OnClickListener positiveListener,
			final DialogInterface.OnClickListener negativeListener) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					FragmentArticleComments_.super.showCustomDialogTwoButton(
							msg, positiveListener, negativeListener);
				} catch (RuntimeException e) {
					Log.e("FragmentArticleComments_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	public static class FragmentBuilder_ {

		private Bundle args_;

		private FragmentBuilder_() {
			// Starts with an empty Bundle, and build sets it as the fragment's arguments. Because
			// init reads KEY_ARTICLE_ID from those arguments, articleId is 0 unless the key is
			// added before init runs.
			args_ = new Bundle();
		}

		public FragmentArticleComments build() {
			// Returns the subclass typed as the parent, so callers get the threading and view
			// binding above.
			FragmentArticleComments_ fragment_ = new FragmentArticleComments_();
			fragment_.setArguments(args_);
			return fragment_;
		}
	}
}
