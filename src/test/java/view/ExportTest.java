/*
 * Edits the shared clip once, before any test: a red title from 1 s to 3 s, a green square
 * graphic, the Invert effect and a one-cue subtitle file. The tests then export it through
 * SaveVideo in several formats and subtitle modes, running in name order in one shared folder, and
 * read the results back with the ffmpeg and ffprobe programs. export starts a SaveVideo and
 * returns after waitForStatus has seen the "Saved in" message and OK has been clicked. The render
 * test compares against plain.mp4 from the first test, and the last test replaces the loaded
 * subtitles with an empty file.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static player.PlayerFixture.choose;
import static player.PlayerFixture.command;
import static player.PlayerFixture.ffmpeg;
import static player.PlayerFixture.find;
import static player.PlayerFixture.mainPanel;
import static player.PlayerFixture.openClip;
import static player.PlayerFixture.player;
import static player.PlayerFixture.waitFor;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import model.Title;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import save.SaveVideo;

/**
 * File ▸ Save with a red title from 1 s to 3 s, a green square graphic and the Invert effect.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExportTest {

	private static File dir;
	private static String in;

	@BeforeClass
	public static void editTheClip() throws Exception {
		dir = Files.createTempDirectory("export").toFile();
		openClip();
		in = mainPanel().getUIListener().getVideoPath();
		// Start 1000 ms and duration 2000 ms show the title from 1 s to 3 s; its spot at 10,60
		// lies inside the area that redPixels counts.
		mainPanel().getUIListener().getTitles().insertTitle(new Title("TITLE", 0, "#FF0000", 40, 1000, 2000, 10, 60));

		File square = new File(dir, "square.png");
		BufferedImage green = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = green.getGraphics();
		g.setColor(java.awt.Color.GREEN);
		g.fillRect(0, 0, 40, 40);
		ImageIO.write(green, "png", square);
		choose("loadGraphics", square);
		waitFor(() -> !mainPanel().getUIListener().getImages().getImages().isEmpty(), 5000);
		// what the Insert Image button does with the form's values
		model.PlayerImages images = mainPanel().getUIListener().getImages();
		// The ID and values stand in for what the Insert Image form would pass; 0 to 6000 keeps
		// the graphic over the whole 6 s clip.
		images.setActiveImageHashMap(images.getActiveImageID());
		images.editImage(0, 6000, 280, 200, 100, 100);

		// The command runs later on Swing's thread, so the active effect is polled.
		command("Invert");
		waitFor(() -> mainPanel().getUIListener().getActiveEffect().getDisplayName().equals("Invert"), 5000);

		File srt = new File(dir, "cues.srt");
		// A cue from 1 s to 4 s, covering the 2 s frames that the mkv and render tests look at.
		Files.write(srt.toPath(), "1\n00:00:01,000 --> 00:00:04,000\nHello cue\n".getBytes(StandardCharsets.UTF_8));
		choose("menu_loadSub", srt);
		waitFor(() -> mainPanel().getUIListener().getSubtitles() != null, 5000);
	}

	@Test
	public void a_mp4ShowsEffectTitleAndGraphicWithLoweredVolume() throws Exception {
		File out = new File(dir, "plain.mp4");
		SaveVideo sv = export(out, "No Subtitles", "mp4", false);

		// Frames at 0.5 s and 4.5 s lie outside the title's 1–3 s window; the one at 2 s lies
		// inside it.
		BufferedImage input = frame(new File(in), "2"), before = frame(out, "0.5"), during = frame(out, "2"), after = frame(out, "4.5");
		// Invert, away from the overlays
		int[] spots = { 60, 20, 150, 20, 220, 120 };
		for (int i = 0; i < spots.length; i += 2) {
			int a = input.getRGB(spots[i], spots[i + 1]), b = during.getRGB(spots[i], spots[i + 1]);
			for (int shift = 0; shift <= 16; shift += 8) {
				// Inverted channels sum to 255 with the input's, e.g. 100 and 155; shifts 0, 8 and
				// 16 cover blue, green and red, and 60 allows for compression.
				assertEquals(255, ((a >> shift) & 0xff) + ((b >> shift) & 0xff), 60);
			}
		}
		// the graphic, centred on 280,200 and drawn after the effect
		int square = during.getRGB(280, 200);
		assertTrue(Integer.toHexString(square), ((square >> 8) & 0xff) > 200 && ((square >> 16) & 0xff) < 60);
		// the title only within its window
		assertTrue(redPixels(during) > redPixels(after) + 300);
		assertEquals(redPixels(before), redPixels(after), 100);

		// Scaling by 0.8 lowers the mean volume by 20·log10(0.8), about 1.94 dB.
		assertEquals(meanVolume(new File(in)) + 20 * Math.log10(0.8), meanVolume(out), 0.5);

		// getInfoAboutInputFile prints its report, so standard output is captured to read it.
		String info = printed(() -> sv.getInfoAboutInputFile(out.getPath()));
		assertTrue(info, info.contains("Number of streams: 2"));
		assertTrue(info, info.contains("width: 320; height: 240;"));
		assertTrue(info, info.contains("sample rate: 44100; channels: 2;"));
	}

	@Test
	public void b_mkvGetsTheSubtitleStreamInTheChosenLanguage() throws Exception {
		File out = new File(dir, "file.mkv");
		export(out, "File", "mkv", false);
		String streams = probe(out);
		assertTrue(streams, streams.contains("codec_type=subtitle|tag:language=eng"));
		assertTrue(streams, streams.contains("codec_type=video") && streams.contains("codec_type=audio"));
		// The mkv export must leave neither the _xuggler intermediates nor file.mp4 behind.
		assertIntermediatesGone();
	}

	@Test
	public void c_renderBurnsTheCueIntoMp4() throws Exception {
		File out = new File(dir, "render.mp4");
		export(out, "Render", "mp4", false);
		BufferedImage plain = frame(new File(dir, "plain.mp4"), "2"), rendered = frame(out, "2");
		long difference = 0;
		for (int x = 100; x < 220; x++) {
			for (int y = 200; y < 235; y++) {
				// Sums blue-channel differences over 120 × 35 pixels near the bottom; above 50000
				// means an average of about 12 per pixel.
				difference += Math.abs((plain.getRGB(x, y) & 0xff) - (rendered.getRGB(x, y) & 0xff));
			}
		}
		assertTrue("difference " + difference, difference > 50000);
		assertIntermediatesGone();
	}

	@Test
	public void d_onlySubtitlesCopiesTheInputWithTheSubtitleAdded() throws Exception {
		File out = new File(dir, "only.mkv");
		// The input's size is taken first to show that copying the streams leaves the input
		// untouched.
		long size = new File(in).length();
		export(out, "File", "mkv", true);
		String streams = probe(out);
		assertTrue(streams, streams.contains("codec_name=h264|codec_type=video"));
		assertTrue(streams, streams.contains("codec_name=subrip"));
		assertEquals(size, new File(in).length());
	}

	@Test
	public void d_onlySubtitlesWithNoneMakesTheMkvAndKeepsTheInput() throws Exception {
		File out = new File(dir, "none.mkv");
		export(out, "No Subtitles", "mkv", true);
		assertTrue(probe(out).contains("codec_type=video"));
		assertTrue(new File(in).exists());
	}

	@Test
	public void e_cancelStopsTheExportAndRemovesItsFiles() throws Exception {
		File out = new File(dir, "cancel.mkv");
		// The constructor starts the export; with no subtitles the subtitle path may be null.
		new SaveVideo(player(), in, out.getPath(), "No Subtitles", "mkv", null, 1, false, mainPanel().getUIListener(), mainPanel());
		final StatusDialog status = waitForStatus("Saving...");
		SwingUtilities.invokeAndWait(() -> status.btncancel.doClick());
		waitFor(() -> !status.isShowing(), 10000);
		// Leaves time for removal of the export's files after the dialog closes.
		Thread.sleep(1000);
		assertFalse(out.exists());
		assertFalse(new File(dir, "cancel.mp4").exists());
	}

	@Test
	public void f_okWithoutAPathAsksForOne() throws Exception {
		// Opens the save dialog and presses OK with the path field left empty.
		command("menu_save");
		waitFor(() -> find(JButton.class) != null, 5000);
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof javax.swing.JDialog) {
					clickOk((java.awt.Container) w);
				}
			}
		});
		waitFor(() -> find(JOptionPane.class) != null, 5000);
		assertTrue(String.valueOf(find(JOptionPane.class).getMessage()).startsWith("No Output Directory declared"));
	}

	@Test
	public void g_playAfterASaveWithSubtitlesLoadedPlaysTheVideo() throws Exception {
		// what the save dialog's OK does besides the export; the subtitles loaded above took over filepath
		mainPanel().getUIListener().setSavingStatus(true);
		// Waits for the controls' status value that the save flag leads to before pressing play.
		waitFor(() -> mainPanel().getControlsPanel().getStatus() == 1, 20000);
		command("control_play");
		// Time passing 1000 ms shows the video really plays.
		waitFor(() -> player().getMediaPlayer().getTime() > 1000, 10000);
	}

	@Test
	public void h_theDialogKeepsEveryDotOfTheNameAndOfItsFolder() throws Exception {
		// Dots in both the folder and the file name test that the dialog keeps the whole path.
		File out = new File(new File(dir, "my.videos"), "a.b.mp4");
		out.getParentFile().mkdir();
		command("menu_save");
		waitFor(() -> find(JComboBox.class) != null, 5000);
		SwingUtilities.invokeAndWait(() -> {
			JComboBox<?> format = find(JComboBox.class);
			format.setSelectedItem("mp4");
			for (java.awt.Component c : format.getParent().getComponents()) {
				if (c instanceof JTextField && c.isVisible()) {
					((JTextField) c).setText(out.getPath());
				}
			}
			clickOk(SwingUtilities.getWindowAncestor(format));
		});
		waitForSaved();
		// The file must exist under exactly that name and folder.
		assertTrue(out.exists());
	}

	@Test
	public void i_aFailedFfmpegStepSaysSoAndKeepsTheExport() throws Exception {
		// a subtitle file without a cue, as Subtitles ▸ Create makes it, is one that ffmpeg can't read
		File empty = new File(dir, "empty.srt");
		empty.createNewFile();
		choose("menu_loadSub", empty);
		// Waits until the empty file is the active subtitle file.
		waitFor(() -> mainPanel().getUIListener().getSubtitles().getFile().equals(empty.getPath()), 5000);
		File out = new File(dir, "failed.mp4");
		new SaveVideo(player(), in, out.getPath(), "File", "mp4", null, 1, false, mainPanel().getUIListener(), mainPanel());
		final StatusDialog status = waitForStatus("Saving failed");
		waitFor(() -> status.btnok.isEnabled(), 5000);
		assertFalse(out.exists());
		// The Xuggler stage's output, failed_xuggler.mp4, stays when the ffmpeg step fails, while
		// the final file is not made.
		assertTrue(new File(dir, "failed_xuggler.mp4").exists());
	}

	/**
	 * Clicks the first OK button found in a container and stops scanning that container; nested
	 * containers are searched as they come.
	 */
	private static void clickOk(java.awt.Container container) {
		for (java.awt.Component c : container.getComponents()) {
			if (c instanceof JButton && "OK".equals(((JButton) c).getText())) {
				((JButton) c).doClick();
				return;
			} else if (c instanceof java.awt.Container) {
				clickOk((java.awt.Container) c);
			}
		}
	}

	/** What the save dialog's OK does, then waits for "Saved in Ns" with OK enabled. */
	private static SaveVideo export(File out, String subtitles, String format, boolean onlySubtitles) throws Exception {
		// The subtitle path is the active file's, so the loaded cue goes into subtitled exports.
		SaveVideo sv = new SaveVideo(player(), in, out.getPath(), subtitles, format,
				mainPanel().getUIListener().getSubtitles().getFile(), 1, onlySubtitles, mainPanel().getUIListener(), mainPanel());
		waitForSaved();
		assertTrue(out.exists());
		return sv;
	}

	private static void waitForSaved() throws Exception {
		final StatusDialog status = waitForStatus("Saved in");
		// the export thread enables OK just after it sets the message
		waitFor(() -> status.btnok.isEnabled(), 5000);
		// Closing the dialog lets the next test find only its own status dialog.
		SwingUtilities.invokeAndWait(() -> status.btnok.doClick());
	}

	/**
	 * Polls every window for up to 60 s for a showing status dialog whose message starts with the
	 * text, and returns that dialog.
	 */
	private static StatusDialog waitForStatus(final String message) throws Exception {
		final StatusDialog[] found = new StatusDialog[1];
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof StatusDialog && w.isShowing()
						// the export thread sets the text off Swing's thread, so a read may give null
						&& String.valueOf(((StatusDialog) w).msgLabel.getText()).startsWith(message)) {
					found[0] = (StatusDialog) w;
					return true;
				}
			}
			return false;
		}, 60000);
		return found[0];
	}

	private static void assertIntermediatesGone() {
		// Names containing _xuggler, or the intermediate file.mp4 of the mkv export, count as
		// leftovers.
		String[] left = dir.list((d, name) -> name.contains("_xuggler") || name.equals("file.mp4"));
		assertEquals(Arrays.toString(left), 0, left.length);
	}

	private static BufferedImage frame(File video, String seconds) throws Exception {
		File png = File.createTempFile("frame", ".png", dir);
		// Putting -ss before -i seeks the input, then one frame is written as PNG.
		ffmpeg("-ss", seconds, "-i", video.getPath(), "-frames:v", "1", png.getPath());
		return ImageIO.read(png);
	}

	private static int redPixels(BufferedImage image) {
		// Counts pixels with red above 200 and green and blue below 60 in x 0–199, y 20–69, e.g.
		// 0xff2020 counts, 0xff8080 does not.
		int count = 0;
		for (int x = 0; x < 200; x++) {
			for (int y = 20; y < 70; y++) {
				int rgb = image.getRGB(x, y);
				if (((rgb >> 16) & 0xff) > 200 && ((rgb >> 8) & 0xff) < 60 && (rgb & 0xff) < 60) {
					count++;
				}
			}
		}
		return count;
	}

	private static double meanVolume(File video) throws Exception {
		Process p = new ProcessBuilder("ffmpeg", "-i", video.getPath(), "-af", "volumedetect", "-f", "null", "-")
				.redirectErrorStream(true).start();
		// volumedetect writes to the error stream, merged above; a line such as "mean_volume:
		// -20.5 dB" gives -20.5.
		Matcher m = Pattern.compile("mean_volume: (-?[0-9.]+) dB").matcher(new String(p.getInputStream().readAllBytes()));
		assertTrue(m.find());
		return Double.parseDouble(m.group(1));
	}

	private static String probe(File video) throws Exception {
		Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_name,codec_type:stream_tags=language",
				"-of", "compact", video.getPath()).redirectErrorStream(true).start();
		// Compact output gives one line per stream, such as codec_name=h264|codec_type=video,
		// which the assertions search.
		return new String(p.getInputStream().readAllBytes());
	}

	private static String printed(Runnable action) {
		PrintStream original = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Output goes to the buffer until the finally block restores the saved stream, even when
		// the action throws.
		System.setOut(new PrintStream(buffer, true));
		try {
			action.run();
		} finally {
			System.setOut(original);
		}
		return buffer.toString();
	}
}
