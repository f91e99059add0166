package com.app;

/**
 * The session a profile record was taken in.
 */
public class Session {
}
