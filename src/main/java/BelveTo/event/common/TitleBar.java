package belveto.event.common;

import android.view.View;
import android.widget.TextView;

import belveto.event.R;

/**
 * Wraps views in the activity's title bar. Each method does nothing when the id is absent from the
 * layout.
 */
public class TitleBar {
	private BaseActivity activity;

	public TitleBar(BaseActivity activity) {
		this.activity = activity;
	}

	public void setTitle(String title) {
		TextView txtTitle = activity.getViewById(R.id.txtTitle);
		if (txtTitle != null) {
			txtTitle.setText(title);
		}
	}

	public void setBackButtonListener() {
		View back = activity.getViewById(R.id.imgBack);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.goBack();
				}
			});
		}
	}

	public View setBackButtonVisibility() {
		View back = activity.getViewById(R.id.imgBack);
		if (back != null) {
			back.setVisibility(View.VISIBLE);
		}
		return back;
	}

	/**
	 * Shows the view and sends its clicks to the activity. It returns null when the id is absent.
	 */
	public <T extends View> T setButtonVisibility(int id) {
		T button = activity.getViewById(id);
		if (button != null) {
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(activity);
		}
		return button;
	}

	/**
	 * Hides the view without changing its click listener.
	 */
	public <T extends View> T setButtonGone(int id) {
		T button = activity.getViewById(id);
		if (button != null) {
			button.setVisibility(View.GONE);
		}
		return button;
	}
}
