/*
 * Rewrites an underscore-separated channel string through one shared instance. The last part
 * becomes "1" or "0" from the saved receive-user-questions preference, and any "*" part becomes
 * "N".
 */
package com.meldero.law.my;

import com.meldero.law.AppDelegate;

public class ChannelsManager
{
	static ChannelsManager instance = new ChannelsManager();
	
	final static String splitStr = "_";
	
	private ChannelsManager()
	{
		
	}
	
	public static ChannelsManager getInstance()
			{
				return instance;
			}
	
	 // 获得channels, 添加 是否接收用户问题字段, 处理channels 中 预留的字段
	public String getChannel(String channel)
	{
		String[] split = channel.split(splitStr);
		
		// Example: "a_*_x" with the preference on gives "a_N_1", while a string with no underscore
		// comes back unchanged.
		if (split.length > 1 ){
			
			split[split.length - 1] = isChannelMessageRecieved();
			channel = buildChannel(split);
		}
		
		
		
		return channel;
	}
	
	private String buildChannel(String[] strList)
	{
		StringBuffer sb = new StringBuffer();
		
		for (String str : strList)
		{
			if (str.equals("*")){
				sb.append("N");
			}
			else{
				sb.append(str);
			}
			
			sb.append(splitStr);
		}
		
		return sb.substring(0, sb.length() - 1);
	}
	
	public String isChannelMessageRecieved()
	{
		boolean isRecieveUserAsk = AppDelegate.getInstance().getSharedPreference().isRecieveUserAsk();	
		return isRecieveUserAsk ? "1" : "0";
	}
	
}
