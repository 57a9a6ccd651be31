/*
 * Stand-in for the Alipay SDK's PayTask (billing, not served by a registry): takes no money and
 * answers every pay() as unpaid (resultStatus 6001, cancelled by the user). Only a test may set
 * another answer, through setAnswerForTest.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static final String UNPAID = "resultStatus={6001};memo={操作已经取消。};result={}";
	private static volatile String answerForTest;

	public PayTask(Activity activity) {
	}

	public String pay(String payInfo) {
		String answer = answerForTest;
		return answer != null ? answer : UNPAID;
	}

	/** For tests only: the answer pay() gives from now on; null restores UNPAID. */
	public static void setAnswerForTest(String answer) {
		answerForTest = answer;
	}
}
