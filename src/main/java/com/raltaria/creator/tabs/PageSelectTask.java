/*
 * Calls the fragment's onTabSelected with the index held by the ScrollToTabTask that posted this
 * task.
 */
package com.raltaria.creator.tabs;

final class PageSelectTask implements Runnable {
	
	private ScrollToTabTask task;
	
	PageSelectTask(ScrollToTabTask task) {
		this.task = task;
	}
	
	@Override 
	public final void run() {
		task.fragment.onTabSelected(task.index);
	}
	
}
