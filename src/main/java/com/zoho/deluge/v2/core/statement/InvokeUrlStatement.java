/*
 * Runs an HTTP call as a script statement. execute evaluates the url, parameter, header and body
 * expressions through the given EngineSet, fills an HttpRequest obtained from the HttpEngine,
 * sends it, and writes the response into the variable named by variablePath when there is one.
 * validateExpression checks the same sub-expressions and records HttpResponse as that variable's
 * type. The constructor sets the fields once, and both methods only read them.
 */
package com.zoho.deluge.v2.core.statement;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.engine.expression.http.HttpEngine;
import com.zoho.deluge.v2.core.engine.expression.http.HttpRequest;
import com.zoho.deluge.v2.core.engine.expression.http.HttpResponse;
import com.zoho.deluge.v2.core.engine.expression.identifier.UsageHolder;
import com.zoho.deluge.v2.core.expression.Expression;
import com.zoho.deluge.v2.core.expression.ExpressionFactory;
import com.zoho.deluge.v2.core.object.DelugeFile;
import com.zoho.deluge.v2.core.object.collection.TSCollection;
import com.zoho.deluge.v2.core.object.operation.OperationUtil;
import com.zoho.deluge.v2.core.object.util.DelugeObject;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class InvokeUrlStatement implements Statement {

  /**
   * Evaluated first in execute; its text value becomes the request URL.
   */
  Expression url;
  /**
   * Passed unchanged to HttpEngine.getRequest together with the URL text.
   */
  String type;
  /**
   * Optional; at run time it must yield a KeyValueIteratorOperation whose pairs become request
   * parameters.
   */
  Expression parameters;
  Expression headers;
  Expression body;

  /**
   * Read only by validateExpression, which validates it and then rejects the statement with a
   * RuntimeException.
   */
  Expression connection;

  /**
   * Null means the response is fetched but not stored anywhere.
   */
  String[] variablePath;


  public InvokeUrlStatement(String[] variablePath, Expression url, String type, Expression parameters, Expression headers, Expression body, Expression connection) {
    this.variablePath = variablePath;
    this.url = url;
    this.type = type;
    this.parameters = parameters;
    this.headers = headers;
    this.body = body;
    this.connection = connection;
  }


  /**
   * Counts the call against usage before anything is evaluated, so a call that fails later is
   * still counted. Then the url, parameters, headers and body are evaluated in that order, the
   * request is sent, and the response is stored in variablePath.
   */
  public Object execute(ExecutionDetails executionDetails, EngineSet engineSet){
    UsageHolder.USAGE.get().increamentWebhookCall();

    HttpEngine httpEngine=engineSet.getHttpEngine();

    // A result that is not a DelugeObject fails here with a ClassCastException, before any request
    // exists.
    DelugeObject currentUrl= (DelugeObject) this.url.execute(executionDetails,engineSet);

    HttpRequest req=httpEngine.getRequest(currentUrl.getTextValue(),this.type);
    if(this.parameters!=null){
      DelugeObject currentParameters=(DelugeObject)this.parameters.execute(executionDetails,engineSet);
      // Any value that cannot be iterated as key-value pairs aborts the statement before the
      // request is sent, with a RuntimeException that carries no message.
      if(!(currentParameters instanceof OperationUtil.KeyValueIteratorOperation)) {
        throw new RuntimeException();
      }
      OperationUtil.KeyValueIteratorOperation.DelugeKeyValueIterator keyValueIterator=((OperationUtil.KeyValueIteratorOperation)currentParameters).getDelugeKeyValueIterator();
      while(keyValueIterator.hasNext()){
        Map.Entry<DelugeObject,DelugeObject> entry=keyValueIterator.getNextKeyValue();
        // Keys and values are both sent as their text values, one addParams call per pair in
        // iteration order.
        req.addParams(entry.getKey().getTextValue(),entry.getValue().getTextValue());
      }
    }
    if(this.headers!=null){
      DelugeObject currentHeaders=(DelugeObject)this.headers.execute(executionDetails,engineSet);
      if(!(currentHeaders instanceof OperationUtil.KeyValueIteratorOperation)) {
        throw new RuntimeException();
      }
      OperationUtil.KeyValueIteratorOperation.DelugeKeyValueIterator keyValueIterator=((OperationUtil.KeyValueIteratorOperation)currentHeaders).getDelugeKeyValueIterator();
      while(keyValueIterator.hasNext()){
        Map.Entry<DelugeObject,DelugeObject> entry=keyValueIterator.getNextKeyValue();
        // Headers follow the same rule as parameters: key-value pairs only, and both sides are
        // sent as text.
        req.addHeaders(entry.getKey().getTextValue(),entry.getValue().getTextValue());
      }
    }
    if(this.body!=null){
      DelugeObject currentBody=(DelugeObject)this.body.execute(executionDetails,engineSet);
      // A map goes as form data and a file as binary; any other value is sent as its text.
      if(currentBody instanceof TSCollection && ((TSCollection)currentBody).isMap()){
        // LinkedHashMap keeps the map's iteration order in the form. Two keys with the same text
        // collapse into one entry, and the later value wins.
        Map<String,Object> formData=new LinkedHashMap<>();
        // The body map is iterated through TSCollection directly, so it does not need the
        // KeyValueIteratorOperation check that parameters and headers go through.
        OperationUtil.KeyValueIteratorOperation.DelugeKeyValueIterator keyValueIterator=((TSCollection)currentBody).getDelugeKeyValueIterator();
        while(keyValueIterator.hasNext()){
          Map.Entry<DelugeObject,DelugeObject> entry=keyValueIterator.getNextKeyValue();
          formData.put(entry.getKey().getTextValue(),entry.getValue().getTextValue());
        }
        req.setBody(formData);
      }else if(currentBody instanceof DelugeFile){
        req.setBody((DelugeFile)currentBody);
      }else{
        req.setBody(currentBody.getTextValue());
      }
    }
    
    try{
      // The variable is assigned only when a response arrives, and only where the statement has
      // one. An IOException leaves it unchanged and surfaces as an unchecked exception.
      DelugeObject resp=engineSet.getHttpEngine().getResponse(req);
      if(this.variablePath!=null){
        engineSet.getExpressionEngine().setVariableValue(this.variablePath,resp);
      }
    }catch(IOException ex){
      throw new RuntimeException(ex);
    }
    // Always returns null; the response is only reachable through the assigned variable.
    return null;
  }

  public  Set<Class<?>> validateExpression(ExpressionFactory statementFactory,ValidationDetails vd){
    if(url!=null) {
      this.url.validateExpression(statementFactory,vd);
    }
    if(parameters!=null){
      this.parameters.validateExpression(statementFactory,vd);
    }
    if(headers!=null){
      this.headers.validateExpression(statementFactory,vd);
    }
    if(this.body!=null){
      this.body.validateExpression(statementFactory,vd);
    }
    // Validating connection before throwing lets errors inside that expression be reported before
    // the statement itself is rejected.
    if(this.connection!=null){
      this.connection.validateExpression(statementFactory,vd);
      throw new RuntimeException();
    }
    // The same one-element set is registered for the variable and returned to the caller.
    Set<Class<?>> returnClasses = new HashSet<>();
    returnClasses.add(HttpResponse.class);
    if(variablePath!=null){
      statementFactory.getEngineSet().getExpressionEngine().setVariableReturnType(variablePath, returnClasses);
    }
    return returnClasses;
  }
}
