package learner;

import bsh.Interpreter;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The main window: shows what the members send, and sends chat lines and code to them.
 */
public class Display extends JFrame {

	Listener listener;
	JTextArea messageArea = new JTextArea(15, 40);
	JTextField chatField = new JTextField();
	JTextArea codeArea = new JTextArea(6, 40);
	JButton sendCodeButton = new JButton("Send Code");
	JButton connectButton = new JButton("Connect");
	JButton groupButton = new JButton("Group");
	private Interpreter interpreter;
	private Client client;
	Display me;

	public Display() {
		super("Learner");
		me = this;
		this.interpreter = new Interpreter();
		this.client = new Client(this);
		this.listener = new Listener(this);
		this.messageArea.setEditable(false);

		JPanel buttonPanel = new JPanel(new GridLayout(1, 3, 2, 2));
		buttonPanel.add(this.sendCodeButton);
		buttonPanel.add(this.connectButton);
		buttonPanel.add(this.groupButton);
		JPanel sendPanel = new JPanel(new BorderLayout());
		sendPanel.add(this.chatField, BorderLayout.NORTH);
		sendPanel.add(new JScrollPane(this.codeArea), BorderLayout.CENTER);
		sendPanel.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(new JScrollPane(this.messageArea), BorderLayout.CENTER);
		getContentPane().add(sendPanel, BorderLayout.SOUTH);

		this.chatField.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				String line = me.chatField.getText();
				if (line.length() > 0) {
					IMMessage im = new IMMessage();
					im.setMessageString(line);
					me.sendAndPost(im);
					me.chatField.setText("");
				}
			}
		});
		this.sendCodeButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				String code = me.codeArea.getText();
				if (code.length() > 0) {
					CodeMessage cm = new CodeMessage();
					cm.setCodeString(code);
					me.sendAndPost(cm);
				}
			}
		});
		this.connectButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				String text = JOptionPane.showInputDialog(me, "Address of a member:");
				if (text == null || text.length() == 0)
					return;
				try {
					me.getClient().connect(InetAddress.getByName(text));
				} catch (UnknownHostException uhe) {
					me.messageArea.append("Unknown address " + text + "\n");
				}
			}
		});
		this.groupButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				new GroupDialog(me);
			}
		});

		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		pack();
		this.listener.start();
	}

	/**
	 * Sends the message to every member, then shows it here too.
	 * Sent first: a registered message holds this window, which can't be sent.
	 */
	void sendAndPost(Message message) {
		this.client.send(message);
		message.registerMe(this, null);
		message.post();
	}

	public Client getClient() {
		return this.client;
	}

	public Interpreter getInterpreter() {
		return this.interpreter;
	}

	public static void main(String[] args) {
		new Display().setVisible(true);
	}
}
