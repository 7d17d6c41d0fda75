/*
 * Callback reporting that a selectable object's checked state changed, passing the object and its
 * new state.
 */
package belveto.event.adapter;

public interface OnSelectCheckedChangeListener {
    public void onSelectCheckedChanged(Object obj, boolean checked);
}
