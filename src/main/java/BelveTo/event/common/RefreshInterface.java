package belveto.event.common;

/**
 * Implementers reload their data when RefreshData is called.
 */
public interface RefreshInterface 
{
	public void RefreshData();
}
