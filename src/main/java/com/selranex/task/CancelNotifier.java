/*
 * Observable whose cancelEvent is the value BaseRequestTask observers treat as a cancel signal.
 */
package com.selranex.task;

import java.util.Observable;

public final class CancelNotifier extends Observable {

	public static final Integer cancelEvent = Integer.valueOf(1);
}
