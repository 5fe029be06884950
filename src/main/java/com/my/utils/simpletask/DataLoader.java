package com.my.utils.simpletask;

/**
 * AsyncTask have to know how to load data and how to handle the result.
 * {@link #dataLoad} stuff doInBackground, {@link #onResult} onPostExecute
 * 
 * @param <T> type of the loaded data
 */
public interface DataLoader<T> {
	/**
	 * Called on the background thread.
	 */
	T dataLoad();

	/**
	 * Called on the main thread with that result.
	 */
	void onResult(T t);
}
