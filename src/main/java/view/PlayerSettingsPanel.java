/*
 * Builds the side panel with three tabs (titles, subtitles and images), where the user creates,
 * edits and deletes overlays for the video held by the Player. Each tab pairs a form with a list
 * whose first row is a placeholder: selecting that row resets the form to insert mode, and
 * selecting any other row loads that item and switches the action button into edit mode. The
 * action handlers write through the collections reached from PlayerUIListener, then rebuild the
 * list from them. The list selection listeners are detached while a list is rebuilt and attached
 * again afterwards. Form values are read back from spinners by parsing their string form.
 */
package view;

import controller.ImageCellRenderer;
import controller.PlayerUIListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import model.PlayerImage;
import model.PlayerImages;
import model.Subtitle;
import model.Title;

import player.Player;

/**
 * Uses absolute positioning in each tab panel, so every control carries fixed bounds inside a 230
 * by 600 panel.
 */
public class PlayerSettingsPanel extends JPanel{

	private static final long serialVersionUID = 1L;
	
	
	private Player player;
	private PlayerMainPanel mainPanel;
	/**
	 * Taken from the main panel. It receives the action commands of several buttons and gives
	 * access to the title, subtitle and image collections.
	 */
	private PlayerUIListener uiListener;
	
	private JTabbedPane settingsPane;
	private JComponent titlePanel, subtitlePanel, graphicsPanel;
	
	/**
	 * Row 0 of the subtitle and title models is a placeholder, so model row r shows collection
	 * element r-1.
	 */
	private DefaultListModel model_subtitle, model_graphics;
	private DefaultListModel model_title;
	private MouseListener mouseListener;
	
	//Titel:
	private String text_insert_title = "Insert Title";
	/**
	 * Insert and edit mode are told apart by comparing the action button's text with these
	 * strings, so the button text must only ever be set from these fields.
	 */
	private String text_edit_title = "Save Changes";
	/**
	 * Hidden field that holds the chosen colour as "#rrggbb". Its text, not the Color object, is
	 * what gets stored in a Title.
	 */
	private JTextField title_color;
	private JTextArea title_content;
	private JButton btn_title_action;
	private JButton btnTitleDelete;
	private JSpinner title_start;
	private JComboBox title_font;
	private JSpinner title_duration;
	private JSpinner title_y;
	private JSpinner title_x;
	private JSpinner title_size;
	/**
	 * Set only when a row is loaded into the form. Edit and delete act on this object.
	 */
	private Title active_title;
	private JList titleList;
	private ListSelectionListener myListener_title;
	private JButton color_selection_title;
	private JLabel color_title_preview;
	/**
	 * Seeds the colour dialog and the preview swatch. It keeps the last picked colour across title
	 * selections.
	 */
	private Color default_color_title;
	
	
	
	
	//Untertitel:
	
	private String text_insert_subtitle = "Insert Subtitle";
	private String text_edit_subtitle = "Save Changes";
	private JTextArea subtitle_value;
	private JSpinner subtitle_duration;
	private JSpinner subtitle_position;
	private JButton btn_subtitle_action;
	private JButton btnSubtitleNew;
	private JButton btnSubtitleDelete;
	private JList subtitleList;
	
	/**
	 * Subtitle currently loaded into the form. It is the target of edit and delete.
	 */
	private Subtitle active_subtitle;
	private ListSelectionListener myListener_subtitle;
	
	/**
	 * Last selected subtitle list row. 0 means the placeholder row, and row r means subtitle r-1.
	 */
	private int _currentSub;
	
	//Bilder:
	
	private JTextField image_path;
	private JSpinner image_posx;
	private JSpinner image_posy;
	private JSpinner image_duration;
	private JSpinner image_start;
	private JButton picBtn;
	private JButton btnGraphicDelete;
	private JButton btnImageInsert;
	private JList imageList;
	/**
	 * Indexed by image list row, like model_graphics, so both must be replaced together from the
	 * same image collection.
	 */
	private ArrayList<PlayerImages.ImageStore> imageStore;
	/**
	 * Starts at 50 to match the opacity slider's initial value. The slider's change listener keeps
	 * it in sync.
	 */
	private int imageOpacity;
	private JSlider image_opa;
	private JSlider image_scale;

	

	/**
	 * Built in addListListener but attached to imageList only in updateImageList. Until that first
	 * call, selecting an image row has no effect.
	 */
	ListSelectionListener myListener_graphics;
	

	/**
	 * uiListener must be read before createUI, because createUI registers it on several buttons.
	 * createUI also calls player.getFonts().
	 */
	public PlayerSettingsPanel(Player player, PlayerMainPanel mainPanel){
		this.player = player;
		uiListener = mainPanel.getUIListener();
		this.mainPanel = mainPanel;
		
		imageOpacity = 50;
		
		
		// Starts empty so that the graphics delete handler has a list to index before any image
		// list is loaded.
		imageStore = new ArrayList<PlayerImages.ImageStore>();
		createUI();
	}

	private void createUI() {
		
		this.setPreferredSize(new Dimension(230, 600));
		this.setMinimumSize(new Dimension(230, 600));
		
		//Hintergrundfarbe
		this.setBackground(new Color(220, 220, 220));

		

		

		
		// The frame uses BorderLayout, while the three tab panels below use a null layout and
		// fixed bounds.
		this.setLayout(new BorderLayout()); 
		settingsPane = new JTabbedPane();
		settingsPane.setPreferredSize(new Dimension(200, 600));
		settingsPane.setMinimumSize(new Dimension(200, 600));
		titlePanel = new JPanel();
		titlePanel.setLayout(null);
		titlePanel.setBackground(new Color(220, 220, 220));
		
		subtitlePanel = new JPanel();
		subtitlePanel.setLayout(null);
		subtitlePanel.setBackground(new Color(220, 220, 220));
		
		
		graphicsPanel = new JPanel();
		graphicsPanel.setLayout(null);
		graphicsPanel.setBackground(new Color(220, 220, 220));
		
		
		
		settingsPane.addTab("Title", titlePanel);
		settingsPane.addTab("Subtitle", subtitlePanel);
		settingsPane.addTab("Graphics", graphicsPanel);
		add(settingsPane, BorderLayout.CENTER);
		
		
		
		
		
		JLabel header1 = new JLabel("Title");
		header1.setBounds(10, 6, 177, 23);
		header1.setFont(new Font("Verdana", Font.PLAIN, 20));
		header1.setHorizontalAlignment(SwingConstants.LEFT);
		header1.setForeground(new Color(20,20,20));
		header1.setPreferredSize(new Dimension(100, 50));
		titlePanel.add(header1);
		
		JLabel lbl_title_Start = new JLabel("Start:");
		lbl_title_Start.setBounds(11, 214, 59, 16);
		titlePanel.add(lbl_title_Start);
		
		
		
		title_color = new JTextField();
		title_color.setVisible(false);
		title_color.setText("#000000");
		title_color.setBounds(55, 140, 22, 28);
		titlePanel.add(title_color);
		title_color.setColumns(10);
		
		JLabel lblFarbe = new JLabel("Color:");
		lblFarbe.setBounds(10, 146, 59, 16);
		titlePanel.add(lblFarbe);
		
		title_font = new JComboBox();
		// The selected index, not the font name, is what gets stored in a Title, so this list
		// order must match the order the titles are rendered with.
		title_font.setModel(new DefaultComboBoxModel(player.getFonts()));
		title_font.setBounds(87, 107, 108, 27);
		titlePanel.add(title_font);
		
		JLabel lblSchriftart = new JLabel("Font:");
		lblSchriftart.setBounds(10, 115, 73, 16);
		titlePanel.add(lblSchriftart);
		
		btn_title_action = new JButton(text_insert_title);
		btn_title_action.setBounds(5, 326, 210, 29);
		// The same click also reaches uiListener under the action command "titel", in addition to
		// the local handler added below.
		btn_title_action.addActionListener(uiListener);
		btn_title_action.setActionCommand("titel");
		
		titlePanel.add(btn_title_action);
		
		btn_title_action.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				editTitleAction(e);			
			}
	
			
		});
		
		
		title_start = new JSpinner();
		title_start.setBounds(91, 208, 81, 28);
		titlePanel.add(title_start);
		
		title_size = new JSpinner();
		title_size.setBounds(90, 174, 81, 28);
		titlePanel.add(title_size);
		
		JLabel lblTextsize = new JLabel("Textsize:");
		lblTextsize.setBounds(10, 180, 100, 16);
		titlePanel.add(lblTextsize);
		
		title_content = new JTextArea();
		title_content.setText("");
		title_content.setBounds(10, 41, 177, 54);
		title_content.setBorder(new LineBorder(new Color(150, 150, 150)));
		
		titlePanel.add(title_content);
		
		JLabel lbl_title_start_ms = new JLabel("ms");
		lbl_title_start_ms.setBounds(174, 214, 22, 16);
		titlePanel.add(lbl_title_start_ms);
		
		JLabel lblPt = new JLabel("pt");
		lblPt.setBounds(174, 181, 22, 16);
		titlePanel.add(lblPt);
		
		JScrollPane scrollPane_title = new JScrollPane(
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
                );
        scrollPane_title.setViewportBorder(new LineBorder(Color.LIGHT_GRAY));
        scrollPane_title.setPreferredSize(new Dimension(190, 600));
        scrollPane_title.setMaximumSize(new Dimension(190, 600));
		scrollPane_title.setBounds(5, 360, 207, 194);
		titlePanel.add(scrollPane_title);
		model_title = new DefaultListModel();
		
		titleList = new JList(model_title);
		scrollPane_title.setViewportView(titleList);
		
		title_duration = new JSpinner();
		title_duration.setBounds(90, 242, 81, 28);
		titlePanel.add(title_duration);
		
		JLabel lbl_title_duration_ms = new JLabel("ms");
		lbl_title_duration_ms.setBounds(173, 248, 22, 16);
		titlePanel.add(lbl_title_duration_ms);
		
		JLabel l_title_Duration = new JLabel("Duration:");
		l_title_Duration.setBounds(10, 248, 59, 16);
		titlePanel.add(l_title_Duration);
		
		JLabel lbl_title_pos = new JLabel("Pos (x, y):");
		lbl_title_pos.setBounds(12, 288, 73, 16);
		titlePanel.add(lbl_title_pos);
		
		title_x = new JSpinner();
		title_x.setBounds(82, 282, 60, 28);
		titlePanel.add(title_x);
		
		title_y = new JSpinner();
		title_y.setBounds(147, 282, 60, 28);
		titlePanel.add(title_y);
		
		btnTitleDelete= new JButton("");
		btnTitleDelete.setBounds(182, 10, 16, 16);
		btnTitleDelete.setBorder(BorderFactory.createEmptyBorder(5, 1, 5, 1));
		btnTitleDelete.setIcon(new ImageIcon("img/icons/cross.png"));
		// Only visible after editTitle has set active_title. It deletes that title, rebuilds the
		// list and returns the form to insert mode.
		btnTitleDelete.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent arg0) {
				uiListener.getTitles().deleteTitle(active_title);
				fillTitleList(uiListener.getTitles().getTitles());
				
				newTitle();
			}
		});
		titlePanel.add(btnTitleDelete);
		
		default_color_title = new Color(0,0,0);
		
		
		
		color_selection_title = new JButton("Choose");
		color_selection_title.setBounds(120, 141, 75, 28);
		titlePanel.add(color_selection_title);
		
		// A cancelled dialog returns null, which leaves the colour unchanged.
		color_selection_title.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent arg0) {
				Color newColor = JColorChooser.showDialog(
	                     null,
	                     "Pick a Color",
	                     default_color_title);
				if(newColor != null){
					default_color_title = newColor;
					color_title_preview.setBackground(default_color_title);
					// getRGB packs alpha into the top byte, so an opaque red gives "ffff0000".
					// Dropping the first two characters yields "#ff0000".
					String hex = Integer.toHexString(default_color_title.getRGB());
					System.out.println(hex + "-" + (hex.substring(2, hex.length())));
					title_color.setText("#" + hex.substring(2, hex.length()));
				}
			}
			
		});
		
		color_title_preview = new JLabel("");
		color_title_preview.setBounds(90, 142, 25, 25);
		titlePanel.add(color_title_preview);
		color_title_preview.setBackground(default_color_title);
		color_title_preview.setOpaque(true);
		
		
		
		// The title delete button stays hidden until a saved title is loaded into the form.
		btnTitleDelete.setVisible(false);
		
		/**
		 * TITLE END
		 * UNTERTITEL START
		 */
			
		JLabel lblUntertitel = new JLabel("Subtitles");
		lblUntertitel.setPreferredSize(new Dimension(100, 50));
		lblUntertitel.setHorizontalAlignment(SwingConstants.LEFT);
		lblUntertitel.setForeground(new Color(20,20,20));
		lblUntertitel.setFont(new Font("Verdana", Font.PLAIN, 20));
		lblUntertitel.setBounds(10, 6, 99, 23);
		subtitlePanel.add(lblUntertitel);
		
			
		// Subtitles have no uiListener action command, so only editSubtitleAction handles this
		// button.
		btn_subtitle_action = new JButton(text_insert_subtitle);
		btn_subtitle_action.setBounds(6, 160, 197, 29);
		btn_subtitle_action.addActionListener(
				new ActionListener(){
					@Override
					public void actionPerformed(ActionEvent e) {
						editSubtitleAction(e);		
					}
			
					
				}		
		);
		subtitlePanel.add(btn_subtitle_action);
		
		JLabel lbl_subtitle_duration = new JLabel("Duration:");
		lbl_subtitle_duration.setBounds(10, 134, 61, 16);
		subtitlePanel.add(lbl_subtitle_duration);
		
		subtitle_duration = new JSpinner();
		subtitle_duration.setBounds(72, 128, 99, 28);
		subtitlePanel.add(subtitle_duration);
		
		JLabel lbl_subtitle_duration_ms = new JLabel("ms");
		lbl_subtitle_duration_ms.setBounds(173, 134, 22, 16);
		subtitlePanel.add(lbl_subtitle_duration_ms);	
		model_subtitle = new DefaultListModel();
		
		JLabel lblPosition = new JLabel("Position:");
		lblPosition.setBounds(10, 107, 61, 16);
		subtitlePanel.add(lblPosition);
		
		// Position and duration both hold milliseconds. A subtitle's end is derived as position +
		// duration.
		subtitle_position = new JSpinner();
		subtitle_position.setBounds(72, 100, 99, 28);
		subtitlePanel.add(subtitle_position);
		
		JLabel lbl_subtitle_position_ms = new JLabel("ms");
		lbl_subtitle_position_ms.setBounds(173, 107, 22, 16);
		subtitlePanel.add(lbl_subtitle_position_ms);
		
		JScrollPane scrollPane_subtitle = new JScrollPane(
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
                );
        scrollPane_subtitle.setViewportBorder(new LineBorder(Color.LIGHT_GRAY));
        scrollPane_subtitle.setBounds(6, 190, 197, 358);
        scrollPane_subtitle.setMaximumSize(new Dimension(190, 600));
        scrollPane_subtitle.setPreferredSize(new Dimension(190, 600));
		subtitlePanel.add(scrollPane_subtitle, BorderLayout.CENTER);
		
		subtitleList = new JList(model_subtitle);
		subtitleList.setBorder(null);
		scrollPane_subtitle.setViewportView(subtitleList);
		
		
		
		//UNTERTITEL MOUSE LISTENER
		mouseListener = new MouseListener(){

			@Override
			public void mouseClicked(MouseEvent e) {
				// Only a double-click on a subtitle jumps, not on the first row. A single click only
				// selects the row and loads the form.
				if(e.getClickCount() == 2 && _currentSub > 0){
					System.out.println("Now the video should jump to the position of the subtitle!");
					jumpToSubtitlePosition();
				}
			}

			@Override
			public void mouseEntered(MouseEvent arg0) {} 
			@Override
			public void mouseExited(MouseEvent arg0) {}
			@Override
			public void mousePressed(MouseEvent arg0) {}
			@Override
			public void mouseReleased(MouseEvent arg0) {}
		};
		
		// A double click first selects the row, which sets _currentSub through the selection
		// listener, so the jump reads the row just clicked.
		subtitleList.addMouseListener(mouseListener);
		
		// Returns the form to insert mode without a list selection. It shares its bounds with the
		// delete button.
		btnSubtitleNew= new JButton("");
		btnSubtitleNew.setBounds(182, 10, 16, 16);
		btnSubtitleNew.setIcon(new ImageIcon("img/icons/add.png"));
		btnSubtitleNew.setBorder(BorderFactory.createEmptyBorder(5, 1, 5, 1));
		btnSubtitleNew.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent arg0) {
				newSubtitle();
			}
		});
		subtitlePanel.add(btnSubtitleNew);
		
		JScrollPane scrollPane_subtitle_value = new JScrollPane();
		scrollPane_subtitle_value.setBounds(6, 41, 197, 54);
		subtitlePanel.add(scrollPane_subtitle_value);
		
		subtitle_value = new JTextArea();
		scrollPane_subtitle_value.setViewportView(subtitle_value);
		subtitle_value.setText("");
		subtitle_value.setBorder(BorderFactory.createLineBorder(new Color(150, 150,150), 1));
		
		btnSubtitleDelete= new JButton("");
		btnSubtitleDelete.setBounds(182, 10, 16, 16);
		btnSubtitleDelete.setBorder(BorderFactory.createEmptyBorder(5, 1, 5, 1));
		btnSubtitleDelete.setIcon(new ImageIcon("img/icons/cross.png"));
		// Deletes active_subtitle, rebuilds the list from the collection and resets the form to
		// insert mode.
		btnSubtitleDelete.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent arg0) {
				uiListener.getSubtitles().deleteSubTitle(active_subtitle);
				fillSubtitleList(uiListener.getSubtitles().getSubtitles());
				newSubtitle();
			}
		});
		subtitlePanel.add(btnSubtitleDelete);
		
		
		// Both corner buttons start hidden. The delete button appears once a subtitle row is
		// loaded.
		btnSubtitleDelete.setVisible(false);
		btnSubtitleNew.setVisible(false);

		
		
		/**
		 * SUBTITLE END
		 * GRAPHICS BEGIN
		 */
		
		JLabel lblGraphics = new JLabel("Images");
		lblGraphics.setPreferredSize(new Dimension(100, 50));
		lblGraphics.setHorizontalAlignment(SwingConstants.LEFT);
		lblGraphics.setForeground(new Color(20,20,20));
		lblGraphics.setFont(new Font("Verdana", Font.PLAIN, 20));
		lblGraphics.setBounds(10, 6, 177, 23);
		graphicsPanel.add(lblGraphics);
		
		
		JLabel lbl_image_duration = new JLabel("Duration:");
		lbl_image_duration.setBounds(10, 195, 73, 16);
		graphicsPanel.add(lbl_image_duration);

		JLabel lbl_pos = new JLabel("Pos (x, y):");
		lbl_pos.setBounds(10, 226, 73, 16);
		graphicsPanel.add(lbl_pos);
		
		JLabel lbl_scale = new JLabel("Scale:");
		lbl_scale.setBounds(10, 258, 73, 16);
		graphicsPanel.add(lbl_scale);
		
		JLabel lbl_opa = new JLabel("Opacity:");
		lbl_opa.setVisible(false);
		lbl_opa.setBounds(10, 254, 73, 16);
		graphicsPanel.add(lbl_opa);

		btnImageInsert = new JButton("Insert image");
		btnImageInsert.setBounds(5, 286, 200, 29);
		// The image is inserted or updated by uiListener under "graphics_add", using the values
		// exposed by the getters below.
		btnImageInsert.addActionListener(uiListener);
		btnImageInsert.setActionCommand("graphics_add");
		
		
		

		graphicsPanel.add(btnImageInsert);

		
		JLabel lblStart = new JLabel("Start:");
		lblStart.setBounds(10, 160, 73, 16);
		graphicsPanel.add(lblStart);
		
		image_start = new JSpinner();

		image_start.setBounds(65, 160, 90, 28);
		graphicsPanel.add(image_start);
		
		JLabel lbl_image_start_ms = new JLabel("ms");
		lbl_image_start_ms.setBounds(173, 160, 22, 16);
		graphicsPanel.add(lbl_image_start_ms);
		
		
		image_duration = new JSpinner();

		image_duration.setBounds(80, 190, 90, 28);
		graphicsPanel.add(image_duration);
		
		image_posx = new JSpinner();

		image_posx.setBounds(80, 220, 60, 28);
		graphicsPanel.add(image_posx);
		
		image_posy = new JSpinner();
		image_posy.setBounds(145, 220, 60, 28);
		graphicsPanel.add(image_posy);

		Hashtable<Integer, JLabel> labelTable = new Hashtable<Integer, JLabel>();
		labelTable.put( 0, new JLabel("0%") );
		labelTable.put( 100, new JLabel("100%") );
		labelTable.put( 400, new JLabel("400%") );
		// The scale is a percentage from 0 to 400, starting at 100, with labels painted only at 0,
		// 100 and 400.
		image_scale = new JSlider(JSlider.HORIZONTAL,0, 400, 100);
		
		image_scale.setBounds(65, 247, 145, 40);
		image_scale.setLabelTable( labelTable );
		image_scale.setPaintLabels(true);
		image_scale.setOpaque(false);
		image_scale.setFocusable(false);
		graphicsPanel.add(image_scale);
		
		// The opacity slider and its label are hidden, so imageOpacity keeps 50 unless the slider
		// is shown and moved.
		image_opa = new JSlider(JSlider.HORIZONTAL,0, 100, 50);
		image_opa.setVisible(false);
		image_opa.setBounds(70, 255, 135, 20);
		graphicsPanel.add(image_opa);
		
		image_opa.addChangeListener(new ChangeListener() {
            public synchronized void stateChanged(ChangeEvent e) {
            	setImageOpacity(image_opa.getValue());
            	System.out.println("Opacity: " + image_opa.getValue());                
            }
        });
		
		image_path = new JTextField();
		image_path.setBounds(5, 41, 135, 20);
		graphicsPanel.add(image_path);
		
		JButton loadBtn = new JButton("Load");
		loadBtn.setBounds(145, 36, 60, 30);
		// uiListener handles "loadGraphics" and can write the chosen file into image_path through
		// setPathInTextField.
		loadBtn.addActionListener(uiListener);
		loadBtn.setActionCommand("loadGraphics");
		graphicsPanel.add(loadBtn);
		
		JLabel lbl_image_duration_ms = new JLabel("ms");
		lbl_image_duration_ms.setBounds(173, 195, 22, 16);
		graphicsPanel.add(lbl_image_duration_ms);
		
		JLabel lbl_posx = new JLabel("X");
		lbl_posx.setVisible(false);
		lbl_posx.setBounds(10, 232, 22, 16);
		graphicsPanel.add(lbl_posx);
		
		JLabel lbl_posy = new JLabel("Y");
		lbl_posy.setVisible(false);
		lbl_posy.setBounds(20, 232, 22, 16);
		graphicsPanel.add(lbl_posy);
		
		
		picBtn = new JButton();
		picBtn.setIcon(new ImageIcon("img/icons/emptygraphic_small.png"));
		picBtn.setBounds(63, 70, 70, 70);
		picBtn.setToolTipText("Move back");
		picBtn.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
		picBtn.setBorderPainted(false);
		picBtn.setContentAreaFilled(false);
		picBtn.setFocusPainted(false);
		picBtn.setOpaque(false);		
		// The 70 by 70 button shows the current image preview. uiListener handles its clicks under
		// "pic_preview".
		picBtn.setActionCommand("pic_preview");
		picBtn.addActionListener(uiListener);
		graphicsPanel.add(picBtn);
		
		
		
		model_graphics = new DefaultListModel();
		JScrollPane scrollPane_graphic = new JScrollPane(
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
                );
		scrollPane_graphic.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        scrollPane_graphic.setViewportBorder(new LineBorder(Color.LIGHT_GRAY));
        scrollPane_graphic.setBounds(6, 316, 197, 232);
        scrollPane_graphic.setMaximumSize(new Dimension(190, 600));
        scrollPane_graphic.setPreferredSize(new Dimension(190, 600));
		graphicsPanel.add(scrollPane_graphic, BorderLayout.CENTER);
		imageList = new JList(model_graphics);
		imageList.setBorder(null);

		
		// Rows are drawn by ImageCellRenderer instead of the default text renderer.
		ListCellRenderer renderer = new ImageCellRenderer();
		imageList.setCellRenderer(renderer);
		addListListener();
		scrollPane_graphic.setViewportView(imageList);
		
		btnGraphicDelete= new JButton("");

		btnGraphicDelete.setBounds(182, 10, 16, 16);
		btnGraphicDelete.setBorder(BorderFactory.createEmptyBorder(5, 1, 5, 1));
		btnGraphicDelete.setIcon(new ImageIcon("img/icons/cross.png"));
		btnGraphicDelete.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Reads the selected row from imageStore. The button is only shown after
				// setGraphicText, which runs for a selected row above 0.
				uiListener.getImages().deleteImage(imageStore.get(imageList.getSelectedIndex()).getImage());
				updateImageList();
				newGraphic();
			}
		});
		graphicsPanel.add(btnGraphicDelete);
		
		btnGraphicDelete.setVisible(false);
		
		// Passing false disables every direct child of the three tab panels, so the forms start
		// inactive until a later call passes true.
		setControlsDisabled(false);


	}
	

	/**
	 * Tab indexes follow the order they were added: 0 is Title, 1 is Subtitle and 2 is Graphics.
	 */
	public void changeTabPane(int index) {
		settingsPane.setSelectedIndex(index);
	}
	
	/**
	 * Despite the name, the argument is the enabled state itself: true enables and false disables.
	 * Only direct children are touched, not components held inside the scroll panes.
	 */
	public void setControlsDisabled(boolean status){
		Component[] titleCom = titlePanel.getComponents();
		for(int i = 0; i < titleCom.length; i++){
			titleCom[i].setEnabled(status);
		}
		
		Component[] subtitleCom = subtitlePanel.getComponents();
		for(int i = 0; i < subtitleCom.length; i++){
			subtitleCom[i].setEnabled(status);
		}
		
		Component[] graphicsCom = graphicsPanel.getComponents();
		for(int i = 0; i < graphicsCom.length; i++){
			graphicsCom[i].setEnabled(status);
		}
		
	}


	
	
	/**
	 * Creates the image selection listener without attaching it. updateImageList attaches it after
	 * each model swap.
	 */
	private void addListListener(){
		
		
		myListener_graphics = new ListSelectionListener(){

			@Override
			public void valueChanged(ListSelectionEvent e) {
				
				// Row 0 is the placeholder. Choosing it clears the form, and keeps the insert
				// button disabled while no path is entered.
				if(imageList.getSelectedIndex() == 0){
					setGraphicPreview(new ImageIcon("img/icons/emptygraphic_small.png"));
					newGraphic();
					if(image_path.getText().equals("")) btnImageInsert.setEnabled(false);
				}
				// A ctrl-click on the selected row leaves no row selected (-1): nothing to show.
				else if(imageList.getSelectedIndex() > 0){
					System.out.println("List Index: " + imageList.getSelectedIndex());
					// The stored index, not the list row, identifies the image in the collection,
					// so both active markers are set from it.
					uiListener.getImages().setActiveImageHashMap(imageStore.get(imageList.getSelectedIndex()).getIndex());
					uiListener.getImages().setActiveImageID(imageStore.get(imageList.getSelectedIndex()).getIndex());
					setGraphicPreview(imageStore.get(imageList.getSelectedIndex()).getIcon());
					setGraphicText(imageStore.get(imageList.getSelectedIndex()).getImage());
				}
				
				
				
			}			
			
		};
	}
	
	/**
	 * Returns the scale as a percentage, where 100 means original size.
	 */
	public int getImageScale(){
		return image_scale.getValue();
	}
	
	/**
	 * Spinner values are parsed from their string form, so this works whether the model holds an
	 * Integer or a Long. A value outside the int range throws NumberFormatException.
	 */
	public int getImageDuration(){
		return Integer.parseInt(image_duration.getValue().toString());
	}
	
	public int getImageStart(){
		return Integer.parseInt(image_start.getValue().toString());
	}
	
	public int getPosX(){
		return Integer.parseInt(image_posx.getValue().toString());
	}
	
	public int getPosY(){
		return Integer.parseInt(image_posy.getValue().toString());
	}
	
	/**
	 * Returns the last opacity value from the slider, or 50 if the slider has not moved.
	 */
	public int getImageOpacity(){
		return this.imageOpacity;
	}

	public void setImageOpacity(int imageOpacity) {
		this.imageOpacity = imageOpacity;
	}
	
	
	/**
	 * Replaces both the list model and imageStore from the image collection, then resets the
	 * preview and the form to insert mode.
	 */
	public void updateImageList(){
		
		// The listener is taken off while the model is swapped, so the selection reset from
		// setModel does not reach myListener_graphics. It is added back afterwards.
		imageList.removeListSelectionListener(myListener_graphics);
		imageList.addListSelectionListener(null);
		model_graphics = uiListener.getImages().getImageListContent();
		imageStore = uiListener.getImages().getImageListStore();
		imageList.setModel(model_graphics);
		imageList.addListSelectionListener(myListener_graphics);
		setGraphicPreview(new ImageIcon("img/icons/emptygraphic_small.png"));
		newGraphic();
		if(image_path.getText().equals("")) btnImageInsert.setEnabled(false);
	}
	
	/**
	 * Rescales the given icon in place to 65 by 65 with SCALE_FAST before showing it, so the
	 * caller's icon object is changed.
	 */
	public void setGraphicPreview(ImageIcon img){
		img.setImage(img.getImage().getScaledInstance(65, 65, java.awt.Image.SCALE_FAST));
		picBtn.setIcon(img);
	}
	
	/**
	 * Fills the image form from a stored image and switches it to update mode. It also enables the
	 * insert button and shows the delete button.
	 */
	public void setGraphicText(PlayerImage im){
		image_start.setValue(im.getStart());
		image_duration.setValue(im.getDuration());
		image_scale.setValue(im.getScale());
		image_posx.setValue(im.getPos_x());
		image_posy.setValue(im.getPos_y());
		image_path.setText(im.getPath());
		System.out.println("FilePath: " + im.getPath());
		btnImageInsert.setText("Update Image");
		btnImageInsert.setEnabled(true);
		btnGraphicDelete.setVisible(true);
		
	}
	
	/**
	 * Lets the load action put the chosen file path into the form.
	 */
	public void setPathInTextField(String path){
		image_path.setText(path);
	}
	
	public String getPathInTextField(){
		return image_path.getText();
	}
	
	/**
	 * Exposes the insert button so that the controller can enable it, for example once a path has
	 * been loaded.
	 */
	public JButton getInsertBtn(){
		return btnImageInsert;
	}


	/**
	 * Insert-mode defaults: start at the current playback time, zero duration, origin position and
	 * 100 percent scale.
	 */
	private void newGraphic() {
		btnGraphicDelete.setVisible(false);
		btnImageInsert.setText("Insert Image");
		image_path.setText("");
		image_start.setValue(player.getMediaPlayer().getTime());
		image_duration.setValue(0);
		image_posx.setValue(0);
		image_posy.setValue(0);
		image_scale.setValue(100);
	}
	


	/**
	 * _currentSub is a list row, so the subtitle is at _currentSub-1. The mouse handler only calls
	 * this when the row is above 0.
	 */
	private void jumpToSubtitlePosition() {
			Subtitle selection = uiListener.getSubtitles().getSubtitles().get(_currentSub-1);
			float start = selection.getStart();
			// Converts the start time into a fraction of the movie length for setPosition. For
			// example, a start of 30000 in a 120000 long movie gives 0.25.
			float pos = start / mainPanel.getMovieDuration();
			System.out.println("Set player to position " + pos);
			player.getMediaPlayer().setPosition(pos);
			mainPanel.updatePosition(pos);
			// Playback pauses at the jump target, and the controls panel is told so that its state
			// matches.
			player.getMediaPlayer().setPause(true);
			mainPanel.getControlsPanel().setPaused();
	}
	
	/**
	 * Rebuilds the subtitle rows from the given list. Callers pass the collection's current list
	 * after each change.
	 */
	public void fillSubtitleList(ArrayList<Subtitle> subs) {
		// Detached first so that the clear and add calls below do not fire editSubtitle, which
		// would index with -2 when nothing is selected.
		subtitleList.removeListSelectionListener(myListener_subtitle);
		
		
		//Ermittelt aus dem uebergebenen Array die Items
		model_subtitle.clear();
		model_subtitle.add(0,"-- Neuer Untertitel --");
		System.out.println(subs.size());
		for(int i = 0; i < subs.size(); i++){
			// Labels show the 0-based subtitle index, so row 1 reads "0 : " followed by the first
			// subtitle's text.
			model_subtitle.add(i+1, i + " : " + subs.get(i).getValue());
		}
		
		// The listener is created once and reused, so the remove call at the top always finds the
		// same instance on later rebuilds.
		if (myListener_subtitle == null) {
			
		myListener_subtitle = new ListSelectionListener() {

		public void valueChanged(ListSelectionEvent e) {
		
				
				System.out.println(
				((JList)e.getSource()).getSelectedIndex());
				
					//Edit Subtitle
				editSubtitle(((JList)e.getSource()).getSelectedIndex());
				// Set after editSubtitle has run, so _currentSub always records the row whose data
				// is now in the form.
				_currentSub = ((JList)e.getSource()).getSelectedIndex();
			
		}
		};
		
		}
		
		subtitleList.addListSelectionListener(myListener_subtitle);
	
	}
	
	
	
	
	/**
	 * Leaves the listener detached, so selections do nothing until fillSubtitleList runs again.
	 */
	public void emptySubtitleList(){
	
			if (myListener_subtitle != null) {
				subtitleList.removeListSelectionListener(myListener_subtitle);
			}
			model_subtitle.clear();
	}
	
	/**
	 * Needs a loaded video. Edit mode writes into active_subtitle, while insert mode also requires
	 * a loaded subtitle source, and both then rebuild the list.
	 */
	private void editSubtitleAction(ActionEvent e) {
		
		if(uiListener.isVideoLoaded){
			System.out.println(e.getSource().getClass());
			
			//Fall a) Wir wollen den Untertitel editieren:
			if(btn_subtitle_action.getText() == text_edit_subtitle){
				// The end time is computed as position + duration. For example, 5000 and 2000 give
				// a subtitle from 5000 to 7000 ms.
				uiListener.getSubtitles().editSubTitle(active_subtitle, Long.parseLong(String.valueOf(subtitle_position.getValue())), Long.parseLong(String.valueOf(subtitle_position.getValue()))+Long.parseLong(String.valueOf(subtitle_duration.getValue())), subtitle_value.getText());
				fillSubtitleList(uiListener.getSubtitles().getSubtitles());
			}
			
			//Fall b) Wir wollen einen neuen Untertitel einfuegen:
			else if(btn_subtitle_action.getText() == text_insert_subtitle){
				// Inserting needs a loaded subtitle source, while editing only needs a loaded row.
				if(uiListener.subtitlesLoaded) {
					uiListener.getSubtitles().insertSubTitle(new Subtitle(Long.parseLong(String.valueOf(subtitle_position.getValue())), Long.parseLong(String.valueOf(subtitle_position.getValue()))+Long.parseLong(String.valueOf(subtitle_duration.getValue())), subtitle_value.getText()));
					fillSubtitleList(uiListener.getSubtitles().getSubtitles());

				}
				else{
					JOptionPane.showMessageDialog (mainPanel.getMainFrame(), "No subtitle-source found.\nYou need to load a Subtitle first.", "Information", JOptionPane.INFORMATION_MESSAGE);
				}
				
			}

		}
		
		else{
			JOptionPane.showMessageDialog (mainPanel.getMainFrame(), "No video-source found.\nYou need to load a video to add Subtitles.", "Information", JOptionPane.INFORMATION_MESSAGE);
		}
		
		
	}
	
	/**
	 * Row 0 resets the form. Row r loads subtitle r-1, shows its duration as end minus start and
	 * switches the button to edit mode.
	 */
	private void editSubtitle(int id) {
		if(id==0){
			newSubtitle();
		}
		else{
			Subtitle selection = uiListener.getSubtitles().getSubtitles().get(id-1);
			subtitle_value.setText(selection.getValue());
			subtitle_duration.setValue(selection.getEnd()-selection.getStart());
			subtitle_position.setValue(selection.getStart());
			btn_subtitle_action.setText(text_edit_subtitle);
			btnSubtitleDelete.setVisible(true);
			active_subtitle = selection;
		}
	}

	/**
	 * Resets the subtitle form to insert mode, with the position at the current playback time.
	 */
	private void newSubtitle() {
		btn_subtitle_action.setText(text_insert_subtitle);
		subtitle_value.setText("");
		subtitle_duration.setValue(0);
		subtitle_position.setValue(player.getMediaPlayer().getTime());
		btnSubtitleDelete.setVisible(false);
	}
	
	

	
	
	
	/**
	 * The title listener is created once on the first call and reused. Detaching it around the
	 * rebuild keeps the clear and add calls from reaching editTitle.
	 */
	public void fillTitleList(ArrayList<Title> titles) {

		titleList.removeListSelectionListener(myListener_title);
		
		//Ermittelt aus dem uebergebenen Array die Items
		model_title.clear();
		// Rows after the placeholder show only the title content, so row r is title r-1.
		model_title.add(0,"-- Neuer Titel --");
		for(int i = 0; i < titles.size(); i++){
			model_title.add(i+1, titles.get(i).getContent());
		}
		
		if (myListener_title == null) {
			
			System.out.println("listener_init");
			myListener_title = new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
			
					
					System.out.println(
					((JList)e.getSource()).getSelectedIndex());
					
						//Edit Title
					editTitle(((JList)e.getSource()).getSelectedIndex());
				
			}
			};
		
		}
		
		titleList.addListSelectionListener(myListener_title);
		
	}

	

	
	/**
	 * Needs a loaded video. The button text selects between updating active_title and inserting a
	 * new Title built from the form, and either way the list is rebuilt afterwards.
	 */
	private void editTitleAction(ActionEvent e) {
		if(uiListener.isVideoLoaded){
			
			//Fall a) Wir wollen den Titel editieren:
			System.out.println(btn_title_action.getText());
			if(btn_title_action.getText() == text_edit_title){
				// Titles store their duration directly, unlike subtitles, which store an end time.
				uiListener.getTitles().editTitle(active_title, title_content.getText(), title_font.getSelectedIndex(), title_color.getText(), Integer.valueOf(String.valueOf(title_size.getValue())), Long.parseLong(String.valueOf(title_start.getValue())), Long.parseLong(String.valueOf(title_duration.getValue())), Integer.valueOf(String.valueOf(title_x.getValue())), Integer.valueOf(String.valueOf(title_y.getValue())));
						
				fillTitleList(uiListener.getTitles().getTitles());
			}
			
			//Fall b) Wir wollen einen neuen Titel einfuegen:
			else if(btn_title_action.getText() == text_insert_title){
				System.out.println(btn_title_action.getText());
				uiListener.getTitles().insertTitle(new Title(title_content.getText(), title_font.getSelectedIndex(), title_color.getText(), Integer.valueOf(String.valueOf(title_size.getValue())), Long.parseLong(String.valueOf(title_start.getValue())), Long.parseLong(String.valueOf(title_duration.getValue())), Integer.valueOf(String.valueOf(title_x.getValue())), Integer.valueOf(String.valueOf(title_y.getValue()))));
							
				fillTitleList(uiListener.getTitles().getTitles());
			}
		} else{
			JOptionPane.showMessageDialog (mainPanel.getMainFrame(), "No video-source found.\nYou need to load a video to add Titles.", "Information", JOptionPane.INFORMATION_MESSAGE);
		
		}
				
	}
	
	/**
	 * Row 0 calls newTitle. Row r copies title r-1 into every field, switches the button to edit
	 * mode and shows the delete button.
	 */
	private void editTitle(int id) {
		if(id==0){
			newTitle();
		}
		else{
			Title selection = uiListener.getTitles().getTitles().get(id-1);
			title_content.setText(selection.getContent());
			title_color.setText(selection.getColor());
			title_font.setSelectedIndex(selection.getFont());
			title_size.setValue(selection.getSize());
			title_x.setValue(selection.getX());
			title_y.setValue(selection.getY());
			title_start.setValue(selection.getStart());
			title_duration.setValue(selection.getDuration());
			
			
			btn_title_action.setText(text_edit_title);
			btnTitleDelete.setVisible(true);
			active_title = selection;
		}
	}

	/**
	 * Insert-mode defaults: black colour text, the first font, size 10, origin position, the
	 * current playback time as start and zero duration.
	 */
	private void newTitle() {
		btn_title_action.setText(text_insert_title);
		title_content.setText("");
		title_color.setText("#000000");
		title_font.setSelectedIndex(0);
		title_size.setValue(10);
		title_x.setValue(0);
		title_y.setValue(0);
		title_start.setValue(player.getMediaPlayer().getTime());
		title_duration.setValue(0);
		
		btnTitleDelete.setVisible(false);

		
	}

}
