package com.norsarel.hsr.pulse.realtime.storesummary.addtile;

import java.lang.ref.WeakReference;

/**
 * Base for objects that the state machine owns and that are saved to a bundle.
 */
public abstract class StateBase extends BundlePersistant {

	// weak reference is needed because there is a cross reference
	private WeakReference<StateMachine> mStateMachine = null;

	public StateBase(StateMachine machine) {
		mStateMachine = new WeakReference<StateMachine>(machine);
	}

	StateMachine getMachine() {
		return mStateMachine.get();
	}

}
