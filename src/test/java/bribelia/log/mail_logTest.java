/*
 * Tests mail_log against a local SMTP server started by GreenMail. With a server, the thread
 * delivers one message with the configured sender and recipient, a fixed subject and a body ending
 * in the given text. Without a server, it logs one record carrying a MessagingException. The
 * settings go into msBridge.impostazioni because mail_log reads them from there.
 */
package bribelia.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bribelia.settings.OggettoImpostazioni;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import myshelterbridge.msBridge;

import org.junit.jupiter.api.Test;

class mail_logTest {

  private static void impostazioni(int porta) {
    msBridge.impostazioni = new OggettoImpostazioni();
    msBridge.impostazioni.setServerSMTP("localhost");
    msBridge.impostazioni.setSMTP_server_port(String.valueOf(porta));
    msBridge.impostazioni.setEmailMittente("server@prova.it");
    msBridge.impostazioni.setEmailDestinatarioNotifiche("utente@prova.it");
  }

  @Test
  void laNotificaArrivaAlServerSMTP() throws Exception {
    // dynamicPort picks a free port, so the test does not depend on a fixed SMTP port being
    // available.
    GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
    smtp.start();
    try {
      impostazioni(smtp.getSmtp().getPort());
      mail_log invio = new mail_log("prova");
      invio.start();
      // join makes sure the send has finished before the received messages are read.
      invio.join();
      MimeMessage[] ricevute = smtp.getReceivedMessages();
      assertEquals(1, ricevute.length);
      // The subject is fixed and does not contain the text passed to mail_log.
      assertEquals("Notifica Server BribeLia:", ricevute[0].getSubject());
      assertEquals("server@prova.it", ricevute[0].getFrom()[0].toString());
      assertEquals("utente@prova.it", ricevute[0].getAllRecipients()[0].toString());
      assertTrue(GreenMailUtil.getBody(ricevute[0]).endsWith("prova"));
    } finally {
      smtp.stop();
    }
  }

  @Test
  void senzaServerSMTPIlThreadRegistraSoloLErrore() throws Exception {
    // Opening and closing a socket on port 0 yields a port that was just free, so nothing listens
    // there and the SMTP connection fails.
    try (ServerSocket libera = new ServerSocket(0)) {
      impostazioni(libera.getLocalPort());
    }
    List<LogRecord> errori = new CopyOnWriteArrayList<>();
    Handler registra = new Handler() {
      @Override
      public void publish(LogRecord record) {
        errori.add(record);
      }

      @Override
      public void flush() {
      }

      @Override
      public void close() {
      }
    };
    // Captures what the thread logs; the handler is removed in finally so it does not stay
    // attached for other tests.
    Logger.getLogger(mail_log.class.getName()).addHandler(registra);
    try {
      mail_log invio = new mail_log("prova");
      invio.start();
      invio.join();
    } finally {
      Logger.getLogger(mail_log.class.getName()).removeHandler(registra);
    }
    // Exactly one record is expected, and it must carry the MessagingException.
    assertEquals(1, errori.size());
    assertTrue(errori.get(0).getThrown() instanceof MessagingException);
  }
}
