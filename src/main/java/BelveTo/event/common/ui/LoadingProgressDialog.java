package belveto.event.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrarel.acommon.core.kits.StringKit;

import belveto.event.R;

/**
 * Centered dialog with an optional title, a message, a progress bar with percentage text, and up
 * to three buttons. Captions and listeners are stored in fields so show() can reapply them.
 */
public class LoadingProgressDialog extends Dialog {

    private String mTitle;
    private String mMessage;
    private String mButtonLCaption;
    private String mButtonMCaption;
    private String mButtonRCaption;
    private View.OnClickListener mButtonLListener;
    private View.OnClickListener mButtonMListener;
    private View.OnClickListener mButtonRListener;

    private TextView title = null;
    private View titleSplit = null;
    private TextView message = null;
    private ProgressBar progressBar = null;
    private TextView progress = null;
    private LinearLayout vFunctionButtons = null;
    private Button buttonL = null;
    private Button buttonM = null;
    private Button buttonR = null;
    private View buttonSplitLine1 = null;
    private View buttonSplitLine2 = null;

    /**
     * Views are looked up right after setContentView, so the setters below work both before and
     * after show().
     */
    public LoadingProgressDialog(Context context, int theme, String strTitle, String strMessage) {
        super(context, theme);
        mTitle = strTitle;
        mMessage = strMessage;
        setContentView(R.layout.loading_progress_dialog);
        // Centering is written to the window attributes before the dialog is ever shown.
        getWindow().getAttributes().gravity = Gravity.CENTER;

        title = (TextView) findViewById(R.id.title);
        titleSplit = findViewById(R.id.titleSplit);
        message = (TextView) findViewById(R.id.message);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progress = (TextView) findViewById(R.id.progress);
        vFunctionButtons = (LinearLayout) findViewById(R.id.vFunctionButtons);
        buttonL = (Button) findViewById(R.id.buttonL);
        buttonM = (Button) findViewById(R.id.buttonM);
        buttonR = (Button) findViewById(R.id.buttonR);
        
        buttonSplitLine1 = findViewById(R.id.button_split_line1);
        buttonSplitLine2 = findViewById(R.id.button_split_line2);     
        
    }

    public LoadingProgressDialog(Context context) {
        this(context, R.style.loading_progress_dialog, null, null);
    }

    public LoadingProgressDialog(Context context, String strMessage) {
        this(context, R.style.loading_progress_dialog, null, strMessage);
    }

    public LoadingProgressDialog(Context context, String strTitle, String strMessage) {
        this(context, R.style.loading_progress_dialog, strTitle, strMessage);
    }

    /**
     * Each show reapplies the stored title, message and captions. It resets the percentage text to
     * "0%", but the bar keeps its current value.
     */
    @Override
    public void show() {
        super.show();
        if (StringKit.isNotEmpty(mTitle)) {
            title.setText(mTitle);
            title.setVisibility(View.VISIBLE);
            titleSplit.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
            titleSplit.setVisibility(View.GONE);
        }
        if (StringKit.isNotEmpty(mMessage)) {
            message.setText(mMessage);
            message.setVisibility(View.VISIBLE);
        } else {
            message.setVisibility(View.GONE);
        }
        // Only buttons with a non-empty caption are counted and shown. Buttons with empty captions
        // keep whatever visibility they already had.
        int count = 0;
        if (StringKit.isNotEmpty(mButtonLCaption)) {
            buttonL.setText(mButtonLCaption);
            buttonL.setOnClickListener(mButtonLListener);
            buttonL.setVisibility(View.VISIBLE);
            vFunctionButtons.setVisibility(View.VISIBLE);
            count++;
        }        
        if (StringKit.isNotEmpty(mButtonMCaption)) {
            buttonM.setText(mButtonMCaption);
            buttonM.setOnClickListener(mButtonMListener);
            buttonM.setVisibility(View.VISIBLE);
            vFunctionButtons.setVisibility(View.VISIBLE);
            count++;
        }
        if (StringKit.isNotEmpty(mButtonRCaption)) {
            buttonR.setText(mButtonRCaption);
            buttonR.setOnClickListener(mButtonRListener);
            buttonR.setVisibility(View.VISIBLE);
            vFunctionButtons.setVisibility(View.VISIBLE);
            count++;
        }
        
        // With 2 buttons one split line shows, with 3 both show, and with 0 or 1 none show.
        if (count == 2) {
        	buttonSplitLine1.setVisibility(View.VISIBLE);
        	buttonSplitLine2.setVisibility(View.GONE);
        } else if (count == 3) {
        	buttonSplitLine1.setVisibility(View.VISIBLE);
        	buttonSplitLine2.setVisibility(View.VISIBLE);
        } else {
        	buttonSplitLine1.setVisibility(View.GONE);
        	buttonSplitLine2.setVisibility(View.GONE);
        }
        
        progress.setText("0%");
    }

    /**
     * An empty or null title hides both the title and its split line.
     */
    public void setTitle(String strTitle) {
        mTitle = strTitle;
        if (title != null) {
            if (StringKit.isEmpty(mTitle)) {
                title.setText("");
                title.setVisibility(View.GONE);
                titleSplit.setVisibility(View.GONE);
            } else {
                title.setText(mTitle);
                title.setVisibility(View.VISIBLE);
                titleSplit.setVisibility(View.VISIBLE);
            }            
        }
    }

    /**
     * An empty or null message hides the message view.
     */
    public void setMessage(String strMessage) {
        mMessage = strMessage;
        if (message != null) {
            if (StringKit.isEmpty(strMessage)) {
                message.setText("");
                message.setVisibility(View.GONE);
            } else {
                message.setText(mMessage);
                message.setVisibility(View.VISIBLE);
            }            
        }
    }
    
    /**
     * The value goes to both the bar and the text, e.g. 45 shows "45%". The text is not limited to
     * the bar's range.
     */
    public void setProgress(int percent) {
        if (progressBar != null) {
            progressBar.setProgress(percent);
            progress.setText(String.valueOf(percent) + "%");
        }
    }
    
    public int getProgress() {
        return progressBar.getProgress();
    }
    
    /**
     * Shows the button at once and stores the caption for the next show(). Split lines are
     * recalculated only in show().
     */
    public void setLButton(String strText,View.OnClickListener listener) {
        mButtonLCaption = strText;
        mButtonLListener = listener;
        if (buttonL != null) {
            buttonL.setText(mButtonLCaption);
            buttonL.setOnClickListener(listener);
            buttonL.setVisibility(View.VISIBLE);
            vFunctionButtons.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Only the view is hidden. The caption stays stored, so the next show() makes the button
     * visible again.
     */
    public void hideLButton() {
    	if (buttonL != null) {
            buttonL.setVisibility(View.GONE);
        }
    }
    public void setMButton(String strText,View.OnClickListener listener) {
        mButtonMCaption = strText;
        mButtonMListener = listener;
        if (buttonM != null) {
            buttonM.setText(mButtonMCaption);
            buttonM.setOnClickListener(listener);
            buttonM.setVisibility(View.VISIBLE);
            vFunctionButtons.setVisibility(View.VISIBLE);
        }
    }
    public void hideMButton() {
    	if (buttonM != null) {
            buttonM.setVisibility(View.GONE);
        }
    }
    public void setRButton(String strText,View.OnClickListener listener) {
        mButtonRCaption = strText;
        mButtonRListener = listener;
        if (buttonR != null) {
            buttonR.setText(mButtonRCaption);
            buttonR.setOnClickListener(listener);
            buttonR.setVisibility(View.VISIBLE);
            vFunctionButtons.setVisibility(View.VISIBLE);
        }
    }
    public void hideRButton() {
    	if (buttonR != null) {
            buttonR.setVisibility(View.GONE);
        }
    }
}
