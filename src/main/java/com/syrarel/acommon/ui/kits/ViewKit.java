/*
 * Scrolls a ScrollView to its bottom through a posted Runnable, so the scroll runs after the
 * current work on the handler's thread.
 */
package com.syrarel.acommon.ui.kits;

import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;

public class ViewKit
{

    public static void scrollToBottom(Handler handler, final ScrollView scroll)
    {
        handler.post(new Runnable()
        {
            public void run()
            {
                scroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
}
