/*
 * Builds a fresh JavaMail session per message from the EmailInfo settings and sends one plain-text
 * UTF-8 mail, reporting success as a boolean. EventsHandler creates one instance per event and
 * calls sendMail once per recipient. The trust store factory comes from InstallCert when its file
 * exists.
 */
package cn.com.sellato.mail;

import cn.com.sellato.data.bean.EmailInfo;
import cn.com.sellato.utilities.Log;

import jakarta.mail.Authenticator;
import jakarta.mail.Message;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.util.Date;
import java.util.Properties;

import javax.net.ssl.SSLSocketFactory;

/**
 * Sends mail over SMTP with the choices of EmailInfo: SSL (port sslPort), STARTTLS, or none;
 * authenticated with account/password when needAuth is set.
 */
public class EmailSendUtil {
	private static final Log logger = new Log();

	private final EmailInfo info;

	public EmailSendUtil(EmailInfo info) {
		this.info = info;
	}

	public boolean sendMail(String to, String subject, String content) {
		try {
			Properties props = new Properties();
			props.put("mail.smtp.host", info.getSmtp());
			// Connect and read timeouts of 15 seconds stop an unreachable server from holding the
			// event thread for long.
			props.put("mail.smtp.connectiontimeout", "15000");
			props.put("mail.smtp.timeout", "15000");
			props.put("mail.smtp.auth", info.getNeedAuth() ? "true" : "false");
			boolean secure = true;
			if (info.isEnableSSL()) {
				props.put("mail.smtp.port", info.getSslPort());
				props.put("mail.smtp.ssl.enable", "true");
			} else {
				props.put("mail.smtp.port", String.valueOf(info.getPort()));
				// Without SSL, STARTTLS is enabled and required only when TLS is on and none is
				// off. With TLS and none both on, the mail goes in plain.
				secure = info.isEnableTLS() && !info.isEnableNone();
				if (secure) {
					props.put("mail.smtp.starttls.enable", "true");
					props.put("mail.smtp.starttls.required", "true");
				}
			}
			// The trust store file is read only for a mail that uses SSL or STARTTLS.
			SSLSocketFactory factory = secure ? InstallCert.getSocketFactory() : null;
			// Without a trust store file, no factory is set and JavaMail uses the JVM's default
			// trust.
			if (factory != null) {
				props.put("mail.smtp.ssl.socketFactory", factory);
			}
			Session session;
			if (info.getNeedAuth()) {
				final String account = info.getAccount();
				final String password = info.getPassword();
				// The authenticator supplies the account and password captured when the session is
				// built.
				session = Session.getInstance(props, new Authenticator() {
					protected PasswordAuthentication getPasswordAuthentication() {
						return new PasswordAuthentication(account, password);
					}
				});
			} else {
				session = Session.getInstance(props);
			}
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(info.getSender()));
			// to is trimmed and may hold several comma-separated addresses, which
			// InternetAddress.parse splits.
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to.trim()));
			message.setSubject(subject, "UTF-8");
			message.setText(content, "UTF-8");
			message.setSentDate(new Date());
			Transport.send(message);
			return true;
		} catch (Exception e) {
			logger.error("send mail to " + to + " failed: " + e.getMessage());
			return false;
		}
	}
}
