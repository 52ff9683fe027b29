/*
 * Checks that the app Robolectric starts is MailApplication, that its CommonDataManager holds a
 * prefetcher state listener, and that both content providers answer getType. The second test
 * checks which of two components write to the log under their own class's tag. Each started part
 * is printed to standard output.
 */
package ru.pelraro;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import ru.pelraro.mailbox.content.MailContentProvider;
import ru.pelraro.mailbox.content.contact.ContactsProvider;
import ru.pelraro.mailbox.content.impl.CommonDataManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start: Robolectric boots the app from the manifest as Android does. Each component started
 * prints one line.
 */
@RunWith(RobolectricTestRunner.class)
public class MailApplicationTest {

    @Test
    public void appStartsWithItsDataManagerAndProviders() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MailApplication);
        System.out.println("started application " + app.getClass().getName());
        CommonDataManager dataManager = CommonDataManager.from(app);
        assertNotNull(dataManager.getPrefetcherStateListener());
        System.out.println("started " + dataManager.getPrefetcherStateListener().getClass().getSimpleName());
        // One URI for each authority: the mail folders under the profile segment me, and the
        // contacts root. A non-null type shows the provider is registered and matched the path.
        for (String uri : new String[] {"content://" + MailContentProvider.AUTHORITY + "/me/folder",
                "content://" + ContactsProvider.CONTACTS_AUTHORITY}) {
            String type = app.getContentResolver().getType(Uri.parse(uri));
            assertNotNull(type);
            System.out.println("started provider " + uri + " -> " + type);
        }
    }

    @Test
    public void logWritesOnlyAtOrAboveTheLevelOfItsClass() {
        Application app = RuntimeEnvironment.getApplication();
        app.getContentResolver().getType(Uri.parse("content://" + MailContentProvider.AUTHORITY + "/me/folder"));
        // Resolving a type writes nothing under the provider's tag, while the onBecameActive call
        // below does write under its own tag.
        assertTrue(ShadowLog.getLogsForTag("MailContentProvider").isEmpty());
        CommonDataManager.from(app).getPrefetcherStateListener().onBecameActive();
        assertFalse(ShadowLog.getLogsForTag("PrefetcherStateListener").isEmpty());
    }
}
