package io;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * gli ingressi o le uscite di una scheda, tutti a 0 alla creazione, con la flag di elemento da
 * lavorare
 */
public class InputOutputContainer extends ArrayList<InputOutputValue> {

  private final AtomicBoolean enabled = new AtomicBoolean(false);

  public InputOutputContainer(int numeroValori) {
    super(numeroValori);
    for (int i = 0; i < numeroValori; i++) {
      add(new InputOutputValue());
    }
  }

  public AtomicBoolean getAtomicEnabled() {
    return enabled;
  }
}
