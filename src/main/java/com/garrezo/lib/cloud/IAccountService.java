/*
 * Declares the account operations a cloud service offers. Register, login and password change may
 * throw CGException; logout and getUserInfo declare no checked exception.
 */
package com.garrezo.lib.cloud;

public interface IAccountService{
	public void				register		(CGAccountInfo account )	throws CGException;
	public void				login			(CGAccountInfo account)		throws CGException;
	public void				logout			();
	public void				modifyPassword	(CGPasswordForm account)	throws CGException;
	public CGAccountInfo	getUserInfo		();
}
