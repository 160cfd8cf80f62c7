/*
 * ArrayListToVideo calls getEncoder from onPostExecute whether encoding succeeded or failed.
 */
package com.velbelor.cesar.easytimelapse.Interfaces;

import org.jcodec.api.android.SequenceEncoder;

/**
 * Told when the video task has written and finished its file.
 */
public interface AsyncTaskVideoResult {
    void getEncoder(SequenceEncoder encoder);
}
