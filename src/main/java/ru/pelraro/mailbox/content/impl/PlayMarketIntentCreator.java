/*
 * Builds view intents that open an app's store page. The package name is formatted into a link
 * template, and the template is picked from two checks made through i on the two store package
 * names. The resulting URI is wrapped in an ACTION_VIEW intent.
 */
package ru.pelraro.mailbox.content.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.my.mail.topdevapps.R;

import ru.pelraro.fragments.utils.i;

public class PlayMarketIntentCreator {

	private final Context mContext;
	private static final String PLAY_MARKET_NEW_PACKAGE_NAME = "com.android.vending";
	private static final String PLAY_MARKET_OLD_PACKAGE_NAME = "com.google.market";

	public PlayMarketIntentCreator(Context context) {
		// Keeps the application context, so the creator does not hold on to the caller's activity.
		mContext = context.getApplicationContext();
	}

	public Intent createIntentFromUri(String uri) {
		// FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-activity context such as the
		// application context held here; setFlags replaces any flags set before.
		return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	public Intent createIntentFromPackage(String packageName) {
		return createIntentFromUri(getMarketLink(packageName));
	}

	private String getMarketLink(String packageName) {
		// If either check passes, the native template is used; only when both fail does the web
		// template apply.
		int linkId = i.a(mContext).b(PLAY_MARKET_NEW_PACKAGE_NAME, 0).a_(false).a() ? R.string.play_market_native_link_template :
				(i.a(mContext).b(PLAY_MARKET_OLD_PACKAGE_NAME, 0).a_(false).a() ? R.string.play_market_native_link_template : R.string.play_market_web_link_template);
		String link = mContext.getString(linkId);
		return concatMarketLinkAndPackageName(link, packageName);
	}

	private static String concatMarketLinkAndPackageName(String marketUrl, String packageName) {
		// The package name fills the template's format specifier.
		return String.format(marketUrl, packageName);
	}

}
