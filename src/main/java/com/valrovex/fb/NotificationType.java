package com.valrovex.fb;

/**
 * How FeedbackNotifier tells the user of a new reply.
 */
public enum NotificationType {
	AlertDialog
}
