package save;

import com.xuggle.mediatool.MediaToolAdapter;
import com.xuggle.mediatool.event.IVideoPictureEvent;

import controller.PlayerUIListener;

import view.PlayerMainPanel;
import view.StatusDialog;

/**
 * Puts the edits on every picture of the export, as the preview shows them, and reports the
 * progress.
 */
public class StaticImageMediaTool extends MediaToolAdapter {

	private PlayerUIListener listener;
	private StatusDialog statusDialog;
	private PlayerMainPanel mainPanel;

	public StaticImageMediaTool(PlayerUIListener listener, StatusDialog statusDialog, PlayerMainPanel mainPanel) {
		this.listener = listener;
		this.statusDialog = statusDialog;
		this.mainPanel = mainPanel;
	}

	@Override
	public void onVideoPicture(IVideoPictureEvent event) {
		// the event's time stamp is in microseconds, the edits' times in milliseconds
		long time = event.getTimeStamp() / 1000;
		mainPanel.drawEdits(event.getImage(), time);
		statusDialog.updateInfo("Saving...", time);
		super.onVideoPicture(event);
	}
}
