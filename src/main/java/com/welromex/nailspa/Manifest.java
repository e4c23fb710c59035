/*
 * Holds the app's custom permission names as string constants for code to reference.
 */
package com.welromex.nailspa;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
	
	/**
	 * Each value is the package name, then ".permission.", then the constant's own name.
	 */
	public static final class permission {
		public static final String C2D_MESSAGE = "com.welromex.nailspa.permission.C2D_MESSAGE";
		public static final String MAPS_RECEIVE = "com.welromex.nailspa.permission.MAPS_RECEIVE";
	}
}
