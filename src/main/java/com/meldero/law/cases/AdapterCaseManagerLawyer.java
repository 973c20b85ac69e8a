/*
 * Fills a list row for each case with the party's name, the party's phone and the related lawyer,
 * each placed into a string resource. Rows wrap CaseItemEntity objects. Recycled row views keep
 * their ViewHolder in the view tag, so lookups happen only on inflation.
 */
package com.meldero.law.cases;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meldero.law.R;

import java.util.List;

import org.apache.http.util.TextUtils;

public class AdapterCaseManagerLawyer extends
		ArrayAdapter<AdapterCaseManagerLawyer.ItemCaseEntity> {

	public AdapterCaseManagerLawyer(Context context,
			List<ItemCaseEntity> objects) {
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_case_manager_lawyer_current, null);
			viewHolder = new ViewHolder(convertView);
		} else {
			viewHolder = (ViewHolder) (convertView.getTag());
		}
		CaseItemEntity caseEntity = getItem(position).getCaseItemEntity();
		String customerName = caseEntity.getCaseCustomer();
		String phone = caseEntity.getCaseCustomerNumber();
		String relatedName = caseEntity.getRelatedName();

		// Name and phone are substituted into format resources as given, with no empty check,
		// unlike the related name below.
		viewHolder.tvPartyName.setText(getContext().getResources().getString(
				R.string.str_case_manager_party_name_s, customerName));
		viewHolder.tvPartyPhone.setText(getContext().getResources().getString(
				R.string.str_case_manager_party_phone_s, phone));
		// An empty related name selects the str_case_manager_related_not text instead of
		// formatting an empty value into str_case_manager_related_s.
		if(TextUtils.isEmpty(relatedName)){
			relatedName = getContext().getResources().getString(R.string.str_case_manager_related_not);
		}else{
			relatedName = getContext().getResources().getString(R.string.str_case_manager_related_s,relatedName);
		}
		viewHolder.tvPartyRelated.setText(relatedName);
		return convertView;
	}

	/**
	 * Gives the adapter its own item type around CaseItemEntity. Callers unwrap it with
	 * getCaseItemEntity.
	 */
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
		TextView tvPartyName;// 当事人名字
		TextView tvPartyPhone;// 当事人电话
		TextView tvPartyRelated;// 关联律师

		public ViewHolder(View view) {
			tvPartyName = (TextView) view
					.findViewById(R.id.textView_case_manager_party_name);
			tvPartyPhone = (TextView) view
					.findViewById(R.id.textView_case_manager_party_phone);
			tvPartyRelated = (TextView) view
					.findViewById(R.id.textView_case_manager_related);

			view.setTag(this);
		}
	}
}
