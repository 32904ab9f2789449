// Stand-in for a UPS with a Modbus TCP interface: a jamod slave on loopback serving holding registers
// from a data file; register writes (FC 6/16) change the image and show in later reads.
// Usage: standin.ModbusTcpUps <address> <port> <data file>
// Data file: "register value" lines; value is decimal, 0x hex, or 'XY' (one or two ASCII characters).
package standin;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.TreeMap;

import net.wimpi.modbus.ModbusCoupler;
import net.wimpi.modbus.net.ModbusTCPListener;
import net.wimpi.modbus.procimg.SimpleProcessImage;
import net.wimpi.modbus.procimg.SimpleRegister;

public class ModbusTcpUps {

	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.err.println("usage: standin.ModbusTcpUps <address> <port> <data file>");
			return;
		}
		InetAddress address = InetAddress.getByName(args[0]);
		if (!address.isLoopbackAddress())
			throw new IllegalArgumentException("loopback addresses only: " + args[0]);
		SimpleProcessImage image = image(args[2]);
		ModbusCoupler.getReference().setProcessImage(image);
		ModbusCoupler.getReference().setMaster(false);
		ModbusCoupler.getReference().setUnitID(1);
		ModbusTCPListener listener = new ModbusTCPListener(4, address);
		listener.setPort(Integer.parseInt(args[1]));
		listener.start();
		System.out.println("ModbusTcpUps " + args[0] + ":" + args[1] + " serving " + image.getRegisterCount() + " registers from " + args[2]);
		Thread.currentThread().join();
	}

	/** The holding registers of a data file (ModbusSerialUps reads the same files). */
	static SimpleProcessImage image(String file) throws Exception {
		TreeMap<Integer, Integer> values = new TreeMap<Integer, Integer>();
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] p = line.split("\\s+", 2);
			values.put(Integer.valueOf(p[0]), parse(p[1].trim()));
		}
		// Registers are addressed by position, so every address up to the highest one exists (0 if unset).
		SimpleProcessImage image = new SimpleProcessImage();
		for (int i = 0; i <= values.lastKey(); i++)
			image.addRegister(new SimpleRegister(values.getOrDefault(i, 0)));
		return image;
	}

	private static int parse(String v) {
		if (v.startsWith("'") && v.endsWith("'") && v.length() >= 3) {
			byte[] b = v.substring(1, v.length() - 1).getBytes(StandardCharsets.US_ASCII);
			return b.length == 1 ? b[0] & 0xFF : ((b[0] & 0xFF) << 8) | (b[1] & 0xFF);
		}
		return v.startsWith("0x") ? Integer.parseInt(v.substring(2), 16) : Integer.parseInt(v);
	}
}
