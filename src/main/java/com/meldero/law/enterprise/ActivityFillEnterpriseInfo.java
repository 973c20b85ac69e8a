/*
 * Activity for entering or editing a company's details and two images, a business licence and a
 * corporation picture. afterViews sets up the validators and then branches on the action extra: it
 * either shows a one-time guide overlay, or fills the form from the passed EnterpriseInfo. Picking
 * an image opens a dialog, which creates a camera or gallery selector. onActivityResult forwards
 * to that selector, and onSelectResult stores the chosen file path in the ImageView's tag. The
 * tags are the state shared between selection and upload: each holds either the remote URL from
 * prefill or a local path. Committing validates the form, uploads images in the background, sends
 * the fields, and then sets a result and finishes on the UI thread.
 */
package com.meldero.law.enterprise;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGCustomDialog;
import com.meldero.law.CGSharedPreferenceImpl;
import com.meldero.law.R;
import com.meldero.law.exception.EmptyFileException;
import com.meldero.law.fileselector.FileSelector;
import com.meldero.law.fileselector.ImageFileSelector;
import com.meldero.law.fileselector.PictureSelector;
import com.meldero.law.fileselector.TakePhotoSelector;
import com.meldero.law.http.UploadResult;
import com.meldero.law.http.enterprise.EnterpriseInfo;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.utils.CGFileUtil;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.meldero.law.validator.IInputValidator;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * Implements OnFileSelectListener so the image selectors created in startPictureActionFrom report
 * progress and results back to this activity.
 */
@EActivity(R.layout.activity_fill_enterprise_info)
public class ActivityFillEnterpriseInfo extends ActivityBase implements FileSelector.OnFileSelectListener{
	public static final String TAG = ActivityFillEnterpriseInfo.class.getSimpleName();
	/**
	 * The two result codes are passed to setResult by onUploadEnterpriseInfoSuccess, chosen by the
	 * current action.
	 */
	public static final int RESULT_MODIFY_INFO_SUCCESS = 0x0002;
	public static final int RESULT_FILL_INFO_SUCCESS = 0x0001;
	
	/**
	 * Compared with enterFromWhere; when they match, a successful save also opens the enterprise
	 * service screen.
	 */
	public static final int ENTERPRISE_INDEX = 11;
	public static final int ENTERPRISE_USER_DETAIL = 12;
	
	public static final String EXTRA_VIEW_ACTION = "extra_view_action";
	public static final int ACTION_FILL_INFO = 0x01;
	public static final int ACTION_MODIFY_INFO = 0x02;
	
	public static final String EXTRA_ENTERPRISE_INFO = "extra_enterprise_info";
	public static final String EXTRA_ENTERPRISE_FROM_WHERE = "extra_enterprise_from_where";
	/**
	 * Stays -1 when the caller passes no origin, so no extra screen is launched on success.
	 */
	@Extra(EXTRA_ENTERPRISE_FROM_WHERE)
	int enterFromWhere = -1;
	/**
	 * Any value other than ACTION_FILL_INFO or ACTION_MODIFY_INFO skips both branches in
	 * afterViews, in the upload step and in the success handler.
	 */
	@Extra(EXTRA_VIEW_ACTION)
	int action;//0x01, fill; 0x02, modify
	
	/**
	 * Required in modify mode: afterViews throws if it is missing, and the upload compares the
	 * image tags against its URLs.
	 */
	@Extra(EXTRA_ENTERPRISE_INFO)
	EnterpriseInfo enterpriseInfo;
	
	@ViewById(R.id.et_company_name)
	EditText etCompanyName;
	
	@ViewById(R.id.et_company_address)
	EditText etCompanyAddress;
	
	@ViewById(R.id.et_company_mail)
	EditText etCompanyMail;
	
	@ViewById(R.id.et_contact_number)
	EditText etContactPhone;
	
	@ViewById(R.id.et_contact_name)
	EditText etContactName;
	
	@ViewById(R.id.img_business_licence)
	ImageView imgBusinessLicence;
	
	@ViewById(R.id.img_corporation)
	ImageView imgCorporation;
	
	@ViewById(R.id.vg_add_business_licence_image)
	LinearLayout vgAddBusinessLicenceImage;
	
	@ViewById(R.id.vg_add_corporation_image)
	LinearLayout vgAddCorporationImage;
	
	@ViewById(R.id.btn_commit_enterprise_info)
	Button btnCommitData;
	
	@ViewById(R.id.root_view)
	ScrollView rootView;
	
	/**
	 * Resolved once when the instance is built, then used in the upload for the uid and session
	 * id.
	 */
	private IAccountManager accountManager = getAppDelegate().getAccountManager();
	
	/**
	 * Looked up by resource key in afterViews; isValidForm skips any validator that is null.
	 */
	private IInputValidator validatorCompanyName, validatorContactName, validatorCompanEmail;

	public ActivityFillEnterpriseInfo(){

	}

	@Override
	protected boolean showRightButton() {
		return true;
	}

	@AfterViews
	void afterViews(){
		validatorCompanyName = AppDelegate.getInstance().getValidator(getString(R.string.str_key_name_enterprise_company));
		validatorCompanyName.prepareEditText(etCompanyName);

		validatorContactName = AppDelegate.getInstance().getValidator(getString(R.string.str_key_name));
		validatorContactName.prepareEditText(etContactName);

		validatorCompanEmail = AppDelegate.getInstance().getValidator(getString(R.string.str_key_email));
		validatorCompanEmail.prepareEditText(etCompanyMail);

		// Touching the scroll area hides the keyboard; returning false lets the ScrollView still
		// handle the touch and scroll.
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeSoftInputMethod();
				return false;
			}
		});
		if (action == ACTION_FILL_INFO) {
			btnCommitData.setText(getString(R.string.btn_commit_enterprise_info_sure));
			setActivityTitle(R.string.title_fill_enterprise_info);
			setRightButtonText(R.string.btn_commit_enterprise_info_sure);
			CGSharedPreferenceImpl cgsp = AppDelegate.getInstance().getSharedPreference();

			// one-time full screen guide overlay, dismissed on click
			if (cgsp.isFirstClickEnterpriseByUser()) {
				// The flag is cleared before the overlay is added, so the guide is shown at most
				// once per stored preference.
				cgsp.setNotFirstClickEnterpriseByUser();
				final WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
				// An application window covers the whole screen above the activity. It is
				// removed only when the guide itself is clicked.
				final WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION);
				wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
				wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
				wmlp.format = PixelFormat.RGBA_8888;
				// FLAG_NOT_FOCUSABLE keeps key input such as the back key going to the activity
				// rather than to the overlay window.
				wmlp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
				wmlp.gravity = Gravity.LEFT | Gravity.TOP;
				wmlp.x = 0;
				wmlp.y = 0;
				// Inflated with no parent, so its full-screen size comes from wmlp when it is
				// added to the window manager.
				final View layout = View.inflate(ActivityFillEnterpriseInfo.this, R.layout.layout_enterprise_service_file_guide_view, null);
				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						wm.removeView(layout);
					}
				});
				wm.addView(layout, wmlp);
			}

		}else if (action == ACTION_MODIFY_INFO) {
			btnCommitData.setText(getString(R.string.btn_commit_enterprise_info_sure));
			setRightButtonText(R.string.btn_commit_enterprise_info_sure);
			setActivityTitle(R.string.title_modify_enterprise_info);
			// Modify mode cannot prefill or compare images without the original info, so it fails
			// at once.
			if (null == enterpriseInfo) {
				throw new NullPointerException("you need put the extra: " + EXTRA_ENTERPRISE_INFO);
			}
			etCompanyName.setText(enterpriseInfo.getCompanyName());
			etCompanyAddress.setText(enterpriseInfo.getCompanyAddress());
			etContactName.setText(enterpriseInfo.getContactName());
			etContactPhone.setText(enterpriseInfo.getContactNumber());
			etCompanyMail.setText(enterpriseInfo.getContactEmail());
			// The tag keeps the remote URL so the upload can recognise an unchanged image and skip
			// re-uploading it.
			if (!TextUtils.isEmpty(enterpriseInfo.getLicenseUrl())) {
				ImageLoader.getInstance().displayImage(enterpriseInfo.getLicenseUrl(), imgBusinessLicence, CGUtilImageLoaderOptions.getOptionFileUplpad());
				imgBusinessLicence.setTag(enterpriseInfo.getLicenseUrl());
			}
			else {
				imgBusinessLicence.setImageResource(R.drawable.lawyer_photos_by_default);
			}
			
			if (!TextUtils.isEmpty(enterpriseInfo.getCorporateIdUrl())) {
				ImageLoader.getInstance().displayImage(enterpriseInfo.getCorporateIdUrl(), imgCorporation, CGUtilImageLoaderOptions.getOptionFileUplpad());
				imgCorporation.setTag(enterpriseInfo.getCorporateIdUrl());
			}
			else {
				imgCorporation.setImageResource(R.drawable.lawyer_photos_by_default);
			}
		}
	}
	@Click(R.id.vg_add_business_licence_image)
	void addBusinessLicencePicture(){
		startPictureActionFrom(R.id.img_business_licence, R.string.str_choose_licence_picture);
	}

	@Click(R.id.vg_add_corporation_image)
	void addCorporationPicture(){
		startPictureActionFrom(R.id.img_corporation, R.string.str_choose_corporation_picture);
	}

	/**
	 * what is the target ImageView id, echoed back to onSelectResult; request codes 101 (gallery)
	 * and 102 (camera) must match the cases in onActivityResult.
	 */
	private void startPictureActionFrom(final int what, int messageId){
		new CGCustomDialog.Builder(this)
		.setMessage(messageId)
		.setCancelable(true)
		.setPositiveButton(R.string.str_photo_graph, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Replacing the field means only the most recently started selector receives
				// activity results.
				imgFileSelector = new TakePhotoSelector(getActivity(), what, 102, true, false, false);
				imgFileSelector.setOnFileSelectListener(ActivityFillEnterpriseInfo.this);
				imgFileSelector.startAction();
			}
		})
		.setNegativeButton(R.string.str_photo_picture, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				imgFileSelector = new PictureSelector(getActivity(), what, 101, true, false, false);
				imgFileSelector.setOnFileSelectListener(ActivityFillEnterpriseInfo.this);
				imgFileSelector.startAction();
			}
		})
		.create()
		.show();
	}

	@Click(R.id.btn_commit_enterprise_info)
	void commitEnterpriseInfo(){
		// Progress is shown only after validation passes; on a failed check the toast is the only
		// feedback.
		if (isValidForm()) {
			showProgress(R.string.notice_watting2);
			uploadEnterpriseInfo();
		}
	}

	@Override
	protected void rightBtnOnclick() {
		commitEnterpriseInfo();
	}

	/**
	 * Runs off the UI thread, reading view tags and EditText text directly.
	 */
	@Background//上传企业信息
	void uploadEnterpriseInfo(){
		try{
			// A tag that was never set is null, which TextUtils.isEmpty treats as empty, so that
			// image is sent as "".
			String businessLicenceImageUrl = (String) imgBusinessLicence.getTag();
			String legalPersonImageUrl = (String) imgCorporation.getTag();

			// In fill mode every non-empty tag is a local path from onSelectResult, so each one is
			// uploaded.
			if (action == ACTION_FILL_INFO) {
				if (!TextUtils.isEmpty(businessLicenceImageUrl)) {
					businessLicenceImageUrl = uploadImage(businessLicenceImageUrl);
				}
				else {
					businessLicenceImageUrl = "";
				}
				if (!TextUtils.isEmpty(legalPersonImageUrl)) {
					legalPersonImageUrl = uploadImage(legalPersonImageUrl);
				}
				else {
					legalPersonImageUrl = "";
				}
			}else if (action == ACTION_MODIFY_INFO) {
				// In modify mode a tag still equal to the original URL means the image is
				// unchanged and "" is sent. For example, original "A" with tag "A" gives ""; after
				// a new pick the tag holds a local path, which differs, so that file is uploaded
				// and its server path is sent.
				if (!enterpriseInfo.getLicenseUrl().equals(businessLicenceImageUrl)) {
					//not same, so we should update the image
					if (!TextUtils.isEmpty(businessLicenceImageUrl)) {
						businessLicenceImageUrl = uploadImage(businessLicenceImageUrl);						
					}
					else {
						businessLicenceImageUrl = "";
					}
				}
				else {
					businessLicenceImageUrl = "";
				}

				if (!enterpriseInfo.getCorporateIdUrl().equals(legalPersonImageUrl)) {
					//not same
					if (!TextUtils.isEmpty(legalPersonImageUrl)) {
						legalPersonImageUrl = uploadImage(legalPersonImageUrl);							
					}
					else {
						legalPersonImageUrl = "";
					}
				}
				else {
					legalPersonImageUrl = "";
				}

			}
			String emailStr = etCompanyMail.getText().toString();
			if (TextUtils.isEmpty(emailStr)) {
				emailStr = "";
			}
			// Any exception from an image upload or this call skips the success handler and goes
			// to onHandleException.
			getAppDelegate().getEnterpriseManager().updateEnterpriseInfo(
					accountManager.getUserInfo().getUid(), 
					accountManager.getSessionId(), 
					etCompanyAddress.getText().toString(), 
					etCompanyName.getText().toString(), 
					emailStr,
					etContactName.getText().toString(), 
					etContactPhone.getText().toString(), 
					legalPersonImageUrl, 
					businessLicenceImageUrl);
			onUploadEnterpriseInfoSuccess();
		} catch (Exception e) {
			onHandleException(e);
		}
	}

	/**
	 * Uploads the local file and returns the server-side path from UploadResult; errors are
	 * rethrown so the caller's single catch handles them.
	 */
	String uploadImage(String iamgeUrl) throws Exception{
		try {
			UploadResult result = getAppDelegate().getAccountManager().uploadPic(new File(iamgeUrl));
			return result.getFilePath();
		} catch (Exception e) {
			throw e;
		} 
	}
	@Override
	protected void onLeftButtonClick() {
		finish();
	}
	
	@Override
	public void onBackPressed() {
		onLeftButtonClick();
	}
	private ImageFileSelector imgFileSelector;
	/**
	 * Posted to the UI thread because it touches the progress view, starts an activity and
	 * finishes this one.
	 */
	@UiThread
	void onUploadEnterpriseInfoSuccess(){
		hideProgress();
		
		if (ENTERPRISE_INDEX == enterFromWhere) {
			// Launched by an implicit action string, before this activity finishes.
			startActivity(new Intent("com.meldero.law.action.ACTIVITY_ENTERPRISE_SERVICE"));
		}
		
		if (action == ACTION_FILL_INFO) {
			showToast(R.string.str_enterprise_info_secuss_fill);
			setResult(RESULT_FILL_INFO_SUCCESS);
			
		}else if (action == ACTION_MODIFY_INFO) {
			showToast(R.string.str_enterprise_info_secuss_modify);
			setResult(RESULT_MODIFY_INFO_SUCCESS);
		}
		finish();
	}

	/**
	 * Checks run in a fixed order, and only the first failure shows its toast. Email has no
	 * emptiness check here, only its validator.
	 */
	boolean isValidForm(){
		boolean isValid = false;
		if (TextUtils.isEmpty(etCompanyName.getText())) {
			showToast(R.string.toast_empty_company_name);
		}
		else if(TextUtils.isEmpty(etCompanyAddress.getText())){
			showToast(R.string.toast_empty_company_address);
		}
		else if (TextUtils.isEmpty(etContactName.getText())) {
			showToast(R.string.toast_empty_contact_name);
		}
		else if(TextUtils.isEmpty(etContactPhone.getText())){
			showToast(R.string.toast_empty_contact_phone);
		}
		else if(validatorCompanyName != null && !validatorCompanyName.validateInput(etCompanyName.getText().toString())){
			showToast(R.string.toast_invalid_company_name_format);
		}
		else if(validatorContactName != null && !validatorContactName.validateInput(etContactName.getText().toString())){
			showToast(R.string.toast_invalid_contact_name_format);
		}
		else if(validatorCompanEmail != null && !validatorCompanEmail.validateInput(etCompanyMail.getText().toString())){
			showToast(R.string.toast_invalid_company_mail_format);
		}
		else {
			isValid = true;
		}
		return isValid;
	}
	/**
	 * Codes 101 to 103 are forwarded to the current selector, which turns them into onSelecting
	 * and onSelectResult callbacks; other codes go to the base class.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// image selector request codes
		case 101:
		case 102:
		case 103:
			if (imgFileSelector != null) {
				imgFileSelector.dispathOnActivityResult(requestCode, resultCode, data);
			}
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	@Override
	public void onSelecting(int what, int action) {
		showProgress(R.string.notice_watting2);
	}
	@Override
	public void onSelectResult(int what, int action, String fullImagePath,
			String thumbImagePath) {
		hideProgress();
		try{
			// isFileExist can throw EmptyFileException, caught below with the same not-found
			// toast.
			if (CGFileUtil.isFileExist(fullImagePath)) {
				if (what == imgBusinessLicence.getId()) {
					imgBusinessLicence.setTag(fullImagePath);
					ImageLoader.getInstance().displayImage("file:///"+fullImagePath, imgBusinessLicence, CGUtilImageLoaderOptions.getOptionFileUplpad());
				}
				else if (what == imgCorporation.getId()) {
					imgCorporation.setTag(fullImagePath);
					ImageLoader.getInstance().displayImage("file:///"+fullImagePath, imgCorporation, CGUtilImageLoaderOptions.getOptionFileUplpad());
				}
			}else {
				showToast(R.string.toast_file_not_found);
			}
		}catch (EmptyFileException e){
			showToast(R.string.toast_file_not_found);
		}
	}
}
