/*
 * Checks the mail content provider and its helpers in the app Robolectric starts. It covers which
 * URI paths under a profile get which content type and which are refused, and that every DAO opens
 * on the empty mail database and stores rows. It also covers how UriMapper types the paths it
 * builds and parses, that each transaction category resolves its string, colour and drawable, and
 * which intent opens the app store. The tests share only the application field, because
 * Robolectric starts a fresh app for each test.
 */
package ru.pelraro.mailbox.content.impl;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.NoSuchElementException;

import ru.pelraro.mailbox.content.MailBoxFolder;
import ru.pelraro.mailbox.content.MailItemTransactionCategory;
import ru.pelraro.mailbox.content.MailboxProfile;
import ru.pelraro.mailbox.content.MailContentProvider;
import ru.pelraro.mailbox.content.contact.Contact;
import ru.pelraro.util.push.NewMailPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MailDataTest {

    /**
     * The paths below are appended to this base, which already holds the profile segment and a
     * trailing slash.
     */
    private static final String MAIL = "content://" + MailContentProvider.AUTHORITY + "/me@mail/";
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void mailProviderGivesTypesOfFoldersAndMails() {
        ContentResolver resolver = mApp.getContentResolver();
        // A folder list gets the directory type with the suffix folder. A folder's mails and the
        // mail list get the mail_message directory type, one mail gets the item type, and its body
        // gets the content item type.
        assertEquals(UriMapper.CONTENT_TYPE + "folder", resolver.getType(Uri.parse(MAIL + "folder")));
        assertEquals(UriMapper.CONTENT_TYPE + "mail_message", resolver.getType(Uri.parse(MAIL + "folder/3")));
        assertEquals(UriMapper.CONTENT_TYPE + "mail_message", resolver.getType(Uri.parse(MAIL + "mail")));
        assertEquals(UriMapper.CONTENT_ITEM_TYPE + "mail_message", resolver.getType(Uri.parse(MAIL + "mail/a1")));
        assertEquals(UriMapper.CONTENT_ITEM_TYPE + "mail_message_content",
                resolver.getType(Uri.parse(MAIL + "mail/a1/body")));
        // Attachment paths and collector get no type here, and folder/x is refused because the
        // folder segment needs a number. The path doubles as the failure message.
        for (String refused : new String[] {"mail/a1/attachments", "mail/a1/attachment/2", "collector", "folder/x"}) {
            assertThrows(refused, IllegalArgumentException.class, () -> resolver.getType(Uri.parse(MAIL + refused)));
        }
    }

    @Test
    public void everyDaoWorksOnTheMailDatabase() throws Exception {
        // Each DAO is opened from the application and must count zero rows, which also shows that
        // its table exists in the fresh database.
        for (Dao<?, ?> dao : Arrays.asList(MailContentProvider.getFoldersDao(mApp), MailContentProvider.getMailsDao(mApp),
                MailContentProvider.getMailsContentDao(mApp), MailContentProvider.getAttachDao(mApp),
                MailContentProvider.getAttachLinkDao(mApp), MailContentProvider.getCloudAttachmentsDao(mApp),
                MailContentProvider.getAccountDao(mApp), MailContentProvider.getFilterDao(mApp),
                MailContentProvider.getFilterConditionsDao(mApp), MailContentProvider.getNotificationsDao(mApp),
                MailContentProvider.getAdvertisingContentDao(mApp), MailContentProvider.getAdvertisingBannerDao(mApp),
                MailContentProvider.getAdvertisingBannerStatisticDao(mApp), MailContentProvider.getAdvertisingSettingsDao(mApp),
                MailContentProvider.getAdvertisingUrlDao(mApp), MailContentProvider.getPhonesDao(mApp),
                MailContentProvider.getThreadRepresentationDao(mApp), MailContentProvider.getThreadDao(mApp))) {
            assertEquals(0, dao.countOf());
        }
        Dao<MailboxProfile, String> profiles = MailContentProvider.getAccountDao(mApp);
        // Profiles are keyed by login, which queryForId uses below.
        profiles.create(new MailboxProfile("ann@mail"));
        profiles.create(new MailboxProfile("bob@mail"));
        assertEquals("bob@mail", profiles.queryForId("bob@mail").getLogin());
        assertEquals(2, profiles.countOf());
        MailContentProvider.getFoldersDao(mApp).create(new MailBoxFolder());
        assertEquals(1, MailContentProvider.getFoldersDao(mApp).countOf());
        // The notifications DAO stores a new-mail push keyed by its mail id, and reading it back
        // by m1 returns the profile id it was made with.
        MailContentProvider.getNotificationsDao(mApp).create(new NewMailPush("m1", "ann@mail"));
        assertEquals("ann@mail", MailContentProvider.getNotificationsDao(mApp).queryForId("m1").getProfileId());
    }

    @Test
    public void uriMapperBuildsAndTypesUris() {
        // getContentType works on an instance while the URI builders are static, and each built
        // URI is typed back to the table it names.
        UriMapper mapper = new UriMapper();
        assertEquals(UriMapper.CONTENT_TYPE + "folder", mapper.getContentType(UriMapper.getFolderContentUri("me@mail")));
        assertEquals(UriMapper.CONTENT_TYPE + "mail_message", mapper.getContentType(UriMapper.getFolderItemUri("me@mail", "12")));
        assertEquals(UriMapper.CONTENT_TYPE + "filters_table", mapper.getContentType(UriMapper.getFilterContentUri("me@mail")));
        String base = "content://" + MailContentProvider.AUTHORITY + "/";
        String dir = UriMapper.CONTENT_TYPE;
        String item = UriMapper.CONTENT_ITEM_TYPE;
        // Each row pairs a path with its expected type. Attachment lists and items get the bare
        // directory and item prefixes, and the contacts path gets the contact list type.
        String[][] types = {{"account", dir + "accounts"}, {"account/a", item + "accounts"},
                {"account/a/mail", dir + "mail_message"}, {"account/a/mail/4", item + "mail_message"},
                {"account/a/mail/4/body", item + "mail_message_content"}, {"account/a/mail/4/attachments", dir},
                {"account/a/mail/4/attachment/1", item}, {"account/a/contacts", Contact.CONTENT_TYPE},
                {"account/a/thread_representation", dir + "mail_thread_representation"},
                {"account/a/thread_representation/t", item + "mail_thread_representation"},
                {"push_filter_item", dir + "push_filter_item"}, {"push_filter_item/1", item + "push_filter_item"},
                {"push_filter_group", dir + "push_filter_group"}, {"push_filter_group/1", item + "push_filter_group"}};
        for (String[] type : types) {
            // The path is the assertion message, so a failure names its row.
            assertEquals(type[0], type[1], mapper.getContentType(Uri.parse(base + type[0])));
        }
        // The mapper needs a numeric mail id there, so x1 is refused.
        assertThrows(IllegalArgumentException.class, () -> mapper.getContentType(Uri.parse(base + "account/a/mail/x1")));
    }

    @Test
    public void transactionCategoriesLoadTheirResources() {
        // from ignores case, so the mixed-case TrAvEl matches TRAVEL.
        assertEquals(MailItemTransactionCategory.TRAVEL, MailItemTransactionCategory.from("TrAvEl"));
        for (MailItemTransactionCategory category : MailItemTransactionCategory.values()) {
            assertEquals(category, MailItemTransactionCategory.from(category.toString()));
            if (category != MailItemTransactionCategory.NO_CATEGORIES) {
                assertFalse(mApp.getString(category.getNameResourceId()).isEmpty());
                // An unsigned shift right by 24 leaves the colour's alpha byte, which must be
                // 0xFF, that is, fully opaque.
                assertEquals(0xFF, mApp.getColor(category.getColorResId()) >>> 24);
                assertNotNull(mApp.getDrawable(category.getDrawableResId()));
            }
        }
        // The OR of the three ids is zero only if each id is zero, so NO_CATEGORIES carries no
        // resources.
        assertEquals(0, MailItemTransactionCategory.NO_CATEGORIES.getNameResourceId()
                | MailItemTransactionCategory.NO_CATEGORIES.getColorResId()
                | MailItemTransactionCategory.NO_CATEGORIES.getDrawableResId());
        // A name that matches no category throws instead of returning a default.
        assertThrows(NoSuchElementException.class, () -> MailItemTransactionCategory.from("shopping"));
    }

    @Test
    public void storeLinkOpensTheStoreAppWhenInstalledElseItsWebPage() {
        // With no store package installed, the intent opens the store's web page in a new task and
        // sets no other flag.
        Intent web = new PlayMarketIntentCreator(mApp).createIntentFromPackage("org.example.app");
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, web.getFlags());
        assertEquals("https://play.google.com/store/apps/details?id=org.example.app", web.getDataString());

        // Either store package on its own switches the link to the market scheme. Each package is
        // removed again so the next one is checked alone.
        for (String store : new String[] {"com.google.market", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = store;
            shadowOf(mApp.getPackageManager()).installPackage(info);
            assertEquals("market://details?id=org.example.app",
                    new PlayMarketIntentCreator(mApp).createIntentFromPackage("org.example.app").getDataString());
            shadowOf(mApp.getPackageManager()).removePackage(store);
        }
    }
}
