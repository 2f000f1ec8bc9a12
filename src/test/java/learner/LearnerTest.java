package learner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the one window that the program starts (its port, 4242, is fixed)
 * through test members, each connecting from a loopback address of its own.
 */
public class LearnerTest {

	static Display display;
	static int next = 10;
	IPMessage answer;

	@BeforeClass
	public static void start() throws InterruptedException {
		Display.main(new String[0]);
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++)
			if (frames[i] instanceof Display)
				display = (Display) frames[i];
		for (int i = 0; i < 100; i++) {
			try {
				new Socket("127.0.0.1", 4242).close(); // the window ignores its own machine's address
				return;
			} catch (IOException ioe) {
				Thread.sleep(50); // its Listener thread is not listening yet
			}
		}
	}

	@Before
	public void clear() {
		Listener.ipAddresses.clear();
	}

	@Test
	public void startedWindowAnswersAMemberWithItsGroup() throws Exception {
		assertTrue(display.isShowing());
		Socket first = join();
		join();
		assertEquals(Collections.singleton(first.getLocalAddress()), this.answer.ips);
	}

	@Test
	public void memberListMakesTheClientConnectToTheNewOnes() throws Exception {
		Socket member = join();
		Object stream = Listener.ipAddresses.get(member.getLocalAddress());
		InetAddress nowhere = InetAddress.getByName("ff02::1"); // multicast with no interface: unreachable at once
		IPMessage group = new IPMessage();
		group.setIPSet(new HashSet(Arrays.asList(new InetAddress[] { member.getLocalAddress(), nowhere })));
		send(member, group);
		send(member, line("after the list"));
		waitForText("after the list");
		assertTrue(display.messageArea.getText().contains("Could not connect to " + nowhere + "\n"));
		assertFalse(Listener.ipAddresses.containsKey(nowhere));
		assertSame(stream, Listener.ipAddresses.get(member.getLocalAddress()));
	}

	@Test
	public void chatLinesReachTheWindowAndTheMembers() throws Exception {
		Socket member = join();
		send(member, line("hello from a member"));
		waitForText("hello from a member\n");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				display.chatField.setText("hello from the window");
				display.chatField.postActionEvent();
			}
		});
		assertEquals("hello from the window", ((IMMessage) read(member)).messageString);
		assertTrue(display.messageArea.getText().contains("hello from the window\n"));
		assertEquals("", display.chatField.getText());
	}

	@Test
	public void classOutsideThePermittedOnesIsRefused() throws Exception {
		Socket member = join();
		IMMessage im = line("not to be shown");
		im.ips.add(new HashMap());
		send(member, im);
		waitFor(member.getLocalAddress(), false);
		assertFalse(display.messageArea.getText().contains("not to be shown"));
		Socket other = join();
		TextMessage notAMessage = new TextMessage(); // permitted, but no Message
		send(other, notAMessage);
		waitFor(other.getLocalAddress(), false);
		assertEquals(-1, other.getInputStream().read());
	}

	@Test
	public void codeRunsInEveryMembersInterpreter() throws Exception {
		Socket member = join();
		send(member, code("x = ;"));
		send(member, code("x = 6; x * 7"));
		waitForText("x = 6; x * 7\n42\n");
		assertTrue(display.messageArea.getText().contains("Encountered \";\" at line 1, column 5"));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				display.codeArea.setText("y = 3; y + 4");
				display.sendCodeButton.doClick();
			}
		});
		assertEquals("y = 3; y + 4", ((CodeMessage) read(member)).getCodeString());
		assertTrue(display.messageArea.getText().contains("y = 3; y + 4\n7\n"));
	}

	@Test
	public void groupDialogListsTheMembers() throws Exception {
		Socket member = join();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				display.groupButton.doClick();
			}
		});
		GroupDialog dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(50);
			Window[] owned = display.getOwnedWindows();
			for (int j = 0; j < owned.length; j++)
				if (owned[j] instanceof GroupDialog && owned[j].isShowing())
					dialog = (GroupDialog) owned[j];
		}
		assertNotNull(dialog);
		JPanel mainPanel = (JPanel) dialog.getContentPane().getComponent(0);
		JList list = (JList) ((JScrollPane) mainPanel.getComponent(0)).getViewport().getView();
		assertEquals(1, list.getModel().getSize());
		assertEquals(member.getLocalAddress().toString(), list.getModel().getElementAt(0));
		final JButton done = (JButton) ((JPanel) mainPanel.getComponent(1)).getComponent(0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				done.doClick();
			}
		});
		assertFalse(dialog.isShowing());
	}

	@Test
	public void memberThatLeavesIsDropped() throws Exception {
		Socket member = join();
		member.close();
		waitFor(member.getLocalAddress(), false);
	}

	@Test
	public void memberThatDropsWhileJoiningLeavesTheListenerRunning() throws Exception {
		for (int i = 0; i < 3; i++) {
			Socket dropped = new Socket(InetAddress.getByName("127.0.0.1"), 4242, InetAddress.getByName("127.0.0." + next++), 0);
			dropped.setSoLinger(true, 0);
			dropped.close(); // resets the connection before the window's answer is written
		}
		join();
	}

	/** Connects a new test member and reads the window's answer. */
	Socket join() throws Exception {
		InetAddress address = InetAddress.getByName("127.0.0." + next++);
		Socket member = new Socket(InetAddress.getByName("127.0.0.1"), 4242, address, 0);
		member.setSoTimeout(5000);
		this.answer = (IPMessage) read(member);
		waitFor(address, true);
		return member;
	}

	static Object read(Socket member) throws Exception {
		return new ObjectInputStream(member.getInputStream()).readObject();
	}

	static void send(Socket member, Object message) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(message);
		member.getOutputStream().write(bytes.toByteArray()); // in one write: a refused message closes the socket
	}

	static IMMessage line(String text) {
		IMMessage im = new IMMessage();
		im.setMessageString(text);
		return im;
	}

	static CodeMessage code(String text) {
		CodeMessage cm = new CodeMessage();
		cm.setCodeString(text);
		return cm;
	}

	static void waitFor(InetAddress address, boolean present) throws InterruptedException {
		for (int i = 0; i < 100 && Listener.ipAddresses.containsKey(address) != present; i++)
			Thread.sleep(50);
		assertEquals(present, Listener.ipAddresses.containsKey(address));
	}

	static void waitForText(String text) throws InterruptedException {
		for (int i = 0; i < 100 && !display.messageArea.getText().contains(text); i++)
			Thread.sleep(50);
		assertTrue(display.messageArea.getText(), display.messageArea.getText().contains(text));
	}
}
