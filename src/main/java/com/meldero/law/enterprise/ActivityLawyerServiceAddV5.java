/*
 * Screen for adding a new lawyer service item or editing an existing one, with the mode set by the
 * isShowViewAdd extra. In add mode the name comes from a predefined MenuView or from a free-text
 * field. In edit mode loadData fetches the item in the background, and onLoadData fills the form
 * and shows either the enterprise or the personal layout. The right button runs checkInputText and
 * then doServiceSave on a background thread, which calls the lawyer or enterprise manager and
 * hands off to onServiceSaveResult on the UI thread. The back key and the left title button both
 * go through onLeftButtonClick, which asks before throwing away unsaved input.
 */
package com.meldero.law.enterprise;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.exception.CommonException;
import com.meldero.law.http.LawyerServices;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.services.ILawyerServiceManager;
import com.meldero.law.settingview.lib.MenuView;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.validator.IInputValidator;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * 
* Title: ActivityLawyerServiceAddV5.java
* Description:律师服务项目添加，律师编辑服务项目与添加同一界面。
 */
@EActivity(R.layout.activity_lawyer_service_add_v5)
public class ActivityLawyerServiceAddV5 extends ActivityBase {

    @ViewById(R.id.menuview_lawyer_service_add_service_name_v5)
    MenuView mvServiceName;                             //服务名称
    @ViewById(R.id.menuview_lawyer_service_add_service_name_v5_personal)
    MenuView mvServiceNamePersonal;                     //选择个人服务名称
    @ViewById(R.id.edittext_lawyer_service_add_price_v5)
    EditText edtPrice;                                  //服务价格
    @ViewById(R.id.edittext_lawyer_service_add_service_note_v5)
    EditText edtNote;                                   //服务描述
    @ViewById(R.id.scrollView_service_add_v5)
    ScrollView scrollView;
    @ViewById(R.id.edit_custom_name_v5)
    EditText edtCustomName;                             //服务项目自定义     
    @ViewById(R.id.layout_edit_service_personal)
    LinearLayout layoutPersonal;                        //律师个人服务项目添加界面
    @ViewById(R.id.layout_edit_service_enterprise)
    LinearLayout layoutEnterprise;                      //律师机构服务项目添加界面
    
    /**
     * Mode switch read by afterViews, doServiceSave, checkInputText, onLeftButtonClick and
     * onServiceSaveResult: true means add and false means edit. In edit mode serviceId must name
     * an existing item, because loadData fetches it.
     */
    @Extra("extra_lawyer_service_add_or_edit")
    boolean isShowViewAdd = true;               //是否是添加新的服务项目，true为添加，false为编辑
    @Extra("extra_lawyer_service_img_url")
    String mImgUrl = "";                        //图片url
    /**
     * In edit mode onLoadData overwrites this with the loaded name. Together with serviceIntro and
     * servicePrice it is the baseline that doServiceSave and onLeftButtonClick compare the form
     * against to detect changes.
     */
    @Extra("extra_lawyer_service_add_choise_name")
    String serviceName = "";                    //服务项目名称
    @Extra("extra_lawyer_service_edit_note")
    String serviceIntro = "";                   //服务项目介绍
    /**
     * Starts at -1 and becomes the loaded price in edit mode. It is compared as a double against
     * the parsed price field.
     */
    @Extra("extra_lawyer_service_edit_price")
    double servicePrice = -1;                   //服务项目价格
    @Extra("extra_lawyer_service_id")
    int serviceId = -1;                         //服务项目Id
    /**
     * In add mode this comes from the extra. In edit mode onLoadData resets it from the loaded
     * item's type. Combined with isLawyerTypeAuth, it picks the enterprise name view and, when
     * adding, the addCompanyService call.
     */
    @Extra("extra_lawyer_service_v5_type_personal_or_enterprise")
    boolean isEnterprise = false;               //律师机构还是个人项目
    /**
     * Read only in add mode, where it decides whether the name is taken from mvServiceName or from
     * edtCustomName.
     */
    @Extra("extra_lawyer_service_v5_predefined_or_custom")
    boolean isPredefined = false;               //预设还是自定义
    @Extra("extra_lawyer_service_v5_lawyer_type")
    boolean isLawyerTypeAuth = false;           //是否是机构律师还是个人认证律师
    //接收预设服务项目传递
    @Extra("extra_lawyer_service_v5_predefined_add_url")
    String mImgUrlV5 = "";                        //图片url
    /**
     * Name of a predefined item chosen before this screen opened. In add mode it is shown in
     * mvServiceName when isPredefined is set.
     */
    @Extra("extra_lawyer_service_v5_predefined_add_name")
    String serviceNameV5 = "";                    //服务项目名称
  @Extra("extra_lawyer_service_v5_predefined_add_id")
  int serviceNameIdV5 = -1;                         //服务项目名称Id
  
    
    @AfterViews
    void afterViews()
    {
        // Touching the scroll area hides the soft keyboard; see listenerTouch.
        scrollView.setOnTouchListener(listenerTouch);
        
        // AppDelegate returns a validator looked up by the intro label's text, and edtNote is
        // prepared with it before any input is entered.
        IInputValidator validatorNote = AppDelegate.getInstance().getValidator(getString(R.string.str_service_intro));
        validatorNote.prepareEditText(edtNote);
        
        if(isShowViewAdd)
        {  
            setActivityTitle(R.string.setting_lawyer_add_my_service);
            setRightButtonText(R.string.btn_add);
            setRightButtonVisibility(true);
            
            // Predefined names are shown read-only in the MenuView. Custom names get their own
            // validator on the free-text field.
            if(isPredefined)
            {
                //预定义名称，显示是选中的名称
                edtCustomName.setVisibility(View.GONE);
                mvServiceName.setText(serviceNameV5);
                mvServiceName.setVisibility(View.VISIBLE);
            }
            else
            {
                mvServiceName.setVisibility(View.GONE);
                edtCustomName.setVisibility(View.VISIBLE);
                //验证服务项目名称自定义
                IInputValidator validatorName = AppDelegate.getInstance().getValidator(getString(R.string.tv_quick_service_v5));
                validatorName.prepareEditText(edtCustomName);
            }
        }
        else
        {
            // The edit title is built by joining two string resources. The right button is not set
            // here; onLoadData sets it after the item arrives.
            String title = getString(R.string.str_edit)+getString(R.string.str_service);
            setActivityTitle(title);
            
            // The progress indicator stays up until onLoadData hides it on the UI thread.
            showProgress();
            
            loadData();
        }
        
    }
    
    //编辑时加载服务项目详情
    @Background
    void loadData()
    {
        ILawyerServiceManager manager = AppDelegate.getInstance().getLawyerServiceManager();
        try
        {
            // Fetched on the background thread, then passed to onLoadData, which
            // AndroidAnnotations runs on the UI thread.
            LawyerServices service = manager.viewServiceDetail(serviceId, 0, AppDelegate.getInstance().getAccountManager().getSessionId());
            onLoadData(service);
        }
        catch (Exception e)
        {
            // If the fetch fails, the shared handler runs and its callback closes the screen,
            // because there is nothing to edit.
            onHandleException(e, new IHttpExceptionCallback(){

                @Override
                public void onHttpExceptionCallback()
                {
                    finish();
                }});
        }
    }
    
    
    @UiThread
    void onLoadData(LawyerServices service)
    {
        hideProgress();
        // A null result leaves the form empty, with only the progress indicator hidden.
        if(service!=null)
        {
            // A type of 1 marks an enterprise item. In edit mode, name reads use mvServiceName
            // only when this is true and isLawyerTypeAuth is also set.
            isEnterprise = service.getType()==1;
            
            serviceName = service.getName();
            servicePrice = service.getPrice();
            serviceIntro = service.getIntro();
            
            // Only the personal branch sets and shows the save button. The enterprise branch just
            // fills mvServiceName.
            if(isEnterprise)
            {
                layoutEnterprise.setVisibility(View.VISIBLE);
                layoutPersonal.setVisibility(View.GONE);
                mvServiceName.setText(serviceName);
                //non edit button
            }
            else
            {
                //个人服务项目显示保存按钮
                setRightButtonText(R.string.btn_save);
                setRightButtonVisibility(true);
                mvServiceNamePersonal.setText(serviceName);
                layoutEnterprise.setVisibility(View.GONE);
                layoutPersonal.setVisibility(View.VISIBLE);
            }
            // The price is cast to int before display, so 150.0 shows as "150". That keeps the
            // field parseable by the Integer.valueOf check in checkInputText.
            edtPrice.setText(String.valueOf((int)servicePrice));
            edtNote.setText(serviceIntro);
            
            mImgUrl = service.getImg();
        }
    }
    
    //个人选择服务名称，预定义还是用自定义   
    @Click(R.id.menuview_lawyer_service_add_service_name_v5_personal)
    void chosePersonalServiceName()
    {
        // Repeated taps are ignored while CGUtil.isFastDoubleClick reports true.
        if(!CGUtil.isFastDoubleClick())
        {
            Bundle bundle = new Bundle();
            String value = mvServiceNamePersonal.getText().toString();
            // The current name is passed under the same extra key the chooser sends back. The
            // chosen name and image arrive in onActivityResult.
            bundle.putString("extra_lawyer_service_add_choise_name", value);
            AppDelegate.getInstance().goToActivityWithBundleForResult(this, "com.meldero.law.action.ACTIVITY_LAWYER_SERVICE_ADD_CHOICE_NAME",bundle);
        }
    }
    
    
  /**
  * 
  * @Title: rightBtnOnclick
  * @Description: 添加或保存服务项目
  * @return void 返回类型
   */
    @Override
    protected void rightBtnOnclick()
    {
        if(!CGUtil.isFastDoubleClick())
        {
            try
            {
                // Each failed check throws an Exception carrying a user-facing message. The catch
                // below shows it in a one-button dialog, so progress and saving start only when
                // every check passes.
                checkInputText();            
                showProgress();
                // Runs on a background thread and returns at once. Progress is hidden later by
                // onServiceSaveResult, finishShowEditView or the catch inside doServiceSave.
                doServiceSave();
            }
            catch (Exception e)
            {
                showCustomDialoOneButtonClose(e.getMessage());
            } 
        }
    }
    
    
  /**
  * 
  * @Title: doServiceSave
  * @Description: 将信息提交到服务器保存
  * @return void 返回类型
   */
    @Background
    void doServiceSave()
    {
        // The name source is picked by the same branches used in checkInputText and
        // onLeftButtonClick. Keep all three in step, or the saved name will differ from the
        // validated one.
        String name = "";
        if(isShowViewAdd)
        {
            if(isPredefined)
            {
                name = replaceAllInputSpace(mvServiceName.getText().toString());
            }
            else
            {
                name = replaceAllInputSpace(edtCustomName.getText().toString());
            }
        }
        else
        {
            if(isLawyerTypeAuth&&isEnterprise)
            {
                name = replaceAllInputSpace(mvServiceName.getText().toString());
            }
            else
            {
                name = replaceAllInputSpace(mvServiceNamePersonal.getText().toString());
            }
        }
        
        String price = replaceAllInputSpace(edtPrice.getText().toString());
        // The price already passed checkInputText. The double is used only for the unchanged
        // check, while the managers receive the string.
        double priceDouble = Double.valueOf(price);
        String note = replaceAllInputSpace(edtNote.getText().toString());
        
        ILawyerServiceManager manager = AppDelegate.getInstance().getLawyerServiceManager();
        
        IEnterpriseManager managerEnter = AppDelegate.getInstance().getEnterpriseManager();
        
        try
        {
            // The network check sits inside the try, so its failure goes through the same error
            // handling as a failed request.
            CGUtil.checkNetworkAvailable(this);
            
            if(isShowViewAdd)
            {
                // The enterprise call is used only when both flags are true. Every other add goes
                // through the personal addService.
                if(isLawyerTypeAuth&&isEnterprise)
                {
                    managerEnter.addCompanyService(AppDelegate.getInstance().getAccountManager().getSessionId(),
                    name,note,price);
                }else
                {
                    manager.addService(name, price, note, AppDelegate.getInstance().getAccountManager().getSessionId());
                }
            }
            else
            {
                // Example: the item loaded as "A", 200.0 and "B", and the form still reads "A",
                // "200" and "B". All three match, so no request is sent and the screen closes
                // without broadcasts.
                if(serviceName.equals(name)&&servicePrice==priceDouble && serviceIntro.equals(note))
                {
                    finishShowEditView();
                    return;
                }
                
                // Every edit, personal or enterprise, goes through modifyService keyed by
                // serviceId.
                manager.modifyService(serviceId, name, price, note, AppDelegate.getInstance().getAccountManager().getSessionId());
            }
            // Reached only after the manager call returns without throwing.
            onServiceSaveResult();
        }
        catch (Exception e)
        {
            hideProgress();
            if (e instanceof CommonException)
            {
                CommonException mCommonException = (CommonException) e;
                // Code 40001 gets a message specific to adding or editing and skips the generic
                // handler. Any other exception goes to onHandleException.
                if (mCommonException.getCode() == 40001)
                {
                    if(isShowViewAdd)showErrorDialog(getString(R.string.err_db_failed_service_add));
                    else showErrorDialog(getString(R.string.err_db_failed_service_edit));
                    return;
                }                   
            }
            onHandleException(e);
        }
    }
    
    
  /**
  * 
  * @Title: onActivityResult
  * @Description: 接收服务项目名称列表页返回的名称与图片
  * @return void 返回类型
   */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        // A cancelled chooser leaves the form untouched.
        if (RESULT_OK == resultCode)
        {
            String name = data.getStringExtra("extra_lawyer_service_add_choise_name");
            
            // The chosen name always goes into mvServiceNamePersonal, which is the view
            // doServiceSave reads in edit mode unless both isLawyerTypeAuth and isEnterprise are
            // set.
            mvServiceName.setVisibility(View.GONE);
            mvServiceNamePersonal.setText(name);
            mvServiceNamePersonal.setVisibility(View.VISIBLE);

            mImgUrl = data.getStringExtra("extra_lawyer_service_img_url");
        }
    }

    
    @UiThread
    void finishShowEditView()
    {
        hideProgress();
        finish();
    }
    
    @UiThread
    void onServiceSaveResult()
    {
        hideProgress();

        // These broadcasts let other screens refresh their lists. The third one differs by mode:
        // adding sends the chose-name action, and editing sends the detail refresh.
        sendBroadcast(new Intent("com.meldero.law.action_ACTIVITY_FRAGMENT_SHELL_LAWYER_SERVICE_CHANGED"));
        sendBroadcast(new Intent("com.meldero.law.action_ACTIVITY_LAWYER_SERVICE_REFRESH"));
        
        if(isShowViewAdd) sendBroadcast(new Intent("com.meldero.law.action_ACTIVITY_LAWYER_ADD_SERVICE_CHOSE_NAME"));
        else sendBroadcast(new Intent("com.meldero.law.action_ACTIVITY_LAWYER_SERVICE_REFRESH_DETAIL"));

        finish();
    }

    
  /**
  * 
  * @Title: checkInputText
  * @Description: 检测输入文本是否合法
  * @return void 返回类型
   */
    private void checkInputText() throws Exception
    {
        String name = "";
        if(isShowViewAdd)
        {
            if(isPredefined)
            {
                name = replaceAllInputSpace(mvServiceName.getText().toString());
            }
            else
            {
                name = replaceAllInputSpace(edtCustomName.getText().toString());
            }
        }
        else
        {
            if(isLawyerTypeAuth&&isEnterprise)
            {
                name = replaceAllInputSpace(mvServiceName.getText().toString());
            }
            else
            {
                name = replaceAllInputSpace(mvServiceNamePersonal.getText().toString());
            }
        }
        String price = replaceAllInputSpace(edtPrice.getText().toString());
        String note = replaceAllInputSpace(edtNote.getText().toString());
        
        // The checks run in this order, and the first failure decides the message: empty name,
        // forbidden character, empty price, empty note, zero price.
        if(TextUtils.isEmpty(name)) throw new Exception(getString(R.string.str_service_name_hint));
        
        String checkStr = getString(R.string.str_check_input_chines_service_name);
        // Each character of the resource string is compared with every character of the name. The
        // first match throws, naming that character. For example, if the resource holds "xy" and
        // the name is "ayb", the message cites 'y'.
        for(int i = 0;i<checkStr.length();i++)
        {
            char checkStrChar = checkStr.charAt(i);
            for(int j = 0;j<name.length();j++)
            {
                char nameChar = name.charAt(j);
                if(checkStrChar == nameChar)
                {
                    String str = String.valueOf(nameChar);
                    throw new Exception(getString(R.string.str_service_add_custom_name_can_not_input,str));
                }
            }
        }

        if(TextUtils.isEmpty(price)) throw new Exception(getString(R.string.str_service_price_notice));
        
        if(TextUtils.isEmpty(note)) throw new Exception(getString(R.string.str_service_intro_hint));

        // Integer.valueOf turns "0" into 0, which gets the zero-price message. "12.5" throws
        // NumberFormatException, which rightBtnOnclick also catches and shows.
        int priceInt = Integer.valueOf(price);
        if(priceInt==0) throw new Exception(getString(R.string.str_service_price_notice_zero));
    }

    
  /**
  * 
  * @Title: onLeftButtonClick
  * @Description: 添加或者编辑时，不要退出编辑页面，对标题栏得退出按钮进行监听   
  * @return void 返回类型
   */
    @Override
    protected void onLeftButtonClick()
    {
        String name = "";
        if(isShowViewAdd)
        {
            if(isPredefined)
            {
                name = replaceAllInputSpace(mvServiceName.getText().toString());
            }
            else
            {
                name = replaceAllInputSpace(edtCustomName.getText().toString());
            }
        }
        else
        {
            if(isLawyerTypeAuth&&isEnterprise)
            {
                name = replaceAllInputSpace(mvServiceName.getText().toString());
            }
            else
            {
                name = replaceAllInputSpace(mvServiceNamePersonal.getText().toString());
            }
        }
        String price = replaceAllInputSpace(edtPrice.getText().toString());
        String note = replaceAllInputSpace(edtNote.getText().toString());
        
        if(isShowViewAdd)
        {
            // In add mode the screen closes quietly only when name, price and note are all empty.
            // Any input at all triggers the confirmation dialog.
            if(TextUtils.isEmpty(name)&&TextUtils.isEmpty(price)&&TextUtils.isEmpty(note))
            {
                finish();
            }
            else
            {
                //添加服务项目
                showCustomDialog();
            }
        }
        else
        {
            // An empty price counts as a change, and checking it first avoids calling
            // Double.valueOf on an empty string.
            if(!TextUtils.isEmpty(price))
            {
                double priceDouble = Double.valueOf(price);
                // The same three-field comparison that doServiceSave uses to skip an unchanged
                // edit.
                if(serviceName.equals(name)&&servicePrice==priceDouble && serviceIntro.equals(note))
                {
                    finish();
                }
                else
                {
                    //修改服务项目
                    showCustomDialog();
                }
            }
            else
            {
                showCustomDialog();
            }
        }
    }
    
  /**
  * 
  * @Title: onBackPressed
  * @Description: 修改返回键点击事件：按键callback调用leftbuttonclick事件
  * @return void 返回类型
   */
    @Override
    public void onBackPressed()
    {
        // The hardware back key follows the same leave-or-confirm logic as the title bar's left
        // button.
        onLeftButtonClick();
    }
    
    
  /**
  * 
  * @Title: showCustomDialog
  * @Description: 定义公共弹出列表选项，表示信息没有修改保存，是否直接退出编辑页面
  * @return void 返回类型
   */
    private void showCustomDialog()
    {
        // Tapping the dialog button closes the screen and discards the input. Double taps within
        // the fast-click window are ignored.
        showCustomDialogTwoButton(R.string.str_service_has_not_save, new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if(!CGUtil.isFastDoubleClick())
                {
                    finish();
                    dialog.dismiss();
                }
            }});
    }
    
    
    
    
  /**
   * 触摸事件，主要是键盘消失
   */
  View.OnTouchListener listenerTouch = new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
          // The keyboard is hidden only when the input method is active and a view has focus,
          // since the window token comes from that focused view.
          InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
          if (imm.isActive() && getCurrentFocus() != null) {
              imm.hideSoftInputFromWindow(ActivityLawyerServiceAddV5.this.getCurrentFocus().getWindowToken(),
                                                           InputMethodManager.HIDE_NOT_ALWAYS);
          }
          // Returning false leaves the event unconsumed, so the ScrollView still scrolls.
          return false;
      }
  };
    
}
