package learner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.Socket;

/**
 * Wraps the character streams of a socket.
 */
public class Network {

	private OutputStreamWriter osw;

	private InputStreamReader isr;

	private BufferedReader br;

	public Network(Socket socket) {

		try {
			// ask the socket for the channels I need.
			this.osw = new OutputStreamWriter(socket.getOutputStream());
			this.isr = new InputStreamReader(socket.getInputStream());

		} catch (IOException ioe) {
			System.out.println("in network " + ioe);
		}
	}

	/**
	 * used to get the output stream. e.g. so that other parts of the code can
	 * send output to other chat participants.
	 */
	public Writer getOutput() {
		return osw;
	}

	/**
	 * This is the input stream to be sent input from other chat members. e.g.
	 * also used by other parts of the code.
	 */
	public Reader getInput() {
		return isr;
	}
}
