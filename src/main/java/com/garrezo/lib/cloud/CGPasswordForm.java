package com.garrezo.lib.cloud;

/**
 * 修改密码的表单，IAccountService.modifyPassword的参数。
 */
public class CGPasswordForm {

}
