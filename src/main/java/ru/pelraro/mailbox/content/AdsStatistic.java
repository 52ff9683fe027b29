/*
 * ORMLite table whose one mapped column is a generated integer _id.
 */
package ru.pelraro.mailbox.content;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class AdsStatistic {

    @DatabaseField(columnName = "_id", generatedId = true)
    private int mId;
}
