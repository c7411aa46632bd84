/*
 * Shows a modal About box over the main frame, with a scaled icon, a few lines of credit text and
 * a single OK button. All the work happens in the constructor, so creating an instance is what
 * opens the dialog.
 */
package view;

import java.awt.Dimension;
import java.awt.HeadlessException;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 
 * PlayerApp About
 * 
 *
 */

public class PlayerAboutDialog{
		
	
	/**
	 * Supplies the frame that the dialog is centred on and owned by.
	 */
	private PlayerMainPanel mainPanel;
	
	/**
	 * Blocks until the dialog is closed, because the modal dialog is opened from inside the
	 * constructor.
	 */
	public PlayerAboutDialog(PlayerMainPanel mainPanel){
		this.mainPanel = mainPanel;
		createUI();
	}
	
	//Placeholder for design
	private void createUI(){
		JLabel author_lbl = new JLabel("Autor");
		JPanel aboutPanel = new JPanel();
		aboutPanel.setLayout(null);
		aboutPanel.setPreferredSize(new Dimension(260,180));
		aboutPanel.add(author_lbl);
		
		// With a non-null options array, JOptionPane draws these buttons instead of the YES/NO
		// pair that the option type would give.
		String[] choices = { "OK" };
		//Change icon
		ImageIcon icon= new ImageIcon("img/icons/TU-Signet.png");
		// Scales the icon to 60x60 before it is shown, whatever the size of the source image.
		icon.setImage(icon.getImage().getScaledInstance(60, 60,  		
	            java.awt.Image.SCALE_FAST)); 
		try {
			// The chosen button index is discarded because there is only one choice.
			JOptionPane.showOptionDialog(mainPanel.getMainFrame(),
					"Vienna University of Technology\n\rAlex Example, Sam Sample" +
							"\n\r2013" +
							"\n\r\u00a9 under GNU GPL v3 " , 
					"About",
					JOptionPane.YES_NO_OPTION,JOptionPane.PLAIN_MESSAGE,icon,
					choices ,"About");
		} catch (HeadlessException e) {
			// Thrown when no display is available; the dialog is then skipped and only the trace
			// is printed.
			e.printStackTrace();
		}
	}
}
