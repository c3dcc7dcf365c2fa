package com.belletra.f3d.config;

/** Stand-in for the engine's configuration: its debug flag. */
public class Config3D {
	public static boolean debug = false;
}
