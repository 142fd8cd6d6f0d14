package bribelia.srvlc;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.logging.Level;
import java.util.logging.Logger;

import myshelterbridge.msBridge;

/**
 * server http integrato, in ascolto sulla porta PortaAscoltoServerIntegrato delle impostazioni
 */
public class ServerHttpIntegrato {

  private HttpServer server; // null quando spento

  /**
   * accende o spegne il server; se e' gia' nello stato chiesto non cambia nulla
   */
  public synchronized void setServerAttivo(boolean attivo) {
    if (attivo == (server != null)) {
      return;
    }
    if (!attivo) {
      server.stop(0);
      server = null;
      return;
    }
    try {
      server = HttpServer.create(new InetSocketAddress(msBridge.impostazioni.getPortaAscoltoServerIntegrato()), 0);
      server.start();
      System.out.println("BribeLia: HTTP Server port=" + msBridge.impostazioni.getPortaAscoltoServerIntegrato());
    } catch (IOException ex) {
      Logger.getLogger(ServerHttpIntegrato.class.getName()).log(Level.SEVERE, null, ex);
    }
  }
}
