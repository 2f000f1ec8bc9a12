/*
 * Shows a modal dialog that lists the keys of the shared Listener.ipAddresses map, one string per
 * peer, with a Done button that disposes it. The list is filled once in the constructor, so peers
 * that join or leave later are not shown until a new dialog is built.
 */
package learner;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class GroupDialog extends JDialog implements ListSelectionListener {

	public Display display;
	private JPanel pane;
	private JButton doneButton;
	private JList ipList;
	private Map ipMap;
	GroupDialog me;
	private DefaultListModel listModel;

	public GroupDialog(Display display){
		super(display,"IP's of Everyone Connected to You", true);
		pane = (JPanel) getContentPane();
		this.display = display;
		this.doneButton = new JButton("Done");
		me = this;
		ipMap = Listener.ipAddresses;
		JPanel mainPanel = new JPanel(new GridLayout(2,1,2,2));
		Iterator it = ipMap.keySet().iterator();
		listModel = new DefaultListModel();
		while (it.hasNext()) {
			listModel.addElement(it.next().toString());
		}
		this.ipList = new JList(this.listModel);
		JScrollPane jp = new JScrollPane(ipList);
		jp.setBorder(new TitledBorder("IP Addresses"));
		mainPanel.add(jp);
		JPanel buttonPanel = new JPanel(new GridLayout());
		buttonPanel.add(doneButton);
		mainPanel.add(buttonPanel);
		this.doneButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				me.dispose();
			}						
		});

		pane.add(mainPanel);
		// Because the dialog is modal, show() returns only after Done disposes it, so the
		// constructor blocks its caller until then.
		this.setBounds(100,100,280,115);
		this.show();
	}


public void valueChanged(ListSelectionEvent e){
}
}
