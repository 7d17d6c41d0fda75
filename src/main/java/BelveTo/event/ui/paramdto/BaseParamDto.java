/*
 * Empty abstract base whose only effect is making every subclass Serializable.
 */
package belveto.event.ui.paramdto;

import java.io.Serializable;

public abstract class BaseParamDto implements Serializable {

}
