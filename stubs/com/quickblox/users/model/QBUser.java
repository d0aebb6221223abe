package com.quickblox.users.model;

/** Stand-in for a QuickBlox user: login and password. */
public class QBUser {
    public final String login, password;

    public QBUser(String userLogin, String userPassword) {
        login = userLogin;
        password = userPassword;
    }
}
