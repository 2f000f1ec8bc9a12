/*
 * Base for what ReaderThread reads: registerMe binds the display first, then post acts on it.
 */
package learner;

import java.io.Serializable;
import java.util.HashSet;

public abstract class Message implements Serializable {
	
	StringBuffer myCode;
	Listener listener;
	Display display;
	HashSet ips = new HashSet();
	
	public abstract void post();
	public abstract void registerMe(Display display, ReaderThread rt);
}
