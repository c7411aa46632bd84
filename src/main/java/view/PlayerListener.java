package view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;

import model.Timeline;

import player.Player;

import uk.co.caprica.vlcj.player.MediaPlayer;
import uk.co.caprica.vlcj.player.MediaPlayerEventAdapter;

/**
 * Follows the media player: moves the time label and the timeline during playback, and seeks
 * where the timeline is clicked.
 */
public class PlayerListener extends MediaPlayerEventAdapter {

	private Player player;
	private PlayerMainPanel mainPanel;

	public PlayerListener(Player player, PlayerMainPanel mainPanel) {
		this.player = player;
		this.mainPanel = mainPanel;
	}

	/**
	 * Called on the media player's event thread, so the widgets are updated on Swing's.
	 */
	@Override
	public void positionChanged(MediaPlayer mediaPlayer, final float newPosition) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				PlayerControlsPanel controls = mainPanel.getControlsPanel();
				controls.getTime().setText(controls.calcTime());
				mainPanel.updatePosition(newPosition);
			}
		});
	}

	/**
	 * libvlc plays an ended movie again only after a stop, so the end puts the player back to the start.
	 */
	@Override
	public void finished(final MediaPlayer mediaPlayer) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				mediaPlayer.stop();
				mainPanel.setVideoToStart();
				mainPanel.getControlsPanel().setPaused();
			}
		});
	}

	/**
	 * A press on the timeline seeks the movie to the fraction of its width that was pressed.
	 */
	public MouseListener getMouseListener() {
		return new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (mainPanel.isLoaded()) {
					Timeline timeline = (Timeline) e.getComponent();
					timeline.setValue(e.getX());
					player.getMediaPlayer().setPosition((float) timeline.getValue() / Timeline.maxResolution);
				}
			}
		};
	}
}
