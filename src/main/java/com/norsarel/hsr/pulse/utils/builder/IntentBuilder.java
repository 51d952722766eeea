/*
 * IntentBuilder collects extras in a private Bundle through chained put calls and copies them into
 * the wrapped Intent only when getIntent runs. The no-argument constructor leaves the context null
 * and makes an Intent with no target, for implicit intents. The context-and-class constructor
 * targets that class and keeps the context so that startActivity and startActivityForResult can
 * launch it. The static create and createIntent shortcuts wrap construction, and their
 * three-argument forms also store a given Intent as an extra.
 */
package com.norsarel.hsr.pulse.utils.builder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.norsarel.hsr.pulse.utils.SelectionHolder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Builder for creating an intent and its extras.
 *
 * Static factory methods create instances; the put methods return the builder to simplify method chaining.
 */
public class IntentBuilder {
    /**
     * Extras wait here, not in the intent, so a value put after a getIntent call reaches the
     * intent only on the next getIntent call.
     */
    private final Bundle mBundle = new Bundle();
    /**
     * Stays null for implicit builders, so startActivityForResult always throws for them.
     */
    private final Context mContext;
    private final Intent mIntent;

    // For implicit intents there will be no specific class to pass to intent.
    public IntentBuilder() {
        mContext = null;
        mIntent = new Intent();
    }

    // Used for implicit intents.
    public static IntentBuilder create() {
        return new IntentBuilder();
    }

    public static Intent createIntent() {
        return IntentBuilder.create().getIntent();
    }
    public IntentBuilder put(String key, byte value) {
        mBundle.putByte(key, value);
        return this;
    }

    /**
     * Creates a builder for an explicit intent targeting the given class.
     *
     * @param context
     * @param cls
     */
    public IntentBuilder(Context context, Class<?> cls) {
        mContext = context;
        mIntent = new Intent(context, cls);
    }

    /**
     * public static factory method that creates an instance of IntentBuilder.
     */
    public static IntentBuilder create(Context context, Class<?> cls) {
        return new IntentBuilder(context, cls);
    }
    /**************************
     *  Static shortcut methods
     **************************/

    public static Intent createIntent(Context context, Class<?> cls) {
        return IntentBuilder.create(context, cls).getIntent();
    }

    public IntentBuilder put(String key, char value) {
        mBundle.putChar(key, value);
        return this;
    }

    public static IntentBuilder create(Context context, Class<?> cls, Intent intent) {
        // Intent is Parcelable, so this resolves to put(String, Parcelable), and the extra's key
        // is the target's simple name; for a class Foo the key is "Foo".
        return IntentBuilder.create(context, cls).put(cls.getSimpleName(), intent);
    }

    public static Intent createIntent(Context context, Class<?> cls, Intent intent) {
        return IntentBuilder.create(context, cls, intent).getIntent();
    }

    public IntentBuilder put(String key, double value) {
        mBundle.putDouble(key, value);
        return this;
    }

    public IntentBuilder put(String key, float value) {
        mBundle.putFloat(key, value);
        return this;
    }

    public IntentBuilder put(String key, int value) {
        mBundle.putInt(key, value);
        return this;
    }

    public IntentBuilder put(String key, long value) {
        mBundle.putLong(key, value);
        return this;
    }

    public IntentBuilder put(String key, Parcelable value) {
        mBundle.putParcelable(key, value);
        return this;
    }

    public IntentBuilder put(String key, SelectionHolder value) {
        // A SelectionHolder is stored as a Serializable, so the receiver reads it back with
        // getSerializable.
        mBundle.putSerializable(key, value);
        return this;
    }

    public IntentBuilder put(String key, Serializable value) {
        mBundle.putSerializable(key, value);
        return this;
    }


    public IntentBuilder put(String key, CharSequence value) {
        mBundle.putCharSequence(key, value);
        return this;
    }

    public IntentBuilder put(String key, String value) {
        mBundle.putString(key, value);
        return this;
    }

    public IntentBuilder put(String key, short value) {
        mBundle.putShort(key, value);
        return this;
    }

    public IntentBuilder put(String key, boolean value) {
        mBundle.putBoolean(key, value);
        return this;
    }

    public Intent getIntent() {
        // putExtras merges the bundle into any extras already on the intent, and the same Intent
        // instance is returned each time, so later puts and flags change an intent already handed
        // out.
        mIntent.putExtras(mBundle);
        return mIntent;
    }
    public IntentBuilder putIntegerArrayList(String key, ArrayList<Integer> value) {
        mBundle.putIntegerArrayList(key, value);
        return this;
    }

    public IntentBuilder putSerializable(String key, Serializable value) {
        mBundle.putSerializable(key, value);
        return this;
    }

    public IntentBuilder setFlags(int flags) {
        // setFlags replaces all flags set earlier rather than adding to them.
        mIntent.setFlags(flags);
        return this;
    }

    public void startActivity() {
        // A negative request code makes Activity.startActivityForResult act like a plain
        // startActivity, so no result comes back.
        startActivityForResult(-1);
    }

    public void startActivityForResult(int requestCode) {
        // instanceof is also false for a null context, so this throws for an implicit builder as
        // well as for a non-Activity context such as an Application.
        if (!(mContext instanceof Activity)) {
            throw new RuntimeException("Cannot start activity. Contect is not Activity.");
        }
        ((Activity)mContext).startActivityForResult(getIntent(), requestCode);
    }
}
