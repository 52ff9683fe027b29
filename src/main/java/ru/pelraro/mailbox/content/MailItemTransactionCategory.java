/*
 * Lists the transaction categories a mail item can be tagged with. Each constant supplies its own
 * name string, color and drawable resource ids, plus a lowercase label from toString. from() turns
 * a stored name back into a constant by matching case-insensitively against name() rather than
 * toString(). NO_CATEGORIES returns 0 for all three ids, and since 0 is never a valid Android
 * resource id, it marks the absence of a resource.
 */
package ru.pelraro.mailbox.content;

import com.my.mail.topdevapps.R;

import java.util.Locale;
import java.util.NoSuchElementException;

public enum MailItemTransactionCategory {
    ORDER {
        @Override
        public int getNameResourceId() {
            return R.string.transaction_category_order;
        }

        @Override
        public int getColorResId() {
            return R.color.transaction_order;
        }

        @Override
        public int getDrawableResId() {
            return R.drawable.mrk_order;
        }

        // Each label equals name() in lowercase, so from(x.toString()) returns x for every
        // constant; for example, "order" becomes "ORDER" and matches ORDER.
        @Override
        public String toString() {
            return "order";
        }
    },
    TRAVEL {
        @Override
        public int getNameResourceId() {
            return R.string.transaction_category_travel;
        }

        @Override
        public int getColorResId() {
            return R.color.transaction_travel;
        }

        @Override
        public int getDrawableResId() {
            return R.drawable.mrk_travels;
        }

        @Override
        public String toString() {
            return "travel";
        }
    },
    FINANCE {
        @Override
        public int getNameResourceId() {
            return R.string.transaction_category_finance;
        }

        @Override
        public int getColorResId() {
            return R.color.transaction_finance;
        }

        @Override
        public int getDrawableResId() {
            return R.drawable.mrk_finance;
        }

        @Override
        public String toString() {
            return "finance";
        }
    },
    REGISTRATION {
        @Override
        public int getNameResourceId() {
            return R.string.transaction_category_registration;
        }

        @Override
        public int getColorResId() {
            return R.color.transaction_registration;
        }

        @Override
        public int getDrawableResId() {
            return R.drawable.mrk_registration;
        }

        @Override
        public String toString() {
            return "registration";
        }
    },
    EVENT {
        @Override
        public int getNameResourceId() {
            return R.string.transaction_category_event;
        }

        @Override
        public int getColorResId() {
            return R.color.transaction_events;
        }

        @Override
        public int getDrawableResId() {
            return R.drawable.mrk_events;
        }

        @Override
        public String toString() {
            return "event";
        }
    },
    FEES {
        @Override
        public int getNameResourceId() {
            return R.string.transaction_category_fees;
        }

        @Override
        public int getColorResId() {
            return R.color.transaction_fees;
        }

        @Override
        public int getDrawableResId() {
            return R.drawable.mrk_fees;
        }

        @Override
        public String toString() {
            return "fees";
        }
    },
    /**
     * Its label "no_categories" still round-trips through from(), because upper-casing leaves the
     * underscore and yields "NO_CATEGORIES".
     */
    NO_CATEGORIES {
        @Override
        public int getNameResourceId() {
            return 0;
        }

        @Override
        public int getColorResId() {
            return 0;
        }

        @Override
        public int getDrawableResId() {
            return 0;
        }

        @Override
        public String toString() {
            return "no_categories";
        }
    };

    /**
     * Scans all constants linearly: "Travel" becomes "TRAVEL" and returns TRAVEL, while an unknown
     * name such as "shop" throws NoSuchElementException carrying the original text. A null name
     * throws NullPointerException at toUpperCase, before the loop runs.
     */
    public static MailItemTransactionCategory from(final String name) {
        // Locale-independent so that names match the enum constants in every locale
        String upperCaseName = name.toUpperCase(Locale.ENGLISH);
        for (MailItemTransactionCategory value : values()) {
            if (value.name().equals(upperCaseName)) {
                return value;
            }
        }
        throw new NoSuchElementException(name);
    }

    /**
     * Every constant must implement all three resource getters. Overriding toString is optional as
     * far as from() is concerned, since it compares against name().
     */
    public abstract int getNameResourceId();

    public abstract int getColorResId();

    public abstract int getDrawableResId();
}
