/*
 * Checks the static Task queue of AsyncTask jobs. Each job's background work and post step must
 * finish before the next job starts, and jobs queued while earlier ones are still finishing must
 * not be lost. Both tests clear the static queue first.
 */
package myTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.AsyncTask;

import org.junit.Test;

/** Tasks run one at a time, in the order given, each after the one before ends. */
public class TaskTest {

	@Test
	public void tasksRunOneAtATimeInOrder() throws Exception {
		Task.clearAsyncTask();
		final List<String> log = new CopyOnWriteArrayList<String>();
		// One count per post step, so the wait ends once all three have posted.
		final CountDownLatch done = new CountDownLatch(3);
		for (final String name : new String[] { "a", "b", "c" }) {
			Task.putAsyncTask(new AsyncTask() {
				protected Object doInBackground() {
					log.add(name + " starts");
					try {
						// The sleep widens the window in which a second task could start if tasks
						// overlapped.
						Thread.sleep(30);
					} catch (InterruptedException e) {
					}
					log.add(name + " ends");
					return name;
				}

				protected void onPostExecute(Object result) {
					log.add(result + " posted");
					done.countDown();
				}
			});
		}
		// The wait's result is not checked; a timeout shows up as a short log in the assertion
		// below.
		done.await(5, TimeUnit.SECONDS);
		assertEquals(List.of("a starts", "a ends", "a posted", "b starts", "b ends", "b posted", "c starts",
				"c ends", "c posted"), log);
	}

	@Test
	public void tasksQueuedWhileOthersEndAllRun() throws Exception {
		for (int round = 0; round < 3; round++) {
			Task.clearAsyncTask();
			// Three rounds of 5000 tasks stress the hand-off from one finished task to the next; a
			// wait returning false means some task never posted.
			final CountDownLatch done = new CountDownLatch(5000);
			for (int i = 0; i < 5000; i++) {
				Task.putAsyncTask(new AsyncTask() {
					protected void onPostExecute(Object result) {
						done.countDown();
					}
				});
			}
			assertTrue("round " + round, done.await(10, TimeUnit.SECONDS));
		}
	}
}
