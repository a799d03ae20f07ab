/*
 * Represents one log entry from script execution, holding a severity type, an optional line number
 * and a message. Type maps each severity to a lower-case label. That label is used by lookup and
 * by the text form of an entry.
 */
package com.zoho.deluge.v2.core.details;

import java.io.Serializable;

public class Log implements Serializable {

    public enum Type{

        INFO ("info"),
        WARNING ("warning"),
        ERROR ("error");

        String name;

        Type( String name ){
            this.name = name;
        }

        /**
         * Matching is exact and case-sensitive, so "warning" gives WARNING while "Warning" or any
         * unknown label gives null.
         */
        public static Type getValue( String name ){
            for( Type type : Type.values() ){
                if( type.name.equals(name) )
                    return type;
            }
            return null;
        }

        @Override
        public String toString(){
            return this.name;
        }
    }

    public Type type;
    public Integer lineNumber;
    public String message;

    public Log( Type type, Integer lineNumber, String message ){
        this.type = type;
        this.lineNumber = lineNumber;
        this.message = message;
    }

    @Override
    public boolean equals( Object value ) {
        if( value instanceof Log ){
            Log log = (Log)value;
            // Each field is compared so that nulls are handled: two null messages or line numbers
            // count as equal. Line numbers are compared with equals because == on Integer only
            // checks identity.
            return (this.message == log.message || this.message != null && this.message.equals(log.message)) && (this.lineNumber == log.lineNumber || this.lineNumber != null && this.lineNumber.equals(log.lineNumber)) && this.type == log.type;
        }
        else
            return false;
    }

    @Override
    public String toString(){
        return this.type.name + "::" + this.lineNumber + "::" + this.message;
    }
}
