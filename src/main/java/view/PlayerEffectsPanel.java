/*
 * Builds the effect picker as one horizontally scrolling row. Each effect from the factory is
 * shown as a thumbnail button with a border, a hidden selected border and a name label. A shared
 * base icon is copied once per effect and passed through that effect to make its thumbnail. The
 * thumbnail is then used as the button icon, and the effect's display name becomes its action
 * command for the shared listener. The border and selection panels are kept in two lists in effect
 * order for callers to show or hide.
 */
package view;

import controller.PlayerUIListener;

import effects.Effect;
import effects.EffectFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import player.Player;

/**
 * PlayerEffectsPanel
 * Selection of available Effects
 *
 */

public class PlayerEffectsPanel extends ImagePanel {

	private static final long serialVersionUID = 1L;
	private PlayerUIListener uiListener;
	public JPanel effectsPanel;
	/**
	 * Created from the player; its effect list decides how many buttons appear and in what order.
	 */
	private EffectFactory effectFactory;
	private JScrollPane scrollPane;

	/**
	 * effects_selected and selectedPanelBG are read from the same resource.
	 */
	private BufferedImage effects_selected;
	private BufferedImage imagePanelBG;
	private BufferedImage selectedPanelBG;
	
	/**
	 * One entry per effect in each list, added in effect order, so index i in either list belongs
	 * to effect i.
	 */
	private List<ImagePanel> imagelist;
	private List<ImagePanel> selectedborderlist;

	private Player player;

	public PlayerEffectsPanel(Player player, PlayerMainPanel mainPanel) {
		super("img/layout/effects_background.png"); //Background of the Effect area

		uiListener = mainPanel.getUIListener();
		// Must exist before createUI, which reads its effects to build thumbnails and buttons.
		this.effectFactory = new EffectFactory(player);
		this.imagelist = new ArrayList<ImagePanel>();
		this.selectedborderlist = new ArrayList<ImagePanel>();
		this.player = player;
		try {
			
			// Check that the selection border image can be found
			URL url = getClass().getResource("/img/layout/effects_effect_border_selectedbig.png");
			    // A missing resource only prints a message at this point.
			    if (url == null) 
	    	    System.out.println("Could not find image!");
			    
			// A leading "/" resolves from the classpath root, unlike the file-relative paths
			// passed to ImagePanel.
			this.effects_selected = ImageIO.read(getClass().getResource("/img/layout/effects_effect_border_selectedbig.png"));
			this.imagePanelBG = ImageIO.read(getClass().getResource("/img/layout/effects_effect_borderbig.png"));
			this.selectedPanelBG = ImageIO.read(getClass().getResource("/img/layout/effects_effect_border_selectedbig.png"));
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		

		createUI();

	}

	/**
	 * creates the UI of the EffectPanel
	 */
	private void createUI() {
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(600,130));
		this.setMinimumSize(new Dimension(600,110));
		this.setMaximumSize(new Dimension(600,130));
	
		setBackground(new Color(68,66,66));

		this.effectsPanel = new JPanel();
		this.effectsPanel.setLayout(new GridBagLayout());
		this.effectsPanel.setBackground(new Color(68,66,66));

		// Horizontal scrolling only, because every effect sits in a single row.
		this.scrollPane = new JScrollPane(effectsPanel,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		this.scrollPane.setBackground(new Color(68,66,66));
		this.add(scrollPane, BorderLayout.CENTER);
		
		// Builds the thumbnails and then the buttons.
		createThumbnail("");
	}

	/**
	 * creates the effect buttons
	 * @param effectFactory
	 */
	public void createButton(EffectFactory effectFactory) {
		GridBagConstraints gbc = new GridBagConstraints();
		// Each effect takes one grid column, counting from 1.
		int posx = 1;
		for (int i = 0; i <= effectFactory.getEffects().size() - 1; i++) {
			
			final JButton button = new JButton();
			button.setIcon(new ImageIcon(effectFactory.getEffects().get(i).getThumb()));
			button.setOpaque(false);
			button.setFocusPainted(false);
			button.setBorderPainted(false);
			button.setContentAreaFilled(false);
			button.addActionListener(uiListener);
			// The listener tells effects apart by display name.
			button.setActionCommand(effectFactory.getEffects().get(i).getDisplayName());
			
			// The border panel, the hidden selected panel and the button all share cell (posx, 1),
			// so the layered pane stacks them on top of each other.
			JLayeredPane border = new JLayeredPane();
			border.setLayout(new GridBagLayout());
			
			
				gbc.gridx = posx;
				gbc.gridy = 1;
				gbc.gridheight = 1;
				gbc.gridwidth = 1;
				
				//ImagePanel contains background image of the border
				final ImagePanel imagePanel = new ImagePanel(imagePanelBG);
				imagePanel.setPreferredSize(new Dimension(140,82));
				imagePanel.setMinimumSize(new Dimension(140,82));
				imagePanel.setMaximumSize(new Dimension(140,82));
				imagelist.add(imagePanel);
				
				final ImagePanel selectedPanel = new ImagePanel(selectedPanelBG);
				selectedPanel.setPreferredSize(new Dimension(140,82));
				selectedPanel.setMinimumSize(new Dimension(140,82));
				selectedPanel.setMaximumSize(new Dimension(140,82));
				// Hidden until a caller makes it visible through getSelectionList.
				selectedPanel.setVisible(false);
				selectedborderlist.add(selectedPanel);
			
				gbc.insets= new Insets(3,0,0,0);
				
				border.add(imagePanel, gbc);
				
				gbc.insets= new Insets(8,0,0,0);
				border.add(selectedPanel, gbc);
				
				gbc.insets= new Insets(0,0,0,0);
				border.add(button, gbc);
				
				final JLabel text = new JLabel(effectFactory.getEffects().get(i).getDisplayName());
							
				gbc.gridx = posx;
				gbc.gridy = 2;
				gbc.insets= new Insets(0,0,0,0);
				border.add(text, gbc);
				
				validate();
				repaint();
				
				gbc.gridx = posx;
				gbc.gridy = 1;
				
				// Each stacked effect goes into effectsPanel one column to the right of the
				// previous one.
				effectsPanel.add(border, gbc);
				effectsPanel.revalidate();
				
				scrollPane.revalidate();
				validate();
				repaint();
				posx++;	

		}
		
	}

	/**
	 * creates thumbnail for displaying effects
	 * @param path
	 */
	public void createThumbnail(String path) {
		
		Image img = null;
		try {
			// Every effect starts its thumbnail from this same base icon.
			img = ImageIO.read(getClass().getResource("/img/icons/effect.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		BufferedImage image = null;
		for (int i = 0; i < effectFactory.getEffects().size(); i++) {
			
			// Each effect gets its own copy from bufferImage before the effect is applied.
			image = bufferImage(img);
			effectFactory.getEffects().get(i).setThumb(effectFactory.getEffects().get(i).applyEffectToBufferedImage(image));
		}
		
		createButton(effectFactory);
	}

	/**
	 * converts the image into buffered image
	 * @param image
	 * @return the buffered image
	 */
	public static BufferedImage bufferImage(Image image) {
		// TYPE_INT_RGB has no alpha, so transparent pixels of the source end up black. The width
		// and height are read with a null observer, which works for the fully loaded images that
		// ImageIO returns.
		BufferedImage bufferedImage = new BufferedImage(image.getWidth(null),
				image.getHeight(null), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bufferedImage.createGraphics();
		g.drawImage(image, null, null);
		g.dispose();
		return bufferedImage;
	}

	/**
	 * get method for the EffectFactory
	 * @return the EffectFactory
	 */
	public EffectFactory getEffectFactory() {
		return effectFactory;
	}
	
	//SELECTED
	public BufferedImage getSelectedImage(){
		return effects_selected;
	}
	
	/**
	 * Returns the live list rather than a copy, so callers can toggle the panels directly.
	 */
	public List<ImagePanel> getImagePanel(){
		return imagelist;
	}
	
	public List<ImagePanel> getSelectionList(){
		return selectedborderlist;
	}

}
