/*
 * Tests the LC v30 send buffer against an in-memory card that records each write as text. It
 * checks that requests queued before start leave in order and that a full buffer refuses new ones
 * until its round has been sent. It also checks that a failed write drops the rest of the round or
 * only the failed request, depending on SvuotaBuffer. Each test resets the msBridge state first,
 * because the buffer reads it. Stopping relies on interrupt ending the buffer thread.
 */
package bribelia.core.cardcontroller.v30;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bribelia.settings.OggettoImpostazioni;

import io.InputOutputContainer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lccontrollerv30.LCControllerInterface;
import lccontrollerv30.LCControllerStatusResponse;

import myshelterbridge.msBridge;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class BufferInvioRichiesteV30Test {

  /**
   * scheda di prova a due uscite: registra ogni scrittura; con errore rifiuta quelle con la prima
   * uscita a 1
   */
  static class SchedaDiProva implements LCControllerInterface {

    /**
     * The buffer thread adds to this list while the test thread reads its size, hence a
     * thread-safe list.
     */
    final List<String> scritture = new CopyOnWriteArrayList<>();
    boolean errore;

    @Override
    public InputOutputContainer getOutputValue() {
      return new InputOutputContainer(2);
    }

    @Override
    public LCControllerStatusResponse WriteCurrentOutputValues(InputOutputContainer uscite) {
      scritture.add(uscite.toString());
      // With errore set, only requests whose first output is 1 fail: [1, 2] fails, while [2, 3]
      // succeeds.
      return errore && uscite.get(0).getValue() == 1 ? LCControllerStatusResponse.CONTROLLER_ERROR : LCControllerStatusResponse.CONTROLLER_OK;
    }

    @Override
    public String getControllerDescription() {
      return "scheda di prova";
    }
  }

  /**
   * richiesta(n) gives the outputs n and n+1, so richiesta(3) records as "[3, 4]" through
   * ArrayList.toString and InputOutputValue.toString.
   */
  private static InputOutputContainer richiesta(int valore) {
    InputOutputContainer uscite = new InputOutputContainer(2);
    uscite.get(0).setValue(valore);
    uscite.get(1).setValue(valore + 1);
    return uscite;
  }

  // attende le scritture attese, poi ferma il buffer: interrupt() deve chiudere run()
  private static void attendiEFerma(BufferInvioRichiesteV30 buffer, SchedaDiProva scheda, int scritture) throws InterruptedException {
    // A 5-second limit makes a missing write fail the assertions instead of hanging the test.
    long fine = System.currentTimeMillis() + 5000;
    while (scheda.scritture.size() < scritture && System.currentTimeMillis() < fine) {
      Thread.sleep(10);
    }
    buffer.interrupt();
    buffer.join(5000);
    assertFalse(buffer.isAlive());
  }

  @BeforeEach
  void prepara() {
    // A fresh settings object keeps a SvuotaBuffer value set by the parameterized test from
    // leaking into the next test.
    msBridge.impostazioni = new OggettoImpostazioni();
    msBridge.FermaTuttiThread = false;
    msBridge.ControllerAttivo = true;
  }

  @Test
  void leRichiesteEsconoInOrdineEIlBufferPienoRifiuta() throws Exception {
    SchedaDiProva scheda = new SchedaDiProva();
    BufferInvioRichiesteV30 buffer = new BufferInvioRichiesteV30(3, "prova", scheda);
    for (int i = 1; i <= 3; i++) {
      assertTrue(buffer.addRequest(richiesta(i))); // il buffer si riempie prima dell'avvio
    }
    // Capacity is 3, so the fourth request is refused and richiesta(9) never reaches the card.
    assertFalse(buffer.addRequest(richiesta(9)));
    buffer.start();
    // inviato il buffer pieno, si riparte da zero e le richieste tornano ad entrare
    long fine = System.currentTimeMillis() + 5000;
    // Retries until the buffer has sent its full round and accepts requests again.
    while (!buffer.addRequest(richiesta(4)) && System.currentTimeMillis() < fine) {
      Thread.sleep(10);
    }
    attendiEFerma(buffer, scheda, 4);
    assertEquals(List.of("[1, 2]", "[2, 3]", "[3, 4]", "[4, 5]"), scheda.scritture);
    assertFalse(buffer.getErrorOnSend().get());
  }

  @ParameterizedTest
  @ValueSource(booleans = {true, false})
  void unaScritturaFallitaScartaIlGiroOSoloLaRichiesta(boolean svuotaBuffer) throws Exception {
    msBridge.impostazioni.setSvuotaBuffer(svuotaBuffer);
    SchedaDiProva scheda = new SchedaDiProva();
    scheda.errore = true;
    BufferInvioRichiesteV30 buffer = new BufferInvioRichiesteV30(4, "prova", scheda);
    for (int i = 1; i <= 3; i++) {
      buffer.addRequest(richiesta(i)); // in coda prima dell'avvio: escono in un solo giro
    }
    buffer.start();
    // With svuotaBuffer true, the failure on [1, 2] discards the rest of the round, leaving one
    // write. With false, the other two requests are still written, giving three writes. In both
    // cases errorOnSend ends up set.
    List<String> attese = svuotaBuffer ? List.of("[1, 2]") : List.of("[1, 2]", "[2, 3]", "[3, 4]");
    attendiEFerma(buffer, scheda, attese.size());
    assertEquals(attese, scheda.scritture);
    assertTrue(buffer.getErrorOnSend().get());
  }
}
