/*
 * Callbacks that ActionHandler invokes: an error or complete call chosen by error number, then a
 * finish call.
 */
package belveto.event.common;

import android.os.Handler;

public interface ActionHandlerInterface {
	public void DoActionComplete(int actionCode, String outData);

	public void DoActionError(int actionCode, int errorno, String outData);

	public void doActionFinish(int what, String outData);

	public Handler getActionHandler();

}
