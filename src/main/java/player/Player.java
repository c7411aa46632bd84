package player;

import com.sun.jna.NativeLibrary;

import controller.Settings;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import uk.co.caprica.vlcj.logger.Logger;
import uk.co.caprica.vlcj.player.AudioOutput;
import uk.co.caprica.vlcj.player.MediaPlayerFactory;
import uk.co.caprica.vlcj.player.direct.DirectMediaPlayer;

import view.PlayerMainPanel;

public class Player {
	
	private String vlcPath;
	PlayerMainPanel mainPanel;
	

	private MediaPlayerFactory mediaPlayerFactory;
	/**
	 * Stays null until setMediaPlayer is called.
	 */
	private DirectMediaPlayer mediaPlayer;
	private Settings settings = new Settings();
	
	
	private String[] fonts;
	
	
	public Player(){
		// The VLC library path is read here. When it is null, the whole setup is skipped, leaving
		// the fonts, the factory and the panel null.
		this.vlcPath = settings.getLibPath("vlc");
		System.out.println("VLC-Pfad: "+this.vlcPath);
		
		if(vlcPath != null) {
		
			// Fonts are read before the panel is built, because titles look fonts up through
			// getFonts.
			initFonts();
			
			// Both search settings must be set before the MediaPlayerFactory is created, because
			// creating it loads libvlc.
			NativeLibrary.addSearchPath( "libvlc", vlcPath);
			System.setProperty("jna.library.path", vlcPath);
	        
	        final List<String> vlcArgs = new ArrayList<String>();
	        vlcArgs.add("--no-plugins-cache");//--no-plugins-cache : Do not update the plugins cache
	        vlcArgs.add("--no-video-title-show");//--no-video-title-show : do not display the (7 sec) intial title video automatically
	        vlcArgs.add("--no-snapshot-preview");//--no-snapshot-preview : do not display the small preview window for snapshot
	        vlcArgs.add("--quiet");//--quiet : display only error and warning messages
	        vlcArgs.add("--quiet-synchro");//--quiet-synchro : do not display synchro messages
	        vlcArgs.add("--intf");
	        vlcArgs.add("dummy");//this is the name of an interface. "dummy" means no interface. "qt4" for example is the usual VLC GUI interface (you can use --list to get a list of all available interfaces 
	        vlcArgs.add("--subsdec-align=1");
	        
	        
	        Logger.debug("vlcArgs={}", vlcArgs);
	        
	        mediaPlayerFactory = new MediaPlayerFactory(vlcArgs.toArray(new String[vlcArgs.size()]));
	        
	        mediaPlayerFactory.setUserAgent("Titel Editor");
	        
	        
	        // verfügbare Audio-Ausgaben ermitteln
			final List<AudioOutput> audioOutputs = mediaPlayerFactory.getAudioOutputs();
	        Logger.debug("audioOutputs={}", audioOutputs);
			
	                
	        
	        // The panel is created last, once the factory exists, and receives this player.
	        mainPanel = new PlayerMainPanel(this);           

		}
		
	}
	
	public static void main(String[] args) {
		new Player();
	}

	public String quoteWhitespaces(String path) {
		// Replaces each space with quote-space-quote. For example, "a b" becomes a" "b.
		return path.replaceAll(" ", "\" \"");
	}

	public MediaPlayerFactory getMediaPlayerFactory() {
		return mediaPlayerFactory;
	}

	public void setMediaPlayerFactory(MediaPlayerFactory mediaPlayerFactory) {
		this.mediaPlayerFactory = mediaPlayerFactory;
	}

	public DirectMediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public void setMediaPlayer(DirectMediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}
	
	private void initFonts(){
		GraphicsEnvironment ge = 
		        GraphicsEnvironment.getLocalGraphicsEnvironment();
		fonts = ge.getAvailableFontFamilyNames();
	}
	
	public void setFonts(String[] _fonts){
		this.fonts = _fonts;
	}
	
	public String[] getFonts(){
		return fonts;
	}
	
	public Settings getSettings() {
		return settings;
	}
}
