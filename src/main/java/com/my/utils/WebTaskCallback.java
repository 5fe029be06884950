/*
 * Outcomes of a WebTask: parsed bean, network error or cancel.
 */
package com.my.utils;

public interface WebTaskCallback {
	public void onWebResult(Object responseBean,int what);
	public void onWebTaskNetError(int what);
	public void onWebTaskCancel();
}
