package player;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import view.PlayerMainPanel;

/**
 * The program as a user starts it, once per test JVM: its main window under the test display,
 * with a short clip made by the ffmpeg program.
 */
public class PlayerFixture {

	private static Player player;
	private static File clip;

	public static synchronized Player player() {
		if (player == null) {
			player = new Player();
		}
		return player;
	}

	public static PlayerMainPanel mainPanel() {
		return player().mainPanel;
	}

	/** A 6 s 320x240 test picture with a 440 Hz tone, made once. */
	public static synchronized File clip() throws Exception {
		if (clip == null) {
			clip = File.createTempFile("clip", ".mp4");
			ffmpeg("-f", "lavfi", "-i", "testsrc=size=320x240:rate=25", "-f", "lavfi", "-i",
					"sine=frequency=440:sample_rate=44100", "-t", "6", "-pix_fmt", "yuv420p", "-ac", "2",
					clip.getPath());
		}
		return clip;
	}

	public static void ffmpeg(String... args) throws Exception {
		String[] command = new String[args.length + 5];
		command[0] = "ffmpeg";
		command[1] = "-y";
		command[2] = "-loglevel";
		command[3] = "error";
		// surefire talks to this JVM through its stdin, which ffmpeg would otherwise read keys from
		command[4] = "-nostdin";
		System.arraycopy(args, 0, command, 5, args.length);
		Process p = new ProcessBuilder(command).inheritIO().start();
		if (p.waitFor() != 0) {
			throw new IllegalStateException("ffmpeg failed: " + String.join(" ", command));
		}
	}

	/** Sends a menu or button command to the program's listener on Swing's thread. */
	public static void command(final String command) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				mainPanel().getUIListener().actionPerformed(new ActionEvent(mainPanel(), 0, command));
			}
		});
	}

	/** Answers the file chooser that a command opens with the given file. */
	public static void choose(String command, final File file) throws Exception {
		command(command);
		final JFileChooser[] chooser = new JFileChooser[1];
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				chooser[0] = find(JFileChooser.class);
				return chooser[0] != null;
			}
		}, 10000);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser[0].setSelectedFile(file);
				chooser[0].approveSelection();
			}
		});
	}

	/** File ▸ Open on the clip; returns once the program has read the movie's length and enabled its menus. */
	public static void openClip() throws Exception {
		if (!mainPanel().isLoaded()) {
			choose("menu_open", clip());
			waitFor(new BooleanSupplier() {
				public boolean getAsBoolean() {
					return mainPanel().getMovieDuration() > 0
							&& mainPanel().getMainFrame().getJMenuBar().getMenu(0).getItem(1).isEnabled();
				}
			}, 20000);
		}
	}

	/** The first component of the type inside a showing dialog, or null. */
	public static <T extends Component> T find(Class<T> type) {
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing()) {
				T found = find(type, (Container) window);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static <T extends Component> T find(Class<T> type, Container container) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				return type.cast(component);
			}
			if (component instanceof Container) {
				T found = find(type, (Container) component);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static void waitFor(BooleanSupplier condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(50);
		}
	}
}
