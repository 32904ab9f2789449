// Stand-in for a managed computer that utilities.SSHShutdown reaches: an Apache MINA SSH host that
// accepts one user/password and answers each exec request (what SSHShutdown sends) by recording the
// command (stdout + appended line in the record file) and exit status 0; it never runs anything.
// SSHShutdown always connects to port 22, so run it on <address> 22 with a loopback address that this
// machine's own sshd does not use (e.g. 127.0.0.2).
// Usage: standin.SshHost <address> <port> <user> <password> <record file>
package standin;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;

import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.common.signature.BuiltinSignatures;
import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.ServerBuilder;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

public class SshHost {

	public static void main(String[] args) throws Exception {
		String user = args[2], password = args[3];
		SshServer sshd = SshServer.setUpDefaultServer();
		sshd.setHost(args[0]);
		sshd.setPort(Integer.parseInt(args[1]));
		SimpleGeneratorHostKeyProvider keys = new SimpleGeneratorHostKeyProvider();
		keys.setAlgorithm(KeyUtils.RSA_ALGORITHM);
		sshd.setKeyPairProvider(keys);
		// ganymed-ssh2 262 only speaks the older SHA-1 key exchanges and ssh-rsa signatures
		sshd.setKeyExchangeFactories(NamedFactory.setUpTransformedFactories(false, BuiltinDHFactories.VALUES, ServerBuilder.DH2KEX));
		sshd.setSignatureFactories(new ArrayList<>(BuiltinSignatures.VALUES));
		sshd.setPasswordAuthenticator((u, p, session) -> user.equals(u) && password.equals(p));
		sshd.setCommandFactory((channel, command) -> new Command() {
			private OutputStream out, err;
			private ExitCallback exit;
			// Input the client sends on the channel is dropped, whereas a real SSH server passes
			// it to the command it runs.
			public void setInputStream(java.io.InputStream in) {}
			public void setOutputStream(OutputStream out) { this.out = out; }
			public void setErrorStream(OutputStream err) { this.err = err; }
			public void setExitCallback(ExitCallback exit) { this.exit = exit; }
			public void start(ChannelSession ch, Environment env) throws java.io.IOException {
				System.out.println("SSH " + ch.getSession().getUsername() + ": " + command);
				Files.write(Paths.get(args[4]), (command + "\n").getBytes(StandardCharsets.UTF_8),
						StandardOpenOption.CREATE, StandardOpenOption.APPEND);
				out.flush();
				err.flush();
				exit.onExit(0);
			}
			public void destroy(ChannelSession ch) {}
		});
		sshd.start();
		System.out.println("SSH stand-in on " + args[0] + ":" + args[1] + ", recording to " + args[4]);
		Thread.currentThread().join();
	}
}
