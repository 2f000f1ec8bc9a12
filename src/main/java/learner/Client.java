package learner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Iterator;

/**
 * Client connects to the other members and sends them messages.
 */
public class Client {

	Display display;

	public Client(Display display) {
		this.display = display;
	}

	/**
	 * Connects to the member at ia, unless we have a connection to it already.
	 */
	public void connect(InetAddress ia) {
		if (Listener.ipAddresses.containsKey(ia))
			return;
		try {
			Socket socket = new Socket(ia, 4242);
			Listener.ipAddresses.put(ia, socket.getOutputStream());
			new ReaderThread(this.display, socket).start();
		} catch (IOException ioe) {
			System.out.println("in Client.connect to " + ia + " " + ioe);
			this.display.messageArea.append("Could not connect to " + ia + "\n");
		}
	}

	/**
	 * Sends the message to every member, one object stream per message.
	 */
	public void send(Message message) {
		Iterator it = Listener.ipAddresses.values().iterator();
		while (it.hasNext()) {
			try {
				LearnerOutputStream los = new LearnerOutputStream((OutputStream) it.next());
				los.writeObject(message);
				los.flush();
			} catch (IOException ioe) {
				System.out.println("in Client.send " + ioe);
			}
		}
	}
}
