/*
 * Collects and submits one of three lawyer certification applications (volunteer, internship or
 * practice), chosen by the int extra "extra_ren_zheng_type" (2, 3 or 4). On start it begins
 * locating the device; a location result fills in the city name and looks up its id in the
 * background. The user picks a certificate photo through a camera or gallery selector. The text
 * fields are edited in other screens whose results come back through onActivityResult. Submitting
 * validates the form on the UI thread, uploads the photo and calls the matching auth method in the
 * background, then saves the user info and returns to the main screen on the UI thread.
 */
package com.meldero.law.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGCustomDialog;
import com.meldero.law.R;
import com.meldero.law.exception.CommonException;
import com.meldero.law.fileselector.FileSelector;
import com.meldero.law.fileselector.PictureSelector;
import com.meldero.law.fileselector.TakePhotoSelector;
import com.meldero.law.finder.ILawyerFinder;
import com.meldero.law.finder.LocationWrapper;
import com.meldero.law.http.CityInfo;
import com.meldero.law.http.LawyerInfo;
import com.meldero.law.http.UploadResult;
import com.meldero.law.utils.CGUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.File;

/**
 * The extra "extra_ren_zheng_type" is read again in several handlers through
 * getIntent().getExtras(), so it must be present for the whole life of the screen.
 */
@EActivity(R.layout.fragment_lower_attestation)
public class ActivityLawyerAttestation extends ActivityBase implements LocationWrapper.OnCallBackSetLocationResult {
	@ViewById(R.id.relativeLayout_add_pic_certificate)
	RelativeLayout lyAddPic;

	@ViewById(R.id.imgView_attestation_add)
	ImageView imgAdd;

	@ViewById(R.id.imgView_attestation_del)
	ImageView imgDel;

	@ViewById(R.id.imgView_attestation)
	ImageView imgView;

	@ViewById(R.id.relativeLayout_laywer_attestation_name)
	RelativeLayout lyName;

	@ViewById(R.id.relativeLayout_laywer_attestation_book_number)
	RelativeLayout lyNumber;

	@ViewById(R.id.relativeLayout_laywer_attestation_city)
	RelativeLayout lyCity;

	@ViewById(R.id.relativeLayout_lawyer_eduction)
	RelativeLayout lyEducation;

	@ViewById(R.id.relativeLayout_laywer_attestation_work_space)
	RelativeLayout lySpace;

	@ViewById(R.id.textview_lawyer_attextation_work_space)
	TextView tvSpace;

	@ViewById(R.id.textView_lawyer_name)
	TextView textViewName;

	@ViewById(R.id.textView_lawyer_number)
	TextView textViewNumber;

	@ViewById(R.id.textView_lawyer_city)
	TextView textViewCity;

	@ViewById(R.id.textView_lawyer_work_space)
	TextView textViewSpace;

	@ViewById(R.id.textView_lawyer_eduction)
	TextView textViewDegree;

	@ViewById(R.id.textView_lawyer_role_book_number)
	TextView tvRoleBookNumber;

	@ViewById(R.id.textView_lower_attestation_role_book)
	TextView tvRoleBook;

	/**
	 * Index into the string array base_info_detaile_modify_list_keys; the entry at this index is
	 * sent as the modify type when the city picker is opened.
	 */
	private final int indexOfCityID = 1;

	private LocationWrapper mLocationWrapper;

	/**
	 * Stays null until either the location lookup resolves a CityInfo or the city picker returns.
	 * checkInputWords rejects the form while it is empty, and doSubmit parses it with
	 * Integer.valueOf.
	 */
	private String cityId = null;
	private PictureSelector pictureSelector;
	private TakePhotoSelector takePhotoSelector;
	/**
	 * Set by showImage to the file the selector returned. Validation checks that it exists,
	 * doSubmit uploads it, and onSubmit deletes it after a successful submit.
	 */
	private File tempFile = null;
	
	private Context mContext;

	@Override
	protected boolean showRightButton() {
		return true;
	}

	/**
	 * Creates the wrapper lazily so that the callbacks that start or stop locating always have an
	 * instance, without making a second one.
	 */
	private void initLocationWrapper() {
		if (mLocationWrapper == null) {
			mLocationWrapper = new LocationWrapper(this, this);
		}
	}

	/**
	 * Releases the location manager if locating was ever started, so updates stop when the screen
	 * goes away.
	 */
	@Override
	protected void onDestroy() {
		if (mLocationWrapper != null) {
			mLocationWrapper.destroyLocationManager();
		}
		super.onDestroy();
	}

	/**
	 * Runs once the views are bound, because initTextView writes to injected views. Locating
	 * starts before the labels are set, and its result later replaces the city text.
	 */
	@AfterViews
	void init() {
		mContext = this;
		// 注册获取位置监听
		initLocationWrapper();
		mLocationWrapper.startLocatingUsingGaode();
		
		int type = getIntent().getExtras().getInt(
				"extra_ren_zheng_type");
		String cityName = getString(R.string.str_gps_positioning);
		// Any other type value skips initTextView, so the labels and hints keep their layout
		// defaults and the city text is not set to the positioning message.
		if (type == 2) {
			initTextView(2, cityName);
		} else if (type == 4) {
			initTextView(4, cityName);
		} else if (type == 3) {
			initTextView(3, cityName);
		}
	}

	/**
	 * Restarts locating on the UI thread, but only if the wrapper was already created.
	 */
	@UiThread
	void reLocationAgain() {
		// 注册获取位置监听
		if (mLocationWrapper != null) {
			mLocationWrapper.startLocatingUsingGaode();
		}
	}

	/***
	 * 设置各TextView的的初始化值
	 * 
	 * @param type
	 */
	private void initTextView(int type, String cityName) {
		// Sets the title, certificate labels, hints and the initial city text for each type. For
		// example, type 3 shows the internship labels, hides the education row and asks for a work
		// place.
		switch (type) {
		case 2:
			setActivityTitle(R.string.lawyer_attestation_volunteer);
			tvRoleBookNumber.setText(getString(R.string.lawyer_attestation_lgal_qualification_card_number));
			tvRoleBook.setText(getString(R.string.lawyer_attestation_lgal_qualification_certificate));
			// Only the volunteer type shows the education row. checkInputWords and doSubmit also
			// require and send the degree only for type 2.
			lyEducation.setVisibility(View.VISIBLE);
			tvSpace.setText(R.string.str_lawyer_your_school);
			// TextView 内的值
			textViewNumber.setHint(getString(R.string.lawyer_attestation_is_null_lgal_qualification_card_number));
			textViewSpace.setHint(getString(R.string.lawyer_attestation_is_null_space_school));
			textViewCity.setText(cityName);
			break;
		case 3:
			setActivityTitle(R.string.lawyer_attestation_internship);
			tvRoleBookNumber.setText(getString(R.string.lawyer_attestation_internship_card_number));
			tvRoleBook.setText(getString(R.string.lawyer_attestation_internship_certificate));

			lyEducation.setVisibility(View.GONE);
			tvSpace.setText(R.string.str_lawyer_your_work_space);

			textViewNumber.setHint(getString(R.string.lawyer_attestation_is_null_internship_card_number));
			textViewSpace.setHint(getString(R.string.lawyer_attestation_is_null_space_work));
			textViewCity.setText(cityName);
			break;
		case 4:
			setActivityTitle(R.string.lawyer_attestation_practice);
			
			tvRoleBookNumber.setText(getString(R.string.lawyer_attestation_practice_card_number));
			tvRoleBook.setText(getString(R.string.lawyer_attestation_practice_certificate));

			lyEducation.setVisibility(View.GONE);
			tvSpace.setText(R.string.str_lawyer_your_work_space);

			textViewNumber.setHint(getString(R.string.lawyer_attestation_is_null_practice_card_number));
			textViewSpace.setHint(getString(R.string.lawyer_attestation_is_null_space_work));
			textViewCity.setText(cityName);
			break;
		}
	}

	/**
	 * Tapping the delete icon opens the same source chooser as the add icon. A new pick then
	 * replaces tempFile and the shown image.
	 */
	@Click(R.id.imgView_attestation_del)
	void delPhoto() {
		addPhoto();
	}

	@Click(R.id.imgView_attestation_add)
	void addPhoto() {
		// The positive button takes a photo and the negative button picks from the gallery. Each
		// button dismisses the dialog after it starts its selector.
		new CGCustomDialog.Builder(this)
				.setMessage(R.string.str_photo_choise_type_attestation)
				.setCancelable(true)
				.setPositiveButton(R.string.str_photo_graph,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								choisePhotoFromCamera();
								dialog.dismiss();
							}
						})
				.setNegativeButton(R.string.str_photo_picture,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								choisePhotoFromPicture();
								dialog.dismiss();
							}

						}).create().show();
	}

	private void choisePhotoFromCamera() {
		// Request code 102 must match the case in onActivityResult, which forwards the camera
		// result to this stored instance.
		takePhotoSelector = new TakePhotoSelector(this, 102, true, false, false);
		takePhotoSelector
				.setOnFileSelectListener(new FileSelector.OnFileSelectListener() {

					@Override
					public void onSelecting(int type, int num) {
						
					}

					@Override
					public void onSelectResult(int type, int num,
							String filePath, String thumbPath) {
						// An empty path leaves tempFile and the image unchanged and shows an error
						// dialog instead.
						if (!TextUtils.isEmpty(filePath)) {
							showImage(filePath);
						} else {
							showCustomDialoOneButtonClose(R.string.str_lawyer_attestation_file_empty);
						}
					}
				});
		takePhotoSelector.startAction();
	}

	private void choisePhotoFromPicture() {
		// Request code 101 is routed back to this instance by onActivityResult in the same way as
		// the camera's 102.
		pictureSelector = new PictureSelector(this, 101, true, false, false);
		pictureSelector
				.setOnFileSelectListener(new FileSelector.OnFileSelectListener() {
	
					@Override
					public void onSelecting(int type, int num) {
	
					}
	
					@Override
					public void onSelectResult(int type, int num,
							String filePath, String thumbPath) {
						if (!TextUtils.isEmpty(filePath)) {
							showImage(filePath);
						}else{
							showCustomDialoOneButtonClose(R.string.str_lawyer_attestation_file_empty);
						}
	
					}
				}
				);
		pictureSelector.startAction();
	}

	/**
	 * Receives the full file path from the selectors, not the thumbnail path. It hides the add
	 * icon and decodes the whole file into a bitmap for the preview.
	 */
	private void showImage(String thumbPath) {
		imgAdd.setVisibility(View.GONE);
		// Recording the file here is what lets checkInputWords pass its photo check and gives
		// doSubmit something to upload.
		tempFile = new File(thumbPath);
		imgView.setVisibility(View.VISIBLE);
		// 显示图
		Bitmap bitmap = BitmapFactory.decodeFile(thumbPath);
		imgView.setImageBitmap(bitmap);
	}

	/**
	 * Opens the shared edit screen. "extra_base_info_modify_value" names which extra carries the
	 * current text. The same key comes back in the result, and onActivityResult uses it to choose
	 * which field to update.
	 */
	@Click(R.id.relativeLayout_laywer_attestation_name)
	void inputName() {
		int lawyerType = getIntent().getExtras().getInt(
				"extra_ren_zheng_type");
		Bundle bundle = new Bundle();
		bundle.putInt("extra_ren_zheng_type", lawyerType);
		// Marks the edit as part of certification rather than a profile change. The same pair of
		// values is also set by inputBookNumber, chooseWorkSpace and chooseEduction.
		bundle.putString(
				"extra_base_info_modify_type_modify_or_attestation",
				"extra_base_info_modify_type_lawyer_attestation");
		bundle.putString("extra_base_info_modify_value",
				"extra_lawyer_attestation_name");
		bundle.putString("extra_lawyer_attestation_name",
				textViewName.getText().toString());
		AppDelegate
				.getInstance()
				.goToActivityWithBundleForResult(
						this,
						"com.meldero.law.action.ACTIVITY_BASE_INFO_MODIFY",
						bundle);
	}

	@Click(R.id.relativeLayout_laywer_attestation_book_number)
	void inputBookNumber() {
		int lawyerType = getIntent().getExtras().getInt(
				"extra_ren_zheng_type");
		Bundle bundle = new Bundle();
		bundle.putInt("extra_ren_zheng_type", lawyerType);
		bundle.putString(
				"extra_base_info_modify_type_modify_or_attestation",
				"extra_base_info_modify_type_lawyer_attestation");
		bundle.putString("extra_base_info_modify_value",
				"extra_lawyer_attestation_name_book_number");
		bundle.putString("extra_lawyer_attestation_name_book_number",
				textViewNumber.getText().toString());
		AppDelegate
				.getInstance()
				.goToActivityWithBundleForResult(
						this,
						"com.meldero.law.action.ACTIVITY_BASE_INFO_MODIFY",
						bundle);
	}

	/**
	 * Opens a generic fragment host showing the city list class. The result carries the city id as
	 * its modify value, and onActivityResult stores it in cityId.
	 */
	@Click(R.id.relativeLayout_laywer_attestation_city)
	void chooseAddress() {
		Bundle bundle = new Bundle();
		// Uses the array entry at indexOfCityID (1) as the modify type.
		bundle.putString(
				"extra_base_info_modify_type",
				getResources().getStringArray(
						R.array.base_info_detaile_modify_list_keys)[indexOfCityID]);
		bundle.putString("extra_base_info_modify_value",
				textViewCity.getText().toString());
		bundle.putString("extra_fragment_class",
				getString(R.string.str_fragment_city_list_class));
		bundle.putString("extra_title",
				getString(R.string.lawyer_attestation_your_address));
		AppDelegate
				.getInstance()
				.goToActivityWithBundleForResult(
						this,
						"com.meldero.law.action.VIEW_FRAGMENT", bundle);
	}

	@Click(R.id.relativeLayout_laywer_attestation_work_space)
	void chooseWorkSpace() {
		int lawyerType = getIntent().getExtras().getInt(
				"extra_ren_zheng_type");
		Bundle bundle = new Bundle();
		bundle.putInt("extra_ren_zheng_type", lawyerType);
		bundle.putString(
				"extra_base_info_modify_type_modify_or_attestation",
				"extra_base_info_modify_type_lawyer_attestation");
		bundle.putString("extra_base_info_modify_value",
				"extra_lawyer_attestation_work_space");
		bundle.putString("extra_lawyer_attestation_work_space",
				textViewSpace.getText().toString());
		AppDelegate
				.getInstance()
				.goToActivityWithBundleForResult(
						this,
						"com.meldero.law.action.ACTIVITY_BASE_INFO_MODIFY",
						bundle);
	}

	/**
	 * Uses the degree key as the list type. onActivityResult matches that same key in its fallback
	 * branch to fill textViewDegree with the display value.
	 */
	@Click(R.id.relativeLayout_lawyer_eduction)
	void chooseEduction() {
		Bundle bundle = new Bundle();
		bundle.putString(
				"extra_base_info_modify_type_modify_or_attestation",
				"extra_base_info_modify_type_lawyer_attestation");
		bundle.putString("extra_base_info_modify_type",
				getString(R.string.str_key_degree));
		bundle.putString("extra_base_info_modify_title",
				getString(R.string.str_lawyer_your_degree));
		bundle.putString("extra_base_info_modify_value",
				textViewDegree.getText().toString());
		AppDelegate
				.getInstance()
				.goToActivityWithBundleForResult(
						this,
						"com.meldero.law.action.ACTIVITY_BASE_INFO_MODIFY_OF_LAWYER_LIST",
						bundle);
	}

	/**
	 * Results other than RESULT_OK are ignored, so a cancelled pick or edit leaves every field and
	 * tempFile as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 101:
				if (pictureSelector != null)
					pictureSelector.dispathOnActivityResult(requestCode, resultCode,
							data);
				break;

			case 102:
				if (takePhotoSelector != null)
					takePhotoSelector.dispathOnActivityResult(requestCode, resultCode,
							data);
				break;

			// Results from the edit and list screens arrive under 100. 101 and 102 match the
			// request codes given to the selectors, and each is forwarded to the selector instance
			// that started it, if this instance made one (not after the screen was recreated).
			case 100:
				// The modify value is either the name of a known text-field extra or, for list
				// pickers, the chosen item's value. An empty value leaves every field unchanged.
				String valueType = data.getStringExtra(
						"extra_base_info_modify_value");
				if (!TextUtils.isEmpty(valueType)) {
					String note;
					if (valueType
							.equals("extra_lawyer_attestation_name")) {
						note = data
								.getStringExtra("extra_lawyer_attestation_name");
						textViewName.setText(note);
					} else if (valueType.equals(
							"extra_lawyer_attestation_name_book_number")) {
						note = data
								.getStringExtra("extra_lawyer_attestation_name_book_number");
						textViewNumber.setText(note);
					} else if (valueType
							.equals("extra_lawyer_attestation_work_space")) {
						note = data
								.getStringExtra("extra_lawyer_attestation_work_space");
						textViewSpace.setText(note);
					} else {
						// Reached only for list pickers. The degree list sets only the display
						// text, while the city list also keeps valueType as the new cityId. An
						// unknown list type is ignored.
						String listType = data
								.getStringExtra("extra_base_info_modify_type");
						if (listType.equals(getString(R.string.str_key_degree))) {
							// 学历
							String degree = data.getStringExtra(
									"extra_base_info_modify_display_value");
							textViewDegree.setText(degree);
						} else if (listType.equals(getString(R.string.str_key_cityName))) {
							// 城市
							cityId = valueType;
							String cityName = data.getStringExtra(
									"extra_base_info_modify_display_value");
							textViewCity.setText(cityName);
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * Validation failures and errors thrown while starting the background submit are turned into a
	 * one-button dialog showing the exception message.
	 */
	@Click(R.id.btn_save)
	void prepareSubmit() {
		try {
			checkInputWords();
			// The progress indicator is shown only after validation passes. The background path
			// must hide it itself, which onSubmit and the exception handler in doSubmit do.
			showProgress();
			doSubmit();
		} catch (Exception e) {
			String str = e.getMessage();
			showCustomDialoOneButtonClose(str);
		}
	}

	/**
	 * Checks the fields in a fixed order and throws at the first failure, so the user sees one
	 * message at a time. For example, with type 3, a photo and a name but an empty number, the
	 * internship card-number message is thrown.
	 */
	private void checkInputWords() throws Exception {
		String name = textViewName.getText().toString();
		String number = textViewNumber.getText().toString();
		String address = textViewCity.getText().toString();
		String workSpace = textViewSpace.getText().toString();

		int type = getIntent().getExtras().getInt(
				"extra_ren_zheng_type");
		// A missing file or one deleted since it was picked both count as no photo. The message
		// includes the certificate name that matches the type.
		if (tempFile == null || !tempFile.exists()) {
			String errWord = "";
			if (type == 3) {
				errWord = getString(R.string.lawyer_attestation_internship_certificate);
			} else if (type == 4) {
				errWord = getString(R.string.lawyer_attestation_practice_certificate);
			} else if (type == 2) {
				errWord = getString(R.string.lawyer_attestation_lgal_qualification_certificate);
			}
			throw new Exception(getString(
					R.string.lawyer_attestation_pic_null, errWord));
		}
		if (TextUtils.isEmpty(name)) {
			throw new Exception(
					getString(R.string.lawyer_attestation_is_null_name));
		}
		// For a type other than 2, 3 or 4, an empty number throws nothing and the checks continue.
		if (TextUtils.isEmpty(number)) {
			if (type == 3) {
				throw new Exception(
						getString(R.string.lawyer_attestation_is_null_internship_card_number));
			} else if (type == 4) {
				throw new Exception(
						getString(R.string.lawyer_attestation_is_null_practice_card_number));
			} else if (type == 2) {
				throw new Exception(
						getString(R.string.lawyer_attestation_is_null_lgal_qualification_card_number));
			}
		}
		// Both the shown city name and a resolved id are required. A city name from a failed id
		// lookup still fails here.
		if (TextUtils.isEmpty(address) || TextUtils.isEmpty(cityId)) {
			throw new Exception(getString(R.string.lawyer_attestation_is_null_address));
		}
		// The volunteer type asks for a school and every other type asks for a work place,
		// matching the hints set in initTextView.
		if (TextUtils.isEmpty(workSpace)) {
			if (type == 2) {
				throw new Exception(
						getString(R.string.lawyer_attestation_is_null_space_school));
			}
			throw new Exception(
					getString(R.string.lawyer_attestation_is_null_space_work));
		}
		if (type == 2) {
			String education = textViewDegree.getText().toString();
			if (TextUtils.isEmpty(education)) {
				throw new Exception(getString(R.string.lawyer_attestation_is_null_degree));
			}
		}
	}

	/**
	 * Runs off the UI thread and reports back through onSubmit, showErrorDialog or the dialogs in
	 * the catch block.
	 */
	@Background
	void doSubmit() {
		IAccountManager iManager = AppDelegate.getInstance().getAccountManager();
		LawyerInfo lawyerInfo = (LawyerInfo) iManager.getUserInfo();

		String name = textViewName.getText().toString();
		String number = textViewNumber.getText().toString();
		// Relies on checkInputWords having already confirmed that cityId is not empty.
		int newCityId = Integer.valueOf(cityId);
		String workSpace = textViewSpace.getText().toString();

		String degree = textViewDegree.getText().toString();

		// Changes the cached check state before uploading: 2 becomes 3, while 0 and 1 become 1,
		// and any other value is left as is. The object is saved only when onSubmit runs.
		int lawyerState = lawyerInfo.getCheckState();
		if (lawyerState == 2) {
			lawyerInfo.setCheckState(3);
		} else if (lawyerState == 0
				|| lawyerState == 1) {
			lawyerInfo.setCheckState(1);
		}
		Bundle bundle = getIntent().getExtras();
		int type = bundle.getInt("extra_ren_zheng_type");
		try {
			// Checked inside the try, so a failure here goes to the same catch handling as an
			// upload or auth failure.
			CGUtil.checkNetworkAvailable(this);
			UploadResult uploadResult = iManager.uploadPic(tempFile);
			if (uploadResult != null) {
				int uploadPhotoResult = uploadResult.getResult();
				// A result of 0 means the upload succeeded. Its file path is then passed as the
				// photo URL to the auth call for the type.
				if (uploadPhotoResult == 0) {
					String urlPhoto = uploadResult.getFilePath();
					// The second argument holds the degree for volunteers and a fixed string for
					// the other two types. Only the volunteer path also stores the degree on
					// lawyerInfo.
					if (type == 4) {
						iManager.auth2FormalLawyer(newCityId, "wuxueli_zhiye", number, urlPhoto,
								name, workSpace);
					} else if (type == 3) {
						iManager.auth2InformalLawyer(newCityId, "wuxueli_shixi", number,
								urlPhoto, name, workSpace);
					} else if (type == 2) {
						lawyerInfo.setDegree(degree);
						iManager.auth2Volunteer(newCityId, degree, number, urlPhoto, name,
								workSpace);
					}
					// Reached after the upload succeeds even if the type matched none of the three
					// branches. In that case no auth call is made.
					onSubmit(lawyerInfo);
				} else {
					showErrorDialog(R.string.str_lawyer_attestation_file_failed);
				}
			} else {
				showErrorDialog(R.string.msg_network_error_check_network);
			}
		} catch (Exception e) {
			// Error code -1 and code 40001 get their own messages. Any other CommonException, and
			// every other exception, goes to onHandleException.
			hideProgress();
			if (e instanceof CommonException) {
				CommonException mCommonException = (CommonException) e;
				int code = mCommonException.getCode();
				switch (code) {
				case -1:
					showCustomDialoOneButtonClose(getString(R.string.msg_network_error_check_network));
					break;
				case 40001:
					showCustomDialoOneButtonClose(getString(R.string.err_lawyer_attestation_failed));
					break;
				default:
					onHandleException(e);
					break;
				}

			} else {
				onHandleException(e);
			}
		}
	}

	/**
	 * Persists the updated user info, confirms with a toast, deletes the submitted photo file and
	 * goes to the main screen, clearing the activity task.
	 */
	@UiThread
	void onSubmit(LawyerInfo lawyerInfo) {
		hideProgress();
		IAccountManager iManager = AppDelegate.getInstance().getAccountManager();
		iManager.saveUserInfo(lawyerInfo);
		showToast(R.string.str_lawyer_attestation_over);
		// Deletes the file at the path the selector returned, so a later submit from this screen
		// would fail the photo check.
		tempFile.delete();
		AppDelegate.getInstance()
					.goToActivityCleanActivityTask(this,
						"com.meldero.law.action.ACTIVITY_MAIN"
					);
	}

	/**
	 * Each result stops locating. A null result makes the city text a tap target that restarts
	 * locating, while a city result disables that tap and resolves the city's id.
	 */
	@Override
	public void showLocationResult(LocationWrapper.LocationData locationData) {
		// 注册 定位监听
		initLocationWrapper();
		// initLocationWrapper comes first so that this call has an instance even if locating was
		// started elsewhere.
		mLocationWrapper.destroyLocationManager();
		if (locationData == null) {
			showToast(R.string.str_location_field);
			textViewCity.setText(R.string.str_gps_positioning_again);
			textViewCity.setClickable(true);
			textViewCity.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					initLocationWrapper();
					mLocationWrapper.startLocatingUsingGaode();
					textViewCity.setText(mContext.getResources().getString(R.string.str_gps_positioning));
				}
			});

		} else {
			// Turning clickable off here stops the retry listener set in the null branch from
			// firing after a later success.
			textViewCity.setClickable(false);
			textViewCity.setText(locationData.getAddressCity());
			locationCity(locationData.getAddressCity());
		}
	}

	/**
	 * Resolves the located city name to a CityInfo on a background thread. A failure goes to
	 * onHandleException and leaves cityId unchanged.
	 */
	@Background
	void locationCity(String cityName) {
		ILawyerFinder finderManager = AppDelegate.getInstance()
				.getLawyerFinder();
		try {
			CityInfo cityInfo = finderManager.getCityInfo(cityName);
			onLocationCity(cityInfo);
		} catch (Exception e) {
			onHandleException(e);
		}
	}

	/**
	 * A null CityInfo keeps the previous cityId. If nothing was picked yet it stays null, and
	 * validation then asks for the address.
	 */
	@UiThread
	void onLocationCity(CityInfo cityInfo) {
		if (cityInfo != null) {
			this.cityId = String.valueOf(cityInfo.getCityId());
		}
	}

}
