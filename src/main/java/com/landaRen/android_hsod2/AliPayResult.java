/*
 * Keeps only the resultStatus entry of a payment answer map; a missing entry reads null.
 */
package com.landaRen.android_hsod2;

import java.util.Map;

public class AliPayResult
{
	private String resultStatus;

	public AliPayResult(Map<String, String> rawResult)
	{
		resultStatus = rawResult.get("resultStatus");
	}

	public String getResultStatus()
	{
		return resultStatus;
	}
}
