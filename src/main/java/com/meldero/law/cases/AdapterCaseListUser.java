/*
 * Renders each user case as a list row showing the related person's name, the case summary, the
 * latest log line and a new-case marker. Each item wraps a CaseItemEntity. getView reuses recycled
 * row views through a ViewHolder kept in the view's tag and refills every field on each call.
 */
package com.meldero.law.cases;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.utils.CGUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class AdapterCaseListUser extends
		ArrayAdapter<AdapterCaseListUser.ItemCaseEntity> {
	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat dateformatFull = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat dateformatSimple = new SimpleDateFormat(
			"yyyy-MM-dd");

	public AdapterCaseListUser(Context context, List<ItemCaseEntity> objects) {
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A recycled view already carries its ViewHolder as its tag, set in the ViewHolder
		// constructor, so view lookups happen only when a row is first inflated.
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_case_list_user, null);
			viewHolder = new ViewHolder(convertView);
		} else {
			viewHolder = (ViewHolder) (convertView.getTag());
		}
		CaseItemEntity caseEntity = getItem(position).getCaseItemEntity();

		viewHolder.tvLawyerName.setText(caseEntity.getRelatedName());
		viewHolder.tvCaseSummary.setText(caseEntity.getCaseSummmary());
		// Log text that is empty, null or the literal string "null" gives an empty line. Otherwise
		// the line is the formatted log time, a comma, then the text; for example, text "Filed"
		// gives "<formatted time>,Filed".
		if (!TextUtils.isEmpty(caseEntity.getLastLogText())
				&& !caseEntity.getLastLogText().equals("null")) {
			viewHolder.tvLatestLog.setText(CGUtil.formatSimpleDate(getContext(),
					caseEntity.getLastLogCreatedAt()) + ","+ caseEntity.getLastLogText());
		} else {
			// Clearing the text matters because a recycled row may still show the previous case's
			// log.
			viewHolder.tvLatestLog.setText("");
		}
		// Only isNew == 1 shows the marker. INVISIBLE still reserves the icon's space in the
		// layout.
		viewHolder.ivIsNew.setVisibility(caseEntity.isNew == 1 ? View.VISIBLE
				: View.INVISIBLE);

		return convertView;
	}

	static class ItemCaseEntity {
		CaseItemEntity caseItemEntity;

		public ItemCaseEntity(CaseItemEntity caseItemEntity) {
			this.caseItemEntity = caseItemEntity;
		}

		public CaseItemEntity getCaseItemEntity() {
			return caseItemEntity;
		}

		public void setCaseEntity(CaseItemEntity caseItemEntity) {
			this.caseItemEntity = caseItemEntity;
		}
	}

	class ViewHolder {
		TextView tvLawyerName;// 律师名字
		TextView tvLatestLog;// 最新日志
		TextView tvCaseSummary;// 案件摘要
		ImageView ivIsNew;//是否为新案件


		public ViewHolder(View view) {
			tvLawyerName = (TextView) view.findViewById(R.id.tv_lawyer_name);
			tvLatestLog = (TextView) view.findViewById(R.id.tv_latest_log);
			tvCaseSummary = (TextView) view.findViewById(R.id.tv_case_summary);
			ivIsNew = (ImageView) view.findViewById(R.id.iv_is_new);

			view.setTag(this);
		}
	}
}
