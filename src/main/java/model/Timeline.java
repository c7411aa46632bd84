/*
 * Draws a media timeline panel made of a skinned playback bar, a marker under the mouse and a thin
 * strip of red subtitle spans. The play position is stored in a hidden JSlider that runs from 0 to
 * maxResolution, and painting scales that value to the current width. Subtitle spans are rendered
 * once into a 4-pixel-high image, which is rebuilt whenever the panel is resized.
 */
package model;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.JSlider;

import view.PlayerMainPanel;

public class Timeline extends JPanel{

	private static final long serialVersionUID = 1L;

	private JSlider slider;

	/**
	 * Slider units for the whole timeline, so positions are stored in these units and not in
	 * pixels or media time.
	 */
	public final static int maxResolution = 3000;

	private PlayerMainPanel mainPanel;

	private boolean loaded = false;

	private BufferedImage img_playing_background;
	private BufferedImage img_playing_background_left;
	private BufferedImage img_playing_background_right;

	private BufferedImage img_playingbar_background;
	private BufferedImage img_playingbar_background_left;
	private BufferedImage img_playingbar_background_right;
	private BufferedImage img_playing_position;

	private BufferedImage sub_image;

	private ArrayList<SubtitleLine> subtitleLines;

	//repaints the timeline while the mouse hovers over it
		private final ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();

		/**
		 * Repaints only while the mouse is over the panel, because getMousePosition returns null
		 * otherwise, and the hover marker is drawn from that position during paint.
		 */
		final class HoverListener implements Runnable {
			private Timeline timeline;

			public HoverListener(Timeline t) {
				this.timeline = t;
			}

		    public void run() {
		    	if(timeline.getMousePosition() != null) {
		    		timeline.repaint();
		    	}
		    }
		}


		private class SubtitleLine {
			private float start;
			private float end;

			public SubtitleLine(float start, float end) {
				this.start = start;
				this.end = end;
			}

			public float getStart() {
				return start;
			}

			public float getEnd() {
				return end;
			}
		}


	public Timeline(PlayerMainPanel mainPanel) {

		this.mainPanel = mainPanel;

		slider = new JSlider();
		slider.setMinimum(0);
		slider.setMaximum( maxResolution );

		setBackground(new Color(220, 220, 220));

		loadImages();

		executorService.scheduleAtFixedRate(new HoverListener( this ) , 0, 1, TimeUnit.MICROSECONDS);


		this.addComponentListener(new ComponentListener()
		{

			@Override
			public void componentResized(ComponentEvent arg0) {
				// Subtitle pixel positions depend on the panel width, so a resize rebuilds them,
				// and nothing is rebuilt when no subtitles are loaded.
				if(mainPanel.getUIListener().getSubtitles() != null) {
					generateSubTitlePositions(mainPanel.getUIListener().getSubtitles().getSubtitles());
				}

			}

			@Override
			public void componentHidden(ComponentEvent arg0) {}

			@Override
			public void componentMoved(ComponentEvent arg0) {}

			@Override
			public void componentShown(ComponentEvent arg0) {}
		});

	}

	/**
	 * A file that cannot be read only prints a stack trace, and the image fields after the failing
	 * one stay null.
	 */
	private void loadImages() {
		try {
			img_playing_background = ImageIO.read(new File("img/layout/playing_background.png"));
			img_playing_background_left = ImageIO.read(new File("img/layout/playing_background_left.png"));
			img_playing_background_right = ImageIO.read(new File("img/layout/playing_background_right.png"));

			img_playingbar_background = ImageIO.read(new File("img/layout/playing_played_background.png"));
			img_playingbar_background_left = ImageIO.read(new File("img/layout/playing_played_background_left.png"));
			img_playingbar_background_right = ImageIO.read(new File("img/layout/playing_played_background_right.png"));

			img_playing_position = ImageIO.read(new File("img/layout/playing_active_pos.png"));
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Replaces the span list rather than adding to it, then redraws the strip; a subtitle from
	 * 30000 to 33000 in a 60000-long movie becomes 0.5 to 0.55.
	 */
	public void generateSubTitlePositions(ArrayList<Subtitle> subtitles) {
		subtitleLines = new ArrayList<SubtitleLine>();

		for(Subtitle stitle : subtitles) {
			float x = (float)stitle.getStart() / mainPanel.getMovieDuration();
			float y = (float)stitle.getEnd() / mainPanel.getMovieDuration();

			subtitleLines.add(new SubtitleLine(x, y));
		}

		repaintSubtitles();
	}

	public void repaintSubtitles() {
		// Makes a new image on each call so its width matches the current panel, and setBackground
		// alone does not fill it, so pixels not covered by a span stay black.
		sub_image = new BufferedImage(this.getWidth(), 4, BufferedImage.TYPE_INT_RGB);

		if(subtitleLines != null) {
			Graphics2D g = sub_image.createGraphics();
			g.setBackground(Color.white);

			for(SubtitleLine line : subtitleLines) {
				g.setColor(Color.red);
				// At width 600, the span 0.5 to 0.55 fills from x 300 with a width of round(0.05 *
				// 600) = 30.
				g.fill(new Rectangle2D.Double(line.getStart() * this.getWidth(), 0, Math.round((line.getEnd() - line.getStart()) * this.getWidth()), 4));
			}
		}

		repaint();
	}

	@Override
	public void paint(Graphics g) {
			super.paint(g);

			// The call order sets the layering: the bar first, then the hover marker, then the
			// subtitle strip on top.
			g = paintPlaying(g);

			g = paintMousePosition(g);

			g = paintSubTitles(g);
	}

	public Graphics paintSubTitles(Graphics g) {
		// The 4-pixel strip covers rows height-20 to height-17, just above the 16-pixel bar.
		int st_top = this.getHeight() - 20;

		g.drawImage(sub_image, 0, st_top, null);

		return g;
	}



	public Graphics paintPlaying(Graphics g) {
		int playing_top = this.getHeight() - 16;

		g.setColor(Color.black);
		g.drawRect(0, 0, this.getWidth(), this.getHeight());

		g.drawImage(img_playing_background, 0, playing_top, this.getWidth(), 16, null);
		g.drawImage(img_playing_background_left, 0, playing_top, 7, 16, null);
		g.drawImage(img_playing_background_right, this.getWidth() - 7, playing_top, 7, 16, null);

		if(mainPanel.isLoaded()) {
			// Maps slider units to pixels, so at width 600 a value of 1500 gives 600 / 3000 * 1500
			// = 300.
			int playposition = value2Pixel(getValue(), maxResolution);

			 //x,y,width, height

			g.drawImage(img_playingbar_background_left, 2, playing_top+3, 4, 10, null);

			// The fill starts after the left cap and is clamped to width-12, so it ends no later
			// than x = width-6.
			if(playposition > 4) {
				g.drawImage(img_playingbar_background, 6, playing_top+3, Math.min(this.getWidth()-12, playposition-6), 10, null);
				g.drawImage(img_playing_position, playposition, playing_top+2, 2, 12, null);
			}

			// The right cap is drawn only once the position passes into the last 6 pixels, which
			// closes off the bar at the end.
			if(playposition > this.getWidth()-6) g.drawImage(img_playingbar_background_right, this.getWidth()-6, playing_top+3, 4, 10, null);
		}

		return g;
	}

	public Graphics paintMousePosition(Graphics g) {
		Point tmp = null;

		if(this.getMousePosition() != null) {
			tmp = this.getMousePosition();
		}

		if(tmp != null) {
			g.setColor(new Color(50, 50, 50));
			g.drawLine(tmp.x, 1, tmp.x, this.getHeight() - 16);

			g.drawImage(img_playing_position, tmp.x, (this.getHeight() - 16) + 2, 2, 12, null);
		}


		return g;
	}



	/**
	 * Takes a pixel x within the panel, so at width 600 an x of 300 becomes 300 / 600 * 3000 =
	 * 1500 slider units.
	 */
	public void setValue(int value){
		slider.setValue(Math.round( (float)value / this.getWidth() * maxResolution ));
		repaint();
	}

	public void setValueFloat(float value) {
		slider.setValue(Math.round(value));
		repaint();
	}

	public int getValue() {
		return slider.getValue();
	}

	private int value2Pixel(int value, long max) {
		return Math.round((float)this.getWidth() / max * value);
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
}
