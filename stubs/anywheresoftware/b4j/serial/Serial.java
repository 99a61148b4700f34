// Stands in for the B4J runtime: the serial port wrapper. It hands on to jssc and gives the port's
// input and output as streams.
package anywheresoftware.b4j.serial;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import jssc.SerialPort;
import jssc.SerialPortException;

public class Serial {
	private SerialPort port;

	/**
	 * Opens the port with no Initialize call first, unlike jSerial in B4J, where Initialize must
	 * come before Open.
	 */
	public void Open(String portName) throws SerialPortException {
		port = new SerialPort(portName);
		port.openPort();
	}

	public void SetParams(int baudRate, int dataBits, int stopBits, int parity) throws SerialPortException {
		port.setParams(baudRate, dataBits, stopBits, parity);
	}

	public InputStream GetInputStream() {
		final SerialPort port = this.port;
		return new InputStream() {
			@Override
			public int read() throws IOException {
				byte[] b = new byte[1];
				read(b, 0, 1);
				return b[0] & 0xff;
			}

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				try {
					byte[] data = port.readBytes(1);
					b[off] = data[0];
					int more = Math.min(port.getInputBufferBytesCount(), len - 1);
					if (more > 0)
						System.arraycopy(port.readBytes(more), 0, b, off + 1, more);
					return 1 + Math.max(more, 0);
				} catch (SerialPortException e) {
					throw new IOException(e);
				}
			}
		};
	}

	public OutputStream GetOutputStream() {
		final SerialPort port = this.port;
		return new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				write(new byte[] { (byte) b }, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				try {
					port.writeBytes(java.util.Arrays.copyOfRange(b, off, off + len));
				} catch (SerialPortException e) {
					throw new IOException(e);
				}
			}
		};
	}
}
