/*
 * Contract for a row-like object that reports its table name and returns a column's value by name.
 */
package com.zoho.deluge.v2.core.object.table;

public interface DelugeTable {
  public String getTableName();
  public Object getColumnValue(String column_name);
}
