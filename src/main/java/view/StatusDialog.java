package view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import save.SaveVideo;

/**
 * Two modes. With a SaveVideo it shows a determinate bar plus OK and Cancel; without one it shows
 * an indeterminate bar and no buttons.
 */
public class StatusDialog  extends JDialog implements ActionListener{
	
	private static final long serialVersionUID = 1L;
	
	//length of work
	private long length;
		
	//Main Panel
	private PlayerMainPanel mainPanel;
	
	JTextArea msgLabel;
	//progressbar
	JProgressBar progressBar;
	//main Panel, subpanel
	JPanel panel;
	JPanel subPanel;
	
	JButton btnok;
	JButton btncancel;
	
	
	//maximum length of work to compare with current Progress
	int maximum;
	
	//saving instance 
	private SaveVideo sv;
	
	
	
	/**
	 * Constructor to create StatusDialog with specific length and save information
	 * @param mainPanel
	 * @param length
	 * @param sv
	 */
	public StatusDialog(PlayerMainPanel mainPanel, long length, SaveVideo sv){
		this.length=length;
		this.mainPanel=mainPanel;
		this.sv=sv;
		// Lengths above Integer.MAX_VALUE are held at it, as are the values given to updateInfo.
		maximum = (int) Math.min(length, Integer.MAX_VALUE);
		init(this.length);
	}
	
	
	/**
	 * Constructor to create StatusDialog for opening process
	 * @param mainPanel
	 * @param length
	 */
	public StatusDialog(PlayerMainPanel mainPanel, long length){
		this.length=length;
		this.mainPanel=mainPanel;
		maximum = (int)length;
		initOpen(this.length);
	}

	/**
	 * Update current status with given message and current progress
	 * @param message
	 * @param value
	 */
	public void updateInfo(String message, long value) {
		int v = (int) Math.min(value, Integer.MAX_VALUE);
		progressBar.setValue(v);
		msgLabel.setText(message);
		
		//unlock ok-button when job done
		if(v==maximum){
			btnok.setEnabled(true);
		}
	}
	
	/**
	 * Update current status with given message
	 * @param message
	 */
	public void updateInfo(String message) {
		msgLabel.setText(message);
	}
	
	/**
	 * Setup StatusDialog-UI 
	 * @param length
	 */
	public void init(long length){
		
		progressBar = new JProgressBar(0, maximum);
		progressBar.setIndeterminate(false);
		msgLabel=new JTextArea("Work Progress");
		msgLabel.setEditable(false);
		
		btnok = new JButton("OK");
		btnok.setSize(new Dimension(60,30));
		btnok.addActionListener(this);
		btnok.setActionCommand("btnok");
		btnok.setEnabled(false);
		btncancel = new JButton("Cancel");
		btncancel.setSize(new Dimension(60,30));
		btncancel.addActionListener(this);
		btncancel.setActionCommand("btncancel");
		
		subPanel=new JPanel(new BorderLayout());
		subPanel.add(btnok,BorderLayout.EAST);
		subPanel.add(btncancel,BorderLayout.WEST);
		
		panel = new JPanel(new BorderLayout(5, 5));
		panel.add(msgLabel,BorderLayout.PAGE_START);
		panel.add(progressBar, BorderLayout.CENTER);
		panel.add(subPanel,BorderLayout.PAGE_END);
		panel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
		getContentPane().add(panel);
		
		
		setResizable(false);
		pack();
		setSize(300, getHeight());
		setLocationRelativeTo(null);
		// The window close button does nothing, so the save dialog closes only through OK or
		// Cancel. The opening dialog has no buttons and has to be disposed from outside.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setAlwaysOnTop(false);
		// A JDialog created without an owner is modeless, so the constructor returns right after
		// showing it.
		setVisible(true);
		
		//match textarea background-color to popup background-color
		msgLabel.setBackground(panel.getBackground());		
	}
	
	
	
	/**
	 * Build UI for openprocess
	 */
	public void initOpen(long length){
		
		progressBar = new JProgressBar(0, maximum);
		progressBar.setIndeterminate(true);
		msgLabel=new JTextArea("Work Progress");
		msgLabel.setEditable(false);
		
		
		panel = new JPanel(new BorderLayout(5, 5));
		panel.add(msgLabel,BorderLayout.PAGE_START);
		panel.add(progressBar, BorderLayout.CENTER);
		panel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
		getContentPane().add(panel);
		
		
		setResizable(false);
		pack();
		setSize(300, getHeight());
		setLocationRelativeTo(null);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setAlwaysOnTop(false);
		setVisible(true);
		
		//match textarea background-color to popup background-color
		msgLabel.setBackground(panel.getBackground());		
	}
	
	/**
	 * OK disposes the StatusDialog, Cancel stops saving and then disposes it
	 */
	@Override
	public void actionPerformed(ActionEvent e){
		if(e.getActionCommand().equals("btnok")){
			dispose();
		}
		if(e.getActionCommand().equals("btncancel")){			
			// Only the saving constructor sets sv. The opening mode has no Cancel button, so this
			// line is never reached with sv null.
			sv.stopSavingProcess();
			try {
				// Half-second pause before dispose. It runs on the event thread, so the UI is
				// frozen for that time.
				Thread.sleep(500);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			dispose();
		}	
	}

}
