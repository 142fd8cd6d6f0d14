/*
 * Runs msBridge.main end to end on a named in-memory H2 database, with standard input and output
 * replaced. Settings saved beforehand choose the HTTP port, and scripted commands queue an output
 * request, save and exit. The test then checks the printed lines, the saved row, the closed
 * connection and that the registered threads have ended.
 */
package myshelterbridge;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bribelia.settings.OggettoImpostazioni;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class msBridgeTest {

  @Test
  void mainLeggeLeImpostazioniEseguiIComandiEChiudeConEsci() throws Exception {
    // DB_CLOSE_DELAY=-1 keeps the named database alive while the JVM runs, so main's own
    // connection sees the settings saved here.
    String url = "jdbc:h2:mem:avvio;DB_CLOSE_DELAY=-1";
    InputStream ingresso = System.in;
    PrintStream uscita = System.out;
    ByteArrayOutputStream stampato = new ByteArrayOutputStream();
    int porta;
    try (ServerSocket libera = new ServerSocket(0)) {
      porta = libera.getLocalPort();
    }
    try (Connection cnn = DriverManager.getConnection(url)) {
      msBridge.cnn_GeneraleImpostazioni = cnn;
      OggettoImpostazioni salvate = new OggettoImpostazioni();
      salvate.setPortaAscoltoServerIntegrato(porta);
      salvate.SalvaNew();

      msBridge.FermaTuttiThread = false;
      // Eight values, matching the eight outputs of the simulated card that main creates.
      System.setIn(new ByteArrayInputStream("uscite 1 0 1 0 1 0 1 0\nsalva\nesci\n".getBytes()));
      System.setOut(new PrintStream(stampato, true));
      msBridge.main(new String[]{url});
      System.setOut(uscita);

      assertTrue(stampato.toString().contains("BribeLia: HTTP Server port=" + porta));
      assertTrue(stampato.toString().contains("BribeLia: comando in coda=true"));
      try (ResultSet rs = cnn.createStatement().executeQuery(
              "SELECT valore FROM ClassToDB WHERE classe = 'bribelia.settings.Impostazioni_Software' AND campo = 'RitardoAvvioAutomaticoLogica'")) {
        assertTrue(rs.next()); // salvato da "salva"
      }
      // The shared field now holds main's connection, which main closes on "esci".
      assertTrue(msBridge.cnn_GeneraleImpostazioni.isClosed());
      for (Thread thread : msBridge.ContenitoreThread) {
        thread.join(5000);
        assertFalse(thread.isAlive());
      }
    } finally {
      System.setIn(ingresso);
      System.setOut(uscita);
      // Cleared so later tests do not start with the stop flag raised.
      msBridge.FermaTuttiThread = false;
    }
  }
}
