package com.application.beans;

/**
 * A notification whose read state is still to be reported.
 */
public class NotificationRead {

}
