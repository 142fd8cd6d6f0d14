// Stand-in for the LC v30 card, a device: its outputs are held in memory and every write succeeds.
package lccontrollerv30;

import io.InputOutputContainer;

/**
 * scheda LC v30 simulata
 */
public class LCControllerV30Simulato implements LCControllerInterface {

  private final String descrizione;
  private final InputOutputContainer uscite;

  public LCControllerV30Simulato(String descrizione, int numeroUscite) {
    this.descrizione = descrizione;
    uscite = new InputOutputContainer(numeroUscite);
  }

  @Override
  public InputOutputContainer getOutputValue() {
    return uscite;
  }

  @Override
  public LCControllerStatusResponse WriteCurrentOutputValues(InputOutputContainer valori) {
    for (int i = 0; i < uscite.size(); i++) {
      uscite.get(i).loadValueFromAnotherInputOutputValue(valori.get(i));
    }
    System.out.println("BribeLia: " + descrizione + " uscite=" + uscite);
    return LCControllerStatusResponse.CONTROLLER_OK;
  }

  @Override
  public String getControllerDescription() {
    return descrizione;
  }
}
