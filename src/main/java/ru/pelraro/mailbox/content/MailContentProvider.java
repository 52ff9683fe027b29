/*
 * Exposes the mail database as an Android content provider and hands out ORMLite DAOs for each
 * stored entity type. A static UriMatcher maps URI shapes under AUTHORITY to integer codes, and
 * getType turns those codes into MIME types. initHelper supplies the SqliteHelper that backs the
 * provider. Static callers go through getDao, which fetches the database helper registered for
 * AUTHORITY from the base class and asks it for a DAO. Each typed accessor only fixes the entity
 * class and its id type.
 */
package ru.pelraro.mailbox.content;

import android.content.ContentResolver;
import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.mailbox.content.contact.Phone;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.NewMailPush;

@LogConfig(logLevel = Level.I, logTag = "MailContentProvider")
public class MailContentProvider extends OrmContentProvider {

    private static final Log LOG = Log.getLog(MailContentProvider.class);
    public static final String AUTHORITY = "com.my.mail.topdevappsbox.content";
    private static final int MAIL_ATTACHES = 6;
    private static final int MAIL_ATTACHE_ID = 7;
    private static final int MAIL_BODY_ID = 5;
    private static final int MAIL_ID = 4;
    private static final int MAILS = 3;
    private static final int MAILS_ALL = 2;
    private static final int FOLDERS = 1;
    private static final int COLLECTORS = 8;

    /**
     * The constructor argument is the code for the bare authority URI, so that URI yields 0, which
     * no case in getType handles. '*' matches any single path segment and '#' only a numeric one,
     * so .../x/folder/12 maps to MAILS while .../x/folder/abc matches nothing.
     */
    private static UriMatcher sUriMatcher = new UriMatcher(0);
    static {
        sUriMatcher.addURI(AUTHORITY, "/*/folder", FOLDERS);
        sUriMatcher.addURI(AUTHORITY, "/*/folder/#", MAILS);
        sUriMatcher.addURI(AUTHORITY, "/*/mail", MAILS_ALL);
        // Mail ids use '*', so non-numeric ids match here, whereas folder and attachment ids must
        // be numeric. Longer patterns such as the body one do not collide with this one, because
        // matching walks the path segment by segment.
        sUriMatcher.addURI(AUTHORITY, "/*/mail/*", MAIL_ID);
        sUriMatcher.addURI(AUTHORITY, "/*/mail/*/body", MAIL_BODY_ID);
        sUriMatcher.addURI(AUTHORITY, "/*/mail/*/attachments", MAIL_ATTACHES);
        sUriMatcher.addURI(AUTHORITY, "/*/mail/*/attachment/#", MAIL_ATTACHE_ID);
        sUriMatcher.addURI(AUTHORITY, "/*/collector", COLLECTORS);
    }

    @Override
    public boolean onCreate() {
        LOG.d("onCreate()");
        return super.onCreate();
    }

    /**
     * Creates a new SqliteHelper on every call; the base class decides when and how often that
     * happens.
     */
    @Override
    public OrmLiteSqliteOpenHelper initHelper() {
        return new SqliteHelper(getContext());
    }

    @Override
    public String getType(Uri uri) {
        LOG.d("getType()" + uri);
        String uriType;
        // Collections (FOLDERS, MAILS, MAILS_ALL) get a dir type and single rows (MAIL_ID,
        // MAIL_BODY_ID) get an item type; MAILS and MAILS_ALL share one MIME type.
        switch (sUriMatcher.match(uri)) {
            case FOLDERS:
                uriType = ContentResolver.CURSOR_DIR_BASE_TYPE
                        + "/vnd.com.my.mail.topdevappsbox.content.folder";
                break;
            case MAILS:
            case MAILS_ALL:
                uriType = ContentResolver.CURSOR_DIR_BASE_TYPE
                        + "/vnd.com.my.mail.topdevappsbox.content.mail_message";
                break;
            case MAIL_ID:
                uriType = ContentResolver.CURSOR_ITEM_BASE_TYPE
                        + "/vnd.com.my.mail.topdevappsbox.content.mail_message";
                break;
            case MAIL_BODY_ID:
                uriType = ContentResolver.CURSOR_ITEM_BASE_TYPE
                        + "/vnd.com.my.mail.topdevappsbox.content.mail_message_content";
                break;
            // Attachment, attachment-list and collector URIs also land here, so getType throws for
            // them just as for unmatched URIs.
            default:
                LOG.d("getType() fail");
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return uriType;
    }

    /**
     * The ID type is inferred from the declared return type of each wrapper, and nothing here
     * checks it against the entity's id field. On SQLException the stack trace is printed and null
     * is returned, so callers must handle a null DAO.
     */
    public static <T, ID> Dao<T, ID> getDao(final Context context,
            Class<T> clazz) {
        Dao<T, ID> result = null;

        try {
            result = getDataBaseHelper(context, MailContentProvider.AUTHORITY).getDao(clazz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Dao<MailBoxFolder, Integer> getFoldersDao(final Context context) {
        return getDao(context, MailBoxFolder.class);
    }

    public static Dao<MailMessage, Integer> getMailsDao(final Context context) {
        return getDao(context, MailMessage.class);
    }

    public static Dao<MailMessageContent, Integer> getMailsContentDao(
            final Context context) {
        return getDao(context, MailMessageContent.class);
    }

    public static Dao<Attach, String> getAttachDao(
            final Context context) {
        return getDao(context, Attach.class);
    }

    public static Dao<AttachLink, Integer> getAttachLinkDao(
            final Context context) {
        return getDao(context, AttachLink.class);
    }

    public static Dao<AttachCloud, Integer> getCloudAttachmentsDao(final Context context) {
        return getDao(context, AttachCloud.class);
    }

    /**
     * Keyed by String, as are the attach, notification and phone DAOs; the other wrappers use
     * Integer keys.
     */
    public static Dao<MailboxProfile, String> getAccountDao(final Context context) {
        return getDao(context, MailboxProfile.class);
    }

    public static Dao<Filter, Integer> getFilterDao(final Context context) {
        return getDao(context, Filter.class);
    }

    public static Dao<FilterCondition, Integer> getFilterConditionsDao(
            final Context context) {
        return getDao(context, FilterCondition.class);
    }

    public static Dao<NewMailPush, String> getNotificationsDao(final Context context) {
        return getDao(context, NewMailPush.class);
    }

    public static Dao<BannersContent, Integer> getAdvertisingContentDao(
            final Context context) {
        return getDao(context, BannersContent.class);
    }

    public static Dao<AdvertisingBanner, Integer> getAdvertisingBannerDao(
            final Context context) {
        return getDao(context, AdvertisingBanner.class);
    }

    public static Dao<AdsStatistic, Integer> getAdvertisingBannerStatisticDao(
            final Context context) {
        return getDao(context, AdsStatistic.class);
    }

    public static Dao<AdvertisingSettingsImpl, Integer> getAdvertisingSettingsDao(
            final Context context) {
        return getDao(context, AdvertisingSettingsImpl.class);
    }

    public static Dao<AdvertisingUrl, Integer> getAdvertisingUrlDao(
            final Context context) {
        return getDao(context, AdvertisingUrl.class);
    }

    public static Dao<Phone, String> getPhonesDao(final Context context) {
        return getDao(context, Phone.class);
    }

    public static Dao<MailThreadRepresentation, Integer> getThreadRepresentationDao(final Context context) {
        return getDao(context, MailThreadRepresentation.class);
    }

    public static Dao<MailThread, Integer> getThreadDao(final Context context) {
        return getDao(context, MailThread.class);
    }
}
