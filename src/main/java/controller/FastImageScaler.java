package controller;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Scales an image to a given size with nearest-neighbour sampling, keeping its transparency.
 */
public class FastImageScaler {

	public BufferedImage scaleImage(BufferedImage image, Dimension size) {
		BufferedImage scaled = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = scaled.createGraphics();
		g.drawImage(image, 0, 0, size.width, size.height, null);
		g.dispose();
		return scaled;
	}
}
