/*
 * Shows the comments on one service in a load-more list, along with good, medium and bad counts
 * and a praise rate taken from a Grade passed in by the caller. initView stores the service id and
 * starts loadData on a background thread, which hands the first batch to onLoadData on the UI
 * thread. Reaching the list's end calls onLoadMore, which fetches the next page by number and
 * appends it in onGetMoreComment. mPageNum is advanced before each request and stepped back when
 * that page brings nothing, so the next attempt asks for the same page again.
 */
package com.meldero.law.orders;

import android.content.DialogInterface;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.meldero.law.exception.CommonException;
import com.meldero.law.http.Comment;
import com.meldero.law.http.Grade;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.orders.AdapterOrderComment.ItemOrderEvaluation;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.xlistview.XListView;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EFragment(R.layout.fragment_order_evaluation)
public class FragmentOrderEvaluation extends FragmentBase implements XListView.IXListViewListener {
	@ViewById(R.id.listView_order_evaluation)
	XListView mListView;
	@ViewById(R.id.textView_fragment_order_evaluation_statistics)
	TextView tvStatistics ; //评价统计
	@ViewById(R.id.textView_fragment_order_evaluation_high_praise_rate)
	TextView tvHighPraiseRate ; //好评率
	
	/**
	 * Backing list shared with the adapter; it is filled in place, so notifyDataSetChanged is
	 * enough to show new entries.
	 */
	private List<ItemOrderEvaluation> mItemOrderEvaluationList = new ArrayList<AdapterOrderComment.ItemOrderEvaluation>();
	private AdapterOrderComment mAdapterOrderEvaluation = null;
	/**
	 * Set by initView before any request, since both loaders pass it.
	 */
	private int mServiceId;
	/**
	 * The last page loaded; the first batch counts as page 1.
	 */
	private int mPageNum = 1;
	
	public void initView(int serviceId, Grade grade) {
		mServiceId = serviceId;
		loadData(grade);
	}
	
	/**
	 * The first batch uses the overload without a page number, and any exception goes to
	 * onHandleException, whose callback closes the activity.
	 */
	@Background
	void loadData(Grade grade){
		IOrderManager om = AppDelegate.getInstance().getOrderManager();
		try {
			List<Comment> data = om.viewComments(mServiceId, AppDelegate.getInstance().getAccountManager().getSessionId());
			onLoadData(data, grade);
		} catch (Exception e) {
			onHandleException(e, new IHttpExceptionCallback() {
				
				@Override
				public void onHttpExceptionCallback() {
					getActivity().finish();
				}
			});
		}
	}
	@UiThread
	void onLoadData(final List<Comment> data, Grade grade){
		hideProgress();
		// A null list is treated as a network failure, and the dialog's button closes the
		// activity.
		if(data == null){
			showErrorDialog(R.string.msg_network_error_check_network,new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (!CGUtil.isFastDoubleClick()) {
						getActivity().finish();
						dialog.dismiss();
					}
				}
			});
		}else if(data.size() == 0){
			// With no comments, the empty-list artwork shows, every statistic is zeroed and the
			// adapter is left untouched.
			mListView.setDrawableTop(R.drawable.icon_no_evaluation);
			mListView.setMessageOnEmptyData(R.string.str_order_empty_list_evaluation, "");
			tvStatistics.setText(getString(R.string.str_order_evaluation_count_good,0) + getString(R.string.str_order_evaluation_count_mid,0) + getString(R.string.str_order_evaluation_count_bad,0));
			tvHighPraiseRate.setText(getString(R.string.str_order_evaluation_count_good,"0%"));
		}else{
			mItemOrderEvaluationList.clear();
			for(Comment temp : data){
				mItemOrderEvaluationList.add(new ItemOrderEvaluation(temp));
			}
			int countGood = grade.getGradeGood();//好评数量
			int countBad = grade.getGradeBad();//差评
			int countGeneral = grade.getGradeMid();//一般
			tvStatistics.setText(getString(R.string.str_order_evaluation_count_good,countGood) + getString(R.string.str_order_evaluation_count_mid,countGeneral) + getString(R.string.str_order_evaluation_count_bad,countBad));
			tvHighPraiseRate.setText(getString(R.string.str_order_evaluation_count_good,grade.getGradeRate() + "%"));
			
			// The adapter and listener are wired only on the first non-empty load, and later loads
			// just notify. Load-more starts enabled only when exactly 20 comments came back, so a
			// shorter first batch means no paging.
			if(mAdapterOrderEvaluation == null){
				mAdapterOrderEvaluation = new AdapterOrderComment(getActivity(), mItemOrderEvaluationList);
				mListView.setAdapter(mAdapterOrderEvaluation);
				mListView.setPullLoadEnable((data.size() == 20) ? true : false);
				mListView.setPullRefreshEnable(false);
				mListView.setXListViewListener(this);
			}else{
				mAdapterOrderEvaluation.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Pull-to-refresh is switched off in onLoadData, so this stays empty.
	 */
	@Override
	public void onRefresh() {}

	@Override
	public void onLoadMore() {
		getMoreComment();
	}

	@Background
	void getMoreComment(){
		IOrderManager om = AppDelegate.getInstance().getOrderManager();
		try {
			// Pre-increment: after page 1 this asks for page 2.
			List<Comment> data = om.viewComments(++mPageNum, mServiceId, AppDelegate.getInstance().getAccountManager().getSessionId());
			onGetMoreComment(data);
		} catch (Exception e) {
			hideProgress();
			// A CommonException with code -1 counts as an ordinary load failure and reaches the UI
			// as null; other errors go to the handler that closes the activity.
			if(e instanceof CommonException && ((CommonException)e).getCode() == -1){
				onGetMoreComment(null);
			}else{
				onHandleException(e, new IHttpExceptionCallback() {
					
					@Override
					public void onHttpExceptionCallback() {
						getActivity().finish();
					}
				});
			}
		}
	}
	
	@UiThread
	void onGetMoreComment(List<Comment> data){
		// Both null and empty results roll mPageNum back, and only an empty page also turns
		// load-more off.
		if(data == null){
			mPageNum--;
			showToast(R.string.str_order_load_more_failed);
		}else if(data.size() == 0){
			mPageNum--;
			mListView.setPullLoadEnable(false);
			showToast(R.string.str_order_comment_not_more);
		}else{
			for(Comment temp : data){
				mItemOrderEvaluationList.add(new ItemOrderEvaluation(temp));
			}
			mAdapterOrderEvaluation.notifyDataSetChanged();
			// A page with fewer than 20 comments ends paging.
			mListView.setPullLoadEnable((data.size() == 20) ? true : false);
		}
		// Runs on every outcome, so the list's loading footer is always reset.
		mListView.stopLoadMore();
	}	
}
