/*
 * Checked exception thrown when sqlite_master has no table with the given name. It keeps that name
 * so a catcher can read it back through getTableName.
 */
package com.meldero.law.database;

public class CGNoSuchTableException extends Exception {
	private static final long serialVersionUID = 9160045746757871003L;
	
	
	private String tableName;
	
    public CGNoSuchTableException(String tableName) {
        super("no such table " + tableName);
        this.tableName = tableName;
    }
    
    public String getTableName(){
        return tableName;
    }
    
    @Override
    public void printStackTrace() {
    	super.printStackTrace();
    }
}
