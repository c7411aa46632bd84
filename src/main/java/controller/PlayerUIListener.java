/*
 * Handles the Swing action commands from the player's menus, playback controls, effect buttons and
 * graphics settings, dispatching on the command string in actionPerformed. The UI panels are
 * fetched lazily from the main panel on the first event, so the helper methods that use
 * controlsPanelMain or settingsPanelMain rely on actionPerformed having run first. Loading a video
 * through loadFile or reloadFile sets isVideoLoaded, which gates saving, subtitles, effects and
 * graphics. Subtitles, images, titles and the active effect are held here and exposed through
 * getters for other components.
 */
package controller;

import effects.Effect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import model.PlayerImage;
import model.PlayerImages;
import model.Subtitles;
import model.Titles;

import player.Player;

import uk.co.caprica.vlcj.filter.swing.SwingFileFilterFactory;

import view.PlayerAboutDialog;
import view.PlayerControlsPanel;
import view.PlayerEffectsPanel;
import view.PlayerMainPanel;
import view.PlayerSaveDialog;
import view.PlayerSettingsPanel;
import view.StatusDialog;

/**
 * Event listener class for the user interface.
 */
public class PlayerUIListener implements ActionListener {	
	// reference to the player
	private Player player;
	
	// related UI components
	private PlayerMainPanel mainPanel;
	/**
	 * These three panels stay null until the first actionPerformed call fetches them from
	 * mainPanel. loadFile, reloadFile and the subtitle and graphics helpers dereference
	 * controlsPanelMain or settingsPanelMain.
	 */
	private PlayerControlsPanel controlsPanelMain;
	private PlayerEffectsPanel effectsPanelMain;
	private PlayerSettingsPanel settingsPanelMain;
	/**
	 * Holds the last path accepted in a file chooser. This is the video in loadFile or reloadFile,
	 * but createSubtitles and loadSubtitles overwrite it with the subtitle path, so it need not
	 * point to the video.
	 */
	private String filepath; 
	private String filepath_img;
	/**
	 * Set only when a video is loaded. It is passed to the save dialog and used to restart
	 * playback after saving.
	 */
	private String videoPath;
	private Subtitles sub; 
	public boolean subtitlesLoaded;
	private String logopath;
	public boolean isVideoLoaded;
	/**
	 * Set when a save dialog opens or through setSavingStatus. The next Play from the paused state
	 * restarts the media from videoPath and clears the flag.
	 */
	private boolean saving;
	private PlayerImages images;	
	private PlayerSaveDialog saveDialog;
	private PlayerAboutDialog aboutDialog;
	private StatusDialog statusDialog;
	private Titles titles;
	private Effect activeEffect;	
	/**
	 * Index into the effect factory's list of the last effect whose configEffect succeeded. It
	 * starts at 0 and is used to re-mark the previous selection when configuring a new effect
	 * fails.
	 */
	private int oldEffectId;
	
	
	
	/**
	 * Constructor.
	 * 
	 * @param player player instance
	 */
	public PlayerUIListener(Player player, PlayerMainPanel mainPanel) {
		this.player       = player;
		this.mainPanel     = mainPanel;
		this.controlsPanelMain = null;		
		this.effectsPanelMain = null;
		this.settingsPanelMain = null;
		this.subtitlesLoaded = false;
		this.isVideoLoaded = false;
		this.saveDialog = null;
		this.aboutDialog = null;
		this.images = new PlayerImages();
		this.titles = new Titles(this.player);
	}
	
	public Titles getTitles() {
		return titles;
	}
	
	public Subtitles getSubtitles() {
		return this.sub;
	}
	
	/**
	 * Returns the player instance
	 * 
	 * @return instance of player
	 */
	public Player getPlayer() {
		return this.player;
	}

	/**
	 * By deciding which button is triggered, a reaction will be triggered.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {	
		// fetch GUI elements on first use
		if (this.controlsPanelMain == null) {this.controlsPanelMain = this.mainPanel.getControlsPanel();}
		if (this.effectsPanelMain == null) {this.effectsPanelMain = this.mainPanel.getEffectsPanel();}
		if (this.settingsPanelMain == null) {this.settingsPanelMain = this.mainPanel.getSettingsPanel();}	
		
		// Video adjustment is switched on for every event, before the command is examined.
		player.getMediaPlayer().setAdjustVideo(true);
		
		//checks by name which button was clicked
		if(e.getActionCommand() == "menu_open"){		
			// The first open goes through loadFile. Later opens go through reloadFile, which
			// pauses current playback first and adds the path to the media list.
			if (this.isVideoLoaded == false){
				loadFile();
			}
			else{
				reloadFile();
			}
		} else if (e.getActionCommand() == "menu_exit") {
			System.out.println("UIListener:command=exit");
			System.exit(0);
		} else if (e.getActionCommand() == "menu_save") {
			if(isVideoLoaded){
				System.out.println("UIListener:command=saving");
				// The save dialog receives videoPath. Setting saving makes the next resume from
				// pause restart the media from that path.
				this.saveDialog = new PlayerSaveDialog(this.player, this.mainPanel, this.getVideoPath());	
				this.saving = true;
			}
			else {
				JOptionPane.showMessageDialog(this.mainPanel.getMainFrame(), "No video-source found. "
						+ "\nPlease load a video first.", "Information", JOptionPane.INFORMATION_MESSAGE);
			}
		} else if (e.getActionCommand() == "menu_about") {
			System.out.println("UIListener:command=about");
			this.aboutDialog = new PlayerAboutDialog(this.mainPanel);	
		} else if (e.getActionCommand() == "menu_loadSub") {
			if(isVideoLoaded){
				System.out.println("UIListener:command=load_subtitles");
				loadSubtitles();
				// The flag is set after loadSubtitles returns, whether or not a file was chosen in
				// its dialog.
				this.subtitlesLoaded = true;
			}
			else{
				JOptionPane.showMessageDialog(this.mainPanel.getMainFrame(), "No video-source found. "
						+ "\nYou need to load a video to add Subtitles", "Information", JOptionPane.INFORMATION_MESSAGE);
			}
		} else if (e.getActionCommand() == "menu_createSub") {
			if(isVideoLoaded){
				System.out.println("UIListener:command=create_subtitles");
				createSubtitles();
				this.subtitlesLoaded = true;
				// Switches the settings panel to tab index 1, the same tab that loadSubtitles
				// selects after loading.
				settingsPanelMain.changeTabPane(1);
			}
			else{
				JOptionPane.showMessageDialog(this.mainPanel.getMainFrame(), "No video-source found. "
						+ "\nYou need to load a video to add Subtitles.", "Information", JOptionPane.INFORMATION_MESSAGE);
			}
		} else if (e.getActionCommand() == "reload") { // reload requested
			// The reload command always goes through loadFile, not reloadFile.
			loadFile();
		} else if (e.getActionCommand() == "control_play") { // Play/Pause button pressed
			if (this.mainPanel.isLoaded()) { // Player is loaded
				// Any other status leaves playback unchanged.
				if (controlsPanelMain.getStatus() == PlayerControlsPanel.STATUS_PLAY) { // If Player is playing, clicking pause
					controlsPanelMain.setPaused();
					player.getMediaPlayer().pause();
					System.out.println("UIListener:command=pause");					
				} else if (controlsPanelMain.getStatus() == PlayerControlsPanel.STATUS_PAUSE) { // If Player is paused, clicking play
					controlsPanelMain.setPlaying();
					// After a save dialog has used the player, playing restarts the media from
					// videoPath before resuming, and the flag is cleared either way.
					if(saving == true){
						player.getMediaPlayer().playMedia(videoPath, new String[0]);
					}
					saving = false;
					player.getMediaPlayer().play();
					System.out.println("UIListener:command=play");					
				}
			} else { // Player is not loaded
				// With no media loaded, the Play/Pause button opens the file chooser instead of
				// toggling playback.
				loadFile(); // Play / Pause loads new file
			}
		} else if (e.getActionCommand() == "control_backward") { // Backward
			System.out.println("UIListener:command=backward");			
			// Skip amounts are in milliseconds, so this is 10 seconds back and the forward branch
			// is 10 seconds ahead. skip ignores both while the media length is 0 or less.
			skip(-10000);
		} else if (e.getActionCommand() == "control_forward") { // Forward
			System.out.println("UIListener:command=forward");			
			skip(10000);	
		} else if (e.getActionCommand() == "control_stop") { // stop pressed
			System.out.println("UIListener:command=stop");			
			// Pauses if playing, then sleeps 500 ms on the calling thread before rewinding.
			if(player.getMediaPlayer().isPlaying()){
				player.getMediaPlayer().setPause(true);
				System.out.println("extra paused");
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			// Rewinding resets the player position, the time label and the main panel's position
			// together, then shows the controls as paused.
			player.getMediaPlayer().setPosition(0.0f);
			this.controlsPanelMain.getTime().setText("00:00:00");
			this.mainPanel.updatePosition(0.0f);
			controlsPanelMain.setPaused();
		} else if (e.getActionCommand() == "control_mute") { // mute pressed
			// STATUS_VOL mutes and STATUS_MUTE restores the temporary volume; any other status
			// does nothing.
			if (controlsPanelMain.getVolStatus() == PlayerControlsPanel.STATUS_VOL) {
				controlsPanelMain.setMute();				
				System.out.println("UIListener:command=mute");
			} else if (controlsPanelMain.getVolStatus() == PlayerControlsPanel.STATUS_MUTE) {
				controlsPanelMain.setTempVolume();				
				System.out.println("UIListener:command=temp_volume");
			}
		} else if (e.getActionCommand() == "control_vol") { // Volume pressed
			// setVolume is called whatever the current volume status is.
			controlsPanelMain.setVolume();			
			System.out.println("UIListener:command=full_volume");
		} else if (e.getActionCommand() == "Greyscale" 
				|| e.getActionCommand() == "Original"
				|| e.getActionCommand() == "Hue"
				|| e.getActionCommand() == "Saturation"
				|| e.getActionCommand() == "Invert"
				|| e.getActionCommand() == "Fisheye") { // effect selected
			if(isVideoLoaded){
				// The command string is passed on as the effect's display name.
				selectEffect(e.getActionCommand());
			}
			else {
				JOptionPane.showMessageDialog(this.mainPanel.getMainFrame(), "No video-source found. "
						+ "\nTo add effects, please load a video first.", "Information", JOptionPane.INFORMATION_MESSAGE);
			}
		} else if (e.getActionCommand() == "loadGraphics") {
			if(this.isVideoLoaded == true){
				System.out.println("UIListener:command=load_graphics");	
				loadGraphics();
			}
			else{
				JOptionPane.showMessageDialog(this.mainPanel.getMainFrame(), "No video-source found. "
						+ "\nYou need to load a video to add Graphics.", "Information", JOptionPane.INFORMATION_MESSAGE);
			}
		} else if (e.getActionCommand() == "graphics_add") {
			if(this.isVideoLoaded){
				System.out.println("UIListener:command=add_graphics");
				// Calls setActiveImageHashMap with the current active image ID. Then editImage
				// receives the settings panel's six values in the order start, duration, x, y,
				// opacity, scale.
				images.setActiveImageHashMap(images.getActiveImageID());
				images.editImage(this.settingsPanelMain.getImageStart()
								,this.settingsPanelMain.getImageDuration()
								,this.settingsPanelMain.getPosX()
								,this.settingsPanelMain.getPosY()
								,this.settingsPanelMain.getImageOpacity()
								,this.settingsPanelMain.getImageScale());
				
				// Update Graphic List
				this.settingsPanelMain.updateImageList();
			}
			else{
				System.out.println("No Video loaded");
				JOptionPane.showMessageDialog(this.mainPanel.getMainFrame(), "No video-source found. "
						+ "\nYou need to load a video to add Graphics.", "Information", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}
	
	/**
	 * Works in two passes over the effect factory's list, whose indexes also address the image
	 * panels and selection markers. The first pass shows the image panel and hides the marker for
	 * every effect whose display name is not name. The second pass calls configEffect on the
	 * matching effect. On success, that effect becomes active and its index is stored in
	 * oldEffectId. On failure, the effect at oldEffectId is marked as selected again, so the
	 * previous choice stays visible.
	 */
	private void selectEffect(String name){		
		// disable all selections
		Effect effect = null;
		for (int i = 0; i < this.mainPanel.getEffectsPanel().getEffectFactory().getEffects().size(); i++) {
			effect = this.mainPanel.getEffectsPanel()
					.getEffectFactory().getEffects().get(i);
			if (effect.getDisplayName() != name) {								
				this.mainPanel.getEffectsPanel().getImagePanel()
						.get(i).setVisible(true);
				this.mainPanel.getEffectsPanel().getSelectionList()
						.get(i).setVisible(false);					
			}
		}
		
		for (int i = 0; i < this.mainPanel.getEffectsPanel().getEffectFactory().getEffects().size(); i++) {
			effect = this.mainPanel.getEffectsPanel()
					.getEffectFactory().getEffects().get(i);

			if (effect.getDisplayName() == name) {
				if(effect.configEffect()){
					System.out.println("OldEffectId: " + oldEffectId);
					this.setActiveEffect(effect);
					this.mainPanel.getEffectsPanel().getImagePanel()
							.get(i).setVisible(false);
					this.mainPanel.getEffectsPanel().getSelectionList()
							.get(i).setVisible(true);
					this.oldEffectId = i;
				}
				else{					
					this.mainPanel.getEffectsPanel().getImagePanel()
							.get(this.oldEffectId).setVisible(false);
					this.mainPanel.getEffectsPanel().getSelectionList()
							.get(this.oldEffectId).setVisible(true);
				}
			}
		}
	}
	

	
	public void loadGraphics(){
		System.out.println("UIListener:command=load_graphic");
		// The chooser starts in the working directory and offers only jpg, jpeg, png and gif.
		// Cancelling leaves images and the settings panel unchanged.
		JFileChooser fileChooser = new JFileChooser(".");
		fileChooser.setApproveButtonText("Laden");

    	javax.swing.filechooser.FileFilter defaultFilter = 
				new FileNameExtensionFilter("Images", 
						"jpg", "jpeg","png", "gif");
		fileChooser.addChoosableFileFilter(defaultFilter);
		fileChooser.setFileFilter(defaultFilter);
		if (fileChooser.showOpenDialog(this.mainPanel.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
			System.out.println(fileChooser.getSelectedFile().getAbsolutePath());
			this.filepath_img = fileChooser.getSelectedFile().getAbsolutePath();
			// The chosen image is wrapped in a PlayerImage and added to images. Its path becomes
			// the logo path and fills the settings text field, and a 70 by 70 thumbnail is shown
			// as the preview.
			PlayerImage tmp = new PlayerImage(this.filepath_img);
			this.images.addImage(tmp);
			this.setLogoPath( tmp.getPath() );
			this.settingsPanelMain.setPathInTextField(tmp.getPath());
			this.settingsPanelMain.setGraphicPreview( tmp.getThumb(70, 70) );
			// The insert button is enabled only once the text field holds a non-empty path.
			if(!this.settingsPanelMain.getPathInTextField().equals("")){
				this.settingsPanelMain.getInsertBtn().setEnabled(true);
			}
			// The newly added image, found through getLastIndex, becomes the active one.
			this.images.setActiveImageHashMap(this.images.getLastIndex());
		}
	}

	
	/**
	 * Loads a file using the JFileChooser
	 */
	public void loadFile() {
		System.out.println("UIListener:command=loading");
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setApproveButtonText("Abspielen");

		fileChooser.addChoosableFileFilter(SwingFileFilterFactory.newVideoFileFilter());
		FileFilter defaultFilter = SwingFileFilterFactory.newMediaFileFilter();
		fileChooser.addChoosableFileFilter(defaultFilter);
		fileChooser.setFileFilter(defaultFilter);
		if (fileChooser.showOpenDialog(this.mainPanel.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
			// A status dialog is shown during loading. setControlsDisabled(false) is called here
			// and setControlsDisabled(true) once loading has finished.
			this.statusDialog = new StatusDialog(this.mainPanel, 100);
			this.statusDialog.updateInfo("Loading video...");
			this.statusDialog.requestFocusInWindow();
			this.controlsPanelMain.setControlsDisabled(false);
			this.mainPanel.addImagePane();
			
			System.out.println(fileChooser.getSelectedFile().getAbsolutePath());

			this.filepath = fileChooser.getSelectedFile().getAbsolutePath();
			this.videoPath = this.filepath;

			// The file is started with playMedia here and again with startMedia below.
			// setLoaded(true) is what lets the Play button toggle playback instead of opening a
			// chooser.
			this.player.getMediaPlayer().playMedia(fileChooser.getSelectedFile().getAbsolutePath(), new String[0]);
			this.mainPanel.setLoaded(true);
			
			// jump to the end to read the movie duration, then back to the start
			this.player.getMediaPlayer().startMedia(fileChooser.getSelectedFile().getAbsolutePath(), new String[0]);
			this.player.getMediaPlayer().setPosition(1.0f);
    		System.out.println("length: " + this.player.getMediaPlayer().getTime());
    		// The time read at position 1.0 is stored as the movie duration in milliseconds before
    		// seeking back to 0.
    		this.mainPanel.setMovieDuration(this.player.getMediaPlayer().getTime());
    		this.player.getMediaPlayer().setPosition(0.0f);
    		
    		this.mainPanel.setVideoToStart();			
    		this.isVideoLoaded = true;
    		

    		// Marks Original as the selected effect for the new video.
    		selectEffect("Original");
			
			
    		this.statusDialog.dispose();
			this.controlsPanelMain.setControlsDisabled(true);
		}
		// Runs whether or not a file was chosen, so the menu items are enabled even after a
		// cancel.
		this.mainPanel.setMenuItemsEnabled(true);
		this.settingsPanelMain.setControlsDisabled(true);
	}
	

	
	public void reloadFile() {
		// A playing video is paused before the chooser opens. Unlike loadFile, this adds the path
		// to the media list, skips playMedia and addImagePane, and leaves playback paused after
		// measuring the duration.
		if (this.isVideoLoaded) {
			if (this.player.getMediaPlayer().isPlaying()) {
				this.player.getMediaPlayer().pause();
			}
		}
		System.out.println("UIListener:command=reloading");
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setApproveButtonText("Play");

		fileChooser.addChoosableFileFilter(SwingFileFilterFactory.newVideoFileFilter());
		FileFilter defaultFilter = SwingFileFilterFactory.newMediaFileFilter();
		fileChooser.addChoosableFileFilter(defaultFilter);
		fileChooser.setFileFilter(defaultFilter);
		if (fileChooser.showOpenDialog(this.mainPanel.getMainFrame()) == JFileChooser.APPROVE_OPTION) {			
			this.statusDialog = new StatusDialog(this.mainPanel, 100);
			this.statusDialog.updateInfo("Loading video...");
			this.statusDialog.requestFocusInWindow();
			this.controlsPanelMain.setControlsDisabled(false);
			
    		this.filepath = fileChooser.getSelectedFile().getAbsolutePath();
    		this.videoPath = this.filepath;
    		this.mainPanel.addToMediaList(filepath);
    		
    		this.mainPanel.setLoaded(true);
    		this.mainPanel.setVideoToStart();
    		
			this.player.getMediaPlayer().startMedia(this.filepath, new String[0]);
			this.player.getMediaPlayer().setPosition(1.0f);
    		System.out.println("length: " + this.player.getMediaPlayer().getTime());
    		this.mainPanel.setMovieDuration(this.player.getMediaPlayer().getTime());
    		this.player.getMediaPlayer().setPosition(0.0f);
    		// Ends paused, so the user must press Play to start the new video.
    		this.player.getMediaPlayer().pause();

    		selectEffect("Original");
			
			this.statusDialog.dispose();
			this.controlsPanelMain.setControlsDisabled(true);
		}
		this.mainPanel.setMenuItemsEnabled(true);
		this.settingsPanelMain.setControlsDisabled(true);
	}

	
	/**
	 * create new srt file for creating subtitles
	 */
	public void createSubtitles(){
		System.out.println("UIListener:command=create_subtitles");
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);	

		javax.swing.filechooser.FileFilter defaultFilter = SwingFileFilterFactory.newSubtitleFileFilter();
		fileChooser.addChoosableFileFilter(defaultFilter);
		fileChooser.setFileFilter(defaultFilter);
		if (fileChooser.showSaveDialog(this.mainPanel.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
			try {
				File f;
				
				// ".srt" is appended only when missing: "notes" becomes "notes.srt", while
				// "notes.srt" stays as it is. An existing file is kept rather than recreated.
				if(fileChooser.getSelectedFile().getAbsolutePath().endsWith(".srt")){
					f = new File(fileChooser.getSelectedFile().getAbsolutePath());
				}
				else {
					f = new File(fileChooser.getSelectedFile().
									getAbsolutePath() + ".srt");
				}
				
				if(!f.exists()){
					f.createNewFile();
				}
			} catch (IOException e) {
				// Nothing was created, so the subtitles in use stay as they are.
				JOptionPane.showMessageDialog(this.mainPanel.getMainFrame(), "The subtitle file could not be created."
						+ "\n" + e.getMessage(), "Information", JOptionPane.INFORMATION_MESSAGE);
				// Returning here skips all the updates below, so the current subtitles stay
				// active.
				return;
			}			
			// The same suffix rule is applied to filepath, so it names the file that was just
			// created or already existed.
			this.filepath = fileChooser.getSelectedFile().getAbsolutePath();
			if(!this.filepath.endsWith(".srt")){
				this.filepath = this.filepath + ".srt";
			}
			// The player, the new Subtitles object, the settings list and the timeline markers are
			// all pointed at that same file.
			this.player.getMediaPlayer().setSubTitleFile(this.filepath);
			this.sub = new Subtitles(this.filepath, this.player);
			this.settingsPanelMain.fillSubtitleList( this.sub.getSubtitles() );
			this.mainPanel.getTimeline().generateSubTitlePositions( this.sub.getSubtitles() );
		}
	}
	
	/**
	 * Loads subtitle files which are .srt files. 
	 * Creates a new Subtitle object and activates it for further use.
	 */
	public void loadSubtitles() {
		System.out.println("UIListener:command=load_subtitles");
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setApproveButtonText("Load");
		
		javax.swing.filechooser.FileFilter defaultFilter = 
				SwingFileFilterFactory.newSubtitleFileFilter();
		fileChooser.addChoosableFileFilter(defaultFilter);
		fileChooser.setFileFilter(defaultFilter);
		
		if (fileChooser.showOpenDialog(this.mainPanel.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
			// Unlike createSubtitles, no ".srt" suffix is added; the chosen path is used as it is.
			this.filepath = fileChooser.getSelectedFile().getAbsolutePath();
			this.sub = new Subtitles(this.filepath, this.player);
			activateSubtitle(this.sub);
			this.settingsPanelMain.changeTabPane(1);
		}
	}
	
	
	/**
	 * Activates the selected subtitle. 
	 * This function is also called when a new subtitle has been added, to reload subtitles.
	 * 
	 * @param sub	Subtitle object
	 */
	private void activateSubtitle(Subtitles sub){				
		// Fills the settings list and timeline markers from sub, points the player at
		// sub.getFile(), and then calls saveAndReloadSubtitles.
		this.settingsPanelMain.fillSubtitleList(sub.getSubtitles());
		System.out.println("Subtitles: " + sub.getSubtitles().size() + 
				" Subtitles loaded");
		this.mainPanel.getTimeline().generateSubTitlePositions(sub.getSubtitles());

		this.player.getMediaPlayer().setSubTitleFile(sub.getFile());
		System.out.println("loaded once");
		sub.saveAndReloadSubtitles();
		System.out.println("reloaded");
	}
	
	/**
	 * Deletes subtitles from the current active Subtitle.
	 */
	@SuppressWarnings("unused")
	private void deleteSubtitles(){
		// Only the UI is cleared: the list is emptied and the timeline receives an empty list. The
		// Subtitles object and the player's subtitle file are left as they are.
		if(this.subtitlesLoaded == true){
			this.settingsPanelMain.emptySubtitleList();
			this.mainPanel.getTimeline().generateSubTitlePositions(new ArrayList<>());
		}
	}
	
	/**
	 * Skip backwards or foward, depending on the passed value. 
	 * 
	 * @param skipTime milliseconds
	 */
	private void skip(int skipTime){
		// A media length of 0 or less makes this do nothing.
		if (this.player.getMediaPlayer().getLength() > 0) {
			this.player.getMediaPlayer().skip(skipTime);
		}
	}
	
	/**
	 * Converts time to millisecond
	 * 
	 * @param h	hours
	 * @param min minutes
	 * @param sec seconds
	 * @param milli milliseconds
	 * @return milliseconds
	 */
	public static int timeToMilli(int h, int min, int sec, int milli) {
		int minutes, seconds, millisec;
		// Each step folds the next unit in. For example, h=1, min=2, sec=3, milli=4 gives 62
		// minutes, 3723 seconds and 3723004 ms.
		minutes  = (h*60)+min;
		seconds  = (minutes*60)+sec;
		millisec = (seconds*1000)+milli;
		return millisec;		
	}
	
	/**
	 * Converts millis to h:m:s,ms format
	 * 
	 * @param milli total milliseconds
	 * @return formatted string
	 */
	public static String milliToTime(long milli) {
		long millisec;
		int hours, minutes, seconds;
		// Each part is taken by division and remainder. For example, 3723004 gives millisec 4,
		// seconds 3723 % 60 = 3, minutes 62 % 60 = 2 and hours 1, so the result is "1:2:3,4" with
		// no zero padding.
		millisec = milli % 1000;
		seconds = (int) (milli / 1000 % 60);
		minutes = (int) (milli / 1000 / 60 % 60);
		hours   = (int) (milli / 1000 / 60 / 60 % 60);
		return hours + ":" + minutes + ":" + seconds + "," + millisec;
	}
	
	public String getLogoPath() {
		return this.logopath;
	}
	
	public void setLogoPath(String logopath) {
		this.logopath = logopath;
	}
	
	public PlayerImages getImages() {
		return this.images;
	}
	
	/**
	 * Lets other components set or clear the flag that makes the next Play restart the media from
	 * videoPath.
	 */
	public void setSavingStatus(boolean status){
		this.saving = status;
	}
	
	/**
	 * May return a subtitle path rather than the video path; getVideoPath holds the video.
	 */
	public String getFilePath(){
		return this.filepath;
	}
	
	public String getVideoPath() {
		return this.videoPath;
	}

	public Effect getActiveEffect() {
		return activeEffect;
	}

	public void setActiveEffect(Effect activeEffect) {
		this.activeEffect = activeEffect;
	}
}
