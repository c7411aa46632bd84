/*
 * Builds the player's bottom control bar. The left group holds transport buttons, separators and a
 * time label; the right group holds mute and full-volume buttons around a 0–200 volume slider.
 * Button clicks are forwarded as action commands to the shared listener taken from the main panel.
 * Only the volume slider talks to the media player directly, sending each new value to it. The
 * panel also tracks two small state values, play/pause and mute/volume. Callers keep these in step
 * with the icons through setPlaying, setPaused, setMute and setVolume.
 */
package view;

import controller.PlayerUIListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import player.Player;

/**
 * Class PlayerControlsPanel, the control elements of the Player application
 * 
 *
 */
public class PlayerControlsPanel extends ImagePanel {

    private static final long serialVersionUID = 1L;
    /**
     * Read by the slider listener and calcTime to reach the media player.
     */
    private Player player;
    private JButton nav_start; // play/pause button
    private JButton nav_stop; // reset button
    private JButton nav_back; // back
    private JButton nav_forw; // forward
    private JButton nav_volumemute; // mute
    private JButton nav_volumefull; // full volume
    private JSlider volumeSlider;
    /**
     * Stays null until the volume slider first fires a change event. setMute and setVolume branch
     * on that null check to tell whether the user has moved the slider yet.
     */
    private JSlider source;
    public JPanel controlsPanel;
    /**
     * One shared listener for all buttons; each button is told apart only by its action command
     * string.
     */
    private PlayerUIListener uiListener;
    
    /**
     * The plain and "_active" icon sets are loaded once here and swapped onto buttons later. The
     * active icons are used for the pressed, rollover and selected states.
     */
    private ImageIcon iconplay;
    private ImageIcon iconpause;
    private ImageIcon iconmute;
    private ImageIcon iconvol;
    private ImageIcon iconplay_active;
    private ImageIcon iconbegin_active;
    private ImageIcon iconpause_active;
    private ImageIcon iconforw_active;
    private ImageIcon iconbackw_active;
    
    /**
     * Decorative buttons that only show a divider image. They sit inside panelleft, so
     * setControlsDisabled disables them along with the real buttons.
     */
    private JButton separator1;
    private JButton separator2;
    private JButton separator3;
    private JButton separator4;
    
    private JPanel panelleft;
    private JPanel panelright;
    
    /**
     * Holds the "hh:mm:ss" text produced by calcTime; callers reach it through getTime.
     */
    private JLabel timelabel;

    /** temparary VolumeStatus for Mute Button **/
    private int tempvol = -1;

    /**
     * contains if video is playing(0) or paused(1)
     * 
     **/
    private int status;
    /**
     * Values stored in status; 0 and 1 are kept separate from the volume constants 2 and 3.
     */
    public static final int STATUS_PLAY = 0; // is playing
    public static final int STATUS_PAUSE = 1;// otherwise

    /**
     * Holds STATUS_MUTE or STATUS_VOL; the slider listener updates it whenever the slider value
     * changes.
     */
    private int volstatus;
    public static final int STATUS_MUTE = 2; // if volume is zero
    public static final int STATUS_VOL = 3;// otherwise

    /**
     * Constructor
     * 
     * @param player
     *            the player
     * @param mainPanel
     *            the main panel
     */
    public PlayerControlsPanel(Player player, PlayerMainPanel mainPanel) {
	super("img/layout/controls_background.png"); //Background of the controls area
	this.player = player;
	// Must be fetched before createUI, because createUI registers this listener on every button.
	uiListener = mainPanel.getUIListener();
	
	iconplay = new ImageIcon("img/icons/controls_play.png");
	iconplay_active = new ImageIcon("img/icons/controls_play_active.png");
	iconpause = new ImageIcon("img/icons/controls_pause.png");
	iconmute = new ImageIcon("img/icons/controls_volume_0.png");
	iconvol = new ImageIcon("img/icons/controls_volume_100.png");	
	//Change icon to active
	iconbegin_active = new ImageIcon("img/icons/controls_begin_active.png");
	iconpause_active = new ImageIcon("img/icons/controls_pause_active.png");
	iconforw_active = new ImageIcon("img/icons/controls_forw_active.png");
	iconbackw_active = new ImageIcon("img/icons/controls_backw_active.png");
	
	// Starts paused, which matches the play icon that createUI puts on nav_start.
	status = STATUS_PAUSE;
	volstatus = STATUS_VOL;
	// Runs last because the buttons are built from the icon fields loaded above.
	createUI();
    }

    private void createUI() {
	// One constraints object is reused for every add. Any field not reset carries over, so the
	// separators and the time label inherit the top inset of -6 set for the button before them.
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.ipadx = 0;
	gbc.ipady = 0;
	gbc.anchor = GridBagConstraints.WEST;
	// Fixes the bar at 45 pixels high while letting the width range from 700 to 1500.
	setMinimumSize(new Dimension(700, 45));
	setMaximumSize(new Dimension(1500, 45));
	setLayout(new BorderLayout());
	
	panelleft = new JPanel();
	panelleft.setOpaque(false);
	panelleft.setLayout(new GridBagLayout());
	panelleft.setMinimumSize(new Dimension(200, 45));
	panelleft.setMaximumSize(new Dimension(400, 45));
	// Has no visible effect while the panel is non-opaque, because the background is then not
	// painted.
	panelleft.setBackground(Color.red);
	
	panelright = new JPanel();
	panelright.setOpaque(false);
	panelright.setLayout(new GridBagLayout());
	panelright.setMinimumSize(new Dimension(200, 45));
	panelright.setMaximumSize(new Dimension(200, 45));
	
	
	/** Separator Buttons **/
	this.separator1 = new JButton();
	this.separator1.setIcon(new ImageIcon("img/layout/controls_seperator.png"));
	this.separator1.setBorder(BorderFactory.createEmptyBorder(5, 1, 5, 1));
	this.separator1.setEnabled(true);
	this.separator1.setBorderPainted(false);
	this.separator1.setContentAreaFilled(false);
	this.separator1.setFocusPainted(false);
	this.separator1.setOpaque(false);
	
	this.separator2 = new JButton();
	this.separator2.setIcon(new ImageIcon("img/layout/controls_seperator.png"));
	this.separator2.setBorder(BorderFactory.createEmptyBorder(5, 1, 5, 1));
	this.separator2.setEnabled(true);
	this.separator2.setBorderPainted(false);
	this.separator2.setContentAreaFilled(false);
	this.separator2.setFocusPainted(false);
	this.separator2.setOpaque(false);
	
	this.separator3 = new JButton();
	this.separator3.setIcon(new ImageIcon("img/layout/controls_seperator.png"));
	this.separator3.setBorder(BorderFactory.createEmptyBorder(5, 1, 5, 1));
	this.separator3.setEnabled(true);
	this.separator3.setBorderPainted(false);
	this.separator3.setContentAreaFilled(false);
	this.separator3.setFocusPainted(false);
	this.separator3.setOpaque(false);
	
	this.separator4 = new JButton();
	this.separator4.setIcon(new ImageIcon("img/layout/controls_seperator.png"));
	this.separator4.setBorder(BorderFactory.createEmptyBorder(5, 1, 5, 1));
	this.separator4.setEnabled(true);
	this.separator4.setBorderPainted(false);
	this.separator4.setContentAreaFilled(false);
	this.separator4.setFocusPainted(false);
	this.separator4.setOpaque(false);
	
	int button_margin_top = 4;
	int button_margin_left = 0;
	int button_margin_right = 0;
	int button_margin_bottom = 0;

	// A negative top inset pulls each transport button 6 pixels up inside its grid cell.
	int button_inset = -6;
	
	/** Buttons **/
	// Stop Button
	nav_stop = new JButton();
	nav_stop.setBorderPainted(true);
	nav_stop.setIcon(new ImageIcon("img/icons/controls_begin.png"));
	nav_stop.setBorder(BorderFactory.createEmptyBorder(button_margin_top,
		button_margin_left, button_margin_bottom, button_margin_right));
	nav_stop.setFocusable(false);
	nav_stop.setBorderPainted(false);
	nav_stop.setContentAreaFilled(false);
	nav_stop.setFocusPainted(false);
	nav_stop.setOpaque(false);
	
	// Puts the highlighted icon on every interactive state, so hovering or pressing shows the
	// active art.
	nav_stop.setSelectedIcon(this.iconbegin_active);
	nav_stop.setPressedIcon(this.iconbegin_active);
	nav_stop.setRolloverIcon(this.iconbegin_active);
	nav_stop.setRolloverSelectedIcon(this.iconbegin_active);
	
	// This string is the only thing that identifies the button to uiListener.
	nav_stop.setActionCommand("control_stop");
	this.nav_stop.addActionListener(uiListener);
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridheight = 1;
	gbc.gridwidth = 1;
	gbc.insets= new Insets(button_inset,0,0,0);
	this.panelleft.add(nav_stop, gbc);
	
	//Separator Button (|) 
	gbc.gridx = 1;
	gbc.gridy = 0;
	gbc.gridheight = 1;
	gbc.gridwidth = 1;
	this.panelleft.add(this.separator1, gbc);
	
	// Back Button
	nav_back = new JButton();
	nav_back.setIcon(new ImageIcon("img/icons/controls_back.png"));
	nav_back.setToolTipText("Move back");
	nav_back.setBorder(BorderFactory.createEmptyBorder(button_margin_top,
		button_margin_left, button_margin_bottom, button_margin_right));
	nav_back.setFocusable(false);
	nav_back.setBorderPainted(false);
	nav_back.setContentAreaFilled(false);
	nav_back.setFocusPainted(false);
	nav_back.setOpaque(false);
	
	nav_back.setSelectedIcon(this.iconbackw_active);
	nav_back.setPressedIcon(this.iconbackw_active);
	nav_back.setRolloverIcon(this.iconbackw_active);
	nav_back.setRolloverSelectedIcon(this.iconbackw_active);
	
	nav_back.setActionCommand("control_backward");
	
	this.nav_back.addActionListener(uiListener);
	gbc.gridx = 2;
	gbc.gridy = 0;
	gbc.gridheight = 1;
	gbc.gridwidth = 1;
	gbc.insets= new Insets(button_inset,0,0,0);
	this.panelleft.add(nav_back, gbc);
	
	//Separator Button (|)
	gbc.gridx = 4;
	gbc.gridy = 0;
	gbc.gridheight = 1;
	gbc.gridwidth = 1;
	this.panelleft.add(this.separator2, gbc);
	
	nav_start = new JButton();
	// Starts with the play icon to match the initial STATUS_PAUSE; setPlaying and setPaused swap
	// it later.
	nav_start.setIcon(this.iconplay);
	nav_start.setBorder(BorderFactory.createEmptyBorder(button_margin_top,
		button_margin_left, button_margin_bottom, button_margin_right));
	nav_start.setFocusable(false);
	nav_start.setBorderPainted(false);
	nav_start.setContentAreaFilled(false);
	nav_start.setFocusPainted(false);
	nav_start.setOpaque(false);
	
	nav_start.setSelectedIcon(this.iconplay_active);
	nav_start.setPressedIcon(this.iconplay_active);
	nav_start.setRolloverIcon(this.iconplay_active);
	nav_start.setRolloverSelectedIcon(this.iconplay_active);
	
	nav_start.setActionCommand("control_play");
	this.nav_start.addActionListener(uiListener);
	gbc.gridx = 5;
	gbc.gridy = 0;
	gbc.gridheight = 1;
	gbc.gridwidth = 1;
	gbc.insets= new Insets(button_inset,0,0,0);
	this.panelleft.add(nav_start, gbc);
	
	//Separator Button (|)
	gbc.gridx = 6;
	gbc.gridy = 0;
	gbc.gridheight = 1;
	gbc.gridwidth = 1;
	this.panelleft.add(this.separator3, gbc);
	
	// Forward Button
	nav_forw = new JButton();
	nav_forw.setIcon(new ImageIcon("img/icons/controls_next.png"));
	nav_forw.setBorder(BorderFactory.createEmptyBorder(button_margin_top,
		button_margin_left, button_margin_bottom, button_margin_right));
	nav_forw.setFocusable(false);
	nav_forw.setBorderPainted(false);
	nav_forw.setContentAreaFilled(false);
	nav_forw.setFocusPainted(false);
	nav_forw.setOpaque(false);
	
	nav_forw.setSelectedIcon(this.iconforw_active);
	nav_forw.setPressedIcon(this.iconforw_active);
	nav_forw.setRolloverIcon(this.iconforw_active);
	nav_forw.setRolloverSelectedIcon(this.iconforw_active);
	
	nav_forw.setActionCommand("control_forward");
	this.nav_forw.addActionListener(uiListener);
	gbc.gridx = 7;
	gbc.gridy = 0;
	gbc.gridheight = 1;
	gbc.gridwidth = 1;
	gbc.insets= new Insets(button_inset,0,0,0);
	this.panelleft.add(nav_forw, gbc);
	
	//Separator Button (|)
	gbc.gridx = 8;
	gbc.gridy = 0;
	gbc.gridheight = 1;
	gbc.gridwidth = 1;
	this.panelleft.add(this.separator4, gbc);
	
	
	// Timelabel
	this.timelabel = new JLabel();
	this.timelabel.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 0));
	this.timelabel.setText("00:00:00");
	this.timelabel.setForeground(Color.white);
	// Keeps the component's current font family but sets the size to 16.
	this.timelabel.setFont(new Font(this.getFont().getFontName(),
		4, 16));
	gbc.gridx = 9;
	gbc.gridy = 0;
	gbc.gridheight = 1;
	gbc.gridwidth = 1;
	this.panelleft.add(this.timelabel, gbc);
	
	// Mute Button
	nav_volumemute = new JButton();
	nav_volumemute.setIcon(this.iconmute);
	nav_volumemute.setFocusable(false);
	nav_volumemute.setBorder(BorderFactory.createEmptyBorder(5, 2, 5, 5));
	nav_volumemute.setBorderPainted(false);
	nav_volumemute.setContentAreaFilled(false);
	nav_volumemute.setFocusPainted(false);
	nav_volumemute.setOpaque(false);

	nav_volumemute.setActionCommand("control_mute");
	this.nav_volumemute.addActionListener(uiListener);
	// Grid columns here belong to panelright's own grid, so reusing 9 does not clash with the time
	// label in panelleft.
	gbc.gridx = 9;
	gbc.gridy = 0;
	gbc.gridheight = 1;
	gbc.gridwidth = 1;
	// The 50-pixel left inset opens a gap between the left edge of panelright and the mute button.
	gbc.insets = new Insets(-5, 50, 1, 1);
	this.panelright.add(nav_volumemute, gbc);
	
	// VolumeSlider
	this.volumeSlider = new JSlider();
	this.volumeSlider.setOrientation(JSlider.HORIZONTAL);
	this.volumeSlider.setMinimum(0);
	// The slider value is passed unchanged to the media player, so the player receives volumes
	// from 0 to 200.
	this.volumeSlider.setMaximum(200);
	this.volumeSlider.setMinimumSize(new Dimension(100, 30));
	this.volumeSlider.setToolTipText("Change volume");
	this.volumeSlider.setFocusable(false);
	
	this.volumeSlider.setOpaque(false);
	// Init volume
	this.tempvol = 50;
	this.volumeSlider.addChangeListener(new ChangeListener() {
	    @Override
	    public void stateChanged(ChangeEvent e) {
		// Caching the slider here is what makes source non-null from the first change on.
		source = (JSlider) e.getSource();
		player.getMediaPlayer().setVolume(source.getValue());
		// A value of 0 is treated as muted. Any other value sets STATUS_VOL, and mute() is called
		// only while the player reports isMute() as true.
		if (source.getValue() == 0) {
		    setVolStatus(PlayerControlsPanel.STATUS_MUTE);
		} else {
		    if (player.getMediaPlayer().isMute()) {
			player.getMediaPlayer().mute();
		    }
		    setVolStatus(PlayerControlsPanel.STATUS_VOL);
		}
	    }
	});
	gbc.gridx = 10;
	gbc.gridy = 0;
	gbc.gridheight = 1;
	gbc.gridwidth = 1;
	gbc.insets = new Insets(0, 1, 1, 1);
	this.panelright.add(volumeSlider, gbc);
	
	//Max Volume Button
	nav_volumefull = new JButton();
	nav_volumefull.setIcon(this.iconvol);
	nav_volumefull.setBorder(BorderFactory.createEmptyBorder(5, 2, 5, 5));
	nav_volumefull.setFocusable(false);
	nav_volumefull.setBorderPainted(false);
	nav_volumefull.setContentAreaFilled(false);
	nav_volumefull.setFocusPainted(false);
	nav_volumefull.setOpaque(false);
	
	nav_volumefull.setActionCommand("control_vol");
	this.nav_volumefull.addActionListener(uiListener);
	gbc.gridx = 11;
	gbc.gridy = 0;
	gbc.gridheight = 1;
	gbc.gridwidth = 1;
	gbc.insets = new Insets(-5, 1, 1, 1);
	this.panelright.add(nav_volumefull, gbc);
	
	// Add the panels
	this.add(this.panelleft, BorderLayout.WEST);
	this.add(this.panelright, BorderLayout.EAST);
    }
    
    /**
     * label and buttons get turn off if no video is present.
     * 
     * @param status
     */
    public void setControlsDisabled(boolean status) {
	// The argument goes straight to setEnabled, so true enables and false disables every child of
	// both panels, separators and the time label included.
	Component controlComp[] = panelleft.getComponents();
	for (int i = 0; i < controlComp.length; i++) {    
	    controlComp[i].setEnabled(status);
	}
	
	Component controlCompR[] = panelright.getComponents();
	for (int i = 0; i < controlCompR.length; i++) {    
	    controlCompR[i].setEnabled(status);
	}
	
    }

    /**
     * sets label for the current time
     * 
     * @param timelabel
     */
    public void setTime(JLabel timelabel) {
	// Replaces only the field reference; the label that createUI added to panelleft stays in the
	// layout.
	this.timelabel = timelabel;
    }

    /**
     * get label for the current time
     * 
     * @return JLabel timelabel
     */
    public JLabel getTime() {
	// Returns the label that is in panelleft unless setTime has replaced the reference.
	return this.timelabel;
    }

    /**
     * sets status => paused and play button to play symbol
     */
    public void setPaused() {
	// Restores the play icon set on every button state and records STATUS_PAUSE, so getStatus
	// agrees with what is shown.
	this.nav_start.setIcon(this.iconplay);
	
	this.nav_start.setSelectedIcon(this.iconplay_active);
	this.nav_start.setPressedIcon(this.iconplay_active);
	this.nav_start.setRolloverIcon(this.iconplay_active);
	this.nav_start.setRolloverSelectedIcon(this.iconplay_active);
	this.setStatus(PlayerControlsPanel.STATUS_PAUSE);
    }

    /**
     * sets status => playing and play button to pause symbol
     */
    public void setPlaying() {
	// Shows the pause icon set while playing and records STATUS_PLAY.
	this.nav_start.setIcon(this.iconpause);
	
	this.nav_start.setSelectedIcon(this.iconpause_active);
	this.nav_start.setPressedIcon(this.iconpause_active);
	this.nav_start.setRolloverIcon(this.iconpause_active);
	this.nav_start.setRolloverSelectedIcon(this.iconpause_active);
	
	this.setStatus(PlayerControlsPanel.STATUS_PLAY);
    }
    /**
     * set Mute e.g. volumeslider to zero
     */
    public void setMute() {
	// Sets the status first. If the slider has fired before, the current value is saved in tempvol
	// and the slider is moved to 0. For example, a slider at 120 leaves tempvol 120 and sends
	// volume 0 to the player through the change listener. Otherwise only the slider is zeroed and
	// tempvol keeps its earlier value, initially 50.
	setVolStatus(PlayerControlsPanel.STATUS_MUTE);
	if (this.source != null) {
	    this.tempvol = this.source.getValue();
	    this.source.setValue(0);
	} else {
	    this.volumeSlider.setValue(0);
	}
    }


    /**
     * e.g. for system muted, sets tempvolume back to previous
     */
    public void setTempVolume() {
	// Depends on source having been set, which happens only after the slider has changed at least
	// once. The change listener then passes the restored value to the player.
	this.source.setValue(this.tempvol);
	
    }
    /**
     * e.g. for system muted, sets volumeslider to 200
     */
    public void setVolume() {
	// Once the slider has been used it jumps to its maximum of 200. Before that it goes back to
	// tempvol, initially 50. Either way the change listener forwards the value to the player and
	// sets STATUS_VOL again.
	setVolStatus(PlayerControlsPanel.STATUS_VOL);
	if (this.source != null) {
	   this.volumeSlider.setValue(200);
	} else {
	    this.volumeSlider.setValue(this.tempvol);
	}
	
	
    }

    /**
     * Get the status
     * 
     * @return paused or playing
     */
    public int getStatus() {
	// Returns STATUS_PLAY (0) or STATUS_PAUSE (1) as last set by setPlaying, setPaused or
	// setStatus.
	return this.status;
    }

    /**
     * set the status if play or pause
     * 
     * @param status
     */
    public void setStatus(int status) {
	// Stores any int without checking; only the icon methods keep it in step with nav_start.
	this.status = status;
    }

    /**
     * get the volume status mute or vol
     * @return int volstatus
     */
    public int getVolStatus() {
	return this.volstatus;
    }

    /**
     * set the volume status e.g if volume 0 then status is mute
     * @param volstatus
     */
    public void setVolStatus(int volstatus) {
	// Stores any int without checking; setMute, setVolume and the slider listener call it with
	// STATUS_MUTE or STATUS_VOL.
	this.volstatus = volstatus;
    }
    /**
     * Method  calcTime, calculates the time in h:m:s
     * @return time in h:m:s
     */
    public String calcTime() {
	// The player time is in milliseconds, and each unit is found by integer division, so fractions
	// are dropped.
	long time = player.getMediaPlayer().getTime();
	long seconds = time / 1000;
	long minutes = seconds / 60;
	long hours = minutes / 60;
	String timeText = "";
	
	// The four branches cover every combination of minutes and seconds being under 10 and pad only
	// those with a "0". Hours always get a single "0" prefix. For example, 3,725,000 ms gives 3725
	// s, 62 min and 1 h; 5 s and 2 min both need padding, so the third branch yields "01:02:05".
	if ((seconds % 60) < 10 && (minutes % 60) >= 10) {
	    timeText = "0" + String.valueOf(hours) + ":" + String.valueOf(minutes % 60) + ":0" + String.valueOf(seconds % 60);
	} else if ((minutes % 60) < 10 && (seconds % 60) >= 10){
	    timeText = "0" + String.valueOf(hours) + ":0" + String.valueOf(minutes % 60) + ":" + String.valueOf(seconds % 60);
	} else if ((seconds % 60) < 10 && (minutes % 60) < 10){
	    timeText = "0" + String.valueOf(hours) + ":0" + String.valueOf(minutes % 60) + ":0" + String.valueOf(seconds % 60);
	} else {
	    timeText = "0" + String.valueOf(hours) + ":" + String.valueOf(minutes % 60) + ":" + String.valueOf(seconds % 60);
	}
	
	
	return timeText;
    }
}
