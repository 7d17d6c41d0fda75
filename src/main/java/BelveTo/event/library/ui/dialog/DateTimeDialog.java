/*
 * Builds the dialog in code: a date picker above a 24-hour time picker and a row of two buttons,
 * all inside a ScrollView so the buttons stay reachable on short screens. init sets the pickers
 * from a Calendar. Confirming dismisses the dialog, then passes getDateTime()'s text to the
 * registered listener.
 */
package belveto.event.library.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择对话框：日期、时间（24小时制）和“取消 / 确定”。
 * 确定时以 "yyyy/MM/dd HH:mm" 文字回调（定长、高位在前，可按字符串比较先后）。
 */
public class DateTimeDialog extends Dialog {

	public static final String DATE_TIME_FORMAT = "yyyy/MM/dd HH:mm";

	public interface DateTimeChange {
		void onDateTimeChange(String dateTime);
	}

	private final DatePicker datePicker;
	private final TimePicker timePicker;
	/**
	 * Optional; when it is null, confirm only closes the dialog.
	 */
	private DateTimeChange mDateTimeChange;

	public DateTimeDialog(Context context) {
		super(context);
		setTitle("设置时间");

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);

		datePicker = new DatePicker(context);
		content.addView(datePicker);
		timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		content.addView(timePicker);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button btnCancel = new Button(context);
		btnCancel.setText("取消");
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		Button btnConfirm = new Button(context);
		btnConfirm.setText("确定");
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first does not clear the pickers, so getDateTime still reads the
				// chosen values.
				dismiss();
				if (mDateTimeChange != null) {
					mDateTimeChange.onDateTimeChange(getDateTime());
				}
			}
		});
		// Width 0 with weight 1 splits the row evenly between the two buttons.
		buttons.addView(btnCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(btnConfirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		content.addView(buttons);

		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(content);
		setContentView(scrollView);
	}

	public void setOnDateTimeChanged(DateTimeChange dateTimeChange) {
		mDateTimeChange = dateTimeChange;
	}

	/**
	 * 把选择器设为给定的日期时间
	 */
	public void init(Calendar calendar) {
		// Calendar.MONTH and DatePicker both count months from 0, so the value passes through
		// unchanged.
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
	}

	/**
	 * 选择器当前的日期时间，格式同 DATE_TIME_FORMAT
	 */
	public String getDateTime() {
		Calendar calendar = Calendar.getInstance();
		// Seconds are set to 0. Milliseconds keep the current value, but the format stops at
		// minutes, so they never show.
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
		// SimpleDateFormat uses the default locale and time zone, and a new instance is made on
		// each call.
		return new SimpleDateFormat(DATE_TIME_FORMAT).format(calendar.getTime());
	}
}
