/*
 * ORMLite folder table with a generated integer key, plus the mail provider's account URI and a
 * test that tells virtual folder ids apart.
 */
package ru.pelraro.mailbox.content;

import android.net.Uri;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class MailBoxFolder {

    /**
     * The account path of the mail authority, under which UriMapper builds folder URIs.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + MailContentProvider.AUTHORITY + "/account");

    @DatabaseField(columnName = "_id", generatedId = true)
    private int mId;

    /**
     * Virtual folders, views put together on the device, have negative ids; the server's have
     * ids from 0 up.
     */
    public static boolean isVirtual(long folderId) {
        // Example: -1 gives true; 0 and 7 give false.
        return folderId < 0;
    }
}
