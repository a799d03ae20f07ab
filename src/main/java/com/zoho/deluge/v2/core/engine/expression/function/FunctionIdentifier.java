/*
 * Identifies a function by kind (applied or plain), package, lowercased name and argument count,
 * and serves as the HashMap key in function registries. Every field is final, and instances come
 * only from getFunctionIdentifier. Equality ignores the case of names and lets a count of -1 act
 * as a wildcard.
 */
package com.zoho.deluge.v2.core.engine.expression.function;

import java.io.Serializable;
import java.util.Objects;
import java.util.StringJoiner;

public class FunctionIdentifier implements Serializable {

    public final boolean isAppliedFunction;
    public final String packageName;
    public final String functionName;
    public final int numberOfArgs;

    public String toString() {
        // Example: an applied function with a null package, the name isText and one argument
        // prints true::null::istext::1.
        return isAppliedFunction + "::" + packageName + "::" + functionName + "::" + numberOfArgs;
    }

    private FunctionIdentifier(boolean isAppliedFunction, String packageName, String functionName, int numberOfArgs) {
        this.isAppliedFunction = isAppliedFunction;
        this.packageName = packageName;
        // Lowercasing here makes lookups case-insensitive, so isText and ISTEXT give equal
        // identifiers. A null name throws NullPointerException.
        this.functionName = functionName.toLowerCase();
        this.numberOfArgs = numberOfArgs;
    }

    public String getPackageName() {
        return this.packageName;
    }

    @Override
    public int hashCode() {
        // The count and the package are left out so that a -1 wildcard hashes like every count it
        // equals; equal identifiers therefore share a hash.
        return Objects.hash(isAppliedFunction, functionName);
    }

    @Override
    public boolean equals(Object obj) {
        try {
            if (!(obj instanceof FunctionIdentifier)) {
                return false;
            }
            final FunctionIdentifier other = (FunctionIdentifier) obj;
            // an argument count of -1 matches any number of arguments
            return (isAppliedFunction == other.isAppliedFunction) &&
                    (this.functionName == other.functionName || this.functionName.equals(other.functionName)) &&
                    (this.packageName == other.packageName || this.packageName.equals(other.packageName)) &&
                    (numberOfArgs == other.numberOfArgs || numberOfArgs == -1 || other.numberOfArgs == -1);
        } catch (Exception ex) {
            // This catches the NullPointerException raised when this side's package is null and
            // the other's is not, so such pairs compare unequal.
            return false;
        }
    }

    public static FunctionIdentifier getFunctionIdentifier(boolean isAppliedFunction, String packageName, String functionName, int numberOfArgs) {
        return new FunctionIdentifier(isAppliedFunction, packageName, functionName, numberOfArgs);
    }

    /**
     * Joins the segments with dots, for example {a, b, c} gives a.b.c.
     */
    public static String getPackageName(String[] packageNameArr) {
        StringJoiner packageNameJoiner = new StringJoiner(".");
        for (String eachStr : packageNameArr) {
            packageNameJoiner.add(eachStr);
        }
        return packageNameJoiner.toString();
    }


}
