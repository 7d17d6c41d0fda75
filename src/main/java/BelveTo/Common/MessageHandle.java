/*
 * Extends CallBackHandler to deliver received bytes as a data-model object. doCallback creates a
 * new instance of dataModelClazz through its no-argument constructor and fills it with readBytes.
 * It then calls the stored method with that instance first and the stored params after it.
 */
package BelveTo.Common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MessageHandle extends CallBackHandler{
	private Class<?> dataModelClazz;
	
	/**
	 * The called method takes a dataModelClazz instance first, then the stored params.
	 */
	public MessageHandle(Object obj, String methodName, Class<?> dataModelClazz,Object... params) {
		super(obj, methodName, params);
		this.dataModelClazz = dataModelClazz;
	}

	public void doCallBack(NetDataModel data){
		Class<?>[] clazz = null;
		try {
			if(params!=null&&params.length>0)
			{
				clazz = new Class[params.length+1];
				// The first type is the declared dataModelClazz, not the runtime class of data, so
				// the method's first parameter must be exactly that class; this also lets a null
				// data still find the method.
				clazz[0] = dataModelClazz;
				for (int iIndex = 0; iIndex < params.length; iIndex++) {
					clazz[iIndex+1] = params[iIndex].getClass();
				}
			}	
			else 
				clazz = new Class[]{dataModelClazz};
			Method method = obj.getClass().getDeclaredMethod(methodName, clazz);
			
			Object[] realParams = null;
			if(params!=null&&params.length>0)
			{
				realParams = new Object[params.length+1];
				realParams[0] = data;
				for (int iIndex = 0; iIndex < params.length; iIndex++) {
					realParams[iIndex+1] = params[iIndex];
				}
			}
			else
				realParams = new Object[]{data};
			method.invoke(obj, realParams);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	
	public void doCallback(int dataLen,byte[] data){
		// A zero length, a null array or an empty array skips parsing, and the method is called
		// with null as its first argument.
		if(dataLen>0&&data!=null&&data.length>0)
		{
			NetDataModel netDataModel;
			try {
				// dataModelClazz must be a NetDataModel with an accessible no-argument
				// constructor; a failed construction is printed and the method is not called.
				netDataModel = (NetDataModel)dataModelClazz.newInstance();
				netDataModel.readBytes(data);
				doCallBack(netDataModel);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			
			
		}
		else
			doCallBack((NetDataModel)null);
			
	}
}
