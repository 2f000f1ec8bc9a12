/*
 * Carries one chat line; after ReaderThread calls registerMe with its display, post appends the
 * line and a newline to the display's message area.
 */
package learner;

import java.io.Serializable;

public class IMMessage extends Message implements Serializable {

	String messageString;
	Display display;
	Listener listener;
	ReaderThread rt;
	public void registerMe(Display display, ReaderThread rt){
		this.display = display;
		this.listener =  this.display.listener;
		this.rt = rt; // the appropriate reader thread
	}
    public void post(){
		this.display.messageArea.append(this.messageString + "\n");
	}
	public void setMessageString(String st){
		this.messageString = st;
	}
}
