// Stand-in for the SMTP server mail.EmailSendUtil sends to: GreenMail SMTP on 127.0.0.1 accepting any
// user/password; prints each received mail (one copy per recipient) as from, to, subject and body.
// Usage: standin.MailServer <port>
package standin;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class MailServer {

	public static void main(String[] args) throws Exception {
		GreenMail mail = new GreenMail(new ServerSetup(Integer.parseInt(args[0]), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		mail.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		mail.start();
		System.out.println("SMTP stand-in on 127.0.0.1:" + args[0]);
		// GreenMail's list is not in arrival order: each message object is printed the first time it is seen
		Set<MimeMessage> printed = Collections.newSetFromMap(new IdentityHashMap<MimeMessage, Boolean>());
		while (true) {
			for (MimeMessage m : mail.getReceivedMessages()) {
				if (!printed.add(m))
					continue;
				Object body = m.getContent();
				System.out.println("MAIL from=" + GreenMailUtil.getAddressList(m.getFrom())
						+ " to=" + GreenMailUtil.getAddressList(m.getAllRecipients())
						+ " subject=" + m.getSubject()
						+ " body=" + (body instanceof String ? body : GreenMailUtil.getBody(m)));
			}
			Thread.sleep(300);
		}
	}
}
