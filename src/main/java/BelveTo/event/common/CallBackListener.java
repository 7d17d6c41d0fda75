/*
 * Single-method callback carrying an untyped result; BaseActivity passes one to ApiKit.login.
 */
package belveto.event.common;

/**
 * 该接口为全局回调接口，Activity想在一些操作实现后实现某些操作，例在登陆请求或者其他网络请求时，
 * 就可以使用该方法，自实现需要的方法
 *
 */
public interface CallBackListener {

	public void doCallback(Object outData);

}
