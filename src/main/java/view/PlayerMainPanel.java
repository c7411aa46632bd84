package view;

import com.sun.jna.Memory;

import controller.PlayerUIListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import model.Timeline;

import player.Player;

import uk.co.caprica.vlcj.player.MediaPlayer;
import uk.co.caprica.vlcj.player.MediaPlayerEventAdapter;
import uk.co.caprica.vlcj.player.TrackInfo;
import uk.co.caprica.vlcj.player.TrackType;
import uk.co.caprica.vlcj.player.VideoTrackInfo;
import uk.co.caprica.vlcj.player.direct.BufferFormat;
import uk.co.caprica.vlcj.player.direct.BufferFormatCallback;
import uk.co.caprica.vlcj.player.direct.DirectMediaPlayer;
import uk.co.caprica.vlcj.player.direct.RenderCallback;
import uk.co.caprica.vlcj.player.direct.format.RV32BufferFormat;

/**
 * The main window: menu, video pane, timeline, controls, effects and the settings tabs.
 */
public class PlayerMainPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private Player player;
	private JFrame mainFrame;
	private PlayerUIListener uiListener;
	private PlayerListener listener;
	private PlayerControlsPanel controlsPanel;
	private PlayerEffectsPanel effectsPanel;
	private PlayerSettingsPanel settingsPanel;
	private PlayerTimelinePanel timelinePanel;

	// the video pane goes into videoArea once a video is opened
	private JPanel videoArea;
	private JPanel imagePane;
	private BufferedImage frame;

	private boolean loaded = false;
	private long movieDuration;
	// the player's time (ms), as its last event gave it
	private volatile long time;
	private List<String> mediaList = new ArrayList<String>();
	// the menu items that need a video
	private List<JMenuItem> videoMenuItems = new ArrayList<JMenuItem>();

	/**
	 * The listeners come first, then the media player, because the panels fetch both in their
	 * constructors.
	 */
	public PlayerMainPanel(Player player) {
		this.player = player;
		this.uiListener = new PlayerUIListener(player, this);
		this.listener = new PlayerListener(player, this);

		DirectMediaPlayer mediaPlayer = player.getMediaPlayerFactory().newDirectMediaPlayer(
				new BufferFormatCallback() {
					public BufferFormat getBufferFormat(int sourceWidth, int sourceHeight) {
						// libvlc hands over the decoder's padded size; the video track holds the video's own size
						for (TrackInfo track : PlayerMainPanel.this.player.getMediaPlayer().getTrackInfo(TrackType.VIDEO)) {
							return new RV32BufferFormat(((VideoTrackInfo) track).width(), ((VideoTrackInfo) track).height());
						}
						return new RV32BufferFormat(sourceWidth, sourceHeight);
					}
				}, new RenderCallback() {
					public void display(DirectMediaPlayer mediaPlayer, Memory[] nativeBuffers, BufferFormat bufferFormat) {
						renderFrame(nativeBuffers[0], bufferFormat.getWidth(), bufferFormat.getHeight());
					}
				});
		mediaPlayer.addMediaPlayerEventListener(listener);
		// the frame callback must not ask libvlc for the time: a stop holds that lock while it waits for the callback
		mediaPlayer.addMediaPlayerEventListener(new MediaPlayerEventAdapter() {
			@Override
			public void timeChanged(MediaPlayer mediaPlayer, long newTime) {
				time = newTime;
			}
		});
		player.setMediaPlayer(mediaPlayer);

		this.controlsPanel = new PlayerControlsPanel(player, this);
		this.effectsPanel = new PlayerEffectsPanel(player, this);
		this.settingsPanel = new PlayerSettingsPanel(player, this);
		this.timelinePanel = new PlayerTimelinePanel(player, this);
		createUI();
	}

	private void createUI() {
		imagePane = new JPanel() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				BufferedImage image = frame;
				if (image != null) {
					// scaled to the pane, keeping the video's aspect ratio
					double scale = Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight());
					int w = (int) (image.getWidth() * scale);
					int h = (int) (image.getHeight() * scale);
					g.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
				}
			}
		};
		imagePane.setBackground(Color.black);

		videoArea = new JPanel(new BorderLayout());
		videoArea.setBackground(Color.black);
		videoArea.setPreferredSize(new Dimension(800, 450));

		JPanel bottom = new JPanel();
		bottom.setLayout(new BoxLayout(bottom, BoxLayout.Y_AXIS));
		bottom.add(timelinePanel);
		bottom.add(controlsPanel);
		bottom.add(effectsPanel);

		JPanel left = new JPanel(new BorderLayout());
		left.add(videoArea, BorderLayout.CENTER);
		left.add(bottom, BorderLayout.SOUTH);

		setLayout(new BorderLayout());
		add(left, BorderLayout.CENTER);
		add(settingsPanel, BorderLayout.EAST);

		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		addMenuItem(fileMenu, "Open", "menu_open");
		videoMenuItems.add(addMenuItem(fileMenu, "Save", "menu_save"));
		addMenuItem(fileMenu, "Exit", "menu_exit");
		JMenu subtitleMenu = new JMenu("Subtitles");
		videoMenuItems.add(addMenuItem(subtitleMenu, "Load", "menu_loadSub"));
		videoMenuItems.add(addMenuItem(subtitleMenu, "Create", "menu_createSub"));
		JMenu helpMenu = new JMenu("Help");
		addMenuItem(helpMenu, "About", "menu_about");
		menuBar.add(fileMenu);
		menuBar.add(subtitleMenu);
		menuBar.add(helpMenu);
		setMenuItemsEnabled(false);

		mainFrame = new JFrame("Titel Editor");
		mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		mainFrame.setJMenuBar(menuBar);
		mainFrame.setContentPane(this);
		mainFrame.pack();
		mainFrame.setVisible(true);
	}

	private JMenuItem addMenuItem(JMenu menu, String text, String command) {
		JMenuItem item = new JMenuItem(text);
		item.setActionCommand(command);
		item.addActionListener(uiListener);
		menu.add(item);
		return item;
	}

	/**
	 * Called by the media player for every frame (RV32, at the video's own size), on its own thread.
	 */
	private void renderFrame(Memory buffer, int width, int height) {
		BufferedImage image = frame;
		if (image == null || image.getWidth() != width || image.getHeight() != height) {
			image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		}
		buffer.read(0, ((DataBufferInt) image.getRaster().getDataBuffer()).getData(), 0, width * height);
		drawEdits(image, time);
		frame = image;
		imagePane.repaint();
	}

	/**
	 * Applies the active effect to the image and draws the titles and graphics visible at time
	 * (milliseconds) over it. The preview and the export both go through here.
	 */
	public void drawEdits(BufferedImage image, long time) {
		int w = image.getWidth();
		int h = image.getHeight();
		if (uiListener.getActiveEffect() != null) {
			int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
			image.setRGB(0, 0, w, h, uiListener.getActiveEffect().applyEffect(pixels), 0, w);
		}
		Graphics g = image.getGraphics();
		g.drawImage(uiListener.getTitles().getImageAtPosition(time, w, h), 0, 0, null);
		g.drawImage(uiListener.getImages().getImageAtPosition(time, w, h), 0, 0, null);
		g.dispose();
	}

	/**
	 * Shows the video pane in the window.
	 */
	public void addImagePane() {
		videoArea.add(imagePane, BorderLayout.CENTER);
		videoArea.revalidate();
	}

	/**
	 * Moves the timeline to a fraction (0..1) of the movie.
	 */
	public void updatePosition(float fraction) {
		getTimeline().setValueFloat(fraction * Timeline.maxResolution);
	}

	public void setVideoToStart() {
		updatePosition(0.0f);
		controlsPanel.getTime().setText("00:00:00");
	}

	public void addToMediaList(String path) {
		mediaList.add(path);
	}

	public void setMenuItemsEnabled(boolean enabled) {
		for (JMenuItem item : videoMenuItems) {
			item.setEnabled(enabled);
		}
	}

	public JFrame getMainFrame() {
		return mainFrame;
	}

	public PlayerUIListener getUIListener() {
		return uiListener;
	}

	public PlayerListener getListener() {
		return listener;
	}

	public PlayerControlsPanel getControlsPanel() {
		return controlsPanel;
	}

	public PlayerEffectsPanel getEffectsPanel() {
		return effectsPanel;
	}

	public PlayerSettingsPanel getSettingsPanel() {
		return settingsPanel;
	}

	public Timeline getTimeline() {
		return timelinePanel.getTimeline();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public long getMovieDuration() {
		return movieDuration;
	}

	public void setMovieDuration(long movieDuration) {
		this.movieDuration = movieDuration;
	}
}
