/*
 * Defines the integer status codes that replies are compared against, grouped by section comments
 * into general results, data handling, validation, user verification, login, operation, like and
 * push errors. The values are compile-time constants, so other classes get the number inlined, and
 * changing a value needs those classes recompiled. Only HTTP_SUCCESS (200) marks success.
 * HTTP_SERVER_NO_RESPONSE is -1, the only negative code here, so a missing response cannot be
 * confused with any other code.
 */
package com.meldero.law.http;

/**
 * Every value here is distinct, so a code matches at most one constant. Groups follow the section
 * comments rather than the leading digits: HTTP_ERROR_DATABASE_PARAMETERS (50001) sits among the
 * data errors beside 4xxxx codes, and HTTP_ERROR_SENSITIVE_WORDS (40201) sits among the operation
 * errors. HTTP_UNKNOWN_ERROR (50000) and HTTP_ERROR_PUSH_FAILED (51000) are the other codes
 * starting with 5. A new code needs an unused number and belongs under the section it fits.
 */
public class HttpCode {
    /** 请求成功，服务端返回数据 */
    public static final int HTTP_SUCCESS = 200;
    /** 未知错误 */
    public static final int HTTP_UNKNOWN_ERROR = 50000;
    /** 服务端没有响应 */
    public static final int HTTP_SERVER_NO_RESPONSE = -1;

    /** 不存在用户 */
    public static final int HTTP_ERROR_USER_NOT_EXISTS = 40400;

    ///////////////////////////////////////////数据处理类的错误///////////////////////////////////////////

    /** 数据库操作失败 */
    public static final int HTTP_ERROR_DB_FAIL = 40001;
    /** 数据库操作参数错误 */
    public static final int HTTP_ERROR_DATABASE_PARAMETERS = 50001;
    /** 数据不存在 */
    public static final int HTTP_ERROR_DATA_NOT_FOUND = 40401;
    /** URL地址找不到 */
    public static final int HTTP_ERROR_URL_NOT_FOUND = 40411;

    ///////////////////////////////////////////信息校验错误的错误///////////////////////////////////////////
    /** 错误的参数 */
    public static final int HTTP_ERROR_PARAMETERS = 40003;

    ///////////////////////////////////////////用户验证类的错误///////////////////////////////////////////
    /**用户已存在 */
    public static final int HTTP_ERROR_USER_EXISTS = 40002;
    /** 用户冲突(已注册过其他角色) */
    public static final int HTTP_ERROR_USER_CONFLICT = 40004;
    /** 律师审核中状态 */
    public static final int HTTP_ERROR_LAWYER_CHECKING_STATE = 40005;
    /** 律师已审核状态 */
    public static final int HTTP_ERROR_LAWYER_CHECKED_STATE = 40006;
    /** 企业未认证 */
    public static final int HTTP_ERROR_ENTERPRISE_NOT_AUTH = 40007;
    /** 企业审核中 */
    public static final int HTTP_ERROR_ENTERPRISE_AUTHING = 40008;
    /** 企业认证未通过 */
    public static final int HTTP_ERROR_ENTERPRISE_AUTH_FAILED = 40009;
    /** 企业未认证会员号 */
    public static final int HTTP_ERROR_ENTERPRISE_ID_UNAUTH = 40010;
    /** 回答已关闭 */
    public static final int HTTP_ERROR_ANSWER_CLOSED = 40011;
    /** 回答已被用户关闭 */
    public static final int HTTP_ERROR_ANSWER_CLOSED_BY_USER = 40012;
    /** 企业成员角色错误 */
    public static final int HTTP_ERROR_ENTERPRISE_ROLE = 40013;
    /** 已是最新版本 */
    public static final int HTTP_ERROR_LATEST_VERION = 40014;
    /** 企业未推荐 */
    public static final int HTTP_ERROR_ENTERPRISE_NO_RECOMMENDED = 40020;


    ///////////////////////////////////////////登录类的错误///////////////////////////////////////////
    /** 用户未登录 */
    public static final int HTTP_ERROR_NOT_LOGGED_IN = 40100;
    /** 登录信息错误 */
    public static final int HTTP_ERROR_LOGIN_INFO = 40101;
    /** 验证码错误 */
    public static final int HTTP_ERROR_VERIFICATION_CODE_ERROR = 40102;
    /** 被强制退出 */
    public static final int HTTP_ERROR_FORCE_TO_EXIT = 40103;
    /** 账户被封禁 */
    public static final int HTTP_ERROR_ACCOUNT_BLOCKED = 40104;
    /** 被系统已封号 */
    public static final int HTTP_ERROR_USER_BANNED = 40105;

    ///////////////////////////////////////////操作类的错误///////////////////////////////////////////
    /** 未经授权 */
    public static final int HTTP_ERROR_NOT_AUTHORIZED = 40300;
    /** 未授权的操作 */
    public static final int HTTP_ERROR_UNAUTHORIZED_OPERATION = 40301;
    /** 未授权的降级 */
    public static final int HTTP_ERROR_UNAUTHORIZED_DEGRADATION = 40302;
    /** 未经审核 */
    public static final int HTTP_ERROR_NOT_CHECKED = 40303;
    /** 有敏感词汇 */
    public static final int HTTP_ERROR_SENSITIVE_WORDS = 40201;

    /** 重复操作 */
    public static final int HTTP_ERROR_REPEATED_OPERATION = 40310;

    ///////////////////////////////////////////点赞类的错误///////////////////////////////////////////
    public static final int HTTP_ERROR_THUMB_CONFLICT = 40501;

    ///////////////////////////////////////////推送类的错误///////////////////////////////////////////
    public static final int HTTP_ERROR_PUSH_FAILED = 51000;

}
