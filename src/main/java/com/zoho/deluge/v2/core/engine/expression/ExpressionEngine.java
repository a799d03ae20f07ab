package com.zoho.deluge.v2.core.engine.expression;

import com.zoho.deluge.v2.core.engine.expression.function.FunctionDetail;
import com.zoho.deluge.v2.core.engine.expression.function.FunctionEngine;
import com.zoho.deluge.v2.core.engine.expression.function.FunctionIdentifier;
import com.zoho.deluge.v2.core.object.util.DelugeObject;

import java.util.Set;

/**
 * An ExpressionEngine is used to store and manage
 * variables. It also provides methods to perform various
 * operations on type.
 * */
public interface ExpressionEngine {


	// --------------------------------- Constants -----------------------------------//

	/**
	 * Returns the return type of a constant value.
	 * */
	public Class<?> getConstantValueReturnType(String variableString);

	/**
	 * Takes a name and returns a single Class, whereas the variable and operation methods work
	 * with a Set of possible classes.
	 */
	public Class<?> getReturnTypeForName(String name);

	/**
	 * Returns the ConstantValue.
	 * 
	 * @param constantValue.
	 * @return returns the constant value.
	 * */
	public DelugeObject getConstantValue( String constantValue );

	// --------------------------------- Functions -----------------------------------//

	/**
	 * Returns the function engine.
	 * */
	public FunctionEngine getFunctionEngine();

	/**
	 * Returns the function detail for the identifier.
	 * */
	public FunctionDetail getFunction( FunctionIdentifier identifier );

	/**
	 * Returns true if the package name is present, else false.
	 * */
	public boolean hasFunctionPackageName(String packageName);

	/**
	 * Returns true if the function is present, else false.
	 * */
	public boolean hasFunction( FunctionIdentifier identifier );

	// --------------------------------- Variables -----------------------------------//

	/**
	 * Sets the return type of a variable.
	 * 
	 * @param name               The variable name.
	 * @param variableReturnType set of possible return type.
	 */
	public void setVariableReturnType(String[] name, Set<Class<?>> variableReturnType);

	/**
	 * Returns the return types set for a variable.
	 * */
	public Set<Class<?>> getVariableReturnType(String[] name);

	/**
	 * Sets value for a variable.
	 * */
	public void setVariableValue( String[] name, Object value );

	/**
	 * Returns the value of a variable.
	 * 
	 * @param name The path of a variable, for example: "fname" , "student.subjects".
	 */
	public Object getVariableValue( String[] name );

	// --------------------------------- Operations -----------------------------------//

	/**
	 * Returns the return type of the operation performed.
	 * 
	 * @param operator.
	 * @param operatorValue.
	 */
	public Set<Class<?>> getUnaryOperationReturnType( String operator, Set<Class<?>> operatorValue );

	/**
	 * Returns the result of the operation performed.
	 * 
	 * @param operator.
	 * @param operatorValue.
	 */
	public DelugeObject performUnaryOperation( String operator, DelugeObject operatorValue );

	/**
	 * Returns the return type of the operation performed.
	 * 
	 * @param operator.
	 * @param firstOperatorValue  contains the return types of first operator.
	 * @param secondOperatorValue contains the return types of second operator.
	 */
	public Set<Class<?>> getBinaryOperationReturnType( String operator, Set<Class<?>> firstOperatorValue, Set<Class<?>> secondOperatorValue );

	/**
	 * Returns the result of the operation performed.
	 * 
	 * @param operator.
	 * @param firstOperatorValue.
	 * @param secondOperatorValue.
	 */
	public DelugeObject performBinaryOperation( String operator, DelugeObject firstOperatorValue, DelugeObject secondOperatorValue );

	/**
	 * Validates and return the value as true or false as needed.
	 */
	public boolean returnTrueOrFalse(DelugeObject zdkOperatorvalue);
	
	
}
