/*
 * Single-method callback that receives the loaded event as an XML string.
 */
package belveto.event.ui;

public interface EventLoadListener {

    void onComplete(String eventXml);
}
