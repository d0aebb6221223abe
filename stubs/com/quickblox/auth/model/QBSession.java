package com.quickblox.auth.model;

/** Stand-in for a QuickBlox session. */
public class QBSession {
}
