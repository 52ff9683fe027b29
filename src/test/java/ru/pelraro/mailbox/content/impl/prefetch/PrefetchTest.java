/*
 * Drives the prefetching part of the app Robolectric starts and checks, through
 * ShadowContentResolver, the sync requests it makes for the mail authority. App events go straight
 * to the PrefetcherStateListener, and network and battery broadcasts reach the Prefetcher once the
 * main looper is idled. Connection quality changes and pushes arrive through objects that the
 * Locator hands out. A sync is requested only for a login that is an account of TYPE in
 * AccountManager and, for pushes, also a profile row in the database. Each request carries the
 * event's value and the event's data as extras.
 */
package ru.pelraro.mailbox.content.impl.prefetch;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.Locator;
import ru.pelraro.h;
import ru.pelraro.mailbox.BatteryStateReceiver.BatteryState;
import ru.pelraro.mailbox.NetworkStateReceiver.NetworkState;
import ru.pelraro.mailbox.content.MailContentProvider;
import ru.pelraro.mailbox.content.MailMessageContent;
import ru.pelraro.mailbox.content.MailboxContext;
import ru.pelraro.mailbox.content.MailboxProfile;
import ru.pelraro.mailbox.content.impl.CommonDataManager;
import ru.pelraro.mailbox.content.impl.prefetch.PrefetcherStateListener.PrefetcherEvent;
import ru.pelraro.util.push.NewMailPush;
import ru.pelraro.util.push.PushMessage;
import ru.pelraro.util.push.PushMessagesTransport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * App, network, battery, connection and push events, run in the app that Robolectric starts.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefetchTest {

	/**
	 * Every account is made with this type, and syncs are counted per account and authority, so a
	 * new Account with the same login and type finds the same requests.
	 */
	private static final String TYPE = "com.my.mail.topdevapps";

	private final Application mApp = RuntimeEnvironment.getApplication();
	private final CommonDataManager mDataManager = CommonDataManager.from(mApp);
	private final PrefetcherStateListener mListener = mDataManager.getPrefetcherStateListener();
	/**
	 * The broadcasts update this same Prefetcher, and the tests read its network and battery state
	 * back from it.
	 */
	private final Prefetcher mPrefetcher = Locator.from(mApp).locate(PrefetcherManager.class).getPrefetcher();

	private Account addAccount(String login) {
		Account account = new Account(login, TYPE);
		// The listener requests syncs only for logins added here; a login that is never added gets
		// none, as the second test shows.
		AccountManager.get(mApp).addAccountExplicitly(account, null, null);
		return account;
	}

	private void logIn(String login, long folderId) {
		// Sets the current profile and folder in the data manager, which app events use to pick
		// the account.
		mDataManager.setMailboxContext(new MailboxContext(new MailboxProfile(login), folderId));
	}

	private static int syncs(Account account) {
		ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, MailContentProvider.AUTHORITY);
		// No status means that account never had a request for this authority, which counts as
		// zero.
		return status == null ? 0 : status.syncRequests;
	}

	/**
	 * The one sync that the last event requested, with extras that requestSync accepts.
	 */
	private static Bundle sync(Account account, int before, PrefetcherEvent event) {
		// Exactly one request more than the caller's count, so the event asked for a sync once.
		assertEquals(before + 1, syncs(account));
		Bundle extras = ShadowContentResolver.getStatus(account, MailContentProvider.AUTHORITY).syncExtras;
		// Throws if any extra has a value type that requestSync does not accept.
		ContentResolver.validateSyncExtrasBundle(extras);
		assertEquals(event.getValue(), extras.getInt(PrefetcherStateListener.EXTRA_EVENT_TYPE_KEY));
		return extras;
	}

	private static void idleFor(long millis) {
		// Advances the paused main looper's clock by that much and runs every posted task that
		// falls due, so delayed deliveries can be timed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void broadcast(String action) {
		mApp.sendBroadcast(new Intent(action));
	}

	@Test
	public void appEventsRequestSyncsForTheCurrentAccount() {
		Account account = addAccount("ann@mail");
		logIn("ann@mail", 0);
		// Each call adds one request, so the expected count before each check runs from 0 to 7 in
		// order.
		mListener.onBecameActive();
		sync(account, 0, PrefetcherEvent.BECAME_ACTIVE);
		// Logout still requests its sync for the logged-in account.
		mListener.onLogout();
		sync(account, 1, PrefetcherEvent.LOGOUT);
		// The folder id comes from the context passed in, while the account is still the logged-in
		// one, so a null profile is enough here.
		mListener.onFolderChanged(new MailboxContext(null, 7));
		assertEquals(7, sync(account, 2, PrefetcherEvent.FOLDER_CHANGED).getLong("EXTRA_FOLDER_ID"));
		mListener.onEmailBodyLoaded(new MailMessageContent("m1"));
		assertEquals("m1", sync(account, 3, PrefetcherEvent.MAIL_BODY_LOADED).getString("EXTRA_MAIL_ID"));
		mListener.onCheckNew(1234L);
		assertEquals(1234L, sync(account, 4, PrefetcherEvent.CHECK_NEW).getLong("EXTRA_LAST_SYNC_TIME"));
		mListener.cancel();
		sync(account, 5, PrefetcherEvent.CANCEL);
		mListener.onThreadLoaded("t1");
		assertEquals("t1", sync(account, 6, PrefetcherEvent.THREAD_LOADED).getString("EXTRA_THREAD_ID"));
		mListener.onSnippetsPrefetch(Arrays.asList("m1", "m2"));
		// The list of ids is joined with commas into one string extra.
		assertEquals("m1,m2", sync(account, 7, PrefetcherEvent.SNIPPETS_PREFETCH).getString("EXTRA_MAIL_IDS"));
	}

	@Test
	public void noSyncWithoutAKnownProfileOrForVirtualFoldersAndMissingBodies() {
		Account ann = addAccount("ann@mail");
		// Nothing is logged in yet, so this call requests nothing.
		mListener.onBecameActive();
		logIn("bob@mail", 0);
		// The current login was never added as an account, so again nothing is requested.
		mListener.onBecameActive();
		// The test treats folder -1 as a virtual folder, which brings no folder sync, and a null
		// body brings none either.
		logIn("ann@mail", -1);
		mListener.onFolderChanged(mDataManager.getMailboxContext());
		mListener.onEmailBodyLoaded(null);
		assertEquals(0, syncs(ann) + syncs(new Account("bob@mail", TYPE)));
	}

	@Test
	public void networkAndBatteryBroadcastsReachThePrefetcher() {
		ConnectivityManager connectivity = mApp.getSystemService(ConnectivityManager.class);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		// idleFor(0) runs the broadcast delivery at once, since network changes arrive without the
		// delay that battery changes have.
		idleFor(0);
		assertEquals(NetworkState.WIFI, mPrefetcher.getNetworkState());
		shadowOf(connectivity).setActiveNetworkInfo(null);
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		idleFor(0);
		assertEquals(NetworkState.NONE, mPrefetcher.getNetworkState());

		// Of two changes within 100 ms only the last one arrives.
		broadcast(Intent.ACTION_BATTERY_LOW);
		// Traced: LOW is sent at 0 ms and OKAY at 50 ms. At 120 ms nothing has arrived, at 170 ms
		// OKAY has, and LOW never arrives.
		idleFor(50);
		broadcast(Intent.ACTION_BATTERY_OKAY);
		idleFor(70);
		assertNull(mPrefetcher.getBatteryState());
		idleFor(50);
		assertEquals(BatteryState.OKAY, mPrefetcher.getBatteryState());
		// The same state again is no change and does not put the first one off.
		mApp.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_BATTERY_LOW, true));
		idleFor(50);
		broadcast(Intent.ACTION_BATTERY_LOW);
		idleFor(60);
		// LOW has arrived by 280 ms, 110 ms after the battery-changed broadcast. Had the repeated
		// LOW at 220 ms restarted the wait, it would only be due at 320 ms.
		assertEquals(BatteryState.LOW, mPrefetcher.getBatteryState());
	}

	@Test
	public void connectionQualityChangeRequestsASync() {
		// A login of its own: listeners of earlier tests' apps stay on the library's one manager.
		Account account = addAccount("carl@mail");
		logIn("carl@mail", 0);
		// Resetting the library's shared manager clears the samples that earlier tests left
		// behind.
		ConnectionClassManager.getInstance().reset();
		Locator.from(mApp).locate(h.class).onBandwidthStateChange(ConnectionQuality.UNKNOWN);
		// An UNKNOWN quality requests no sync.
		assertEquals(0, syncs(account));
		for (int sample = 0; sample < 10; sample++) {
			// Ten fast samples of 1,000,000 bytes in 1000 ms each move the manager's quality to
			// EXCELLENT, and that change comes through as exactly one sync.
			ConnectionClassManager.getInstance().addBandwidth(1_000_000, 1000);
		}
		Bundle extras = sync(account, 0, PrefetcherEvent.CONNECTION_QUALITY_CHANGED);
		assertEquals(ConnectionQuality.EXCELLENT.name(), extras.getString("EXTRA_CONNECTION_QUALITY"));
	}

	@Test
	public void afterReleaseNoEventReachesAnything() {
		Account account = addAccount("dan@mail");
		logIn("dan@mail", 0);
		// After release, broadcasts, the idle time that would deliver them, and a bandwidth change
		// all leave both states null and request no sync.
		mListener.release();
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		broadcast(Intent.ACTION_BATTERY_LOW);
		idleFor(200);
		Locator.from(mApp).locate(h.class).onBandwidthStateChange(ConnectionQuality.GOOD);
		assertNull(mPrefetcher.getNetworkState());
		assertNull(mPrefetcher.getBatteryState());
		assertEquals(0, syncs(account));
	}

	@Test
	public void eventsComeFromTheirValuesAndGoToTheirHandlers() {
		// Handler class names under the ru.pelraro.sync package, listed in the order the events
		// are declared.
		List<String> handlers = Arrays.asList("p", "e", "c", "j", "i", "d", "t", "l", "m", "r", "f");
		PrefetcherEvent[] events = PrefetcherEvent.values();
		for (int index = 0; index < events.length; index++) {
			// fromInt must map each event's value back to that same event.
			assertEquals(events[index], PrefetcherEvent.fromInt(events[index].getValue()));
			assertEquals("ru.pelraro.sync." + handlers.get(index),
					events[index].getEventHandler(mPrefetcher, null, new Bundle()).getClass().getName());
		}
		// Values that no event holds give null, not an exception.
		assertNull(PrefetcherEvent.fromInt(102));
		assertNull(PrefetcherEvent.fromInt(103));
	}

	private void push(PushMessage message) {
		// Goes through the app's own transport, so every listener the app registered receives the
		// message.
		Locator.from(mApp).locate(PushMessagesTransport.class).onMessageReceived(message);
	}

	@Test
	public void newMailPushRequestsASyncForItsAccount() throws Exception {
		Account account = addAccount("ann@mail");
		// A push requests a sync only when its login is both an AccountManager account and a
		// stored profile; here both conditions hold.
		MailContentProvider.getAccountDao(mApp).create(new MailboxProfile("ann@mail"));
		push(new NewMailPush("m1", "ann@mail"));
		Bundle extras = sync(account, 0, PrefetcherEvent.PUSH);
		assertEquals("ann@mail", extras.getString("EXTRA_PUSH_PROFILE_ID"));
		assertEquals("m1", extras.getString("EXTRA_PUSH_MAIL_ID"));
	}

	@Test
	public void noSyncForOtherPushesOrLoginsMissingFromAccountsOrDatabase() throws Exception {
		Account ann = addAccount("ann@mail");
		Account bob = addAccount("bob@mail");
		MailContentProvider.getAccountDao(mApp).create(new MailboxProfile("ann@mail"));
		MailContentProvider.getAccountDao(mApp).create(new MailboxProfile("carl@mail"));
		// A plain PushMessage is not a new-mail push and requests nothing. bob has an account but
		// no profile row, and carl has a profile row but no account.
		push(new PushMessage("ann@mail"));
		push(new NewMailPush("m2", "bob@mail"));
		push(new NewMailPush("m3", "carl@mail"));
		assertEquals(0, syncs(ann) + syncs(bob) + syncs(new Account("carl@mail", TYPE)));
	}

	@Test
	public void aListenerThatFailsIsToldAndTheOthersStillGetTheMessage() {
		List<Object> seen = new ArrayList<>();
		PushMessagesTransport transport = Locator.from(mApp).locate(PushMessagesTransport.class);
		// This listener throws a RuntimeException, which the transport hands back to it through
		// onCannotHandleReceivedMessage.
		transport.addListener(new PushMessagesTransport.MessageListener() {
			@Override
			public void onPushMessageReceived(PushMessage message) {
				throw new IllegalStateException("broken");
			}

			@Override
			public void onCannotHandleReceivedMessage(Exception ex) {
				seen.add(ex.getMessage());
			}
		});
		transport.addListener(new PushMessagesTransport.MessageListener() {
			@Override
			public void onPushMessageReceived(PushMessage message) {
				seen.add(message);
			}

			@Override
			public void onCannotHandleReceivedMessage(Exception ex) {
				seen.add(ex);
			}
		});
		PushMessage message = new PushMessage("ann@mail");
		// The order in seen shows the failure was reported before the second listener got the
		// message, so delivery went on past the failing listener.
		push(message);
		assertEquals(Arrays.asList("broken", message), seen);
	}
}
