package com.quickblox.core.request;

/** Stand-in for the QuickBlox update options: the app gives none. */
public class QBRequestUpdateBuilder {
}
