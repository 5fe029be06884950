/*
 * Background request that uploads files along with form parameters and parses the reply into a
 * bean. start runs this object through a SimpleAsyncTask. dataLoad sends serverUrl, params and the
 * file list to WebResourceUtils, then calls the bean class's static parse(String). onResult sends
 * a null bean to onWebTaskNetError and any other value to onWebResult with the what code. Unlike
 * WebTask, it adds no fixed parameters and has no GET mode.
 */
package com.my.utils;

import android.content.Context;

import com.my.utils.simpletask.DataLoader;
import com.my.utils.simpletask.SimpleAsyncTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class WebTaskWithPostFile implements DataLoader<Object> {
	protected SimpleAsyncTask<Object> mTask;
	private WebTaskCallback mCallBack;
	private int what;
	private String serverUrl;
	private ArrayList<HashMap<String, String>> params;
	/**
	 * Passed unchanged, together with params, to WebResourceUtils.
	 */
	private ArrayList<HashMap<String, String>> listFilePath;
	private Context mContext;
	private Class<?> mBaseBeanClass;
	
	
	public WebTaskWithPostFile(Context context,Class<?> baseBean,String url,ArrayList<HashMap<String, String>> params,ArrayList<HashMap<String, String>> listFilePath,WebTaskCallback mCallBack,int what) {
		this.params=params;
		this.listFilePath=listFilePath;
		this.mBaseBeanClass=baseBean;
		this.serverUrl=url;
		this.mContext=context;
		this.what=what;
		this.mCallBack=mCallBack;
		
	}
	
	public void start(){
		mTask = new SimpleAsyncTask<Object>(mContext, this);
		mTask.execute();
		
	}

	/**
	 * onWebTaskCancel fires even if the task never started.
	 */
	public void cancel(){
		if (mTask != null) {
			mTask.cancel(true);
		}
		mCallBack.onWebTaskCancel();
	}
	
	 public Object dataLoad() {
		 String result=WebResourceUtils.getStringFromUrlAndPostFile(serverUrl,params,listFilePath);
		 LogUtil.i("webtask  result : " + (result == null?"null":result.trim()));
		 return invokeStaticMethod(mBaseBeanClass, result);
	 }
	 
	 public void onResult(Object t) {
		 try{
			 if(t == null){
				 mCallBack.onWebTaskNetError(what);
			 }else {
				 mCallBack.onWebResult(t, what);
			 }
		 }catch(Exception e){
			 e.printStackTrace();
		 }

	 }
	 // calls the static parse(String) method of the bean class
	 private Object invokeStaticMethod(Class<?> clazz,String result){
			String methodName = "parse";
			try {
				Method method = clazz.getMethod(methodName,new Class[]{String.class});
				// Any reflection failure, including an exception thrown inside parse, is printed
				// and returns null, which the callback receives as a network error.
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
