package com.sun.sungrid.gridclient;

/**
 * Holds a user ID and password pair as given, with no checks; null values are kept.
 */
public class UserIdentity {
    private String _user;
    private String _pw;

    /** Constructor
     *
     * @param user User ID
     * @param pw   Password
     */
    public UserIdentity(String user, String pw) {
        _user = user;
        // The password is kept as a plain String in memory for the object's lifetime.
        _pw = pw;
    }

    /** The user ID
     *
     * @return the user ID
     */
    public String getUser() {
        return _user;
    }
    
    /** The password
     * 
     * @return the password
     */
    public String getPassword() {
        return _pw;
    }
}
