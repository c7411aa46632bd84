/*
 * Drives the Subtitles menu and the Subtitle tab on the clip that the shared fixture opens. The
 * tests run in name order and share one listener and its subtitles. The first loads two cues, the
 * second inserts, edits and deletes on them and reads the rewritten file back, the third
 * double-clicks the cues the second left, and the last creates a new file and inserts into it.
 */
package model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static player.PlayerFixture.choose;
import static player.PlayerFixture.mainPanel;
import static player.PlayerFixture.openClip;
import static player.PlayerFixture.player;
import static player.PlayerFixture.waitFor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import controller.PlayerUIListener;

/**
 * Subtitles ▸ Load and Create, and the Subtitle tab's insert, edit, delete and double-click.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SubtitlesTest {

	/**
	 * Temporary folder for this class's subtitle files.
	 */
	private static File dir;
	private static PlayerUIListener listener;

	@BeforeClass
	public static void openTheClip() throws Exception {
		dir = Files.createTempDirectory("subtitles").toFile();
		openClip();
		listener = mainPanel().getUIListener();
	}

	@Test
	public void a_loadReadsEveryCueAndNoEmptyOnes() throws Exception {
		File srt = new File(dir, "cues.srt");
		// Two cues followed by extra blank lines; the test expects exactly two cues, so the
		// trailing blank blocks must not become empty ones.
		Files.write(srt.toPath(), ("1\n00:00:01,000 --> 00:00:02,500\nFirst\n\n"
				+ "2\n00:00:03,000 --> 00:00:04,250\nSecond\nline two\n\n\n").getBytes(StandardCharsets.UTF_8));
		choose("menu_loadSub", srt);
		// The load finishes after the chooser closes, so the test polls for it instead of reading
		// at once.
		waitFor(() -> listener.getSubtitles() != null && listener.subtitlesLoaded, 5000);
		List<Subtitle> cues = listener.getSubtitles().getSubtitles();
		assertEquals(2, cues.size());
		assertEquals(new Subtitle(1000, 2500, "First"), cues.get(0));
		// 00:00:03,000 gives 3000 ms, and a cue's two text lines are kept joined by a newline.
		assertEquals(new Subtitle(3000, 4250, "Second\nline two"), cues.get(1));
	}

	@Test
	public void b_insertEditAndDeleteRewriteTheFileInOrder() throws Exception {
		Subtitles subtitles = listener.getSubtitles();
		// A cue starting at 2600 ms lands at index 1, between the cues at 1000 and 3000, so the
		// list is kept in start order.
		subtitles.insertSubTitle(new Subtitle(2600, 2900, "Between"));
		assertEquals("Between", subtitles.getSubtitles().get(1).getValue());
		assertTrue(subtitles.editSubTitle(new Subtitle(1000, 2500, "First"), 500, 900, "Earlier"));
		assertTrue(subtitles.deleteSubTitle(new Subtitle(3000, 4250, "Second\nline two")));

		// Every change rewrites the active file, so reading it shows all three edits.
		String file = new String(Files.readAllBytes(new File(subtitles.getFile()).toPath()), StandardCharsets.UTF_8);
		// Cues are renumbered from 1, and times are written without zero padding: 500 ms becomes
		// 0:0:0,500, 2600 ms becomes 0:0:2,600.
		assertEquals("1\n0:0:0,500 --> 0:0:0,900\nEarlier\n\n2\n0:0:2,600 --> 0:0:2,900\nBetween\n", file);
		assertEquals(2, subtitles.getSubtitles().size());
	}

	@Test
	public void c_doubleClickOnACueJumpsThere() throws Exception {
		// libvlc seeks only while it plays, and the 6 s clip may have ended by now
		player().getMediaPlayer().stop();
		player().getMediaPlayer().play();
		waitFor(() -> player().getMediaPlayer().isPlaying(), 5000);
		// Row 0 is the new-cue entry, so row 2 is the second remaining cue, Between at 2600 ms.
		mainPanel().getSettingsPanel().fillSubtitleList(listener.getSubtitles().getSubtitles());
		final JList<?> list = subtitleList(mainPanel().getSettingsPanel());
		// the first row, the new-cue entry, has no cue to jump to
		for (int row : new int[] { 0, 2 }) {
			SwingUtilities.invokeAndWait(() -> {
				list.setSelectedIndex(row);
				MouseEvent click = new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false);
				for (java.awt.event.MouseListener l : list.getMouseListeners()) {
					l.mouseClicked(click);
				}
			});
		}
		// With the 6 s clip, 2600 / 6000 gives about 0.433 of the movie; the timeline must be
		// within 2 units of that fraction of its resolution.
		float expected = 2600f / mainPanel().getMovieDuration();
		assertEquals(expected * Timeline.maxResolution, mainPanel().getTimeline().getValue(), 2);
		// The seek itself happens inside the player, so its position is polled until it is within
		// 0.05.
		waitFor(() -> Math.abs(player().getMediaPlayer().getPosition() - expected) < 0.05f, 5000);
	}

	@Test
	public void d_createMakesANewActiveFileThatTakesCues() throws Exception {
		// Cleared so the wait below sees the flag that Create sets.
		listener.subtitlesLoaded = false;
		choose("menu_createSub", new File(dir, "made"));
		// Create adds the .srt extension to the chosen name.
		File made = new File(dir, "made.srt");
		// Insert Subtitle takes cues only once subtitlesLoaded is set
		waitFor(() -> listener.subtitlesLoaded && listener.getSubtitles() != null
				&& listener.getSubtitles().getFile().equals(made.getPath()), 5000);
		listener.getSubtitles().insertSubTitle(new Subtitle(1000, 2000, "New"));
		// 1000 ms is written as 0:0:1,0: milliseconds carry no padding either.
		assertEquals("1\n0:0:1,0 --> 0:0:2,0\nNew\n", new String(Files.readAllBytes(made.toPath()), StandardCharsets.UTF_8));
	}

	/**
	 * Searches the tree depth-first for a list whose first row is the new-cue entry; null if none
	 * is found.
	 */
	private static JList<?> subtitleList(Container container) {
		for (Component c : container.getComponents()) {
			if (c instanceof JList && ((JList<?>) c).getModel().getSize() > 0
					&& "-- Neuer Untertitel --".equals(((JList<?>) c).getModel().getElementAt(0))) {
				return (JList<?>) c;
			}
			if (c instanceof Container) {
				JList<?> found = subtitleList((Container) c);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
