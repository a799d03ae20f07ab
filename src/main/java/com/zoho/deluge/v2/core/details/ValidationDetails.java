/*
 * Records what validating a function found: its package, name, parameters, possible return types,
 * and whether validation passed. startTime is set when the object is created and endTime when a
 * status is set, so the two together measure how long validation took. setException goes through
 * setStatus, so a failure also stamps the end time.
 */
package com.zoho.deluge.v2.core.details;

import com.zoho.deluge.v2.core.exception.DelugeAdminException;
import com.zoho.deluge.v2.core.statement.Function;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class ValidationDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    public Set<Class<?>> returnType;
    public String packageName;
    public String functionName;
    public Map<String,String> paramters;
    public int statementCount = 0;
    public Boolean status;
    public Exception exception;
    /**
     * Set on construction, so timing starts when the details object is created.
     */
    public Long startTime = System.currentTimeMillis();
    public Long endTime;


    public void setFunctionDetails( Function function ){
        this.packageName = function.getPackageName();
        this.functionName = function.getName();
        // Copies package name, function name and parameters from the Function; the return type and
        // statement count are left unchanged.
        this.paramters = function.getParameters();
    }

    public void setStatus( boolean status ){
        this.status = status;
        // Every status change, including one made through setException, records the end time.
        this.endTime = System.currentTimeMillis();
    }

    public Boolean getStatus() {
        return status;
    }

    public void setException( Exception exception ){
        this.setStatus(false);
        this.exception = exception;
    }

    public Exception getException() {
        // A null status means validation has not finished, so asking for the exception then
        // throws.
        if( status == null )
            throw new DelugeAdminException("Validation still in progress.");
        if( !status )
            return exception;
        else
            return null;
    }

    public String getDisplayString(){
        StringBuilder builder=new StringBuilder();
        builder.append("Return::"+ this.returnType);
        builder.append("\nPackageName::"+ this.packageName);
        builder.append("\nFunctionName::"+ this.functionName);
        builder.append("\nParameters::"+ this.paramters);
        builder.append("\nStatus::"+ this.status);
        // The exception line appears only when an exception was recorded.
        if( this.exception!=null )
            builder.append("\nException::"+ this.exception.getMessage());
        return builder.toString();
    }

}
