package com.ti.util;

import java.awt.Component;
import java.net.URL;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Contains convenience methods for showing combination dialog and/or
 * input boxes.
 * @see JOptionPane
 */

public class TIOptionPane {

	/**
	 * Displays a combination yes/no; yes/no/cancel; or ok/cancel dialog.
	 * @param navID
	 * @param parent
	 * @param r
	 * @return The JOptionPane result.
	 */
	public static int showConfirmDialog(String navID, Component parent, TIAppResources r) {
		return showConfirmDialog(navID,parent,r,null);
	}

	/**
	 * Displays a combination yes/no; yes/no/cancel; or ok/cancel dialog.
	 * @param navID
	 * @param parent
	 * @param r
	 * @param arguments
	 * @return The JOptionPane result.
	 */
	public static int showConfirmDialog(String navID, Component parent, TIAppResources r, Object[] arguments) {
		// update resources to the correct scope
		r = new TIAppResources(r,"ConfirmDialog." + navID);
		
		// determine message

		String message = r.getString("message", navID);
		
		// Without arguments the message is shown as stored. With arguments it goes through
		// MessageFormat, so single quotes in the resource text must be doubled to appear
		// literally.
		if (arguments != null) {
			message = MessageFormat.format(message, arguments);
		}
		
		// determine title
		String title = r.getString("title", "Select an Option");

		// determine the option type
		String strOptionType = r.getString("optionType", null);
		// A missing or unrecognised optionType yields -1, which equals JOptionPane.DEFAULT_OPTION
		// and gives a dialog with an OK button only.
		int optionType = parseOptionType(strOptionType);

		// determine the message type
		String strMessageType = r.getString("messageType", null);
		// Confirm dialogs default to the question icon style when no messageType is configured.
		int messageType = parseMessageType(strMessageType, JOptionPane.QUESTION_MESSAGE);

		// determine the icon
		String iconPath = r.getString("icon", null);
		Icon icon = null;
		if (iconPath != null) {
			// A path without a leading '/' is resolved relative to the com/ti/util package, not
			// the classpath root.
			URL iconUrl = TIOptionPane.class.getResource(iconPath);
			icon = new ImageIcon(iconUrl);
		}

		// display the confirm dialog
		return JOptionPane.showConfirmDialog(parent, message, title, optionType, messageType, icon);
	}

	/**
	 * Displays a popup dialog to the user.
	 * @param navID
	 * @param parent
	 * @param r
	 */
	public static void showMessageDialog(String navID, Component parent, TIAppResources r) {
		showMessageDialog(navID,parent,r,null);
	}

	/**
	 * Displays a popup dialog to the user.
	 * @param navID
	 * @param parent
	 * @param r
	 * @param arguments
	 */
	public static void showMessageDialog(String navID, Component parent, TIAppResources r, Object[] arguments) {
		// update resources to correct scope

		r = new TIAppResources(r,"MessageDialog." + navID);

		// determine message
		String message = r.getString("message", navID);
		if (arguments != null) {
			message=MessageFormat.format(message, arguments);
		}
		
		// determine title
		String title = r.getString("title", "Message");

		// determine the message type
		String strMessageType = r.getString("messageType", null);
		// Plain message dialogs default to the information style.
		int messageType = parseMessageType(strMessageType, JOptionPane.INFORMATION_MESSAGE);

		// determine the icon
		String iconPath = r.getString("icon", null);
		Icon icon = null;
		if (iconPath != null) {
			URL iconUrl = TIOptionPane.class.getResource(iconPath);
			icon = new ImageIcon(iconUrl);
		}

		// display message dialog
		JOptionPane.showMessageDialog(parent, message, title, messageType, icon);
	}

	/**
	 * Displays a popup dialog to the user when an error occurs.
	 * <p>
	 * This method parses a LoggedRuntimeException (or subclass) and appends additional
	 * debugging information to the message if the logger is in debug mode.
	 * @param navID
	 * @param parent
	 * @param r
	 * @param log
	 * @param t
	 */
	public static void showExceptionDialog(String navID, Component parent, TIAppResources r, Logger log, Throwable t) {
		showExceptionDialog(navID,parent,r,log,t,null);
	}
	/**
	 * Displays a popup dialog to the user when an error occurs.
	 * <p>
	 * This method parses a LoggedRuntimeException (or subclass) and appends additional
	 * debugging information to the message if the logger is in debug mode.
	 * @param navID
	 * @param parent
	 * @param r
	 * @param log
	 * @param t
	 * @param arguments
	 */
	public static void showExceptionDialog(String navID, Component parent, TIAppResources r, Logger log, Throwable t,
			Object[] arguments) {
		// update resources to correct scope

		r = new TIAppResources(r,"ExceptionDialog." + navID);

		// determine message
		String message = r.getString("message", navID);
		if (arguments != null) {
			message = MessageFormat.format(message, arguments);
		}

		// load the exception detail
		if (!(t instanceof LoggedRuntimeException)) {
			// Any other Throwable is wrapped so that every error has an ExceptionDetail. The cast
			// below relies on this.
			t = new LoggedRuntimeException(log, "Unknown Error", t);
		}
		ExceptionDetail exd = ((LoggedRuntimeException) t).getExceptionDetail();

		// Construct an additional block of text with error information.
		StringBuffer msg = new StringBuffer();
		// The message resolved for this navID is handed to the detail, which builds the
		// user-facing text.
		msg.append(exd.getMessage(r, message));
		// Error code, location and stack trace are added only when the logger is in debug mode.
		// Otherwise the user sees the message alone.
		if (log.isDebugEnabled()) {
			msg.append("\n");
			String errorCodeLabel = r.getString("ErrorCodeLabel", "Error Code:");
			msg.append(errorCodeLabel).append(" ");
			msg.append(exd.getCode());
			msg.append("\n");
			String errorLocationLabel = r.getString("ErrorLocationLabel", "Error Location:");
			msg.append(errorLocationLabel).append(" ");
			msg.append(exd.getLocation());
			msg.append("\n\nStack Trace (running in debug mode):\n");
			msg.append(exd.getStackTrace());
		}

		// determine title
		String title = r.getString("title", "Message");

		// determine the message type
		String strMessageType = r.getString("messageType", null);
		// Exception dialogs default to the error style, but a messageType resource can still
		// override it.
		int messageType = parseMessageType(strMessageType, JOptionPane.ERROR_MESSAGE);

		// determine the icon
		String iconPath = r.getString("icon", null);
		Icon icon = null;
		if (iconPath != null) {
			URL iconUrl = TIOptionPane.class.getResource(iconPath);
			icon = new ImageIcon(iconUrl);
		}

		// display message dialog
		JOptionPane.showMessageDialog(parent, msg, title, messageType, icon);
	}

	/**
	 * Translates a string into the equivalent JOptionPane constant.
	 * <p>
	 * @param stringValue the string to translate into a JOptionPane constant.
	 * @return Returns a JOptionPane constant or -1 if the value was not recognized.
	 */
	private static int parseOptionType(String stringValue) {
		// -1 is the result for null or unrecognised text. The literal-first equals makes a null
		// argument safe.
		int value = -1;
		if ("YES_NO".equals(stringValue))
			value = JOptionPane.YES_NO_OPTION;
		else if ("YES_NO_CANCEL".equals(stringValue))
			value = JOptionPane.YES_NO_CANCEL_OPTION;
		else if ("OK_CANCEL".equals(stringValue))
			value = JOptionPane.OK_CANCEL_OPTION;
		return value;
	}
	
	
	/**
	 * Translates a string into the equivalent JOptionPane constant.
	 * <p>
	 * @param stringValue the string to translate into a JOptionPane constant.
	 * @param defaultValue the default value to return if the stringValue is not recognized.
	 * @return Returns a JOptionPane constant or the specified defaultValue.
	 */
	private static int parseMessageType(String stringValue, int defaultValue) {
		// Matching is exact and case-sensitive, so "error" falls back to defaultValue.
		int value = defaultValue;
		if ("ERROR".equals(stringValue))
			value = JOptionPane.ERROR_MESSAGE;
		else if ("INFORMATION".equals(stringValue))
			value = JOptionPane.INFORMATION_MESSAGE;
		else if ("WARNING".equals(stringValue))
			value = JOptionPane.WARNING_MESSAGE;
		else if ("QUESTION".equals(stringValue))
			value = JOptionPane.QUESTION_MESSAGE;
		else if ("PLAIN".equals(stringValue))
			value = JOptionPane.PLAIN_MESSAGE;
		return value;
	}

}
