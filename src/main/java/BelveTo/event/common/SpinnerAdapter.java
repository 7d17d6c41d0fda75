/*
 * Feeds SpinnerItem rows to a spinner using the platform's built-in layouts. ArrayAdapter renders
 * each row by calling toString on the item.
 */
package belveto.event.common;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * SpinnerView 用的适配器，每行显示 SpinnerItem 的文字。
 */
public class SpinnerAdapter extends ArrayAdapter<SpinnerItem> {

	public SpinnerAdapter(Context context, List<SpinnerItem> items) {
		super(context, android.R.layout.simple_spinner_item, items);
		// Without this call, the open drop-down list would reuse the compact layout of the closed
		// spinner.
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
