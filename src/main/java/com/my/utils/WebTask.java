/*
 * Runs one HTTP request in the background and hands the parsed result to a callback. start wraps
 * this object in a SimpleAsyncTask, whose background step calls dataLoad. dataLoad appends token,
 * version, timestamp and other fixed parameters, folds them into the URL in GET mode, fetches the
 * response text and turns it into a bean through that class's static parse(String). onResult then
 * runs on the main thread and reports a null bean as a network error and anything else as a
 * result, tagged with the what code.
 */
package com.my.utils;

import android.content.Context;

import com.zaldevia.app.user.LoginBean;
import com.my.base.Constans;
import com.my.utils.simpletask.DataLoader;
import com.my.utils.simpletask.SimpleAsyncTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class WebTask implements DataLoader<Object> {
	protected SimpleAsyncTask<Object> mTask;
	private WebTaskCallback mCallBack;
	private int what;
	private String serverUrl;
	private ArrayList<HashMap<String, String>> params;
	private Context mContext;
	private Class<?> mBaseBeanClass;
	
	/**
	 * Set through isGet(boolean) before start; when true, dataLoad also writes every parameter
	 * into serverUrl as query pairs.
	 */
	private boolean isGet = false;
	
	public WebTask(Context context,Class<?> baseBean,String url,ArrayList<HashMap<String, String>> params,WebTaskCallback mCallBack,int what) {
		this.params=params;
		this.mBaseBeanClass=baseBean;
		this.serverUrl=url;
		this.mContext=context;
		this.what=what;
		this.mCallBack=mCallBack;
		
	}
	
	/**
	 * Setter that returns the value it just stored.
	 */
	public boolean isGet(boolean isGet) {
		this.isGet = isGet;
		return this.isGet;
	}
	
	/**
	 * Each call makes a new SimpleAsyncTask with no progress dialog, because an AsyncTask can
	 * execute only once.
	 */
	public void start(){
		mTask = new SimpleAsyncTask<Object>(mContext, this);
		mTask.execute();
	}

	/**
	 * onWebTaskCancel is called even if start never ran.
	 */
	public void cancel(){
		if (mTask != null) {
			mTask.cancel(true);
		}
		mCallBack.onWebTaskCancel();
	}
	
	 public Object dataLoad() {
		 // Entries go onto the list given to the constructor, so the caller's list grows; each
		 // entry is a map with "name" and "value" keys.
		 if(params==null)params=new ArrayList<HashMap<String,String>>();
		 HashMap<String, String> map = new HashMap<String, String>();
		 // The token entry is added only while a LoginBean instance exists.
		 if(LoginBean.getInstance()!=null){
			 map.put("name", "token");
			 map.put("value", LoginBean.getInstance().TOKEN + "");
			 params.add(map);
		 }
		 map = new HashMap<String, String>();
		 map.put("name", "_av");
		 map.put("value", SystemParamsUtils.getAPPVersonCode(mContext) + "");
		 params.add(map);
		 map = new HashMap<String, String>();
		 map.put("name", "_an");
		 map.put("value", "qtb");
		 params.add(map);
		 Date d=new Date();
		 long times = d.getTime();
		 map = new HashMap<String, String>();
		 map.put("name", "_ct");
		 map.put("value", times+"");
		 params.add(map);
		 
		 map = new HashMap<String, String>();
		 map.put("name", "_mt");
		 map.put("value", Constans.MOBILE_TYPE);
		 params.add(map);
		
		 
		 map = new HashMap<String, String>();	
		 map.put("name", "_auth");
		 map.put("value", SystemParamsUtils.getAPPVersonCode(mContext)
						+"");
		 params.add(map);	
		// Each pair is joined with "&", so the URL should already hold a query part: "...?a=1"
		// with token t becomes "...?a=1&token=t&_av=..." and so on.
		if(isGet){
			if(params!=null){
				// append every parameter to the query string
				for (int i = 0; i < params.size(); i++) {
					map = params.get(i);
					serverUrl += "&"+map.get("name")+"="+map.get("value");
				}
			}
		}
		
		 String result=WebResourceUtils.getStringFromUrl(serverUrl,params);
		 LogUtil.i("webtask  result : " + (result == null?"null":result.trim()));
		 // When parse is missing or throws, a null bean comes back, and onResult reports it as a
		 // network error.
		 return invokeStaticMethod(mBaseBeanClass, result);
	 }
	 
	 /**
	  * Exceptions thrown by the callback are caught and printed rather than passed on.
	  */
	 public void onResult(Object t) {
		 try{
			 if(t == null){
				 mCallBack.onWebTaskNetError(what);
			 }else {
				 mCallBack.onWebResult(t,what);
			 }
		 }catch(Exception e){
			 e.printStackTrace();
		 }

	 }
	 // calls the static parse(String) method of the bean class
	 private Object invokeStaticMethod(Class<?> clazz,String result){
			String methodName = "parse";
			try {
				// invoke ignores its receiver for a static method, so parse must be public and
				// static; any reflection failure is printed and the method returns null.
				Method method = clazz.getMethod(methodName,new Class[]{String.class});
				return method.invoke(clazz, result);
			}catch (SecurityException e) {
				e.printStackTrace();
			}catch (NoSuchMethodException e) {
				e.printStackTrace();
			}catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

			return null;
		}
	

}
