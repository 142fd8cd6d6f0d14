/*
 * Checks that Impostazioni_Software takes its default when nothing is saved and reads back what
 * Salva wrote, using a fresh in-memory H2 database set as the shared connection.
 */
package bribelia.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;

import myshelterbridge.msBridge;

import org.junit.jupiter.api.Test;

class Impostazioni_SoftwareTest {

  @Test
  void salvaPoiCaricaRendeIValori() throws Exception {
    // An unnamed in-memory H2 database is private to this connection and disappears when the
    // connection closes.
    try (Connection cnn = DriverManager.getConnection("jdbc:h2:mem:")) {
      msBridge.cnn_GeneraleImpostazioni = cnn;
      Impostazioni_Software letta = new Impostazioni_Software();
      // Set to 1 first, so the 5000 read after Carica can only come from the default.
      letta.setRitardoAvvioAutomaticoLogica(1);
      letta.Carica();
      assertEquals(5000, letta.getRitardoAvvioAutomaticoLogica()); // nulla salvato: il default

      Impostazioni_Software salvata = new Impostazioni_Software();
      salvata.setEseguiAutoStart(true);
      salvata.setNomeFileAutoStart("avvio.sh");
      salvata.setRitardoAvvioAutomaticoLogica(2500);
      salvata.Salva();
      letta = new Impostazioni_Software();
      letta.Carica();
      assertTrue(letta.isEseguiAutoStart());
      assertEquals("avvio.sh", letta.getNomeFileAutoStart());
      assertEquals(2500, letta.getRitardoAvvioAutomaticoLogica());
    }
  }
}
