/*
 * The result of an asynchronous call: onSuccess with its value, or onFailure with the error.
 */
package im.getsocial.sdk;

public interface Callback<T> {
    void onSuccess(T value);

    void onFailure(GetSocialException exception);
}
