package com.brivonex.mobile.cache;

final class WorkerThread extends java.lang.Thread {

	final PeriodicWorker owner;

	WorkerThread(PeriodicWorker owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
        // Runs while it is the owner's current worker, checked once per pass, so a stop takes
        // effect only after the current sleep and a worker started after it replaces this one.
        while(owner.workerThread == this) {
            try {
                if(owner.isEnabled()) {
                    owner.execute();
                }
                Thread.sleep(owner.intervalMs);
            } catch(Exception e) {
            	// Exceptions are printed and the loop continues.
            	e.printStackTrace();
            }
        }
    }
}
