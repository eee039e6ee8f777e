package bd.gov.bpdb.bidyutsheba.data;

import O4.j_2;

/**
 * Checked exception, so callers must catch or declare it.
 */
public final class ApiException extends Exception {
    public static final int $stable = 0;

    public ApiException(String message) {
        // The message is passed to j_2.f before the superclass stores it.
        j_2.f(message, "message");
        super(message);
    }
}
