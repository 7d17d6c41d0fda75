// Stand-in for the DropDownMenu library (com.jayfang.dropdownmenu): told which row of which menu was chosen.
package com.jayfang.dropdownmenu;

import android.view.View;

public interface OnMenuSelectedListener {
	void onSelected(View listview, int RowIndex, int ColumnIndex);
}
