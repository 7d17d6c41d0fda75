/*
 * Handler that turns each received Message into calls on one ActionHandlerInterface. It reads
 * "errorno" and "responsedata" from the message data. It then calls DoActionError for a non-zero
 * number, or DoActionComplete otherwise, and calls doActionFinish in both cases. Each call passes
 * msg.what as the action code. If no context is set, the message is consumed without any callback.
 */
package belveto.event.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class ActionHandler extends Handler {
    private ActionHandlerInterface actionContext = null;

    public ActionHandlerInterface getActionContext() {
        return actionContext;
    }

    public void setActionContext(ActionHandlerInterface actionContext) {
        this.actionContext = actionContext;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        // getInt returns 0 when the key is missing, so a message without "errorno" is treated as a
        // success.
        int errorno = bundle.getInt("errorno");
        String outData = bundle.getString("responsedata");
        try {
            if (errorno != 0) {
                if (actionContext != null) {
                    actionContext.DoActionError(msg.what, errorno, outData);
                }

                // Returning from inside the try still runs the finally block, so doActionFinish
                // follows the error callback too.
                return;
            }
            if (actionContext != null)
                actionContext.DoActionComplete(msg.what, outData);
        } finally {
            // Also runs if DoActionComplete or DoActionError throws, before the exception
            // propagates.
            if (actionContext != null)
                actionContext.doActionFinish(msg.what, outData);
        }

    }
}
