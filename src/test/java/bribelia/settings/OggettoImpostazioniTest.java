/*
 * Checks the save and load round trip of OggettoImpostazioni and its side effects. Loading with
 * nothing saved and noSwing set starts the HTTP server. Loading a saved object into a fresh one
 * restores the values, sets msBridge.UsoCPU and TempoAttesaCnn, and with Swing follows the saved
 * server state.
 */
package bribelia.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bribelia.srvlc.ServerHttpIntegrato;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.DriverManager;

import myshelterbridge.msBridge;

import org.junit.jupiter.api.Test;

class OggettoImpostazioniTest {

  /**
   * A plain TCP connect attempt shows whether anything listens on the port.
   */
  private static boolean inAscolto(int porta) {
    try (Socket s = new Socket("localhost", porta)) {
      return true;
    } catch (IOException ex) {
      return false;
    }
  }

  @Test
  void salvaNewPoiCaricaNewRendeIValoriEApplicaLoStatoDelServer() throws Exception {
    int porta;
    // Takes a port that was free a moment ago for the HTTP server.
    try (ServerSocket libera = new ServerSocket(0)) {
      porta = libera.getLocalPort();
    }
    msBridge.cnn_GeneraleImpostazioni = DriverManager.getConnection("jdbc:h2:mem:");
    msBridge.ServerIntegrato = new ServerHttpIntegrato();
    try {
      // nulla salvato: il defaultValue va dritto nel campo, senza il setter dei minuti
      msBridge.impostazioni = new OggettoImpostazioni();
      msBridge.impostazioni.setTempoLetoCronoLive(8);
      msBridge.impostazioni.setPortaAscoltoServerIntegrato(porta);
      msBridge.impostazioni.CaricaNew();
      assertEquals(8, msBridge.impostazioni.getTempoLetoCronoLive());
      assertTrue(inAscolto(porta)); // senza Swing il server si accende sempre

      OggettoImpostazioni salvate = msBridge.impostazioni;
      salvate.setTempoCPU(401);
      salvate.setTimeOutSC(3000);
      salvate.setTempoLetoCronoLive(8);
      salvate.setServerSMTP("smtp.prova");
      salvate.setSvuotaBuffer(false);
      salvate.setServerIntegratoAttivo(false);
      salvate.SalvaNew();

      msBridge.noSwing = false;
      msBridge.impostazioni = new OggettoImpostazioni();
      // Reset to 0 so the expected 3000 can only come from loading TimeOutSC.
      msBridge.TempoAttesaCnn = 0;
      msBridge.impostazioni.CaricaNew();
      OggettoImpostazioni lette = msBridge.impostazioni;
      assertEquals(401, lette.getTempoCPU());
      // 501 - 401 = 100.
      assertEquals(100, msBridge.UsoCPU);
      assertEquals(3000, msBridge.TempoAttesaCnn);
      assertEquals(8, lette.getTempoLetoCronoLive());
      // 8 minutes × 60000 ms = 480000.
      assertEquals(480000, lette.getTempoLetoCronoLiveLong());
      assertEquals("smtp.prova", lette.getServerSMTP());
      assertFalse(lette.isSvuotaBuffer());
      assertEquals(porta, lette.getPortaAscoltoServerIntegrato());
      assertFalse(inAscolto(porta)); // con Swing vale lo stato salvato
    } finally {
      // msBridge is static and shared by the tests, so the Swing flag, the server and the
      // connection are restored or closed here.
      msBridge.noSwing = true;
      msBridge.ServerIntegrato.setServerAttivo(false);
      msBridge.cnn_GeneraleImpostazioni.close();
    }
  }
}
