/*
 * Runs as its own thread to send one notification email holding the given text, reading recipient,
 * sender and SMTP server from msBridge.impostazioni; a MessagingException is logged, not rethrown.
 */
package bribelia.log;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.MessagingException;

import bribelia.srvlc.MessaggiEMAIL;

import myshelterbridge.msBridge;

public class mail_log extends Thread {

  private String Testo_da_Inviare = "";

  public mail_log(String Testo) {
    Testo_da_Inviare = Testo;
  }

  @Override
  public void run() {
    // No Runnable target is passed to this thread, so Thread.run does nothing here.
    super.run();
    try {
      // invia email
      MessaggiEMAIL.sendMail(msBridge.impostazioni.getEmailDestinatarioNotifiche(),
              msBridge.impostazioni.getEmailMittente(),
              "Notifica Server BribeLia:",
              "Il Server BribeLia ha inviato:\n\n" + Testo_da_Inviare, msBridge.impostazioni.getServerSMTP());
    } catch (MessagingException ex) {
      Logger.getLogger(mail_log.class
              .getName()).log(Level.SEVERE, null, ex);
    }
  }

}
