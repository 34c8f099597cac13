/*
 * A checked exception with a message and its cause, handed to Callback.onFailure.
 */
package im.getsocial.sdk;

public class GetSocialException extends Exception {
    public GetSocialException(String message, Throwable cause) {
        super(message, cause);
    }
}
