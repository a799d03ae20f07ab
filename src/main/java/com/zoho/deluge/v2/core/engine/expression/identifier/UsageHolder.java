/*
 * Per-thread tally of statements run, webhook calls and a running memory total, reached through
 * the USAGE thread-local.
 */
package com.zoho.deluge.v2.core.engine.expression.identifier;

import java.util.HashSet;
import java.util.Set;

public class UsageHolder {

	Set<Object> recentCreation = new HashSet<Object>();
	
	private long statementCount = 0;
	private long webhookCalls   = 0;
	private long currentMem     = 0;
	
	public void replaceMemory(long oldMemory,long newMemory) {
		// Swaps one recorded size for another: with 100 held, replaceMemory(30, 50) leaves 120.
		currentMem = currentMem - oldMemory + newMemory;
	}
	
	public void addMemory(long memory) {
		currentMem = currentMem + memory;
	}
	
	public void removeMemory(long memory) {
		currentMem = currentMem - memory;
	}
	
	public void increamentStatement() {
		statementCount++;
	}
	
	public void increamentWebhookCall() {
		webhookCalls++;
	}
	
	public static final ThreadLocal<UsageHolder> USAGE = new ThreadLocal<UsageHolder>() {
	    @Override
	    public UsageHolder get() {
	    	UsageHolder current = super.get();
	    	if(current == null) {
	    		current = new UsageHolder();
	    		set(current);
	    	}
	        return current;
	    }
	};
	
}
