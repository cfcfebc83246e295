/*
 * Pulls resultStatus out of a raw Alipay result string and ignores the other parts. resultStatus
 * stays null for empty input or when no part starts with resultStatus.
 */
package com.cyraro.weixiao30.utils.here;

import android.text.TextUtils;

/**
 * 支付宝支付结果："resultStatus={9000};result={...};memo={...}"
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult))
			return;
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = gatValue(resultParam, "resultStatus");
			}
		}
	}

	private String gatValue(String content, String key) {
		String prefix = key + "={";
		// Takes the text between key={ and the last }, so resultStatus={9000} gives 9000.
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
