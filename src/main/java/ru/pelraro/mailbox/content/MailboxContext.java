/*
 * An immutable pair; switching mailbox or folder means building a new one and passing it to
 * CommonDataManager.setMailboxContext.
 */
package ru.pelraro.mailbox.content;

/**
 * The mailbox shown: its profile, null when nobody is logged in, and its folder.
 */
public class MailboxContext {

    private final MailboxProfile mProfile;
    private final long mFolderId;

    public MailboxContext(MailboxProfile profile, long folderId) {
        mProfile = profile;
        mFolderId = folderId;
    }

    public MailboxProfile getProfile() {
        return mProfile;
    }

    public long getFolderId() {
        return mFolderId;
    }
}
