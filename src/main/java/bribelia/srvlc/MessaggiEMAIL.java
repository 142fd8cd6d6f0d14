/*
 * Sends one plain-text email through JavaMail. The SMTP host comes from the caller, while the
 * port, login, password and the TLS and SSL flags are read from msBridge.impostazioni, so those
 * settings must be loaded before a call.
 */
package bribelia.srvlc;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import myshelterbridge.msBridge;

/**
 * invio delle email col server smtp delle impostazioni
 */
public class MessaggiEMAIL {

  public static void sendMail(String to, String from, String subject, String text, String smtpServer) throws MessagingException {
    Properties proprieta = new Properties();
    proprieta.put("mail.smtp.host", smtpServer);
    // A null or empty port leaves mail.smtp.port unset, so JavaMail falls back to its default
    // port.
    String porta = msBridge.impostazioni.getSMTP_server_port();
    if (porta != null && !porta.isEmpty()) {
      proprieta.put("mail.smtp.port", porta);
    }
    String utente = msBridge.impostazioni.getSMTP_user();
    // A non-empty user turns on SMTP authentication, and the same flag later picks the
    // Transport.send overload that passes user and password.
    boolean autenticazione = utente != null && !utente.isEmpty();
    proprieta.put("mail.smtp.auth", String.valueOf(autenticazione));
    proprieta.put("mail.smtp.starttls.enable", String.valueOf(msBridge.impostazioni.isSMTP_tls()));
    proprieta.put("mail.smtp.ssl.enable", String.valueOf(msBridge.impostazioni.isSMTP_ssl()));
    MimeMessage messaggio = new MimeMessage(Session.getInstance(proprieta));
    messaggio.setFrom(new InternetAddress(from));
    // InternetAddress.parse accepts a comma-separated list, so to may name several recipients.
    messaggio.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
    messaggio.setSubject(subject);
    messaggio.setText(text);
    if (autenticazione) {
      Transport.send(messaggio, utente, msBridge.impostazioni.getSmtp_password_Mittente());
    } else {
      Transport.send(messaggio);
    }
  }
}
