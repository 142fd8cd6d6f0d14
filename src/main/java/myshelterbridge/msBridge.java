/*
 * Holds the program-wide state in static fields and runs the server from the command line. main
 * opens the settings database and loads both settings objects. It then starts a send buffer for a
 * simulated LC v30 card with eight outputs and runs commands typed on standard input until "esci"
 * or end of input. Other classes read impostazioni and the connection straight from these fields,
 * so main sets them before anything that uses them. On exit it raises FermaTuttiThread, interrupts
 * the registered threads, stops the HTTP server and closes the connection.
 */
package myshelterbridge;

import bribelia.core.cardcontroller.v30.BufferInvioRichiesteV30;
import bribelia.log.mail_log;
import bribelia.settings.Impostazioni_Software;
import bribelia.settings.OggettoImpostazioni;
import bribelia.srvlc.ServerHttpIntegrato;

import io.InputOutputContainer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;

import lccontrollerv30.LCControllerV30Simulato;

/**
 * stato condiviso e avvio del server
 */
public class msBridge {

  public static OggettoImpostazioni impostazioni; // impostazioni del server
  public static Connection cnn_GeneraleImpostazioni; // database delle impostazioni
  public static int TempoAttesaCnn; // tempo di attesa per la connessione da SC
  public static int UsoCPU; // 501 - TempoCPU
  public static ServerHttpIntegrato ServerIntegrato; // server http integrato
  public static boolean noSwing = true; // nessuna finestra Swing
  public static ArrayList<Thread> ContenitoreThread = new ArrayList<>(); // thread del programma
  /**
   * volatile so that loops running in other threads see the change without locking.
   */
  public static volatile boolean FermaTuttiThread; // chiede a tutti i thread di fermarsi
  public static volatile boolean ControllerAttivo; // i buffer delle schede lavorano solo se attivo

  /**
   * avvia il server sul database del primo argomento e ne esegue i comandi scritti
   */
  public static void main(String[] args) throws Exception {
    // With no argument the database is an H2 file named bribelia in the working directory.
    cnn_GeneraleImpostazioni = DriverManager.getConnection(args.length > 0 ? args[0] : "jdbc:h2:./bribelia");
    // Created before CaricaNew because loading the settings can switch the HTTP server on, as the
    // settings test expects.
    ServerIntegrato = new ServerHttpIntegrato();
    impostazioni = new OggettoImpostazioni();
    impostazioni.CaricaNew();
    Impostazioni_Software software = new Impostazioni_Software();
    software.Carica();
    ControllerAttivo = true;
    BufferInvioRichiesteV30 buffer = new BufferInvioRichiesteV30(impostazioni.getBufferComandiScheda(), "LC v30",
            new LCControllerV30Simulato("LC v30 simulata", 8));
    buffer.start();
    BufferedReader ingresso = new BufferedReader(new InputStreamReader(System.in));
    String riga;
    while ((riga = ingresso.readLine()) != null && !riga.trim().equals("esci")) {
      // The limit of 2 keeps everything after the command word whole, spaces included. For
      // example, "mail porta aperta" gives ["mail", "porta aperta"].
      String[] parti = riga.trim().split("\\s+", 2);
      if (parti[0].equals("salva")) {
        impostazioni.SalvaNew();
        software.Salva();
      } else if (parti[0].equals("mail") && parti.length > 1) {
        if (impostazioni.isInviaNotificheEMAIL()) {
          new mail_log(parti[1]).start();
        } else {
          System.out.println("BribeLia: notifiche e-mail disattivate");
        }
      } else if (parti[0].equals("uscite") && parti.length > 1) {
        String[] valori = parti[1].split("\\s+");
        // Sized to the number of values typed, so "uscite 1 0 1" gives a container of three
        // outputs.
        InputOutputContainer uscite = new InputOutputContainer(valori.length);
        try {
          for (int i = 0; i < valori.length; i++) {
            uscite.get(i).setValue(Integer.parseInt(valori[i]));
          }
          // Prints the result of addRequest, which is false when the buffer is full.
          System.out.println("BribeLia: comando in coda=" + buffer.addRequest(uscite));
        } catch (NumberFormatException ex) {
          System.out.println("BribeLia: valori non validi: " + parti[1]);
        }
      } else {
        System.out.println("BribeLia: comandi: salva | mail TESTO | uscite V1 V2 ... | esci");
      }
    }
    // The flag is set before the interrupts, so a thread that wakes up sees the stop request.
    FermaTuttiThread = true;
    for (Thread thread : ContenitoreThread) {
      thread.interrupt();
    }
    ServerIntegrato.setServerAttivo(false);
    cnn_GeneraleImpostazioni.close();
  }
}
