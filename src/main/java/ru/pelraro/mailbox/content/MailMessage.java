/*
 * ORMLite table keyed by a text _id set by the code.
 */
package ru.pelraro.mailbox.content;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class MailMessage {

    @DatabaseField(columnName = "_id", id = true)
    private String mId;
}
