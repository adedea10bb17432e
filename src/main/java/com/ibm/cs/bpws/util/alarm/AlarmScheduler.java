package com.ibm.cs.bpws.util.alarm;

import java.util.Date;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/** Class AlarmScheduler.
 *
 * Receives requests as Dates for alarms,
 * and executes a callback for each Date
 * request given.
 *
 * A single thread is used to do all the functions.
 */

public class AlarmScheduler
  implements Runnable
{
	private static Logger alarmLogger = Logger.getLogger( "bpws.runtime.alarm" );
	// The set of Objects, sorted in time order
	private TreeSet alarmSet = new TreeSet();
	private Thread serviceThread;
	private Date date;
	private volatile boolean done = false;
	private boolean verbose = false;
	AlarmHandler handler;


	public AlarmScheduler(AlarmHandler handler) {
		this.handler = handler;
		// The service thread is already running before the constructor returns.
		serviceThread = new Thread(this);
		serviceThread.start();
	}


	/** Start a thread to service the alarm requests. */
	public void run() {
		Date event = null;
		long timeDiff = 0;

		while (!done) {

			synchronized (this) {
				// Empty, so wait till alarms arrive.
				if (alarmSet.size() == 0) {
					try {
						// Waiting releases the monitor, which lets scheduleAlarm add a date and
						// notify.
						wait();
					} catch (InterruptedException e) {}
				}

				if (alarmSet.size() > 0) {
					// There are alarms to wait for.
					event = (Date) alarmSet.first();

					// N.B. creating a date here will not be quite accurate.
					// However, it should be smaller than the date in the alarm set.
					date = new Date();
					timeDiff = (event.getTime() - date.getTime());
					// An overdue alarm gets a zero sleep and fires on this pass.
					if (timeDiff < 0) {
						timeDiff = 0;
					}
				} else {
					// No alarms. We will go around this loop again.
					timeDiff = 0;
				}
			}


			// We come out of the sync block even if timeDiff is 0 so we can check the
			// schedule again in case we are interrupted.

			try
			{
				if (timeDiff > 0 && verbose) {
					alarmLogger.debug("AlarmScheduler: alarm thread sleeping " + timeDiff);
				}

				// Sleeping outside the lock leaves scheduleAlarm free to run. Its interrupt cuts
				// the sleep short when an earlier date arrives.
				Thread.sleep(timeDiff);
			}
			catch (InterruptedException e)
			{
				if (verbose) {
					alarmLogger.debug("AlarmScheduler:alarm thread interrupted w/ date=" + event);
				}

				// Go around and reset the timer
				event = null;
			}

			// After an interrupt event is null, so nothing fires here and the next pass recomputes
			// the wait from the earliest date.
			synchronized (this) {
				// Recheck the state after unlocking the monitor since we could interrupt
				// ourselves during the timed wait, and the alarmset could be non empty
				// here.
				if (alarmSet.size() > 0 && event != null) {
					if (verbose) {
						alarmLogger.debug("AlarmScheduler: alarm went off " + event);
					}
					// Servicing this alarm, proceed to next item in loop.
					alarmSet.remove(event);
					// The handler runs holding the lock, so a slow handler blocks scheduleAlarm.
					handler.alarmRinging(event);

					// reset loop values to ensure we dont prematurely run again.
					event = null;
					timeDiff = 0;
				}
			}
		}
	
	}


	/** Schedule a callback later. The existing thread will be used to
	 * handle the eventuality.
	 */
	public void scheduleAlarm(Date date) {
		synchronized(this) {
			Date firstDate = null;

			if (alarmSet.size() > 0) {
				firstDate = (Date) alarmSet.first();
			}

			// A TreeSet keeps one of equal Dates, so two alarms for the same instant fire once.
			alarmSet.add(date);

			if (date.compareTo(new Date()) < 0) {
		 		// Date is passed already, execute callback now; it is not left for the thread.
		 		handler.alarmRinging(date);
		 		alarmSet.remove(date);
			}
			else if (firstDate != null && date.compareTo(firstDate) < 0) {
				// The date we are scheduling needs to be fired
				// before the first date currently in the queue.

				if (verbose) {
					alarmLogger.debug("AlarmScheduler: about to interrupt alarm thread coz new date " + date + " is smaller than sleeping date " + firstDate);
				}


				// Break alarm thread out of sleep.
				// Will reenter sync block, BUT will not run callback
				// until the lock is released.
				serviceThread.interrupt();
			}

			// Wake up alarm thread.
			// Do this here in case it missed our time
			// interrupt above, since we called this method without
			// having reached the sleep method of the alarm thread
			notifyAll();
		}
	}

	public void setVerbose(boolean displayinfo) {
		this.verbose = displayinfo;
	}

	/** Stop. */
	public void stop() {
		// The interrupt ends a wait or sleep, so the loop reaches its top again and ends.
		done = true;
		serviceThread.interrupt();
	}

}
