/*
 * Carries the id of the profile that a received push belongs to, and ORMLite stores that id in the
 * profile_id column.
 */
package ru.pelraro.util.push;

import com.j256.ormlite.field.DatabaseField;

/**
 * A message that came by push for one profile.
 */
public class PushMessage {

    @DatabaseField(columnName = "profile_id")
    private String mProfileId;

    /**
     * ORMLite builds rows through this no-argument constructor and then sets the field.
     */
    protected PushMessage() {
    }

    public PushMessage(String profileId) {
        mProfileId = profileId;
    }

    public String getProfileId() {
        return mProfileId;
    }
}
