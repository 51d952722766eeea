/*
 * Gives every state and content object a weak link to the StateMachine that owns it.
 */
package com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary.addTile;

import java.lang.ref.WeakReference;

public abstract class StateBase
        extends BundlePersistant {

    //******************************************************************************
    //MEMBERS
    //******************************************************************************
    private WeakReference<StateMachine> mStateMachine = null;

    //******************************************************************************
    //CTOR
    //******************************************************************************
    public StateBase(StateMachine owner) {
        // A weak reference means these objects never keep the machine in memory on their own.
        mStateMachine = new WeakReference<StateMachine>(owner);
    }

    //******************************************************************************
    //PROPERTIES
    //******************************************************************************
    StateMachine getMachine() {
        // Can return null once the machine has been garbage collected, so callers may need to
        // check the result.
        return mStateMachine.get();
    }

}
