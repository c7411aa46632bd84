package view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

import model.Timeline;

import player.Player;

/**
 * (Bottom-Area of Player) Timeline panel
 */
public class PlayerTimelinePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	// Reference
	private PlayerMainPanel mainPanel;
	private PlayerListener listener;
	// Container holding the timeline
	private JPanel timelinePanel;

	/**
	 * Kept so that getTimeline hands out this same instance, which carries the mouse listener.
	 */
	private Timeline timeline;

	/**
	 * Create Object PlayerTimelinePanel
	 * @param player
	 * @param mainPanel
	 */
	public PlayerTimelinePanel(Player player, PlayerMainPanel mainPanel) {
		this.mainPanel = mainPanel;
		// The listener comes from mainPanel, so it must exist before this panel is built. The
		// addMouseListener call below depends on it.
		this.listener = mainPanel.getListener();
		createUI();
	}

	/**
	 * Creates Timelinepanel with the Timeline
	 */
	private void createUI() {
		
		// (Bottom-Area of Player) Timeline-Container
		timelinePanel = new JPanel();
		// timelinePanel Layout, Timeline and Mouse-Listener
		timelinePanel.setLayout(new BorderLayout());
		timelinePanel.setPreferredSize(new Dimension(600, 20));
		timelinePanel.setBackground(new Color(220, 220, 220));
		setLayout(new BorderLayout());
		// Timeline for video and mouse-listening
		timeline = new Timeline(mainPanel);
		timeline.setValue(0);
		timeline.setToolTipText("Position");
		// add Timeline to the Timeline-Container
		timelinePanel.add(timeline, BorderLayout.CENTER);
		
		// add MouseListener to control timeline-position
		timeline.addMouseListener(listener.getMouseListener());
		// add Timeline-Container to the bottom of this panel
		add(timelinePanel, BorderLayout.SOUTH);
	}
	
	
	
	
	/**
	 * Return Timeline for global use
	 * 
	 * @return Timeline
	 */
	public Timeline getTimeline(){
		return timeline;
	}


}
