// Stand-in for the Alipay pay SDK's PayTask (com.alipay.sdk.app.PayTask), which no registry serves.
// Payment can't be made here, so pay() always answers "not paid": result status 6001 (the payment
// was not completed) with a memo. Only a test's own call to setAnswerForTest changes the answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** The answer of every pay() call unless a test set another: the payment was not completed. */
	public static final String ANSWER_UNPAID = "resultStatus={6001};memo={支付未完成};result={}";

	private static String sAnswer = ANSWER_UNPAID;

	public PayTask(Activity activity) {
	}

	/** Like the real SDK, blocks its (background) caller and answers "resultStatus={…};memo={…};result={…}". */
	public String pay(String orderInfo) {
		return sAnswer;
	}

	/** For tests only: the answer of the next pay() calls; null restores "not paid". */
	public static void setAnswerForTest(String answer) {
		sAnswer = answer == null ? ANSWER_UNPAID : answer;
	}
}
