/*
 * An empty fragment whose layout is bound by AndroidAnnotations; it adds nothing to FragmentBase.
 */
package com.meldero.law.my;

import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.googlecode.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_lawyer_service_detail_evaluation)
public class FragmentLawyerServiceDetailEvaluation extends FragmentBase {

}
