/*
 * User-defined function holding its return class, package, name, parameters and body. execute
 * binds arguments to parameters in order, runs the body, and turns a ReturnException into the
 * returned value after checking it against the declared return class.
 */
package com.zoho.deluge.v2.core.statement;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.exception.DelugeException;
import com.zoho.deluge.v2.core.exception.DelugeExecutionException;
import com.zoho.deluge.v2.core.flow.ReturnException;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class Function {
  public static final Logger LOGGER = Logger.getLogger(Function.class.getName());
		/**
		 * A null returnDatatype means no value may be returned.
		 */
		protected Class<?> returnDatatype; //to check if the return statement is of right class
    protected String packageName, functionName;
    protected StatementBlock statements;
    protected Parameter[] parameters;

    public Function(Class<?> returnDatatype, String packageName, String functionName,StatementBlock statementBlock, Parameter[] parameters) {
      this.returnDatatype= returnDatatype;
      this.packageName = packageName;
      this.functionName = functionName;
      this.statements = statementBlock;
      this.parameters = parameters;
    }
    public String getPackageName() {
      return packageName;
    }
    public String getName() {
      return functionName;
    }
    /**
     * Builds a new map of parameter name to type name on each call; a repeated name keeps the last
     * type.
     */
    public Map<String, String> getParameters() {
      Map<String, String> parameterMaps = new HashMap<>();
      for(Parameter parameter : this.parameters) {
        parameterMaps.put(parameter.paramName,parameter.parametertype);
      }
      return parameterMaps;
    }
    
    public Object execute(Object[] arguments, ExecutionDetails executionDetails, EngineSet engineSet) {
      // The count is checked before any parameter is bound, so a mismatch leaves no partial
      // bindings.
      if(arguments.length!= this.parameters.length)
        throw new DelugeException("The arugment count does not match. Expected count " + this.parameters.length, null);
      int index =0;
      for(Parameter parameter:this.parameters) {
        parameter.execute(arguments[index++], executionDetails, engineSet);
      }
      try {
        this.statements.execute(executionDetails, engineSet);
        // Status is set to true only when the body finishes without a return.
        executionDetails.setStatus(true);
        return null;
      } catch(ReturnException re) {
        if(!re.hasReturnValue()) {
          return null;
        }
        if(this.returnDatatype == null) {
          throw new DelugeExecutionException("Returning value for a void function", null);
        }
        // The value is returned only if it is non-null and an instance of the return class;
        // anything else raises a data type error.
        if(re.getReturnValue() != null && this.returnDatatype.isInstance(re.getReturnValue())) {
          return re.getReturnValue();
        } else {
          throw new DelugeExecutionException("Wrong data type is getting returned", null);
        }
      } catch(DelugeExecutionException ex) {
        executionDetails.setException(ex);
        throw ex;
      }
    }
  
}
