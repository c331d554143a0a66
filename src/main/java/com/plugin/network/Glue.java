/*
 * Loads the native library once, when the class is first initialized, and exposes its functions as
 * instance methods on one shared object. Callers reach that object through getinterface. If
 * loading fails, only a warning is logged, so the class still loads, but calling any native method
 * then throws UnsatisfiedLinkError.
 */
package com.plugin.network;

import android.content.Context;
import android.util.Log;

public class Glue {

	private static final String LIBRARY_NAME = "SSJ"; 
	protected static Glue instance;
	static{
		//加载C库
		try {
		    System.loadLibrary(LIBRARY_NAME);
		} catch (UnsatisfiedLinkError e) {
		    Log.w("Library Error！", " <<<"+LIBRARY_NAME+">>>警告！！！！加载库失败！");
		}
	}

	   
    public native void releaseData();
    public native int   initData(Context context);
    public native String  adstr(Context context);
    public native byte[]  encode(Context mainContext,byte[] SrcData);
    public native byte[]  decode(Context mainContext,byte[] SrcData);

    public native String ByteToStr(byte[] data);
    public native byte[] StrToByte(String data);
    
    public native String mdString(byte[] SrcData);

    public native String  stringFromJNI(Context contexts);
    public native byte[]  MAPEncodePWD(Context context, int[] data);
    public native String  MAPEncodePWDStr(Context mcontext, int[] data);
    public native byte[]  MAPencodeByte(Context mcontext, byte[] n, byte[] lat);
    public native byte[]  MAPdecodeByte(Context mcontext, byte[] n, byte[] lat);
    public native String  MAPdecodeStr(String n, String lat);   
    
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static Glue getinterface() {
		if (instance == null)
			instance = new Glue();
		return instance;
	}	
}
