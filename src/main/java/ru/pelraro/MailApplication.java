/*
 * At start, builds the shared CommonDataManager, then hooks a prefetcher listener onto the push
 * transport, both through Locator so later lookups reuse those instances.
 */
package ru.pelraro;

import android.app.Application;

import ru.pelraro.mailbox.content.impl.CommonDataManager;
import ru.pelraro.mailbox.content.impl.prefetch.PrefetcherPushListener;
import ru.pelraro.util.push.PushMessagesTransport;

public class MailApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CommonDataManager.from(this);
        Locator.from(this).locate(PushMessagesTransport.class).addListener(new PrefetcherPushListener(this));
    }
}
