package learner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Listener listens for new connections.
 */
public class Listener extends Thread implements Serializable{

	ServerSocket server;
	Socket socket, adderSocket;
	OutputStreamWriter osw;
	ObjectOutputStream oos;
	InputStreamReader isr;
	BufferedReader br;
	Display display;
	InetAddress ia; // the address of whom we connect to
	IPMessage imp; // used to send the known IP addresses
	static Map ipAddresses = new ConcurrentHashMap(); // a Map to check if we have
												// this ip address already
												// recall only have one
												// connection to an ip address

	public Listener(Display display) {
		this.display = display;
	}
	
	public void removeFromMap(InetAddress address) {
		this.ipAddresses.remove(address);
	}
	
	public void close() {
		try{
			if(this.socket != null)
				this.socket.close();
		} catch(IOException ioe) {
			System.out.println("Trying to close in Listener.close() " + ioe);
		}
	}

	/**
	 * Must connect to all the other processes here.
	 * 
	 * @param ipAddresses
	 *            - the Set of IP Addresses I need to connect to
	 */
	public void connectToOthers(Set ipAddresses) {

		System.out.println("in listener.connectToOthers, connecting to "
				+ ipAddresses.size() + " ipAddresses");
		Iterator it = ipAddresses.iterator();

		while (it.hasNext()) {
			ia = (InetAddress) it.next();
			System.out.println("connecting to " + ia.toString());
			this.display.getClient().connect(ia);
		}
	}

	public void run() {
		int connect = 0; // don't try to connect if i'm already
		try {
			this.server = new ServerSocket(4242);

			while (true) {
				connect = 0;
				
					socket = server.accept(); // accept from other people...
					if (ipAddresses.containsKey(socket.getInetAddress()) || 
								this.socket.getInetAddress().equals(
										InetAddress.getLocalHost()))
						connect=1;

					try {
						if(connect==0){
							// send the new peer the addresses it should connect to,
							// then add it to the ipAddresses
							System.out.println("returned from accept, got a connection from " +
								socket.getInetAddress());
							imp = new IPMessage();
							imp.setIPSet(ipAddresses.keySet());
							oos = new ObjectOutputStream(socket.getOutputStream());
							oos.writeObject(imp);
							ipAddresses.put(socket.getInetAddress(), socket
									.getOutputStream());
							br = null;
							osw = null;
							new ReaderThread(this.display, this.socket).start();
						}					
						else
							close();
					} catch (IOException ioe) {
						System.out.println("Trying to add " + socket.getInetAddress() + " in Listener.run() " + ioe);
						close();
					}
				
			}
		} catch (IOException ioe) {
			System.out.println(ioe);
		}
	}
}
