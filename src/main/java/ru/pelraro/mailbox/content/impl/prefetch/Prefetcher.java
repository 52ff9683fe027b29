/*
 * Stores the last network and battery state it was given; both are null until their first event,
 * and each call simply overwrites the previous value without synchronization.
 */
package ru.pelraro.mailbox.content.impl.prefetch;

import ru.pelraro.mailbox.BatteryStateReceiver.BatteryState;
import ru.pelraro.mailbox.NetworkStateReceiver.NetworkState;

/**
 * Keeps the latest network and battery state, which decide how much a sync prefetches.
 */
public class Prefetcher {

	private NetworkState mNetworkState;
	private BatteryState mBatteryState;

	public void onNetworkStateChanged(NetworkState networkState) {
		mNetworkState = networkState;
	}

	public void onBatteryStateChanged(BatteryState batteryState) {
		mBatteryState = batteryState;
	}

	public NetworkState getNetworkState() {
		return mNetworkState;
	}

	public BatteryState getBatteryState() {
		return mBatteryState;
	}
}
