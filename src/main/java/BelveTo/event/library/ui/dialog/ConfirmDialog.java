/*
 * Builds a themed dialog from the confirm_dialog layout with an optional title, a message or
 * custom body view, and up to three buttons. It also offers static shortcuts that configure,
 * create and show common alert and confirm dialogs in one call. Callers set text, listeners and a
 * default button on Builder in any order and then call create(). create() reads the stored fields
 * once to fill, hide or highlight the inflated views. Each button that has a listener calls it
 * with the dialog and the matching DialogInterface button constant, then dismisses the dialog.
 */
package belveto.event.library.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.acommon.core.kits.StringKit;

import belveto.event.library.R;

/**
 * 
 * 自定义一个dialog
 */
public class ConfirmDialog extends Dialog {

    /**
     * Used by Builder.create() with R.style.Dialog so the custom layout is drawn with that theme.
     */
    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    public ConfirmDialog(Context context) {
        super(context);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {

        private Context context;
        private String message;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        private String neutralButtonText;
        private View contentView;
        /**
         * Marks which button gets the highlight colour: -1 means none, 0 the left button, 1 the
         * middle button and 2 the right button. The last setXxxDefault call wins.
         */
        private int defaultButton = -1;

        /**
         * When a button has text but a null listener, create() attaches no click handler to it, so
         * tapping that button neither calls anything nor dismisses the dialog.
         */
        private DialogInterface.OnClickListener positiveButtonClickListener;

        private DialogInterface.OnClickListener negativeButtonClickListener;

        private DialogInterface.OnClickListener neutralButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         * 
         * @param message
         * @return
         */
        public Builder setMessage(String message) {
            // A non-null message takes precedence in create(): any view passed to setContentView
            // is then ignored.
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         * 
         * @param message
         * @return
         */
        public Builder setMessage(int message) {
            // Resolves the resource with getText and casts the result to String before storing it
            // like the String overload.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         * 
         * @param title
         * @return
         */
        public Builder setTitle(int title) {
            // Stored like the String overload; an empty title hides the title and its divider line
            // in create().
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         * 
         * @param title
         * @return
         */

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Used only when no message is set; create() then removes every child of the content
         * container and fills it with this view.
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the left button resource and it's listener
         * 
         * @param positiveButtonText
         * @param listener
         * @return
         */
        public Builder setLeftButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            // The left button is the positive one: it fills btn_dialog_confirm and its listener
            // receives BUTTON_POSITIVE.
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the left button text and it's listener
         * 
         * @param positiveButtonText
         * @param listener
         * @return
         */
        public Builder setLeftButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * 设置确定是默认选项
         * 
         * @return
         */
        public Builder setLeftButtonDefault() {
            // Only changes the left button's text colour to black_text in create(); click handling
            // is unchanged.
            this.defaultButton = 0;
            return this;
        }

        /**
         * Set the right button resource and it's listener
         * 
         * @param negativeButtonText
         * @param listener
         * @return
         */

        public Builder setRightButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            // The right button is the negative one: it fills btn_dialog_cancel and its listener
            // receives BUTTON_NEGATIVE.
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Set the right button text and it's listener
         * 
         * @param negativeButtonText
         * @param listener
         * @return
         */
        public Builder setRightButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setRightButtonDefault() {
            // Value 2 is matched against the right button in create().
            this.defaultButton = 2;
            return this;
        }

        /**
         * Set the middle button resource and it's listener
         * 
         * @param neutralButtonText
         * @param listener
         * @return
         */
        public Builder setMiddleButton(int neutralButtonText, DialogInterface.OnClickListener listener) {
            // The middle button is the neutral one: it fills btn_dialog_neutral and its listener
            // receives BUTTON_NEUTRAL.
            this.neutralButtonText = (String) context.getText(neutralButtonText);
            this.neutralButtonClickListener = listener;
            return this;
        }

        /**
         * Set the middle button text and it's listener
         * 
         * @param neutralButtonText
         * @param listener
         * @return
         */
        public Builder setMiddleButton(String neutralButtonText, DialogInterface.OnClickListener listener) {
            this.neutralButtonText = neutralButtonText;
            this.neutralButtonClickListener = listener;
            return this;
        }

        public Builder setMiddleButtonDefault() {
            // Value 1 is matched against the middle button in create().
            this.defaultButton = 1;
            return this;
        }

        /**
         * Create the custom dialog
         */
        @SuppressWarnings("deprecation")
        public ConfirmDialog create() {
            // Inflates the layout, then configures the title, the three buttons, the divider lines
            // and the body in that order, because the divider choice depends on how many buttons
            // were shown.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final ConfirmDialog dialog = new ConfirmDialog(context, R.style.Dialog);
            // A null parent means the layout is inflated without root layout parameters; the
            // parameters come from addContentView below.
            View layout = inflater.inflate(R.layout.confirm_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the title text
            TextView txtTitle = (TextView) layout.findViewById(R.id.tv_title);
            View title_line = layout.findViewById(R.id.title_line);
            // With a title, both the title text and its divider line are shown; without one, both
            // are collapsed so no empty header space remains.
            if (StringKit.isNotEmpty(title)) {
                txtTitle.setText(title);
                txtTitle.setVisibility(View.VISIBLE);
                title_line.setVisibility(View.VISIBLE);
            } else {
                txtTitle.setText("");
                txtTitle.setVisibility(View.GONE);
                title_line.setVisibility(View.GONE);
            }
            // Counts every button whose text is non-null, including an empty string, and drives
            // which divider lines are shown below.
            int buttonCount = 0;
            // set the confirm button
            if (positiveButtonText != null) {
                TextView positiveText = (TextView) layout.findViewById(R.id.btn_dialog_confirm);
                positiveText.setText(positiveButtonText);
                // Only the button matching defaultButton gets the black_text colour; the others
                // keep the colour from the layout.
                if (defaultButton == 0) {
                    positiveText.setTextColor(context.getResources().getColor(R.color.black_text));
                }
                if (positiveButtonClickListener != null) {
                    layout.findViewById(R.id.btn_dialog_confirm)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The finally block dismisses the dialog even if the caller's
                                    // listener throws; the exception still propagates afterwards.
                                    try {
                                        positiveButtonClickListener.onClick(dialog,
                                                DialogInterface.BUTTON_POSITIVE);
                                    } finally {
                                        dialog.dismiss();
                                    }
                                }
                            });
                }
                // A button without a listener is still counted, because it is visible.
                buttonCount++;
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.btn_dialog_confirm).setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                TextView negativeTxt = (TextView) layout.findViewById(R.id.btn_dialog_cancel);
                negativeTxt.setText(negativeButtonText);
                // Same highlight rule as the left button, for defaultButton 2.
                if (defaultButton == 2) {
                    negativeTxt.setTextColor(context.getResources().getColor(R.color.black_text));
                }
                if (negativeButtonClickListener != null) {
                    layout.findViewById(R.id.btn_dialog_cancel)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // The same try/finally dismiss pattern as the left button,
                                        // passing BUTTON_NEGATIVE.
                                        negativeButtonClickListener.onClick(dialog,
                                                DialogInterface.BUTTON_NEGATIVE);
                                    } finally {
                                        dialog.dismiss();
                                    }
                                }
                            });
                }
                buttonCount++;
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.btn_dialog_cancel).setVisibility(View.GONE);
            }
            // set the center button
            if (neutralButtonText != null) {
                TextView neutralTxt = (TextView) layout.findViewById(R.id.btn_dialog_neutral);
                neutralTxt.setText(neutralButtonText);
                // Same highlight rule as the left button, for defaultButton 1.
                if (defaultButton == 1) {
                    neutralTxt.setTextColor(context.getResources().getColor(R.color.black_text));
                }
                if (neutralButtonClickListener != null) {
                    layout.findViewById(R.id.btn_dialog_neutral)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // The same try/finally dismiss pattern as the left button,
                                        // passing BUTTON_NEUTRAL.
                                        neutralButtonClickListener.onClick(dialog,
                                                DialogInterface.BUTTON_NEUTRAL);
                                    } finally {
                                        dialog.dismiss();
                                    }
                                }
                            });
                }
                buttonCount++;
            } else {
                // if no center button just set the visibility to GONE
                layout.findViewById(R.id.btn_dialog_neutral).setVisibility(View.GONE);
            }

            // Two buttons show only split_line2 and three buttons show both lines. For example,
            // left and right buttons only give buttonCount 2, so split_line1 is hidden and
            // split_line2 is visible. Zero or one button hides both lines.
            if (buttonCount == 2) {
                layout.findViewById(R.id.button_split_line1).setVisibility(View.GONE);
                layout.findViewById(R.id.button_split_line2).setVisibility(View.VISIBLE);
            } else if (buttonCount == 3) {
                layout.findViewById(R.id.button_split_line1).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.button_split_line2).setVisibility(View.VISIBLE);
            } else {
                layout.findViewById(R.id.button_split_line1).setVisibility(View.GONE);
                layout.findViewById(R.id.button_split_line2).setVisibility(View.GONE);
            }
            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.tv_message)).setText(message);
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(contentView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
            }
            // Installs the fully configured layout as the dialog content before the dialog is
            // handed back; the caller still has to call show().
            dialog.setContentView(layout);
            return dialog;
        }

    }

    /**
     * An empty title hides the header. The left button uses a fixed label and the caller's
     * listener. The right button uses a fixed label and a no-op listener, so tapping it only
     * dismisses the dialog.
     */
    public static void showConfirm(Context ctx, String message,
            DialogInterface.OnClickListener listener) {
        Builder builder = new Builder(ctx);
        builder.setMessage(message);
        builder.setTitle("");
        builder.setLeftButton("确定", listener);
        builder.setRightButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * A single left button labelled with buttonMsg; its empty listener exists so the button gets a
     * click handler and closes the dialog.
     */
    public static void showAlert(Context ctx, String title, String message, String buttonMsg) {
        Builder builder = new Builder(ctx);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setLeftButton(buttonMsg, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Same as the titled overload, but with an empty title and a fixed button label.
     */
    public static void showAlert(Context ctx, String message) {
        Builder builder = new Builder(ctx);
        builder.setMessage(message);
        builder.setTitle("");
        builder.setLeftButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Shows three buttons, so both divider lines are visible. item1 fills the left button and
     * item2 the middle button. The right button has a fixed label, and its listener's own dismiss
     * call is followed by the wrapper's dismiss.
     */
    public static void showMultiChoice(Context ctx, String message, String item1, DialogInterface.OnClickListener listener1, String item2, DialogInterface.OnClickListener listener2) {
        Builder builder = new Builder(ctx);
        builder.setMessage(message);
        builder.setTitle("");
        builder.setLeftButton(item1, listener1);
        builder.setMiddleButton(item2, listener2);
        builder.setRightButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
