/*
 * Callback receiving progress as an int percent; nothing here enforces its range.
 */
package app.plate.callback;

public interface ProgressListener {

    void onProgress(int percent);

}
