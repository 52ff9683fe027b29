/*
 * Lets generic code read and set a key whatever its type.
 */
package ru.pelraro.mailbox.content;

/**
 * A stored item with a key of type ID.
 */
public interface Identifier<ID> {
    ID getId();

    void setId(ID id);
}
