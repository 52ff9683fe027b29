/*
 * Owns one Prefetcher for its whole lifetime.
 */
package ru.pelraro.mailbox.content.impl.prefetch;

/**
 * Holds the app's prefetcher and hands it each state change.
 */
public class PrefetcherManager {

	private final Prefetcher mPrefetcher = new Prefetcher();

	public interface ChangeStateEvent {
		void perform(Prefetcher prefetcher);
	}

	public Prefetcher getPrefetcher() {
		return mPrefetcher;
	}

	/**
	 * Runs the event at once, on the caller's thread, against that same Prefetcher.
	 */
	public void dispatchStateChangeEvent(ChangeStateEvent event) {
		event.perform(mPrefetcher);
	}
}
