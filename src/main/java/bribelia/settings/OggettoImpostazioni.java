package bribelia.settings;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import myshelterbridge.msBridge;

import util.AnnClassToDB;
import util.ClassToDB;

/**
 * classe per la gestione del salvataggio delle impostazioni
 */
public class OggettoImpostazioni {

  @AnnClassToDB(save = "1", type = 2, hideInFormEdit = true)
  protected String projectCode = "";
  /**
   * Drives msBridge.UsoCPU as 501 - TempoCPU; the default 481 gives 20.
   */
  @AnnClassToDB(save = "1", type = 0)
  protected int TempoCPU = 481;
  /**
   * Not annotated: its fields are read and saved as a separate object in CaricaNew and SalvaNew.
   */
  protected LocalizzaMonitorStato MonStato; // monitor dello stato delle porte
  protected long id_Impostazioni; // progressivo
  @AnnClassToDB(save = "1", type = 0)
  protected int TimeOutSC = 5000; // tempo di attesa per la connessione da SC
  @AnnClassToDB(save = "1", type = 5)
  protected boolean MostraCondizioni; // flag visualizzazione sistema di condizioni
  @AnnClassToDB(save = "1", type = 5)
  protected boolean AutoConnectSchede; // flag sulla connessione auto alle schede
  @AnnClassToDB(save = "1", type = 0)
  protected int TempoDiAutoAttivazioneControlloSchede = 5;       // tempo di scan da usare per il check delle schede
  @AnnClassToDB(save = "1", type = 5)
  protected boolean ServerIntegratoAttivo = true; // server integrato http attivo & attivabile
  @AnnClassToDB(save = "1", type = 2)
  protected String interfaccia_ascolto = "eth0"; // interfaccia ip di ascolto del server
  @AnnClassToDB(save = "1", type = 0)
  protected int PortaAscoltoServerIntegrato = 8081; // porta di attivazione del server interno
  @AnnClassToDB(save = "1", type = 5)
  protected boolean firma_md5; // md5 server interno
  @AnnClassToDB(save = "1", type = 2)
  protected String password_server; // password da verificare nell'md5
  @AnnClassToDB(save = "1", type = 2)
  protected String ListaIPAccettati = "127.0.0.1";        // elenco degli ip accettati separati da |
  @AnnClassToDB(save = "1", type = 5)
  protected boolean chiedi_pw_letocrono; // se selezionato chiede la password e sblocca la sezione di avanzamento programma
  @AnnClassToDB(save = "1", type = 2)
  protected String password_sez_prog; // password della pagina che blocca lo start dei programmi
  @AnnClassToDB(save = "1", type = 5)
  protected boolean InviaNotificheEMAIL; //da usare per la notifica delle email
  @AnnClassToDB(save = "1", type = 2)
  protected String emailMittente; // email da mittente da usare col server smtp
  @AnnClassToDB(save = "1", type = 2)
  protected String serverSMTP; // indirizzo server smtp
  @AnnClassToDB(save = "1", type = 2)
  protected String SMTP_server_port; // porta server smtp
  @AnnClassToDB(save = "1", type = 2)
  protected String SMTP_user; // user server smtp
  @AnnClassToDB(save = "1", type = 2)
  protected String smtp_password_Mittente; // password mittente per il server smtp
  @AnnClassToDB(save = "1", type = 5)
  protected boolean SMTP_tls; // tls
  @AnnClassToDB(save = "1", type = 5)
  protected boolean SMTP_ssl; // ssl
  @AnnClassToDB(save = "1", type = 2)
  protected String emailDestinatarioNotifiche; // email destinatario notifiche
  @AnnClassToDB(save = "1", type = 0)
  protected int FrequenzaAggiornamentoSchede = 200; // frequenza in millisecondi per l'aggiornamento degli stati delle schede
  @AnnClassToDB(save = "1", type = 0)
  protected int BufferComandiScheda = 20; // dimensione dei comandi in memoria delle singole schede
  /**
   * Read by BufferInvioRichiesteV30.run(). True clears the whole card buffer at the first failed
   * write; false drops only the failed command and keeps sending the rest.
   */
  @AnnClassToDB(save = "1", type = 5)
  protected boolean svuotaBuffer = true;  // svuota il buffer in caso di errore di comunicazione con la scheda  
  // @formatter:off
  protected String ip_appliance = "";// indirizzo appliance
  /**
   * These appliance fields carry no AnnClassToDB annotation, unlike the fields around them.
   */
  protected String sectokenAppliance = "password";// chiave handshake appliance
  protected String PortaAscoltoServerAppliance = "9099";// porta di ascolto per la connessione al server appliance
  /**
   * The field holds milliseconds. setTempoLetoCronoLive takes minutes and getTempoLetoCronoLive
   * returns minutes, while the initializer and defaultValue are written directly: 480000 ms, 8 minutes.
   */
  @AnnClassToDB(save = "1", type = 1, defaultValue = "480000")
  protected long TempoLetoCronoLive = 480000; // tempo di dismissione dal server dal momento dell'ultimo comando di run 
  @AnnClassToDB(save = "1", type = 5)
  protected boolean MostraRichiesteHTTP; // forza la scrittura delle richieste http nel log
  @AnnClassToDB(save = "1", type = 2)
  protected String list_custom_main_thread_log = ""; // liste indici da separati da |   
  @AnnClassToDB(save = "1", type = 0, defaultValue = "10000")
  protected int TempoAutoCommitLOG = 10000; // tempo di commit del log in db
  @AnnClassToDB(save = "1", type = 2)
  protected String ip_server_push_notification = "";  // ip del server raggiungibile da usare per la sicronizzazione
  // @formatter:on

  // getter e setter
  public String getProjectCode() {
    return projectCode;
  }

  public void setProjectCode(String projectCode) {
    this.projectCode = projectCode;
  }

  public String getIp_server_push_notification() {
    return ip_server_push_notification;
  }

  public void setIp_server_push_notification(String ip_server_push_notification) {
    this.ip_server_push_notification = ip_server_push_notification;
  }

  public String getInterfaccia_ascolto() {
    return interfaccia_ascolto;
  }

  public void setInterfaccia_ascolto(String interfaccia_ascolto) {
    this.interfaccia_ascolto = interfaccia_ascolto;
  }

  public String getSMTP_server_port() {
    return SMTP_server_port;
  }

  public void setSMTP_server_port(String SMTP_server_port) {
    this.SMTP_server_port = SMTP_server_port;
  }

  public int getTempoAutoCommitLOG() {
    return TempoAutoCommitLOG;
  }

  public void setTempoAutoCommitLOG(int TempoAutoCommitLOG) {
    this.TempoAutoCommitLOG = TempoAutoCommitLOG;
  }

  //getter e setter svuota buffer
  public boolean isSvuotaBuffer() {
    return svuotaBuffer;
  }

  public String getSMTP_user() {
    return SMTP_user;
  }

  public void setSMTP_user(String SMTP_user) {
    this.SMTP_user = SMTP_user;
  }

  public boolean isSMTP_tls() {
    return SMTP_tls;
  }

  public void setSMTP_tls(boolean SMTP_tls) {
    this.SMTP_tls = SMTP_tls;
  }

  public boolean isSMTP_ssl() {
    return SMTP_ssl;
  }

  public void setSMTP_ssl(boolean SMTP_ssl) {
    this.SMTP_ssl = SMTP_ssl;
  }

  public void setSvuotaBuffer(boolean svuotaBuffer) {
    this.svuotaBuffer = svuotaBuffer;
  }

  public int getBufferComandiScheda() {
    return BufferComandiScheda;
  }

  public void setBufferComandiScheda(int BufferComandiScheda) {
    this.BufferComandiScheda = BufferComandiScheda;
  }

  public String getList_custom_main_thread_log() {
    return list_custom_main_thread_log;
  }

  public void setList_custom_main_thread_log(String list_custom_main_thread_log) {
    this.list_custom_main_thread_log = list_custom_main_thread_log;
  }

  public boolean isMostraRichiesteHTTP() {
    return MostraRichiesteHTTP;
  }

  public void setMostraRichiesteHTTP(boolean MostraRichiesteHTTP) {
    this.MostraRichiesteHTTP = MostraRichiesteHTTP;
  }

  public long getTempoLetoCronoLive() {
    // Integer division truncates: 480000 ms gives 8, and 90000 ms gives 1.
    return TempoLetoCronoLive / 1000 / 60;
  }

  public long getTempoLetoCronoLiveLong() {
    // Raw stored milliseconds, with no conversion.
    return TempoLetoCronoLive;
  }

  public void setTempoLetoCronoLive(long TempoLetoCronoLive) {
    // Minutes in, milliseconds stored: 8 becomes 480000.
    this.TempoLetoCronoLive = TempoLetoCronoLive * 60 * 1000;
  }

  //getter e setter processo appliance
  public String getPortaAscoltoServerAppliance() {
    return PortaAscoltoServerAppliance;
  }

  public void setPortaAscoltoServerAppliance(String PortaAscoltoServerAppliance) {
    this.PortaAscoltoServerAppliance = PortaAscoltoServerAppliance;
  }

  public String getSmtp_password_Mittente() {
    return smtp_password_Mittente;
  }

  public void setSmtp_password_Mittente(String smtp_password_Mittente) {
    this.smtp_password_Mittente = smtp_password_Mittente;
  }

  public String getIp_appliance() {
    return ip_appliance;
  }

  public void setIp_appliance(String ip_appliance) {
    this.ip_appliance = ip_appliance;
  }

  public String getSectokenAppliance() {
    return sectokenAppliance;
  }

  public void setSectokenAppliance(String sectokenAppliance) {
    this.sectokenAppliance = sectokenAppliance;
  }

  public String getListaIPAccettati() {
    return ListaIPAccettati;
  }

  public void setListaIPAccettati(String ListaIPAccettati) {
    this.ListaIPAccettati = ListaIPAccettati;
  }

  // getter e setter per il controllo dei thread scheda
  public int getFrequenzaAggiornamentoSchede() {
    return FrequenzaAggiornamentoSchede;
  }

  public void setFrequenzaAggiornamentoSchede(int FrequenzaAggiornamentoSchede) {
    this.FrequenzaAggiornamentoSchede = FrequenzaAggiornamentoSchede;
  }

  public int getTempoDiAutoAttivazioneControlloSchede() {
    return TempoDiAutoAttivazioneControlloSchede;
  }

  public void setTempoDiAutoAttivazioneControlloSchede(int TempoDiAutoAttivazioneControlloSchede) {
    this.TempoDiAutoAttivazioneControlloSchede = TempoDiAutoAttivazioneControlloSchede;
  }

  public String getEmailDestinatarioNotifiche() {
    return emailDestinatarioNotifiche;
  }

  public void setEmailDestinatarioNotifiche(String emailDestinatarioNotifiche) {
    this.emailDestinatarioNotifiche = emailDestinatarioNotifiche;
  }

  public String getServerSMTP() {
    return serverSMTP;
  }

  public void setServerSMTP(String serverSMTP) {
    this.serverSMTP = serverSMTP;
  }

  public String getEmailMittente() {
    return emailMittente;
  }

  public void setEmailMittente(String emailMittente) {
    this.emailMittente = emailMittente;
  }

  public boolean isInviaNotificheEMAIL() {
    return InviaNotificheEMAIL;
  }

  public void setInviaNotificheEMAIL(boolean InviaNotificheEMAIL) {
    this.InviaNotificheEMAIL = InviaNotificheEMAIL;
  }

  public boolean isChiedi_pw_letocrono() {
    return chiedi_pw_letocrono;
  }

  public void setChiedi_pw_letocrono(boolean chiedi_pw_letocrono) {
    this.chiedi_pw_letocrono = chiedi_pw_letocrono;
  }

  public String getPassword_sez_prog() {
    return password_sez_prog;
  }

  public void setPassword_sez_prog(String password_sez_prog) {
    this.password_sez_prog = password_sez_prog;
  }

  public boolean isFirma_md5() {
    return firma_md5;
  }

  public void setFirma_md5(boolean firma_md5) {
    this.firma_md5 = firma_md5;
  }

  public String getPassword_server() {
    return password_server;
  }

  public void setPassword_server(String password_server) {
    this.password_server = password_server;
  }

  public int getPortaAscoltoServerIntegrato() {
    return PortaAscoltoServerIntegrato;
  }

  public void setPortaAscoltoServerIntegrato(int PortaAscoltoServerIntegrato) {
    this.PortaAscoltoServerIntegrato = PortaAscoltoServerIntegrato;
  }

  public boolean isServerIntegratoAttivo() {
    return ServerIntegratoAttivo;
  }

  public void setServerIntegratoAttivo(boolean ServerIntegratoAttivo) {
    this.ServerIntegratoAttivo = ServerIntegratoAttivo;
  }

  public boolean isAutoConnectSchede() {
    return AutoConnectSchede;
  }

  public void setAutoConnectSchede(boolean AutoConnectSchede) {
    this.AutoConnectSchede = AutoConnectSchede;
  }

  public boolean isMostraCondizioni() {
    return MostraCondizioni;
  }

  public void setMostraCondizioni(boolean MostraCondizioni) {
    this.MostraCondizioni = MostraCondizioni;
  }

  public int getTimeOutSC() {
    return TimeOutSC;
  }

  public void setTimeOutSC(int TimeOutSC) {
    this.TimeOutSC = TimeOutSC;
    // Mirrors the value into msBridge.TempoAttesaCnn. The constructor does not, so the bridge
    // value only follows this setter.
    msBridge.TempoAttesaCnn = TimeOutSC;
  }

  public long getId_Impostazioni() {
    return id_Impostazioni;
  }

  public void setId_Impostazioni(long id_Impostazioni) {
    this.id_Impostazioni = id_Impostazioni;
  }

  public LocalizzaMonitorStato getMonStato() {
    return MonStato;
  }

  public void setMonStato(LocalizzaMonitorStato MonStato) {
    this.MonStato = MonStato;
  }

  /**
   * costruttore della classe
   */
  public OggettoImpostazioni() {
    // MonStato is created here because CaricaNew and SalvaNew hand it to ClassToDB without a null
    // check.
    MonStato = new LocalizzaMonitorStato();
    // Uses the initializer value 481, so msBridge.UsoCPU starts at 20 until setTempoCPU runs.
    msBridge.UsoCPU = 501 - TempoCPU;
  }

  /**
   * @return the TempoCPU
   */
  public int getTempoCPU() {
    return TempoCPU;
  }

  /**
   * @param TempoCPU the TempoCPU to set
   */
  public void setTempoCPU(int TempoCPU) {
    this.TempoCPU = TempoCPU;
    // Keeps msBridge.UsoCPU in step: setting 401 gives 100, and 501 gives 0.
    msBridge.UsoCPU = 501 - TempoCPU;
  }

  /**
   * carica le impostazioni
   */
  public void CaricaNew() throws SQLException {
    try {
      // Reads this object first, then MonStato, from the same connection.
      ClassToDB.Initialize(msBridge.cnn_GeneraleImpostazioni);
      ClassToDB.getIstance().ReadObjectFieldFromDB(this, false, true);
      ClassToDB.getIstance().ReadObjectFieldFromDB(MonStato, false, true);
    } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
      // Reflection failures are only logged and the server state below is still applied;
      // SQLException propagates to the caller.
      Logger.getLogger(OggettoImpostazioni.class.getName()).log(Level.SEVERE, null, ex);
    }
    // messo per far attivare il server con gli stesi settaggi di quelli memorizzati nelle impostazioni
    if (msBridge.ServerIntegrato != null) {
      // This runs only once msBridge.ServerIntegrato exists. Without Swing the server is always
      // switched on, whatever ServerIntegratoAttivo holds; the stored value is applied only in the
      // Swing case.
      if (!msBridge.noSwing) {
        msBridge.ServerIntegrato.setServerAttivo(isServerIntegratoAttivo());
        System.out.println("BribeLia: HTTP Server State=" + isServerIntegratoAttivo());
      } else {
        msBridge.ServerIntegrato.setServerAttivo(true);
        System.out.println("BribeLia: HTTP Server State=" + true);
      }
    }
  }

  /**
   * salva le impostazioni
   */
  public void SalvaNew() {
    try {
      // Saves both objects through the same connection. Errors are only logged, and "Salvato" is
      // printed only when both saves return.
      ClassToDB.Initialize(msBridge.cnn_GeneraleImpostazioni);
      ClassToDB.getIstance().SaveObjectFieldToDB(this, true);
      ClassToDB.getIstance().SaveObjectFieldToDB(MonStato, true);
      System.out.println("BribeLia: Salvato");
    } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
      Logger.getLogger(OggettoImpostazioni.class.getName()).log(Level.SEVERE, null, ex);
    }
  }
}
