/*
 * Lists the cities passed in through the fragment's arguments and, on a tap, hides itself and
 * opens the choose-service fragment in the host activity. afterViews sets the title, caches the
 * host activity and calls loadData, which builds one adapter row per city and adds a full-size
 * footer. The subclass binds lvEnterpriseCity and the item-click handler before afterViews runs.
 */
package com.meldero.law.enterprise;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.meldero.law.http.IdValuePair;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EFragment(R.layout.fragment_enterprise_service_choose_city)
public class FragmentEnterpriseServiceChooseCity extends FragmentBase
{
	@ViewById(R.id.lv_enterprise_city)
	ListView lvEnterpriseCity;
	
	EnterpriseServiceCityAdapter adapter;
	
	private ActivityEnterpriseService_ parentActivity;
	
	public static final String EXTRA_CITY_LIST = "extra_city_list";
	
	@AfterViews
	void afterViews() 
    {
    	setTitle(R.string.title_choose_enterprise_service_city);
    	
    	// Throws ClassCastException unless the host activity is an ActivityEnterpriseService_.
    	parentActivity = (ActivityEnterpriseService_) getActivity();
    	
        loadData();
    }
	
	void loadData()
	{
		// Needs a serialized List<IdValuePair> under EXTRA_CITY_LIST. A missing entry gives null,
		// and the size() call below then throws NullPointerException; an empty list shows only the
		// footer.
		List<IdValuePair> idValuePairs = (List<IdValuePair>) getArguments().getSerializable(EXTRA_CITY_LIST);
		
		List<EnterpriseServiceCity> cityList = new ArrayList<EnterpriseServiceCity>(idValuePairs.size());
		
		for (IdValuePair idValue : idValuePairs) {
			
			cityList.add(new EnterpriseServiceCity(idValue.getId(), idValue.getValue()));
		}
		
		 // add an empty full-size footer view to the list
        View view = new View(getActivity());
        view.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT));
        // The footer is added before setAdapter, which older platform versions require. A tap on
        // it arrives at a position equal to the city count, which chooseCity ignores.
        lvEnterpriseCity.addFooterView(view);
        
        adapter = new EnterpriseServiceCityAdapter(getActivity(), cityList);       
        
        lvEnterpriseCity.setAdapter(adapter);
	}

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Restores the title whenever the fragment becomes visible again after being hidden, as
        // chooseCity does.
        if (!hidden)
        {
        	setTitle(R.string.title_choose_enterprise_service_city);
        }
    }
    
    @ItemClick(R.id.lv_enterprise_city)
    void chooseCity(int position)
    {
    	// Rejects footer taps. With 3 cities the rows are positions 0 to 2 and the footer is 3,
    	// which equals getCount() and returns early.
    	if (position >= adapter.getCount())
    	{
    		return;
    	}
    	
    	//hide this fragment
    	parentActivity.hideFragment(this);
    	
    	// position is used only for the bound check; the new fragment receives an empty Bundle.
    	Bundle bundle = new Bundle();
    	FragmentEnterpriseServiceChooseService fragment = new FragmentEnterpriseServiceChooseService_();
    	fragment.setArguments(bundle);
    	
    	parentActivity.showNewFragment(fragment, false);
    }
}
