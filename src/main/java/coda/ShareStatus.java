/*
 * Three outcomes a share flow can report; no data or behavior is attached to them.
 */
package coda;

public enum ShareStatus {
    CC_TOKEN_FAILED,
    PREPARE_TO_SHARE_FAILED,
    UPDATED_AVAILABLE;
}
