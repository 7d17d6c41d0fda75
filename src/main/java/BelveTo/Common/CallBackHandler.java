/*
 * Stores a target object, a method name and fixed arguments, then calls that method by reflection
 * when doCallBack runs. The method is looked up with getDeclaredMethod using each argument's
 * runtime class. It must therefore be declared on the object's own class, with parameter types
 * that match exactly, such as Integer rather than int. Reflection errors are printed and not
 * rethrown.
 */
package BelveTo.Common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CallBackHandler{
	protected Object obj;
	protected String methodName;
	protected Object[] params;	
	
	public CallBackHandler(){
		
	}
	public CallBackHandler(Object obj,String methodName,Object... params){
		this.obj = obj;
		this.methodName = methodName;		
		if(params!=null&&params.length>0)
		{
			// The arguments are copied into a new array, so later changes to the caller's array do
			// not affect the call; no arguments are stored as null.
			this.params = new Object[params.length];
			for (int iIndex = 0; iIndex < params.length; iIndex++) {
				this.params[iIndex] = params[iIndex];
			}
		}
		else 
			this.params = null;
	}
	
	public void doCallBack(){
		Class<?>[] clazz = null;
		try {
			if(params!=null&&params.length>0)
			{
				clazz = new Class[params.length];
				for (int iIndex = 0; iIndex < params.length; iIndex++) {
					// Every stored parameter must be non-null, since its class is read here.
					clazz[iIndex] = params[iIndex].getClass();
				}
			}					
			// With no parameters, clazz stays null, which looks up a method that takes no
			// arguments.
			Method method = obj.getClass().getDeclaredMethod(methodName, clazz);
			method.invoke(obj, params);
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
	
	/**
	 * The extra arguments are passed in front of the stored parameters.
	 * */
	public void doCallBack(Object... args){
		Class<?>[] clazz = null;
		int beginIndex = 0;
		try {
			if(params!=null&&params.length>0)
			{
				if(args!=null)
				{
					// The types are ordered with the call-time arguments first; args (a, b) with
					// stored (x) give the classes [A, B, X].
					clazz = new Class[params.length+args.length];
					beginIndex = 0;
					for (int iIndex = 0; iIndex < args.length; iIndex++) {
						clazz[iIndex] = args[iIndex].getClass();
					}
					beginIndex = args.length;
				}
				else{
					clazz = new Class[params.length];
					beginIndex = 0;
				}				
				for (int iIndex = 0; iIndex < params.length; iIndex++) {
					clazz[beginIndex+iIndex] = params[iIndex].getClass();
				}
				
			}	else if(args!=null)
			{
				clazz = new Class[args.length];
				beginIndex = 0;
				for (int iIndex = 0; iIndex < args.length; iIndex++) {
					clazz[iIndex] = args[iIndex].getClass();
				}
				
			}
							
			// When both args and params are null, clazz is null and a method with no arguments is
			// called.
			Method method = obj.getClass().getDeclaredMethod(methodName, clazz);
			Object[] realParams = params;
			if(args!=null)
			{
				// The argument array is sized from clazz so that it lines up with the looked-up
				// signature.
				realParams = new Object[clazz.length];
				System.arraycopy(args, 0, realParams, 0, args.length);
				if(params!=null)
					System.arraycopy(params, 0, realParams, args.length, params.length);
			}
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
}
