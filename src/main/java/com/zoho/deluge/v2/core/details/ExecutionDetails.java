/*
 * Holds the outcome of one script run: a three-state status, an optional return value, any
 * exception, and the logs gathered along the way. setReturnValue and setException each set the
 * status themselves. The two guarded getters throw while the status is still null. A null status
 * therefore stands for a run that has not finished.
 */
package com.zoho.deluge.v2.core.details;

import com.zoho.deluge.v2.core.exception.DelugeAdminException;
import com.zoho.deluge.v2.core.object.util.DelugeObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExecutionDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed so that null can mean in progress, which is separate from true (success) and false
     * (failure).
     */
    public Boolean status;
    public boolean hasReturnValue = false;
    public DelugeObject returnValue;
    public Exception exception;
    public List<Log> logs = new ArrayList<Log>();

    public String getDisplayString() {

        StringBuilder builder = new StringBuilder();
        builder.append("Status::" + status);
        builder.append("\nHas Return Value::" + hasReturnValue);
        builder.append("\nReturn Value::" + returnValue);
        // Shows the runtime class of the return value, or null when there is none.
        builder.append("\n Return Type Object::" + ( returnValue != null ? returnValue.getClass().getCanonicalName() : null ) );
        builder.append("\nException::" + (exception!=null ? exception.getMessage() : null) );
        builder.append("\nInfo::\n");
        for( Log l : logs )
            builder.append("\n" + l);
        return builder.toString();
    }

    public void setStatus( boolean status ){
        this.status = status;
    }

    public void setReturnValue( DelugeObject returnValue ){
        // Recording a value also marks the run as successful and records that a value exists.
        this.status = true;
        this.hasReturnValue = true;
        this.returnValue = returnValue;
    }

    public void setException( Exception exception ){
        this.status = false;
        this.exception = exception;
        // Prints the stack trace to standard error as soon as the exception is recorded.
        this.exception.printStackTrace();
    }


    public Boolean getStatus() {
        return status;
    }

    public Object getReturnValue() {
        if( status == null )
            throw new DelugeAdminException("Execution still in progress.");
        // A value is returned only on success with a recorded value, so a run ended by
        // setStatus(true) alone yields null.
        if( status && hasReturnValue )
            return returnValue;
        else
            return null;
    }

    public Exception getException() {
        if( status == null )
            throw new DelugeAdminException("Execution still in progress.");
        // Returns the exception only for a failed run; a successful run yields null.
        if( !status )
            return exception;
        else
            return null;
    }

    public void addLog( Log.Type type, Integer lineNumber, String message ){
        // Logs keep the order in which they were added.
        logs.add( new Log( type, lineNumber, message) );
    }

    public List<Log> getLogs() {
        return logs;
    }
}
