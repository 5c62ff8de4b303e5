package com.brivonex.mobile.cache;

import com.brivonex.mobile.session.AppConfig;

final class MonitorThread extends java.lang.Thread {

	final PeriodicWorker owner;

	MonitorThread(PeriodicWorker owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
        while(owner.running) {
            try {
            	// Work runs only while the app is shown; otherwise it is stopped on every pass.
            	if (AppConfig.isAppShown()) {
	            	boolean working  = owner.isWorking();
	            	boolean conditionMet = owner.isConditionMet();
	                //start working if conditions are satisfied
	                //and it is not already working
	                if(!working && conditionMet) {
	                    owner.startWorking();
	                } else if(!conditionMet) { //stop working if conditions are not satisfied anymore
	                    owner.stopWorking();
	                }
            	} else {
            		owner.stopWorking();
            	}
                // Checks again every retryMs, 2000 ms; exceptions are printed and the loop keeps
                // going.
                Thread.sleep(owner.retryMs);
            } catch(Exception e) {
            	e.printStackTrace();
            }
        }
    }
}
