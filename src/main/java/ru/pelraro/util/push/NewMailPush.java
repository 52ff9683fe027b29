/*
 * Stored in mail.db, keyed by the mail's text id, with the profile id passed up to PushMessage;
 * p.a copies both into sync extras.
 */
package ru.pelraro.util.push;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A push that tells of a new mail; it is kept as a notification.
 */
@DatabaseTable
public class NewMailPush extends PushMessage {

    @DatabaseField(columnName = "_id", id = true)
    private String mId;

    /**
     * For ORMLite to build the rows it reads.
     */
    NewMailPush() {
    }

    public NewMailPush(String id, String profileId) {
        super(profileId);
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
