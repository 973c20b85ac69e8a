/*
 * Wraps a CommonRequest so that a reply with result code 40100 triggers a relogin through
 * IReloginHandler, followed by one retry. getResponse sends the request first. On that code it
 * asks the handler for a new session id, at most twice. When the handler supplies one, it sets the
 * id on the wrapped request and sends the request again.
 */
package com.meldero.law.http;

/**
 * 带有自动重登录功能的封装类
 * 构造请求对象时，将请求对象作为初始化参数，
 *
 */
public class CommonRequestWithRelogin<T extends JSONResponse> {
    private CommonRequest<T> request;
    private IReloginHandler mReloginHandler;

    /**
     * 构造函数
     *
     * @param request 应用请求实例
     * @param handler 重登录处理器
     */
    public CommonRequestWithRelogin(CommonRequest<T> request,
                                    IReloginHandler handler) {
        // The wrapped request is held and changed in place. A successful relogin overwrites its
        // session id.
        this.request = request;

        mReloginHandler = handler;
    }

    /**
     * 返回服务器相应结果，若需重登录，则尝试重登录后返回
     */
    public T getResponse() {
        return getResponse(false);
    }

    /**
     * 返回服务器响应结果，若需重登录，则尝试重登录后返回
     *
     * @param hadRelogined true---尝试过重登录并成功；false尚未有重登录请求
     */
    private T getResponse(boolean hadRelogined) {
        // 尝试一次请求
        T response = request.getRespone();

        // 判断是否需要重登录
        if (response != null && response.getResult() == 40100 && !hadRelogined) {
            // 重登录
            String sid = getReloginResult(3, 1);
            // If the handler gives no session id, the first reply, still carrying 40100, is
            // returned unchanged.
            if (sid != null) {
                // 成功重登录后更新请求
                request.setSessionId(sid);
                // 尝试二次请求
                response = getResponse(true);
            }
        }

        // At most two requests are sent. The retry passes true, so a second 40100 is returned
        // instead of starting another relogin.
        return response;
    }

    /**
     * Starts at try 1 with a limit of 3, so the handler is called at most twice. Tries 1 and 2
     * call it, and reaching 3 returns null.
     */
    private String getReloginResult(int times, int tryTime) {
        return getReloginResult(times, tryTime, -1);
    }

    /**
     * 尝试重登录
     *
     * @param times      指定最大尝试次数
     * @param tryTime    当前尝试到第几次
     * @param lastResult 上次登录结果
     */
    private String getReloginResult(int times, int tryTime, int lastResult) {
        // Reaching the limit ends the recursion with null, which getResponse treats as a failed
        // relogin.
        if (tryTime == times) {
            return null;
        } else {
            String sid = mReloginHandler.handleRelogin();
            if (sid != null) {
                return sid;
            } else {
                // Recurses with the next try number only when the handler returned null.
                return getReloginResult(times, ++tryTime, lastResult);
            }
        }
    }
}
