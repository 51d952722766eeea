/*
 * A web task with nothing to send: getRequest returns null, so WebTaskRequest.processRequest
 * submits nothing.
 */
package com.norsarel.pcr.pulse.tasks.web;

import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.todo.EmptyPOJO;
import com.norsarel.pulse.web.PulseRequest;

public class NoWebRequest extends WebTaskRequest<EmptyPOJO> {

    @Override
    protected PulseRequest<EmptyPOJO> getRequest() {
        return null;
    }
    @Override
    public void setParameters(Object... parameters) throws PulseException {

        // Only an empty parameter list is accepted.
        checkParameterList(0, new Class<?>[]{}, parameters);


    }
}
