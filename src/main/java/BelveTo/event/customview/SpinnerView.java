/*
 * Spinner that remembers its selected position by placing its own selection listener between the
 * widget and the caller. A caller's setOnItemSelectedListener call only stores the caller's
 * listener inside the wrapper. The wrapper first records the new position in currentPosition and
 * then forwards the event to the stored listener, if there is one.
 */
package belveto.event.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

public class SpinnerView extends Spinner {

	/**
	 * Set to the reported position on each selection and to -1 when nothing is selected.
	 */
	private int currentPosition = 0;

	public SpinnerView(Context context) {
		super(context);
		super.setOnItemSelectedListener(myHideListener);
	}

	public SpinnerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The internal listener is installed through super because the override below only stores
		// the caller's listener. Both constructors install it, so currentPosition is kept up to
		// date however the view is built.
		super.setOnItemSelectedListener(myHideListener);
	}

	private int GetSelected() {
		return currentPosition;
	}

	private void SetSelect(int position) {
		setSelection(position);
	}

	/**
	 * Field initializers run before the constructor bodies, so this wrapper already exists when
	 * the constructors attach it.
	 */
	private MyItemSelectedListener myHideListener = new MyItemSelectedListener();

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		myHideListener.setMyListener(listener);

	}

	public class MyItemSelectedListener implements OnItemSelectedListener {
		private OnItemSelectedListener myListener = null;

		public OnItemSelectedListener getMyListener() {
			return myListener;
		}

		public void setMyListener(OnItemSelectedListener myListener) {
			this.myListener = myListener;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The cast assumes the listener is attached to a SpinnerView, which both constructors
			// do.
			SpinnerView myView = (SpinnerView) parent;
			myView.currentPosition = position;

			if (myListener != null) {
				myListener.onItemSelected(parent, view, position, id);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			SpinnerView myView = (SpinnerView) parent;
			myView.currentPosition = -1;

			if (myListener != null) {
				myListener.onNothingSelected(parent);
			}
		}
	}

}
