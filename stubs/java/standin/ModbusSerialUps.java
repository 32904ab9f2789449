// Stand-in for a UPS with a Modbus RTU serial interface: opens the given device (e.g. the far end of a
// socat pty pair) as a plain file and answers RTU requests of any unit ID from jamod's process image,
// filled from a data file as standin.ModbusTcpUps does (jamod 1.2's own serial slave cannot read RTU
// requests). Usage: standin.ModbusSerialUps <device> <data file>
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import net.wimpi.modbus.ModbusCoupler;
import net.wimpi.modbus.msg.ModbusRequest;
import net.wimpi.modbus.msg.ModbusResponse;
import net.wimpi.modbus.procimg.SimpleProcessImage;
import net.wimpi.modbus.util.ModbusUtil;

public class ModbusSerialUps {

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: standin.ModbusSerialUps <device> <data file>");
			return;
		}
		SimpleProcessImage image = ModbusTcpUps.image(args[1]);
		ModbusCoupler.getReference().setProcessImage(image);
		try (InputStream in = new FileInputStream(args[0]); OutputStream out = new FileOutputStream(args[0])) {
			System.out.println("ModbusSerialUps on " + args[0] + " serving " + image.getRegisterCount() + " registers from " + args[1]);
			while (true) {
				// unit, function, data (FC 16: 5 bytes + byte count; FC 1-6: 4 bytes), CRC
				int unit = read(in), fc = read(in);
				byte[] head = readN(in, fc == 16 ? 5 : 4);
				byte[] data = fc == 16 ? concat(head, readN(in, head[4] & 0xFF)) : head;
				// The two CRC bytes are read and dropped unchecked, and a request for any unit ID
				// is answered, unlike a Modbus RTU slave, which discards a frame with a bad CRC
				// and answers only its own address.
				readN(in, 2);
				ModbusRequest req = ModbusRequest.createModbusRequest(fc);
				req.setUnitID(unit);
				req.readData(new DataInputStream(new ByteArrayInputStream(data)));
				ModbusResponse res = req.createResponse();
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				b.write(unit);
				b.write(res.getFunctionCode());
				res.writeData(new DataOutputStream(b));
				int[] crc = ModbusUtil.calculateCRC(b.toByteArray(), 0, b.size());
				b.write(crc[0]);
				b.write(crc[1]);
				out.write(b.toByteArray());
				out.flush();
			}
		}
	}

	private static int read(InputStream in) throws Exception {
		int c = in.read();
		if (c < 0)
			throw new java.io.EOFException();
		return c;
	}

	private static byte[] readN(InputStream in, int n) throws Exception {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++)
			b[i] = (byte) read(in);
		return b;
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] c = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
}
