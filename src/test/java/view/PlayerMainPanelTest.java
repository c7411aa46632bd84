/*
 * Drives the running main window as a user would: menus before any clip, opening and playing a
 * clip, stop, a timeline click, mute and volume, the clip's end, the Saturation dialog and saving.
 * NAME_ASCENDING runs the tests in the order of their letter prefixes, and later tests rely on
 * what earlier ones leave, above all the clip that b opens. Actions go by command name. Dialogs
 * are answered by setting the value of the showing JOptionPane or JSlider on the event thread.
 * Results of an action are awaited with waitFor, not asserted at once.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static player.PlayerFixture.command;
import static player.PlayerFixture.find;
import static player.PlayerFixture.mainPanel;
import static player.PlayerFixture.openClip;
import static player.PlayerFixture.player;
import static player.PlayerFixture.waitFor;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.swing.JComboBox;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import model.Timeline;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The main window and playback, in the order a user meets them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayerMainPanelTest {

	@Test
	public void a_windowShowsMenusWithVideoItemsDisabledUntilAnOpen() throws Exception {
		PlayerMainPanel panel = mainPanel();
		assertTrue(panel.getMainFrame().isShowing());
		JMenuBar bar = panel.getMainFrame().getJMenuBar();
		assertEquals("File", bar.getMenu(0).getText());
		assertEquals("Subtitles", bar.getMenu(1).getText());
		assertEquals("Help", bar.getMenu(2).getText());
		JMenuItem save = bar.getMenu(0).getItem(1);
		assertEquals("Save", save.getText());
		// Save, item 1 of File, and the first Subtitles item start disabled; b checks that Save is
		// enabled once a clip is open.
		assertFalse(save.isEnabled());
		assertFalse(bar.getMenu(1).getItem(0).isEnabled());

		command("menu_about");
		// The About dialog is closed here so that no JOptionPane is left showing for later tests
		// to find.
		answer(JOptionPane.YES_OPTION);
	}

	@Test
	public void b_openPlaysTheVideoInThePaneWithTimeLabelAndTimelineMoving() throws Exception {
		openClip();
		final PlayerMainPanel panel = mainPanel();
		assertTrue(panel.getMainFrame().getJMenuBar().getMenu(0).getItem(1).isEnabled());
		long duration = panel.getMovieDuration();
		assertTrue("duration " + duration, duration > 5000 && duration < 7000);
		// c and d wait for status 1 after stop and 0 after play, so play is sent here only when
		// the clip is not already playing.
		if (panel.getControlsPanel().getStatus() != 0) {
			command("control_play");
		}
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return panel.getControlsPanel().getTime().getText().equals("00:00:02") && panel.getTimeline().getValue() > 0;
			}
		}, 10000);

		// the test picture fills the pane in colour
		BufferedImage shot = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> panel.paint(shot.getGraphics()));
		int coloured = 0;
		// Checks 60 points of row 200, x from 100 to 690 in steps of 10. A point counts if any
		// channel exceeds 100, and more than 40 points must count.
		for (int x = 100; x < 700; x += 10) {
			int rgb = shot.getRGB(x, 200);
			if (((rgb >> 16) & 0xff) > 100 || ((rgb >> 8) & 0xff) > 100 || (rgb & 0xff) > 100) {
				coloured++;
			}
		}
		assertTrue("coloured " + coloured, coloured > 40);
	}

	@Test
	public void c_stopTimelineClickAndVolumeActOnThePlayer() throws Exception {
		final PlayerMainPanel panel = mainPanel();
		command("control_stop");
		waitFor(() -> panel.getControlsPanel().getStatus() == 1, 5000);
		assertEquals("00:00:00", panel.getControlsPanel().getTime().getText());
		assertEquals(0, panel.getTimeline().getValue());

		final Timeline timeline = panel.getTimeline();
		SwingUtilities.invokeAndWait(() -> {
			// The press at half the timeline's width goes straight to each mouse listener on the
			// event thread, so the timeline's value can be checked as soon as invokeAndWait
			// returns.
			MouseEvent press = new MouseEvent(timeline, MouseEvent.MOUSE_PRESSED, 0, 0, timeline.getWidth() / 2, 5, 1, false);
			for (java.awt.event.MouseListener l : timeline.getMouseListeners()) {
				l.mousePressed(press);
			}
		});
		assertEquals(Timeline.maxResolution / 2, timeline.getValue(), 5);
		waitFor(() -> Math.abs(player().getMediaPlayer().getPosition() - 0.5f) < 0.1f, 5000);

		command("control_mute");
		waitFor(() -> player().getMediaPlayer().getVolume() == 0, 5000);
		command("control_vol");
		waitFor(() -> player().getMediaPlayer().getVolume() == 200, 5000);
	}

	@Test
	public void d_theEndPutsThePlayerBackToTheStartAndPlayStartsAgain() throws Exception {
		final PlayerMainPanel panel = mainPanel();
		command("control_play");
		waitFor(() -> panel.getControlsPanel().getStatus() == 0, 5000);
		// The clip lasts 5 to 7 seconds, as b checked, so it must end within 15 seconds and leave
		// the panel stopped at 00:00:00; after play, the player's time must then pass 1000.
		waitFor(() -> panel.getControlsPanel().getStatus() == 1
				&& panel.getControlsPanel().getTime().getText().equals("00:00:00"), 15000);
		command("control_play");
		waitFor(() -> player().getMediaPlayer().getTime() > 1000, 10000);
	}

	@Test
	public void e_saturationAsksForItsValueAndCancelKeepsThePreviousEffect() throws Exception {
		final PlayerMainPanel panel = mainPanel();
		command("Greyscale");
		waitFor(() -> panel.getUIListener().getActiveEffect().getDisplayName().equals("Greyscale"), 5000);

		answerSaturation(false, 0);
		assertEquals("Greyscale", panel.getUIListener().getActiveEffect().getDisplayName());

		// 0x804040 has red 0x80 and green and blue 0x40; at 1000 the effect must raise red above
		// 0xa0 and drop blue below 0x30.
		answerSaturation(true, 1000);
		waitFor(() -> panel.getUIListener().getActiveEffect().getDisplayName().equals("Saturation"), 5000);
		int[] pixel = panel.getUIListener().getActiveEffect().applyEffect(new int[] { 0x804040 });
		assertTrue(Integer.toHexString(pixel[0]), ((pixel[0] >> 16) & 0xff) > 0xa0 && (pixel[0] & 0xff) < 0x30);
	}

	@Test
	public void f_saveWithSubtitlesWhenNoneAreLoadedAsksForThem() throws Exception {
		command("menu_save");
		waitFor(() -> find(JComboBox.class) != null, 5000);
		SwingUtilities.invokeAndWait(() -> {
			for (java.awt.Component c : find(JComboBox.class).getParent().getComponents()) {
				// Among the save dialog's components, the three-item combo box is set to Render
				// and the visible text field to a file in the temporary folder.
				if (c instanceof JComboBox && ((JComboBox<?>) c).getItemCount() == 3) {
					((JComboBox<?>) c).setSelectedItem("Render");
				} else if (c instanceof JTextField && c.isVisible()) {
					((JTextField) c).setText(new File(System.getProperty("java.io.tmpdir"), "none.mp4").getPath());
				}
			}
			find(JOptionPane.class).setValue(JOptionPane.OK_OPTION);
		});
		waitFor(() -> find(JOptionPane.class) != null
				&& String.valueOf(find(JOptionPane.class).getMessage()).startsWith("No subtitles loaded"), 5000);
	}

	private void answerSaturation(final boolean ok, final int value) throws Exception {
		command("Saturation");
		waitFor(() -> find(JSlider.class) != null, 5000);
		SwingUtilities.invokeAndWait(() -> find(JSlider.class).setValue(value));
		answer(ok ? JOptionPane.OK_OPTION : JOptionPane.CANCEL_OPTION);
	}

	/** Presses a button of the option dialog that is showing. */
	private static void answer(final int option) throws Exception {
		waitFor(() -> find(JOptionPane.class) != null, 5000);
		SwingUtilities.invokeAndWait(() -> find(JOptionPane.class).setValue(option));
		// Waiting for the pane to go leaves the next step with no dialog showing.
		waitFor(() -> find(JOptionPane.class) == null, 5000);
	}
}
