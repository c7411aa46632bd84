/*
 * Holds one overlay graphic, loaded from a file path and copied into an ARGB BufferedImage, with
 * caller-set timing, opacity, scale, position and id. Thumbnails are scaled copies made by
 * FastImageScaler. Equality compares the image object, start, duration, position and scale, but
 * not opacity, id or path.
 */
package model;

import controller.FastImageScaler;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * The PlayerImage class represents a image which is applied over the movie.
 */
public class PlayerImage
{
	public PlayerImage(String path) {
		this.path = path;
		ImageIcon i = new ImageIcon(path); 
		// ImageIcon reports -1 for a file it cannot load, and BufferedImage rejects sizes below 1
		// with IllegalArgumentException.
		image = new BufferedImage(i.getIconWidth(),i.getIconHeight(),BufferedImage.TYPE_INT_ARGB);
		image.getGraphics().drawImage(i.getImage(), 0, 0, i.getImageObserver()); 
		// The name is the last slash-separated segment, e.g. img/logo.png gives logo.png; a path
		// that uses only backslashes stays whole.
		String[] filename = path.split("/");
		this.name = filename[filename.length-1];
	}
	
	private BufferedImage image;
	private String path;
	private String name;
	private long start;
	private long duration;
	/**
	 * Opacity and scale are percentages: PlayerImages uses opacity/100 as alpha and scales each
	 * side by scale/100.
	 */
	private int opacity;
	private int scale;
	private int pos_x;
	private int pos_y;
	private int id;
	
	public BufferedImage getImage() {
		return this.image;
	}
	
	public ImageIcon getThumb(int width, int height) {
		// -1 keeps the native size on that axis, so getThumb(-1, -1) is a full-size copy.
		if(width == -1) {
			width = image.getWidth();
		}
		if(height == -1) {
			height = image.getHeight();
		}
		
		FastImageScaler scaler = new FastImageScaler();
		return new ImageIcon(scaler.scaleImage(image, new Dimension(width,height)));
	}

	public long getStart() {
		return start;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getOpacity() {
		return opacity;
	}

	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public int getPos_x() {
		return pos_x;
	}

	public void setPos_x(int pos_x) {
		this.pos_x = pos_x;
	}

	public int getPos_y() {
		return pos_y;
	}

	public void setPos_y(int pos_y) {
		this.pos_y = pos_y;
	}
	
	public String getPath() {
		return path;
	}
	
	public String getName() {
		return name;
	}
	
	public void setID(Integer id) {
		this.id = id;
	}
	
	public Integer getID() {
		return this.id;
	}
	
	public boolean equals(Object o_) {
		if(o_ instanceof PlayerImage) {
			PlayerImage o = (PlayerImage)o_;
			// BufferedImage does not override equals, so this is an identity test: two loads of
			// one file are never equal.
			if(image.equals(o.getImage())) {
				if(start == o.getStart() && duration == o.getDuration() && pos_x == o.getPos_x() && pos_y == o.getPos_y() && scale == o.getScale()) {
					return true;
				}
				else {
					return false;
				}
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}

}
