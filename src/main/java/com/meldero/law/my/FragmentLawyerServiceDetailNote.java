/*
 * Fragment with one text view, whose text is set from outside through freshViews.
 */
package com.meldero.law.my;

import android.widget.TextView;

import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_lawyer_service_detail_note)
public class FragmentLawyerServiceDetailNote extends FragmentBase
{
    @ViewById(R.id.textView1)
    TextView tv1;

    @AfterViews
    void init()
    {

    }

    /**
     * tv1 is injected only after the views are created, so calling this earlier finds it null.
     */
    public void freshViews(String name)
    {
        tv1.setText(name);
    }
}
