/*
 * Pairs a fixed int id with a label; toString returns the label, so widgets that print items
 * through toString show the text.
 */
package belveto.event.common;

/**
 * 下拉框的一项：编号和显示文字。
 */
public class SpinnerItem {
	private int id;
	private String text;

	public SpinnerItem(int id, String text) {
		this.id = id;
		this.text = text;
	}

	public int getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return text;
	}
}
