package com.syrarel.acommon.core.event;

/**
 * Callback run after a request or download has been handled. Override what is needed.
 */
public class SimpleListener
{
	/**
	 * 请求处理结束后执行
	 */
	public void onAfter()
	{
	}
}
