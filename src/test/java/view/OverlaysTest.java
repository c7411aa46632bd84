/*
 * Checks what the main panel's drawEdits paints over a blank 320 by 240 picture at a given time,
 * for titles added through the UI listener's Titles and graphics added through its PlayerImages.
 * draw makes and paints the picture. blue counts its pure blue pixels to tell whether a blue title
 * shows. redSquare writes a 20 by 20 red PNG to a temporary file.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static player.PlayerFixture.mainPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import model.PlayerImage;
import model.PlayerImages;
import model.Title;
import model.Titles;

import org.junit.Test;

/**
 * What the preview and the export draw over a picture at a time: titles and graphics.
 */
public class OverlaysTest {

	@Test
	public void aTitleShowsInItsColourFromItsStartThroughItsDurationAndFollowsEditAndDelete() {
		Titles titles = mainPanel().getUIListener().getTitles();
		// The checks below take 1000 as the start and 500 as the duration: blank at 999, blue at
		// 1000 and at 1500, blank at 1501, so both ends of the window are drawn.
		Title title = new Title("XXXX", 0, "#0000FF", 30, 1000, 500, 10, 40);
		titles.insertTitle(title);
		assertEquals(0, blue(draw(999)));
		assertTrue(blue(draw(1000)) > 50);
		assertTrue(blue(draw(1500)) > 50);
		assertEquals(0, blue(draw(1501)));

		// The edit moves the same title to start at 3000, so 1200, which was inside the old
		// window, must turn blank.
		titles.editTitle(title, "XXXX", 0, "#0000FF", 30, 3000, 500, 10, 40);
		assertEquals(0, blue(draw(1200)));
		assertTrue(blue(draw(3200)) > 50);
		titles.deleteTitle(titles.getTitles().get(0));
		assertEquals(0, blue(draw(3200)));
	}

	@Test
	public void aGraphicIsCentredOnItsPositionScaledAndShownInItsWindow() throws Exception {
		PlayerImages images = mainPanel().getUIListener().getImages();
		PlayerImage image = new PlayerImage(redSquare().getPath());
		images.addImage(image);
		images.setActiveImageHashMap(image.getID());
		images.editImage(0, 1000, 100, 100, 100, 200);

		BufferedImage picture = draw(500);
		// The mask drops alpha, which getRGB reports as 0xff for TYPE_INT_RGB. Red at 91 and 129
		// but black at 89 and 131 means the 20-pixel square is drawn about 40 pixels wide.
		assertEquals(0xff0000, picture.getRGB(91, 91) & 0xffffff);
		assertEquals(0xff0000, picture.getRGB(129, 129) & 0xffffff);
		assertEquals(0, picture.getRGB(89, 89) & 0xffffff);
		assertEquals(0, picture.getRGB(131, 131) & 0xffffff);
		assertEquals(0, draw(1001).getRGB(100, 100) & 0xffffff);
	}

	@Test
	public void aGraphicStaysDrawnAndRenderedWhenAnEarlierOneIsDeleted() throws Exception {
		PlayerImages images = mainPanel().getUIListener().getImages();
		PlayerImage first = new PlayerImage(redSquare().getPath()), second = new PlayerImage(redSquare().getPath());
		for (PlayerImage image : new PlayerImage[] { first, second }) {
			// what Load Graphic and then Insert Image do
			images.addImage(image);
			images.setActiveImageHashMap(images.getLastIndex());
			images.setActiveImageHashMap(images.getActiveImageID());
			images.editImage(5000, 1000, 200, 100, 50, 100);
		}
		images.deleteImage(first);
		assertEquals(0xff0000, draw(5500).getRGB(200, 100) & 0xffffff);
		// all graphics rendered at once: each from its position on, at its opacity
		int pixel = ((BufferedImage) images.getRenderedImage(320, 240)).getRGB(205, 105);
		assertEquals(0xff0000, pixel & 0xffffff);
		// The unsigned shift gives alpha as 0 to 255: 0x80FF0000 >>> 24 is 128, where >> would
		// give -128. 128 is about half of 255, and the check allows a difference of 2.
		assertEquals(128, pixel >>> 24, 2);
	}

	private static File redSquare() throws Exception {
		BufferedImage red = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		Graphics g = red.getGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 20, 20);
		File file = File.createTempFile("red", ".png");
		ImageIO.write(red, "png", file);
		return file;
	}

	private static BufferedImage draw(long time) {
		// A new TYPE_INT_RGB picture is all black, so any colour in it came from drawEdits.
		BufferedImage picture = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		mainPanel().drawEdits(picture, time);
		return picture;
	}

	private static int blue(BufferedImage picture) {
		int count = 0;
		for (int x = 0; x < picture.getWidth(); x++) {
			for (int y = 0; y < picture.getHeight(); y++) {
				if ((picture.getRGB(x, y) & 0xffffff) == 0x0000ff) {
					count++;
				}
			}
		}
		return count;
	}
}
