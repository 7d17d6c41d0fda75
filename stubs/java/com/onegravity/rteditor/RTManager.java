// Stand-in for the rich-text editor library (com.onegravity.rteditor): applies the toolbar's effects and picked images
// to the active editor, and tells the toolbars the format at the cursor.
package com.onegravity.rteditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import com.onegravity.rteditor.api.RTApi;
import com.onegravity.rteditor.api.media.RTImage;
import com.onegravity.rteditor.effects.Effect;
import com.onegravity.rteditor.effects.Effects;

import java.util.ArrayList;
import java.util.List;

public class RTManager implements RTToolbarListener {

	/**
	 * Only SHOW exists here; the library also has HIDE and AUTOMATIC.
	 */
	public enum ToolbarVisibility {
		SHOW
	}

	// 选图的请求码，避开宿主界面自己的请求码
	private static final int REQUEST_PICK_IMAGE = 7301;

	private final RTApi mRTApi;
	private final List<RTToolbar> mToolbars = new ArrayList<RTToolbar>();
	private final List<RTEditText> mEditors = new ArrayList<RTEditText>();

	public RTManager(RTApi rtApi, Bundle savedInstanceState) {
		// savedInstanceState is ignored here; the library's manager restores its state from it.
		mRTApi = rtApi;
	}

	public void registerToolbar(ViewGroup toolbarContainer, RTToolbar toolbar) {
		toolbar.setToolbarListener(this);
		toolbar.setToolbarContainer(toolbarContainer);
		mToolbars.add(toolbar);
	}

	public void setToolbarVisibility(ToolbarVisibility visibility) {
		for (RTToolbar toolbar : mToolbars) {
			// The visibility argument is ignored: every registered container is shown, whatever is
			// passed.
			toolbar.getToolbarContainer().setVisibility(View.VISIBLE);
		}
	}

	/** 本替身的编辑器总是富文本 */
	public void registerEditor(RTEditText editor, boolean useRichTextEditing) {
		editor.setManager(this);
		mEditors.add(editor);
	}

	@Override
	public <V> void onEffectSelected(Effect<V> effect, V value) {
		RTEditText editor = activeEditor();
		if (editor != null) {
			editor.applyEffect(effect, value);
		}
	}

	/** 打开系统的图片选择，结果由 onActivityResult 插入到编辑器 */
	@Override
	public void onPickImage() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		mRTApi.getProxy().startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	/** 是选图的结果时插入图片并返回 true，否则返回 false */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_PICK_IMAGE) {
			return false;
		}
		RTEditText editor = activeEditor();
		if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null && editor != null) {
			RTImage image = mRTApi.getMediaFactory().createImage(data.getData());
			if (image != null) {
				editor.insertImage(image);
			}
		}
		return true;
	}

	public void onDestroy(boolean isSaved) {
		for (RTToolbar toolbar : mToolbars) {
			toolbar.removeToolbarListener();
		}
		for (RTEditText editor : mEditors) {
			editor.setManager(null);
		}
		mToolbars.clear();
		mEditors.clear();
	}

	// 光标或选区变了：把那里的粗体、字号、颜色告诉各工具栏
	void onSelectionChanged(RTEditText editor) {
		Spanned text = editor.getText();
		int start = editor.selStart(), end = editor.selEnd();
		Boolean bold = Effects.BOLD.valueIn(text, start, end);
		Integer size = Effects.FONTSIZE.valueIn(text, start, end);
		Integer color = Effects.FONTCOLOR.valueIn(text, start, end);
		for (RTToolbar toolbar : mToolbars) {
			toolbar.setBold(bold != null);
			toolbar.setFontSize(size == null ? 0 : size);
			if (color == null) {
				toolbar.removeFontColor();
			} else {
				toolbar.setFontColor(color);
			}
		}
	}

	// 有焦点的编辑器，没有时为第一个
	private RTEditText activeEditor() {
		for (RTEditText editor : mEditors) {
			if (editor.hasFocus()) {
				return editor;
			}
		}
		return mEditors.isEmpty() ? null : mEditors.get(0);
	}
}
