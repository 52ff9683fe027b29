/*
 * ORMLite table with a generated integer _id; its CONTENT_URI is MailBoxFolder's account URI, so
 * both build on one base.
 */
package ru.pelraro.mailbox.content;

import android.net.Uri;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Filter {

    public static final Uri CONTENT_URI = MailBoxFolder.CONTENT_URI;

    @DatabaseField(columnName = "_id", generatedId = true)
    private int mId;
}
