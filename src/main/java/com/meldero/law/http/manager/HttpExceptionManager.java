package com.meldero.law.http.manager;

import com.meldero.law.exception.CommonException;
import com.meldero.law.exception.ForceToExitException;

/**
 * 
 * Title: HttpExceptionManager.java
 * Description: http请求异常管理
 */
public class HttpExceptionManager {

	/**
	 * Description: 根据返回码抛出相应异常
	 * @param code
	 * @throws Exception
	 */
	public static void throwExceptionByCode(int code) throws Exception
	{
		// 200 returns without throwing. 40103 becomes ForceToExitException, which
		// HttpExceptionHandler turns into a forced exit. Every other code, including negative
		// ones, becomes CommonException.
		switch(code)
		{
		case 200:
			return;
		case 40103:
			throw new ForceToExitException();
		default: throw new CommonException(code);
		}
	}
	/**
	 * Description: 根据返回码抛出相应异常, 带返回消息
	 * @param code
	 * @param msg
	 * @throws Exception
	 */
	public static void throwExceptionByCodeWithMessage(int code,String msg) throws Exception
	{
		// Same mapping as throwExceptionByCode, but the message is kept in the CommonException.
		switch(code)
		{
		case 200:
			return;
		case 40103:
			throw new ForceToExitException();
		default: throw new CommonException(code,msg);
		}
	}
}
