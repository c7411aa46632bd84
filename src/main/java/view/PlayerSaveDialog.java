/*
 * Collects save options in a modal OK/Cancel dialog that opens from the constructor, checks them,
 * and passes them to a new SaveVideo. The constructor fills the option arrays and then calls
 * createUI. createUI builds an absolutely positioned panel and blocks in showConfirmDialog. On OK
 * it either shows a warning or builds the output path, creates SaveVideo and marks saving as
 * active through the UI listener. While the dialog is open, actionPerformed answers the "..."
 * buttons with file choosers that fill the path fields, and turns the language box on or off as
 * the subtitle option changes.
 */
package view;

import controller.PlayerUIListener;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import player.Player;

import save.SaveVideo;

public class PlayerSaveDialog implements ActionListener {

	// Reference
	private Player player;
	private PlayerUIListener uiListener;
	/**
	 * Each entry is both a combo item and the ending that buildOutPath puts on the output path.
	 */
	private final String FORMAT [];
	/**
	 * Entry 0 is the "no subtitles" choice; createUI and actionPerformed compare the selection
	 * against it.
	 */
	private final String SUBTITLE []; 
	/**
	 * SaveVideo gets only the selected index, so reordering this array changes which language an
	 * index means.
	 */
	private final String SUB_LANGUAGE []; 
	private PlayerMainPanel mainPanel;

	private JTextField pathField;
	private JTextField subField;
	private String inFile;
	
	private JComboBox formatBox;
	private JComboBox subBox;
	private JComboBox langBox;
	private JProgressBar progBar;
	
	private JCheckBox onlySubtitlesBox;
	
	
	
	/**
	 * Create SavingDialog + Objects
	 * @param player
	 * @param mainPanel
	 * @param inFile
	 */
	public PlayerSaveDialog(Player player, PlayerMainPanel mainPanel,String inFile){
		this.player=player;
		this.uiListener=mainPanel.getUIListener();
		this.mainPanel=mainPanel;
		this.inFile=inFile;
		// These must be assigned before createUI, because the combo boxes are built from the
		// arrays.
		FORMAT=new String[] {"mkv", "mp4"};
		SUBTITLE=new String[] {"No Subtitles","Render","File"};
		SUB_LANGUAGE=new String[] {"German","English","French","Italian","Spanish"};
		// createUI blocks until the user answers, so the constructor returns only after saving has
		// been started or declined.
		createUI();
		
	}
	
	/**
	 * Build Save Dialog Setup, puts output in savepath 
	 */
	private void createUI(){
		
		JLabel formatLbl = new JLabel("Video Format");
		formatLbl.setBounds(5, 0, 150, 20);
    	formatBox = new JComboBox(FORMAT);	
    	formatBox.setBounds(0, 20, 150, 30);
    	
    	JLabel suboptLbl = new JLabel("Subtitle Options");
		suboptLbl.setBounds(5, 60, 150, 20);
    	subBox = new JComboBox(SUBTITLE);	
    	subBox.setBounds(0, 80, 150, 30);
    	subBox.setActionCommand("save_sub");
    	subBox.addActionListener(this);
    	
    	
    	JLabel subLang = new JLabel("Subtitle Language");
    	subLang.setBounds(5, 120, 150, 20);
    	langBox = new JComboBox(SUB_LANGUAGE);	
    	langBox.setBounds(0, 140, 150, 30);
    	// Starts disabled to match the default "No Subtitles" choice; actionPerformed enables it
    	// for any other choice.
    	langBox.setEnabled(false);
    	
    	
    	subField = new JTextField();
    	// The subtitle-file row starts hidden; subField's text is still passed to SaveVideo, so it
    	// is empty unless setSubPath filled it.
    	subField.setVisible(false);
    	subField.setBounds(32, 234, 150, 30);
    	JButton pathBtnsub = new JButton("...");
    	pathBtnsub.setVisible(false);
    	pathBtnsub.setActionCommand("sub_file");
    	pathBtnsub.addActionListener(this);
    	pathBtnsub.setBounds(192, 234, 50, 30);
    	JLabel subLbl=new JLabel("Path to Subtitle-File:");
    	subLbl.setVisible(false);
    	subLbl.setBounds(37, 214, 150, 20);
    	

    	JLabel onlySubtitlesLbl = new JLabel("Only Subtitles");
    	onlySubtitlesLbl.setBounds(170, 60, 100, 20);
    	onlySubtitlesBox=new JCheckBox();
    	onlySubtitlesBox.setBounds(170, 80, 30, 30);
    	onlySubtitlesBox.setToolTipText("No effects/titles/graphics are applied to video");
    	
    	
    	pathField = new JTextField();
    	pathField.setBounds(5, 202, 150, 30);
    	JButton pathBtn = new JButton("...");
    	pathBtn.setActionCommand("save_file");
    	pathBtn.addActionListener(this);
		pathBtn.setBounds(165, 202, 50, 30);
		JLabel saveLbl=new JLabel("Save File to:");
    	saveLbl.setBounds(10, 182, 150, 20);
    	
    	
    	JPanel savePanel = new JPanel();
    	// With no layout manager the setBounds calls place each component, and the preferred size
    	// is what gives the option pane its size.
    	savePanel.setLayout(null);
    	savePanel.setPreferredSize(new Dimension(260, 282));

    	savePanel.add(formatLbl);
    	savePanel.add(formatBox);
    	savePanel.add(suboptLbl);
    	savePanel.add(subBox);
    	savePanel.add(onlySubtitlesLbl);
    	savePanel.add(onlySubtitlesBox);
    	savePanel.add(subLbl);
    	savePanel.add(subLang);
    	savePanel.add(langBox);
    	savePanel.add(subField);
    	savePanel.add(pathBtnsub);
    	savePanel.add(saveLbl);
    	savePanel.add(pathField);
    	savePanel.add(pathBtn);
    	
    	// Button events reach actionPerformed while this call blocks. Closing the window returns
    	// CLOSED_OPTION, which matches neither branch below, so nothing happens.
    	int response=JOptionPane.showConfirmDialog(null, savePanel, "Save Options", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);

		if(response==JOptionPane.OK_OPTION){
			System.out.println("Your preferences: "+formatBox.getSelectedItem()+"::"+subBox.getSelectedItem());
			
			/* prevent: No Output given */
			if(pathField.getText().toString().isEmpty()){
				System.out.println("No output directory found!");
				JOptionPane.showMessageDialog(mainPanel.getMainFrame(), "No Output Directory declared. Please set path first."); 
			/* prevent: subtitles asked for, none loaded */
			}else if(!subBox.getSelectedItem().toString().equals(SUBTITLE[0]) && uiListener.getSubtitles() == null){
				System.out.println("No subtitles loaded!");
				JOptionPane.showMessageDialog(mainPanel.getMainFrame(), "No subtitles loaded. Please load or create subtitles first.");
			}else{
				String outFile=buildOutPath();
				
				String suboptions=subBox.getSelectedItem().toString();
				String videooptions=formatBox.getSelectedItem().toString();
				String subtitleFile=subField.getText();
				// Index into SUB_LANGUAGE, for example "English" gives 1.
				int subtitleLang=langBox.getSelectedIndex();

				boolean onlySubtitles=onlySubtitlesBox.isSelected();
							
				System.out.println("SaveDialog - Call SaveVideo-Class (save file with XUGGLER/FFMPEG)");
				new SaveVideo(player,inFile,outFile,suboptions,videooptions,subtitleFile,subtitleLang, onlySubtitles, uiListener,mainPanel);
				// Set only after the SaveVideo constructor has returned.
				uiListener.setSavingStatus(true);

			}

		}
		
		if(response==JOptionPane.CANCEL_OPTION)
			System.out.println("Cancel Saving");
	}
	
	/**
	 * Builds the output path, replacing or appending the file ending of the selected format
	 */
	private String buildOutPath(){
		// '/' and '\' split the path, and the text after the last dot of the last segment counts
		// as the ending, which is replaced. With mp4, "/home/v/clip.avi" becomes "/home/v/clip.mp4",
		// "/home/v/clip" becomes "/home/v/clip.mp4", "clip.MP4" stays as it is, and "a.b.avi"
		// becomes "a.b.mp4".
		StringBuilder sb=new StringBuilder(100);

		String ending=formatBox.getSelectedItem().toString();
		
		// Splitting on both separators lets "C:\v\clip.avi" and "/v/clip.avi" yield the same last
		// segment.
		String path[] = pathField.getText().split("[/\\\\]");
		String pathname[] = path[path.length-1].split("\\.");
		// The ending is compared without case, so "clip.MP4" counts as correct for mp4.
		if (pathname.length > 1 && !pathname[pathname.length-1].toLowerCase().equals(ending.toLowerCase())){
			System.out.println("Wrong FileEnding.");
			
			// Everything before the last dot stays, folders and separators included.
			sb.append(pathField.getText(), 0, pathField.getText().lastIndexOf('.'));
			sb.append("."+ending.toLowerCase());
		}else{
			// A name with a trailing dot, like "clip.", splits into one part, so it becomes
			// "clip..mp4".
			if (pathname.length <= 1) {
				System.out.println("No FileEnding.");
				sb.append(pathField.getText().toString() + "." + ending.toLowerCase());
			} else {
				System.out.println("Correct FileEnding.");
				sb.append(pathField.getText().toString());
			}
		}
		System.out.println("Output-Path: "+sb.toString());
		
		return sb.toString();
		
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The commands are the ones set on the buttons and the subtitle box in createUI.
		if (e.getActionCommand().equals("save_file")) {
			System.out.println("UIListener:command= Path to OutputFile");
			JFileChooser fc = new JFileChooser();
			FileFilter filter1 = new ExtensionFileFilter("Video Formats (.mkv, .mp4)",
    				new String[] { "mkv", "mp4" });
    		fc.setFileFilter(filter1);
			int returnVal = fc.showSaveDialog(null);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
			    File f = fc.getSelectedFile();
			    System.out.println(f.getAbsolutePath());
			    // The chosen file is stored as picked; the format ending is added later by
			    // buildOutPath.
			    setPath(f.getAbsolutePath());
			}
	        
		} else if (e.getActionCommand().equals("sub_file")) {
			System.out.println("UIListener:command= Path to SubtitleFile");
			JFileChooser fc = new JFileChooser();
			FileFilter filter1 = new ExtensionFileFilter("Subtitle File (.srt, .ass)",
    				new String[] { "srt", "ass" });
    		fc.setFileFilter(filter1);
			int returnVal = fc.showSaveDialog(null);
			if (returnVal == JFileChooser.APPROVE_OPTION){ 
			    File f = fc.getSelectedFile();
			    System.out.println(f.getAbsolutePath());
			    setSubPath(f.getAbsolutePath());
			}
				
		}else if(e.getActionCommand().equals("save_sub")){
			// Any choice other than entry 0 enables the language box.
			if(!subBox.getSelectedItem().toString().equals(SUBTITLE[0])){
				langBox.setEnabled(true);
			}else{
				langBox.setEnabled(false);
			}
		}
		
	}

	
	/**
	 * Set Path-information in PlayerSaveDialog
	 * @param path
	 */
	public void setPath(String path) {
		pathField.setText(path);
	}
	/**
	 * Set SubPath-information in PlayerSaveDialog
	 * @param path
	 */
	public void setSubPath(String path) {
		subField.setText(path);
	}

	/**
	 * Creates own FileFilter to filter for different file-types
	 *
	 */
	class ExtensionFileFilter extends FileFilter {
	    String description;
 
	    String extensions[];
 
	    /**
	     * Wraps the single ending in an array and uses the main constructor.
	     */
	    public ExtensionFileFilter(String description, String extension) {
	        this(description, new String[] { extension });
	    }
 
	    public ExtensionFileFilter(String description, String extensions[]) {
	        // Without a description the first ending is shown, so the array needs at least one
	        // entry.
	        if (description == null) {
	            this.description = extensions[0];
	        } else {
	            this.description = description;
	        }
	        // The copy is lowercased, so the caller's array stays unchanged while matching ignores
	        // case.
	        this.extensions = extensions.clone();
	        toLower(this.extensions);
	    }
 
	    private void toLower(String array[]) {
	        int n = array.length;
	        for (int i = 0; i < n; i++) {
	            array[i] = array[i].toLowerCase();
	        }
	    }
 
	    @Override
	    public String getDescription() {
	        return description;
	    }
 
	    @Override
	    public boolean accept(File file) {
	        // Folders are accepted so the user can browse through them in the chooser.
	        if (file.isDirectory()) {
	            return true;
	        } else {
	            String path = file.getAbsolutePath().toLowerCase();
	            int n = extensions.length;
	            for (int i = 0; i < n; i++) {
	                String extension = extensions[i];
	                // The character before the ending must be a dot, so "clip.mkv" matches mkv but
	                // "clipmkv" does not.
	                if ((path.endsWith(extension) && (path.charAt(path.length()
	                        - extension.length() - 1)) == '.')) {
	                    return true;
	                }
	            }
	        }
	        return false;
	        
	    }
	}

	

}
