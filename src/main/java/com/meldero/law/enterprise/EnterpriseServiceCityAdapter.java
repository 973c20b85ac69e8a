package com.meldero.law.enterprise;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.meldero.law.R;

import java.util.List;

/**
 * 企业服务城市的Adapter: one city name a row.
 */
public class EnterpriseServiceCityAdapter extends ArrayAdapter<EnterpriseServiceCity> {

	public EnterpriseServiceCityAdapter(Context context, List<EnterpriseServiceCity> objects) {
		super(context, R.layout.item_enterprise_service_city, objects);
	}
}
