package learner;

import bsh.EvalError;

import java.io.Serializable;

public class CodeMessage extends Message implements Serializable {

	public void registerMe(Display display, ReaderThread rt){
		this.display = display;
	}
	public void post(){
		String code = getCodeString();
		try {
			Object result = this.display.getInterpreter().eval(code);
			this.display.messageArea.append(code + "\n" + result + "\n");
		} catch (EvalError ee) {
			this.display.messageArea.append(code + "\n" + ee.getMessage() + "\n");
		}
	}
	public void setCodeString(String codeString){
		this.myCode = new StringBuffer(codeString);
	}
	public String getCodeString(){
		return this.myCode.toString();
	}
}
