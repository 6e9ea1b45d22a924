package com.obnolia.playmate.core.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its observers when a command starts and finishes.
 */
public class Observable {

	private final List<Observer> observers = new CopyOnWriteArrayList<Observer>();

	/** A null observer is ignored. */
	public void registerObserver(Observer observer) {
		if (observer != null) {
			observers.add(observer);
		}
	}

	public void notifyObservers(CommandStatus status) {
		ObserverInfo info = new ObserverInfo();
		info.status = status;
		for (Observer observer : observers) {
			observer.update(this, info);
		}
	}
}
