// Stand-in for the driver of the LC v30 card controller, a device: only what the back end calls.
package lccontrollerv30;

import io.InputOutputContainer;

/**
 * una scheda LC v30 collegata
 */
public interface LCControllerInterface {

  InputOutputContainer getOutputValue(); // uscite della scheda

  LCControllerStatusResponse WriteCurrentOutputValues(InputOutputContainer uscite); // scrive le uscite

  String getControllerDescription();
}
