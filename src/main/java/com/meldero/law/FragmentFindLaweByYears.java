/*
 * Empty FragmentBase subclass whose layout comes from its EFragment annotation.
 */
package com.meldero.law;

import com.googlecode.androidannotations.annotations.EFragment;

@EFragment( R.layout.fragment_find_lawer_by_years )
public class FragmentFindLaweByYears extends FragmentBase{

}
