package learner;

import java.io.Serializable;

/**
 * Serializable holder for one string; it does not extend Message.
 */
public class TextMessage implements Serializable {

	String theText;
	
	public void setText(String text){
		this.theText = text;
	}
	
	public String getText(){
		return this.theText;
	}
}
