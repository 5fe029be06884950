/*
 * Runs a DataLoader through AsyncTask: dataLoad on a worker thread, then onResult with its value
 * on the main thread. Two constructors also prepare a ProgressDialog with a message taken from a
 * string or a resource id; the two-argument constructor leaves dialog null.
 */
package com.my.utils.simpletask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * A helper class of {@link AsyncTask}.
 * 
 * @param <T> AsyncTask return type for several methods.
 */
public class SimpleAsyncTask<T> extends AsyncTask<Void, Integer, T> {

	private ProgressDialog dialog;
	private Context context;
	private DataLoader<T> dataLoader;
	private boolean isProgressShow = false;

	public SimpleAsyncTask(Context context,int resId,DataLoader<T> dataLoader) {
		this.context = context;
		dialog = new ProgressDialog(context);
		String msg=context.getString(resId);
		dialog.setMessage(msg);
		isProgressShow = true;
		this.dataLoader = dataLoader;
	}
	
	public SimpleAsyncTask(Context context,DataLoader<T> dataLoader) {
		this.context = context;
		this.dataLoader = dataLoader;
	}
	
	public SimpleAsyncTask(Context context,String title,DataLoader<T> dataLoader) {
		this.context = context;
		dialog = new ProgressDialog(context);
		dialog.setMessage(title);
		isProgressShow = true;
		this.dataLoader = dataLoader;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected T doInBackground(Void... params) {
		// A null return reaches onResult unchanged; WebTask treats it as a network error.
		return dataLoader.dataLoad();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(T result) {
		// Skipped after cancel(true), because AsyncTask then calls onCancelled instead, so the
		// loader receives no result.
		dataLoader.onResult(result);
	}
}
