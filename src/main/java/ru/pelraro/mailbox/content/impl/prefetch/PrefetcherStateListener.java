/*
 * Collects app events and device state changes and forwards them to prefetching. Events such as
 * became-active, logout, folder change, body loaded, check-new, cancel, thread loaded, snippets
 * prefetch and connection-quality change each build a fresh Bundle. Event data is added through a
 * sync helper, the PrefetcherEvent code is stamped, and a sync is requested for the current login
 * through CommonDataManager. On the sync side, fromInt and getEventHandler turn the code back into
 * a handler. Network and battery changes skip that path and are dispatched through
 * PrefetcherManager to Prefetcher. The constructor registers the receivers and the quality
 * listener, and release undoes those registrations.
 */
package ru.pelraro.mailbox.content.impl.prefetch;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.List;

import ru.pelraro.Locator;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.fragments.utils.c;
import ru.pelraro.h;
import ru.pelraro.mailbox.BatteryStateReceiver;
import ru.pelraro.mailbox.NetworkStateReceiver;
import ru.pelraro.mailbox.content.MailBoxFolder;
import ru.pelraro.mailbox.content.MailMessageContent;
import ru.pelraro.mailbox.content.MailboxContext;
import ru.pelraro.mailbox.content.MailboxProfile;
import ru.pelraro.mailbox.content.impl.CommonDataManager;
import ru.pelraro.sync.d;
import ru.pelraro.sync.e;
import ru.pelraro.sync.f;
import ru.pelraro.sync.i;
import ru.pelraro.sync.j;
import ru.pelraro.sync.l;
import ru.pelraro.sync.m;
import ru.pelraro.sync.n;
import ru.pelraro.sync.p;
import ru.pelraro.sync.r;
import ru.pelraro.sync.t;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "PrefetcherStateListener")
public class PrefetcherStateListener {

	private static final Log LOG = Log.getLog(PrefetcherStateListener.class);
	public static final String EXTRA_EVENT_TYPE_KEY = "EXTRA_EVENT_TYPE_KEY";
	/**
	 * Delay in milliseconds before a battery change is dispatched. A newer change within this
	 * window replaces the pending one.
	 */
	private static final long POST_DELAY = 100;
	private final CommonDataManager mDataManager;
	private final Context mContext;
	/**
	 * Bound to the main looper and used only to delay and coalesce battery dispatches.
	 */
	private final Handler mHandler;
	private final ChangeableNetworkState mNetworkStateReceiver;
	private final ChangeableBatteryState mBatteryStateReceiver;
	private final ChangeConnectionQualityListener mConnectionQualityListener;

	/**
	 * Each event has a fixed int code stored in the sync Bundle. A new constant needs a case in
	 * both fromInt and getEventHandler.
	 */
	public enum PrefetcherEvent {
		PUSH(100),
		CHECK_NEW(101),
		BECAME_ACTIVE(104),
		FOLDER_CHANGED(105),
		MAIL_BODY_LOADED(106),
		CANCEL(107),
		THREAD_LOADED(108),
		LOGOUT(109),
		MANUAL_SYNC(110),
		SNIPPETS_PREFETCH(111),
		CONNECTION_QUALITY_CHANGED(112);

		final int mValue;

		PrefetcherEvent(int value) {
			mValue = value;
		}

		public int getValue() {
			return mValue;
		}

		/**
		 * Logs and returns null for any code no constant uses, for example 102 or 103.
		 */
		@Nullable
		public static PrefetcherEvent fromInt(int value) {
			switch (value) {
			case 100:
				return PUSH;
			case 101:
				return CHECK_NEW;
			case 104:
				return BECAME_ACTIVE;
			case 105:
				return FOLDER_CHANGED;
			case 106:
				return MAIL_BODY_LOADED;
			case 107:
				return CANCEL;
			case 108:
				return THREAD_LOADED;
			case 109:
				return LOGOUT;
			case 110:
				return MANUAL_SYNC;
			case 111:
				return SNIPPETS_PREFETCH;
			case 112:
				return CONNECTION_QUALITY_CHANGED;
			default:
				LOG.e("error value = " + value);
				return null;
			}
		}

		/**
		 * Builds the sync-side handler for this event from the same account and Bundle. Every
		 * constant has a case, so the throw after the switch runs only if a constant is added
		 * without one.
		 */
		public n getEventHandler(Prefetcher prefetcher, final Account account, final Bundle bundle){
			switch (this) {
				case PUSH:return new p(account, prefetcher, bundle);
				case CHECK_NEW:return new e(account, prefetcher, bundle);
				case MAIL_BODY_LOADED:return new i(account, prefetcher, bundle);
				case BECAME_ACTIVE:return new ru.pelraro.sync.c(account, prefetcher, bundle);
				case FOLDER_CHANGED:return new j(account, prefetcher, bundle);
				case CANCEL:return new d(account, prefetcher, bundle);
				case THREAD_LOADED:return new t(account, prefetcher, bundle);
				case LOGOUT:return new l(account, prefetcher, bundle);
				case MANUAL_SYNC:return new m(account, prefetcher, bundle);
				case SNIPPETS_PREFETCH:return new r(account, prefetcher, bundle);
				case CONNECTION_QUALITY_CHANGED:return new f(account, prefetcher, bundle);
			}
			throw new IllegalArgumentException("unknow event type");
		}
	}

	/**
	 * Receivers are registered here, so each instance needs a matching release call.
	 */
	public PrefetcherStateListener(CommonDataManager dataManager) {
		mDataManager = dataManager;
		mContext = mDataManager.getApplicationContext();
		// The main looper makes delayed battery dispatches run on the main thread, whatever thread
		// delivered the broadcast.
		mHandler = new Handler(Looper.getMainLooper());
		mNetworkStateReceiver = new ChangeableNetworkState(mContext);
		mBatteryStateReceiver = new ChangeableBatteryState();
		mConnectionQualityListener = new ChangeConnectionQualityListener();
		registerReceivers();
	}

	/**
	 * Passes each receiver with its IntentFilter to c, then adds the quality listener to the
	 * manager found through Locator. release passes the same three objects back, so the two
	 * methods have to stay in step.
	 */
	void registerReceivers() {
		c.a(mContext)
			.a(mNetworkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
			.a();

		// One filter covers low, okay and changed battery broadcasts. ChangeableBatteryState drops
		// repeats of a state it has already seen.
		IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_LOW);
		batteryFilter.addAction(Intent.ACTION_BATTERY_OKAY);
		batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		c.a(mContext)
			.a(mBatteryStateReceiver, batteryFilter)
			.a();

		getConnectionClassManager()
			.a(mConnectionQualityListener);
	}

	public void release() {
		c.a(mContext).a(mNetworkStateReceiver).a();
		c.a(mContext).a(mBatteryStateReceiver).a();
		getConnectionClassManager().b(mConnectionQualityListener);
	}

	private h getConnectionClassManager() {
		return Locator.from(mContext).locate(h.class);
	}

	/**
	 * Null when the mailbox context has no profile; requestSync then stops without syncing.
	 */
	private String getCurrentLogin() {
		MailboxProfile profile = mDataManager.getMailboxContext().getProfile();
		return profile != null ? profile.getLogin() : null;
	}

	public void onBecameActive() {
		requestSync(PrefetcherEvent.BECAME_ACTIVE, getCurrentLogin(), createPrefetchBundle());
	}

	public void onLogout(){
		requestSync(PrefetcherEvent.LOGOUT, getCurrentLogin(), createPrefetchBundle());
	}

	/**
	 * Virtual folders are skipped entirely, so no FOLDER_CHANGED sync is requested for them.
	 */
	public void onFolderChanged(MailboxContext context) {
		if (!MailBoxFolder.isVirtual(context.getFolderId())) {
			Bundle b = createPrefetchBundle();
			n.a(b, context.getFolderId());
			requestSync(PrefetcherEvent.FOLDER_CHANGED, getCurrentLogin(), b);
		}
	}

	public void onEmailBodyLoaded(MailMessageContent messageContent) {
		// A null content is only logged, and no sync is requested.
		if (messageContent == null) {
			LOG.e("onEmailBodyLoaded() mailMessageContent == null");
		} else {
			Bundle b = createPrefetchBundle();
			i.a(b, messageContent.getId());
			requestSync(PrefetcherEvent.MAIL_BODY_LOADED, getCurrentLogin(), b);
		}

	}

	/**
	 * The time of the last successful sync is stored in the Bundle through e.
	 */
	public void onCheckNew(long lastSuccessfullySyncTime) {
		Bundle b = createPrefetchBundle();
		e.a(b, lastSuccessfullySyncTime);
		requestSync(PrefetcherEvent.CHECK_NEW, getCurrentLogin(), b);
	}

	/**
	 * Cancellation is itself a sync request carrying the CANCEL code, so it reaches the sync side
	 * the same way as other events.
	 */
	public void cancel() {
		requestSync(PrefetcherEvent.CANCEL, getCurrentLogin(), createPrefetchBundle());
	}

	public void onThreadLoaded(String threadId) {
		Bundle b = createPrefetchBundle();
		t.b(b, threadId);
		requestSync(PrefetcherEvent.THREAD_LOADED, getCurrentLogin(), b);
	}

	public void onSnippetsPrefetch(List<String> mailIds) {
		Bundle b = createPrefetchBundle();
		r.a(b, mailIds);
		requestSync(PrefetcherEvent.SNIPPETS_PREFETCH, getCurrentLogin(), b);
	}

	/**
	 * Checks run in order. A null Bundle throws, then a null login or one absent from the account
	 * list returns silently. The event code is written only after both checks pass. Example: with
	 * no profile, getCurrentLogin returns null and nothing is synced or written.
	 */
	private void requestSync(PrefetcherEvent event, String login, Bundle bundle) {
		LOG.d("requestSync " + event + " login=" + login + " bundle =" + bundle);
		if (bundle == null) {
			throw new IllegalArgumentException("bundle == null");
		}
		if (login == null || !isAccountExistInAccountManager(mContext, login)) {
			LOG.d("requestSync stop login =" + login);
			return;
		}
		Account currentAccount = new Account(login, "com.my.mail.topdevapps");
		setEventType(event, bundle);
		mDataManager.requestSync(currentAccount, "com.my.mail.topdevappsbox.content", bundle);
	}

	/**
	 * Writes the event's int code under EXTRA_EVENT_TYPE_KEY, for example 100 for PUSH.
	 * PrefetcherPushListener calls this as well.
	 */
	public static void setEventType(PrefetcherEvent eventType, Bundle data) {
		data.putInt(EXTRA_EVENT_TYPE_KEY, eventType.getValue());
	}

	/**
	 * Scans the app's accounts of this type for an exact, case-sensitive name match. A null login,
	 * or an empty account list, gives false.
	 */
	public static boolean isAccountExistInAccountManager(Context context, String currentLogin) {
		boolean hasAccount = false;
		Authenticator authenticator = Authenticator.a(context.getApplicationContext());
		Account[] accountsByType = authenticator.a("com.my.mail.topdevapps");
		for (Account account : accountsByType) {
			if (account.name.equals(currentLogin)) {
				hasAccount = true;
				break;
			}
		}
		return hasAccount;
	}

	/**
	 * Each request gets a new Bundle, so no data carries over between events.
	 */
	private Bundle createPrefetchBundle() {
		return new Bundle();
	}

	private class ChangeableNetworkState extends NetworkStateReceiver {

		ChangeableNetworkState(Context context) {
			super(context);
		}

		@Override
		protected void onNetworkStateChanged(final NetworkState networkState) {
			// Network changes go straight to PrefetcherManager, which is looked up through Locator
			// on each change.
			Locator.from(mContext).locate(PrefetcherManager.class).dispatchStateChangeEvent(new PrefetcherManager.ChangeStateEvent() {

				@Override
				public void perform(Prefetcher prefetcher) {
					prefetcher.onNetworkStateChanged(networkState);
				}
			});
		}
	}

	private class ChangeableBatteryState extends BatteryStateReceiver {

		/**
		 * Last state dispatched. It is null before the first broadcast, so the first non-null
		 * state passes the check.
		 */
		private BatteryState currentState;

		@Override
		protected void onBatteryStateChanged(BatteryState state) {
			if (currentState != state) {
				currentState = state;
				LOG.d("BatteryState = " + state);
				onBatteryStateChangedInternal(state);
			}
		}

		private void onBatteryStateChangedInternal(final BatteryState state) {
			// Clears all pending callbacks on this handler, dropping any battery dispatch that has
			// not run yet. Example: two changes 20 ms apart result in one dispatch of the second
			// state, 100 ms after it arrives.
			mHandler.removeCallbacksAndMessages(null);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Locator.from(mContext).locate(PrefetcherManager.class).dispatchStateChangeEvent(new PrefetcherManager.ChangeStateEvent() {
						@Override
						public void perform(Prefetcher prefetcher) {
							prefetcher.onBatteryStateChanged(state);
						}
					});
				}
			}, POST_DELAY);
		}
	}

	/**
	 * Starts from UNKNOWN, so a first report of UNKNOWN is ignored. Each real change then requests
	 * a CONNECTION_QUALITY_CHANGED sync instead of going through PrefetcherManager.
	 */
	private class ChangeConnectionQualityListener implements h.a {

		private ConnectionQuality mCurrentQuality = ConnectionQuality.UNKNOWN;

		@Override
		public void onConnectionClassChanged(ConnectionQuality connectionQuality) {
			if (mCurrentQuality != connectionQuality) {
				mCurrentQuality = connectionQuality;
				LOG.d("ConnectionQuality = " + connectionQuality);
				Bundle b = createPrefetchBundle();
				f.a(b, connectionQuality);
				requestSync(PrefetcherEvent.CONNECTION_QUALITY_CHANGED, getCurrentLogin(), b);
			}
		}
	}

}
