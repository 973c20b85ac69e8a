/*
 * Shows the lawyer introduction passed in the "extra_lawyer_introduction" intent extra, under the
 * introduction title.
 */
package com.meldero.law.relationship;

import android.widget.TextView;

import com.meldero.law.ActivityBase;
import com.meldero.law.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_lawyer_introduction)
public class ActivityLawyerIntroduction extends ActivityBase {

    @ViewById(R.id.tv_introduction)
    TextView tvIntroduction;

    @Extra("extra_lawyer_introduction")
    String introduction;

    @AfterViews
    void init() {
        setActivityTitle(R.string.str_introduction);

        // A null or empty extra leaves tvIntroduction with whatever text the layout gives it.
        if (introduction != null && !introduction.equals("")) {
            tvIntroduction.setText(introduction);
        }

    }
}
