package com.norsarel.hsr.pulse.app;

import android.speech.tts.TextToSpeech;

/**
 * Reads item texts aloud. The speech engine is started on the first request; text asked for
 * before the engine is ready is spoken once it is.
 */
public class TextToSpeechManager implements TextToSpeech.OnInitListener {

    private TextToSpeech mTextToSpeech;
    private boolean mReady;
    /**
     * Only the latest text is kept. Text still waiting is replaced by a newer request.
     */
    private String mPending;

    public static TextToSpeechManager createInstance() {
        return new TextToSpeechManager();
    }

    @Override
    public synchronized void onInit(int status) {
        // When initialisation fails, pending text stays unspoken until replaced or cleared.
        mReady = (status == TextToSpeech.SUCCESS);
        speakPending();
    }

    /**
     * Replaces whatever is being spoken with the text.
     */
    public synchronized void speak(String text) {
        mPending = text;
        if (mTextToSpeech == null) {
            mTextToSpeech = new TextToSpeech(Pulse.sharedInstance(), this);
        }
        speakPending();
    }

    public synchronized void stop() {
        mPending = null;
        // Before the engine is ready, clearing mPending is enough to keep the text from being
        // spoken.
        if (mTextToSpeech != null && mReady) {
            mTextToSpeech.stop();
        }
    }

    /**
     * Callers hold this object's lock.
     */
    private void speakPending() {
        if (mReady && mTextToSpeech != null && mPending != null) {
            // QUEUE_FLUSH cuts off whatever is being spoken.
            mTextToSpeech.speak(mPending, TextToSpeech.QUEUE_FLUSH, null, null);
            mPending = null;
        }
    }
}
