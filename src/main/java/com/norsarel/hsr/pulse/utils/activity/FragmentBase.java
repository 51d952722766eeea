package com.norsarel.hsr.pulse.utils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.norsarel.hsr.pulse.comp.actionbar.ActionBarActivity;
import com.norsarel.hsr.pulse.widget.EditFormView;
import com.norsarel.hsr.pulse.widget.EditFormViewCtrl;
import com.norsarel.pcr.pulse.fragments.BaseFragment;

/**
 * Base class for all fragments which themselves might contain fragments.
 */
public class FragmentBase extends BaseFragment {

	/**
	 * Listener for gaining information on the result of an action started from this fragment.
	 */
    public interface ActionListener {

        void onActionResult(int requestCode, int resultCode, Bundle data);
    }

    /** Indication that this is the first instance of work with the fragment, i.e. that it is not
     * the result of a saved state when restored. */
    protected boolean mFirstActivityInstance = true;

    /**
     * Helper method for finding out if any activities are pushed on the stack and in that case
     * start those activities.
     */
    protected void checkForActivityStack() {
        // Pops the next pushed activity, if any, for this fragment's host; null means nothing is
        // queued and nothing is started.
        Intent activity = FragmentActivityBase.getActivityStack(getActivity());
        if(activity != null)
            getActivity().startActivity(activity);
    }

    /**
     * Find a view represented by an EditForm.
     * @param resourceId The resource id of the parent of the component to find.
     * @return The EditForm with that parent.
     */
    protected EditFormView findEditViewById(int resourceId) {
        // Lookup is scoped to the whole hosting activity, not this fragment's view, so the id must
        // be unique within the activity.
        return EditFormViewCtrl.findEditViewById(getActivity(), resourceId);
    }

    /**
     * A convenience method that makes the action bar activity available if it is there. If not there
     * a class cast exception will be thrown.
     * @return The activity as an ActionBarActivity.
     */
    public ActionBarActivity getActionBarActivity() {
        // The cast fails when the host is not an ActionBarActivity; the rethrow only adds the
        // host's name to the message and keeps the same exception type.
        try {
            return (ActionBarActivity)getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement ActionBarActivity");
        }
    }

    /**
     * A convenience method that makes the action sheet activity available if it is there. If not there
     * a class cast exception will be thrown.
     * @return The activity as an ActivityActionSheet.
     */
    public ActivityActionSheet getActionSheetActivity() {
        try {
            return (ActivityActionSheet)getActivity();
        } catch (ClassCastException e) {
            // The message names BaseActivity although the cast target is ActivityActionSheet;
            // callers catching this should go by the type, not the text.
            throw new ClassCastException(getActivity().toString() + " must implement BaseActivity");
        }
    }

    /**
     * Convenience method for getting the resource text of an EditFormView.
     * @param resourceId The resource id of the parent of the view.
     * @return A plain String with the resource text of the resource.
     */
    protected String getEditText(int resourceId) {
        return EditFormViewCtrl.getResourceText(getActivity(), resourceId);
    }

    /**
     * Indication that this is the first instance of work with the fragment, i.e. that
     * it is not the result of a saved state when restored.
     * @return True if no instance state has been saved.
     */
    protected boolean isFirstActivityInstance() {
        return mFirstActivityInstance;
    }

    /**
     * Retains the fragment instance across configuration changes.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps fields such as mFirstActivityInstance alive across
        // configuration changes, so the flag survives rotation.
        super.onCreate(savedInstanceState);

        // IMPORTANT! Set the retain instance state to prevent the callback children to get lost.
        setRetainInstance(true);
    }

    /**
     * Create the options menu.
     * @param menu
     * @param inflater
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // The host activity fills the menu before the base class runs, so host items are added
        // first; this throws ClassCastException when the host is not an ActionBarActivity.
        getActionBarActivity().onCreateOptionsMenu(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Handling of saving instance state; marks that this is no longer the first instance.
     * @param savedInstanceState
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Set after any save, so once state has been saved, later recreations report that this is
        // not the first instance.
        mFirstActivityInstance = false;
    }

    /**
     * Start an activity of the given class for a result, passing the given extras.
     */
    public void startActivityForResult(Class<?> target, int requestCode, Bundle extras) {
        Intent intent = new Intent(getActivity(), target);
        // Intent.putExtras copies the bundle's entries into the intent.
        intent.putExtras(extras);
        startActivityForResult(intent, requestCode);
    }
}
