package com.zoho.deluge.v2.core.statement;

/**
 * Common base of BreakStatement and ContinueStatement; adds nothing to Statement.
 */
public abstract class FlowControlStatement implements Statement {
}
