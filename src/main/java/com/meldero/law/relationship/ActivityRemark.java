/*
 * Lets the user edit a remark passed in the "extra_remark" extra and returns the edited text to
 * the caller. Save returns it with RESULT_OK and cancel finishes without a result. Back and the
 * left title button ask for confirmation only when the text differs from what was passed in.
 */
package com.meldero.law.relationship;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.validator.IInputValidator;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_remark)
public class ActivityRemark extends ActivityBase {

    @ViewById(R.id.edittext_remark)
    EditText etRemark;

    @ViewById(R.id.btn_save)
    Button btnSave;

    String remarkText;

    @AfterViews
    void init() {
        setActivityTitle(R.string.str_remark);

        // The launching intent must carry extras; a missing key gives "", which onBackPressed then
        // compares against.
        remarkText = getIntent().getExtras().getString("extra_remark", "");

        etRemark.setText(remarkText);
        etRemark.setSelection(etRemark.length());

        IInputValidator validatorIntro = AppDelegate.getInstance().getValidator(
                getString(R.string.str_remark));
        validatorIntro.prepareEditText(etRemark);
    }

    @Click(R.id.btn_save)
    void doSave() {
        String remark = etRemark.getText().toString();
        setResult(RESULT_OK, new Intent().putExtra("extra_remark", remark));
        finish();
    }

    /**
     * Finishes without setResult, so the caller gets RESULT_CANCELED even when the text was
     * changed.
     */
    @Click(R.id.btn_cancel)
    void doCancel() {
        finish();
    }

    @Override
    protected void onLeftButtonClick()
    {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        String remark = etRemark.getText().toString();

        // The comparison is exact: an original of "abc" edited to "abcd" shows the prompt, and
        // editing it back to "abc" leaves without asking.
        if (!remarkText.equals(remark)) {
            showCustomDialogTwoButton(R.string.str_remark_has_modified, onClickListenerConfirm);
        } else {
            super.onBackPressed();
        }
    }

    DialogInterface.OnClickListener onClickListenerConfirm = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int arg1) {
            finish();
            dialog.dismiss();

        }
    };
}
