/*
 * Reads serialized Message objects from one peer socket in a loop, binding each to the display and
 * then posting it, until an error ends the loop. Deserialization accepts only classes allowed by
 * isPermittedClass, and no proxy classes. On exit the peer's address leaves the shared
 * Listener.ipAddresses map and the socket is closed.
 */
package learner;

import bsh.Interpreter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.net.Socket;

/**
 *  The thread that reads messages from a peer's socket.
 */
public class ReaderThread extends Thread implements Serializable{

	Interpreter interpreter;
	ObjectInputStream ois;
	String textMessage;
	InputStreamReader isr;
	BufferedReader br;
	Socket socket;
	Display display; //  to get the output stream and list models
	Message message;
	boolean connected = true;
	
	/**
	 * Creates a reader for the given socket.
	 * @param display
	 * @param socket
	 */
	public ReaderThread(Display display, Socket socket){
		
		this.display = display;
		this.socket = socket;
		this.interpreter = display.getInterpreter();
	}

	public void run() {
		try {
			this.isr = new InputStreamReader(socket.getInputStream());
			this.br = new BufferedReader(this.isr);
			try {
				while (connected) {
					// A new ObjectInputStream per message matches a sender that writes each object
					// through a fresh ObjectOutputStream, since each new input stream reads the
					// header that stream wrote.
					this.ois = new ObjectInputStream(socket.getInputStream()) {
						protected Class resolveClass(ObjectStreamClass desc)
								throws IOException, ClassNotFoundException {
							if (!isPermittedClass(desc.getName()))
								throw new InvalidClassException(desc.getName(), "class not permitted");
							return super.resolveClass(desc);
						}
						protected Class resolveProxyClass(String[] interfaces)
								throws IOException, ClassNotFoundException {
							throw new InvalidClassException("proxy classes not permitted");
						}
					};
					// A permitted class that is not a Message throws ClassCastException here; the
					// finally block still runs.
					message = (Message) this.ois.readObject(); // read in the next message
					if(message instanceof CodeMessage)
						System.out.println("code Message");
					message.registerMe(this.display, this);
					message.post();						
					System.out.println("The ipaddresses map is now " + Listener.ipAddresses.size());
					this.ois = null;			
				}

			} catch (ClassNotFoundException cnfe) {
				System.out.println("trying to read an object " + cnfe);
			}

		} catch (IOException ioe) {
			System.out.println("in the reader " + ioe);
		} finally {
			this.display.listener.removeFromMap(this.socket.getInetAddress());
			setConnected(false);
		}
	}
	
	/**
	 * Array brackets are stripped first: "[I" is a primitive array and passes, while
	 * "[Llearner.IPMessage;" reduces to learner.IPMessage, whose package is learner, so it passes;
	 * a subpackage such as learner.x fails.
	 */
	private static boolean isPermittedClass(String name) {
		String element = name;
		while (element.startsWith("["))
			element = element.substring(1);
		if (element.length() != name.length()) {
			if (!element.startsWith("L"))
				return true; // array of a primitive type
			element = element.substring(1, element.length() - 1);
		}
		int dot = element.lastIndexOf('.');
		String pkg = dot < 0 ? "" : element.substring(0, dot);
		return pkg.equals("learner") || element.equals("java.lang.StringBuffer")
				|| element.equals("java.util.HashSet") || element.equals("java.net.InetAddress")
				|| element.equals("java.net.Inet6Address");
	}

	/**
	 * Closing the socket also makes a readObject that is blocked on it throw, so the loop ends
	 * even though connected is checked only between messages.
	 */
	public void setConnected(boolean value) {
		try{
		this.connected = value;
		this.socket.close();
		} catch (IOException ioe){
			System.out.println("Trying to print");
		}
	}
}
