package myshelterbridge;

import bribelia.settings.OggettoImpostazioni;
import bribelia.srvlc.ServerHttpIntegrato;

import java.sql.Connection;
import java.util.ArrayList;

/**
 * stato condiviso del server
 */
public class msBridge {

  public static OggettoImpostazioni impostazioni; // impostazioni del server
  public static Connection cnn_GeneraleImpostazioni; // database delle impostazioni
  public static int TempoAttesaCnn; // tempo di attesa per la connessione da SC
  public static int UsoCPU; // 501 - TempoCPU
  public static ServerHttpIntegrato ServerIntegrato; // server http integrato
  public static boolean noSwing = true; // nessuna finestra Swing
  public static ArrayList<Thread> ContenitoreThread = new ArrayList<>(); // thread del programma
  public static volatile boolean FermaTuttiThread; // chiede a tutti i thread di fermarsi
  public static volatile boolean ControllerAttivo; // i buffer delle schede lavorano solo se attivo
}
