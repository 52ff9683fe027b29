/*
 * Maps one mail body row to ORMLite, keyed by a text id given at construction.
 */
package ru.pelraro.mailbox.content;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The body of one mail; mail ids are text.
 */
@DatabaseTable
public class MailMessageContent {

    @DatabaseField(columnName = "_id", id = true)
    private String mId;

    /**
     * ORMLite uses this no-argument constructor when it reads a row, then fills mId from _id.
     */
    MailMessageContent() {
    }

    public MailMessageContent(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
