/*
 * Carries a set of peer addresses; once registerMe binds the display, post passes the set to the
 * listener's connectToOthers, which connects to each one.
 */
package learner;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class IPMessage extends Message implements Serializable {

	StringBuffer myCode;
	Listener listener;
	Display display;
	HashSet ips = new HashSet();

	public void post(){
		this.display.listener.connectToOthers(this.ips);
	}
	public void registerMe(Display display, ReaderThread rt){
		this.display = display;
		this.listener =  this.display.listener;
	}
	public void setCodeString(String codeString){
		this.myCode = new StringBuffer(codeString);
	}
	public String getCodeString(){
		return this.myCode.toString();
	}
	/**
	 * Adds to any addresses already held rather than replacing them.
	 */
	public void setIPSet(Set addresses){
		this.ips.addAll(addresses);
	}
}
