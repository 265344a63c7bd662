package coda.analytics;

/**
 * Fields of a user
 */
public enum UserField {
    /**
     * The constants carry no data. Only their names and declaration order distinguish them.
     */
    FIRST_NAME,
    LAST_NAME,
    BIRTHDAY,
    GENDER,
    EMAIL,
    PASSWORD
}
