/*
 * Callback interface reporting a load outcome: success without data, or failure with a message.
 */
package app.plate.callback;

public interface LoadCallback {

    void onSuccess();

    void onFail(final String message);

}
