/*
 * Contract for components that can be shown and hidden on demand.
 */
package belveto.event.customview;

public interface ViewBaseAction {
	public void show();

	public void hide();
}
