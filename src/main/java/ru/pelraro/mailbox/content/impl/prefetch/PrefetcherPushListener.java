/*
 * Turns incoming new-mail pushes into sync requests. A NewMailPush is acted on only if its profile
 * appears both among the accounts of the app's type and in CommonDataManager's database. In that
 * case the listener tags a new Bundle with the PUSH event code, adds the push data through p, and
 * asks CommonDataManager to sync that account's content authority. Other messages, and pushes for
 * unknown profiles, are dropped.
 */
package ru.pelraro.mailbox.content.impl.prefetch;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import ru.pelraro.mailbox.content.impl.CommonDataManager;
import ru.pelraro.sync.p;
import ru.pelraro.util.push.NewMailPush;
import ru.pelraro.util.push.PushMessage;
import ru.pelraro.util.push.PushMessagesTransport;

public class PrefetcherPushListener implements PushMessagesTransport.MessageListener {

    private Context mContext;

    public PrefetcherPushListener(Context context) {
        mContext = context;
    }

    @Override
    public void onPushMessageReceived(PushMessage message) {
        if (message instanceof NewMailPush
                && PrefetcherStateListener.isAccountExistInAccountManager(mContext, message.getProfileId())
                && isAccountExistInDataManager(message.getProfileId(), mContext)) {
            // The account type must match the one isAccountExistInAccountManager searched.
            // Otherwise the sync would target an account that was never checked.
            Account account = new Account(message.getProfileId(), "com.my.mail.topdevapps");
            Bundle data = new Bundle();
            PrefetcherStateListener.setEventType(PrefetcherStateListener.PrefetcherEvent.PUSH, data);
            p.a(data, message);
            CommonDataManager.from(mContext).requestSync(account, "com.my.mail.topdevappsbox.content", data);
        }
    }

    private boolean isAccountExistInDataManager(String login, Context context) {
        return CommonDataManager.from(context).getAccountFromDB(login) != null;
    }

    /**
     * Failures to handle a received message are ignored.
     */
    @Override
    public void onCannotHandleReceivedMessage(Exception ex) {

    }
}
