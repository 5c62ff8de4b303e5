package com.brivonex.mobile.cache;

/**
 * Runs execute() in a loop on a worker thread, while a monitor thread decides when that loop
 * starts and stops.
 */
public abstract class PeriodicWorker {

    private Thread monitorThread;    volatile Thread workerThread;

    int intervalMs = 5000;
    int retryMs = 2000;
	boolean running = false;    boolean active = false;

	public PeriodicWorker() {
		// intervalMs is 30000 after construction, replacing the 5000 initializer.
		intervalMs = 30000;
	}

	public abstract void execute();
	public abstract boolean isConditionMet();
	public synchronized boolean isEnabled(){
		return true;
	}

	public final synchronized void startMonitoring() {
		//if monitor is currently running, no need to start a new one
		if(!running) {
			running = true;
			monitorThread = new MonitorThread(this);
			monitorThread.start();
		}
	}

	protected final synchronized void startWorking() {
		//if worker is currently running, no need to start a new one
        if(!active) {
            active = true;
        	workerThread = new WorkerThread(this);
        	workerThread.start();
        }
	}

	/**
	 * Clears the flag and the current worker; that worker exits after its current execute and sleep.
	 */
	public final synchronized void stopWorking() {
		active = false;
		workerThread = null;
	}

	public final boolean isWorking() {
		return active;
	}
}
