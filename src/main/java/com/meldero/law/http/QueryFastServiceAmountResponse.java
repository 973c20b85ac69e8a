/*
 * Holds the price read from data on success, or 0 when the reply failed.
 */
package com.meldero.law.http;

public class QueryFastServiceAmountResponse extends JSONResponse{
    
	int price;
	public int getPrice() {
		return price;
	}

	public QueryFastServiceAmountResponse(String jobj)
	{
		super(jobj);
		if (isSuccess())
		{
			price = getIntFromData("price");
		}
	}
}
