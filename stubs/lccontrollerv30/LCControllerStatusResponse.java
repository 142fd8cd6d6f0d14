// Stand-in for the driver of the LC v30 card controller, a device: only what the back end calls.
package lccontrollerv30;

/**
 * esito di un comando alla scheda
 */
public enum LCControllerStatusResponse {
  CONTROLLER_OK,
  CONTROLLER_ERROR
}
