package controller;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

/**
 * Renders a list row given as Object[]{ImageIcon or null, String}: the icon beside the name.
 */
public class ImageCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		Object[] row = (Object[]) value;
		super.getListCellRendererComponent(list, row[1], index, isSelected, cellHasFocus);
		setIcon((ImageIcon) row[0]);
		return this;
	}
}
